/*
 * Presents privacy rows: blackList opens the blocking list, and the notOtherSeeMyFocus switch is
 * backed by a server-side value rather than a local preference. On create the switch starts
 * unchecked. loadPrivacySettings then asks the profile service for the current values and updates
 * the switch from show_follow. Toggling sends setPrivacy with 1 for off or 0 for on, and the
 * switch animates to its new position only when the reply has no error. Every request shows the
 * network loading indicator when it starts and hides it when it ends.
 */
package com.veltetro.profilemail.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.view.SettingItemView;

import java.util.Map;

public class PrivacylSettingActivity extends CCActivity {

    @BindView(R.id.black_list)
    SettingItemView blackList;
    @BindView(R.id.not_other_see_my_focus)
    SettingItemView notOtherSeeMyFocus;
    @BindView(R.id.not_other_see_focus_me)
    SettingItemView notOtherSeeFocusMe;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.setting_1)
    LinearLayout setting1;


    private void initSettingItems() {
        // A type 0 row with an empty subtitle that opens BlcokingListActivity when tapped.
        this.blackList.setTitle(getString(R.string.black_list)).setType(View.VISIBLE).setSubtitle("").setOnClickListener((View v) -> {
            openActivity(BlcokingListActivity.class);
        });

        this.notOtherSeeMyFocus.setTitle(getString(R.string.not_other_see_my_story)).setType(
                View.VISIBLE).setSwitchChecked(false).setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            // The switch moves only after the server accepts the change; an error
                            // reply leaves animateToState uncalled.
                            iosSwitchView.animateToState(false);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showNetLoading();
                    }
                };
                // Turning off sends privacy value 1 and turning on sends 0. This matches
                // loadPrivacySettings, where a show_follow of 0 means checked.
                CCApplication.getInstance().getProfileService().editPrivacy(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(callback);
                addDisposable(callback);
            }

            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            iosSwitchView.animateToState(true);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showNetLoading();
                    }
                };
                CCApplication.getInstance().getProfileService().editPrivacy(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(callback);
                addDisposable(callback);
            }
        });
    }

    private void loadPrivacySettings() {
        // The reply is read as a map from setting names to integers, of which only show_follow
        // drives the UI.
        HttpCallback<CommonRsp<Map<String, Integer>>> callback = new HttpCallback<CommonRsp<Map<String, Integer>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                if (!hasError(rsp)) {
                    Map<String, Integer> map = rsp.getData();
                    if (CommonUtils.isNotEmptyMap(map)) {
                        Integer showFollow = map.get("show_follow");
                        Integer showFollower = map.get("show_follower");
                        // A show_follow of 0 checks the switch and any other number unchecks it;
                        // e.g. 1 leaves it off, matching the 1 sent by onTurnedOff.
                        notOtherSeeMyFocus.setSwitchChecked(showFollow == 0);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        CCApplication.getInstance().getProfileService().fetchPrivacySettings().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(callback);
        addDisposable(callback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_privacy_setting);

        initSettingItems();

        createCircleToolbar.setNavigationOnClickListener((View v) -> {
            finish();
        });

        // Called after initSettingItems, so the fetched value overwrites the default unchecked
        // state rather than being overwritten by it.
        this.loadPrivacySettings();

    }
}
