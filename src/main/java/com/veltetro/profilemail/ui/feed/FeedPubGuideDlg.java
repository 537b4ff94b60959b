/*
 * Shows a feed-publishing prompt dialog only while the current user's feed status is 0, titled for
 * either the star or the follow case. The static show methods check that status, and the
 * constructor stores the host activity and inflates the layout. The overridden setContentView
 * binds views through ButterKnife right after inflation, so the title field is already set when
 * initView writes it. The stop button asks the server to disable the reminder and, on a non-error
 * reply, dismisses and sets the status to 1. The pub button dismisses and opens the feed tool
 * picker.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedPubGuideDlg extends FcCommonDlg {

    @BindView(R.id.dlg_title)
    TextView dlgTitle;
    @BindView(R.id.dlg_desc)
    TextView dlgDesc;
    @BindView(R.id.stop)
    TextView stop;
    @BindView(R.id.pub)
    TextView pub;
    // 1: star guide, 2: follow guide
    private int guideType = 1;
    private Activity activity;

    public FeedPubGuideDlg(Activity context, int guideType) {
        super(context);
        activity = context;
        // guideType must be assigned before initView runs, because initView reads it to pick the
        // title.
        this.guideType = guideType;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dlg_feed_pub_guide);

        // Any value other than 2 falls back to the star title.
        if(guideType == 2) {
            dlgTitle.setText(R.string.dlg_feed_pub_guide_title_follow);
        } else {
            dlgTitle.setText(R.string.dlg_feed_pub_guide_title_star);
        }
    }

    @OnClick(R.id.stop) public void dontRemind(View view) {
        Activity activity = this.activity;
        // The request runs on the io scheduler and is delivered on the main thread. If the reply
        // reports an error, the dialog stays open and the status is unchanged.
        HttpCallback callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CommonRsp rsp) {
                if(!hasError(rsp)) {
                    FeedPubGuideDlg.this.dismiss();
                    // With status 1, both showStarGuide and showFollowGuide skip the dialog from
                    // now on.
                    CCApplication.getInstance().getCurrentUser().setFeedStatus(1);
                }
            }
        };
        CCApplication.getInstance().getApiService().disableFeedReminder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
        // The callback is registered against the host activity, so its disposal is tied to that
        // activity rather than to this dialog.
        CommonUtils.addDisposable(activity, callback);
    }

    @OnClick(R.id.pub) public void pub() {
        dismiss();
        Navigator.openFeedToolSelect(this.activity, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here means every setContentView call rebinds the annotated fields to the views
        // of the new layout.
        ButterKnife.bind(this);
    }

    public static void showStarGuide(Activity activity) {
        if(CCApplication.getInstance().getCurrentUser().getFeedStatus() == 0) {
            new FeedPubGuideDlg(activity, 1).show();
        }
    }

    public static void showFollowGuide(Activity activity) {
        if(CCApplication.getInstance().getCurrentUser().getFeedStatus() == 0) {
            new FeedPubGuideDlg(activity, 2).show();
        }
    }
}
