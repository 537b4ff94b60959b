/*
 * Fetches the full area list once and shows it as the first level of a drill-down list of
 * fragments hosted in this activity's area container. The response map's "areas" entry is passed
 * to an AreaFragment as its "area_list" argument, and deeper levels are pushed onto the same back
 * stack by that fragment. Back navigation pops one level while more than one entry remains, and
 * closes the activity from the first level.
 */
package com.veltetro.profilemail.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.Area;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaActivity extends CCActivity {

    @BindView(R.id.area_toolbar) Toolbar areaToolbar;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // loadAreas also wires the toolbar's navigation click, so it must run after setContentView
        // has bound the toolbar view.
        loadAreas();
        setStatusBarLight();
    }

    private void loadAreas() {
        areaToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The request runs on the io scheduler and delivers to the main thread, so onSuccess can
        // use the fragment manager directly.
        Observable<CommonRsp<Map<String, List<Area>>>> observable = CCApplication.getInstance()
                .getApiService()
                .fetchAreaList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        HttpCallback<CommonRsp<Map<String, List<Area>>>> callback =
                new HttpCallback<CommonRsp<Map<String, List<Area>>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, List<Area>>> rsp) {
                        // On an error response no fragment is added and the container stays empty.
                        if (hasError(rsp)){return;}
                        Fragment fragment = new AreaFragment();
                        Bundle args = new Bundle();
                        // The cast needs the list under "areas" to be an ArrayList, since
                        // putParcelableArrayList takes only that type; any other List type would
                        // throw ClassCastException here.
                        args.putParcelableArrayList("area_list", (ArrayList<Area>) rsp.getData().get("areas"));
                        fragment.setArguments(args);
                        addFragmentWithBackStack(fragment, R.id.area_container, "area_level_1", true);
                        // Commits the add at once rather than on a later main-loop pass, so the
                        // back stack count already includes the first level.
                        getSupportFragmentManager().executePendingTransactions();
                    }
                };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    @Override public void onBackPressed() {
        // The first-level fragment is itself a back stack entry. At level 2 the count is 2 and one
        // pop returns to level 1; at level 1 the count is 1 and the activity finishes instead of
        // popping to an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount()>1) {
            getSupportFragmentManager().popBackStack();
        }else {
            finish();
        }
    }
}
