/*
 * Runs a two-step onboarding screen. First the user picks topics from a three-column grid that is
 * loaded on creation. Once the server accepts the picks, a second panel of recommended circles
 * appears, where the user can join some or go straight to the main screen. Every request follows
 * one pattern: take a call from the profile service, attach an HttpCallback, pass that callback to
 * c and to subscribe, and hide loading in onEnd whatever the result. Selection listeners on both
 * adapters recompute button state, and initRecyclerViews must run before any load, because the
 * success callbacks write into the adapters.
 */
package com.veltetro.profilemail.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.data.rsp.TopicsListParams;
import com.veltetro.profilemail.ui.circle.adapter.CircleCreateFristAdapter;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SelectFunctivity extends CCActivity {

    @BindView(R.id.create_circle_fragment_layout1)
    RecyclerView mShowLayout1;
    @BindView(R.id.page_back)
    ImageView pageBack;
    @BindView(R.id.create_circle_title)
    TextView createCircleTitle;
    @BindView(R.id.create_circle_desc)
    TextView createCircleDesc;
    @BindView(R.id.create_circle_next)
    TextView createCircleNext;
    @BindView(R.id.open_fun)
    TextView openFun;
    @BindView(R.id.circle_list)
    RecyclerView circleList;
    @BindView(R.id.circle_recommend_page)
    LinearLayout circleRecommendPage;
    /**
     * Grid adapter of topics; its selected count gates the next button and its selected ids are
     * sent to createCircle.
     */
    private CircleCreateFristAdapter createFirstAdapter;
    /**
     * List adapter of recommended circles; it receives data only after createCircle succeeds.
     */
    private RecomendCircleAdapter recommendCircleAdapter;

    private GridLayoutManager gridLayoutManager;

    private void initRecyclerViews() {
        // Three columns per row; the grid never scrolls on its own.
        gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // 20dp converted to pixels for the gap that GridSpacingItemDecoration applies between grid
        // cells.
        int spacing = DensityUtil.dpToPx(this, 20.0F);
        mShowLayout1.addItemDecoration(new GridSpacingItemDecoration(spacing));
        mShowLayout1.setLayoutManager(gridLayoutManager);
        createFirstAdapter = new CircleCreateFristAdapter(this);
        mShowLayout1.setAdapter(createFirstAdapter);

        // Fires on every selection change, so the next button's text and enabled state always
        // follow the current selection.
        createFirstAdapter.setClickListener((pos, item) -> updateCreateNextState());

        circleList.setLayoutManager(new LinearLayoutManager(this));
        recommendCircleAdapter = new RecomendCircleAdapter(this);
        circleList.setAdapter(recommendCircleAdapter);
        // Same pattern for the recommended list: each check change recomputes whether openFun is
        // enabled.
        recommendCircleAdapter.setClickListener((pos, item) -> updateOpenFunState());

    }

    private void updateOpenFunState() {
        int count = recommendCircleAdapter.getCheckedCount();
        // The button stays enabled: zero checked circles skips to main, one or more joins them.
        openFun.setEnabled(count >= 0);
    }

    /**
     * Example: 1 selected shows the plain done text, disabled; 2 shows the numbered text but stays
     * disabled; 3 or more shows the number and enables the button.
     */
    private void updateCreateNextState() {
        int count = createFirstAdapter.getSelectedCount();
        if (count > 1) {
            createCircleNext.setText(getString(R.string.done_with_number,count));
        } else {
            createCircleNext.setText(getString(R.string.done));
        }
        createCircleNext.setEnabled(count >= 3);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_fun);
        // The adapters are created here, before loadTopics, because its success callback calls
        // setTopics on createFirstAdapter.
        initRecyclerViews();
        loadTopics();
    }

    @OnClick(R.id.page_back)
    public void onPageBackClicked() {
        finish();
    }

    @OnClick(R.id.create_circle_next)
    public void onCreateCircleNext() {
        // Sends the ids of the selected topics; the enabled rule means at least three are selected
        // when this runs from the button.
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .followTopics(createFirstAdapter.getSelectedIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                // Runs only when handleError returns false; it shows the recommend panel,
                // refreshes user info and then fetches circles to fill it.
                if (!handleError(rsp)) {
                    circleRecommendPage.setVisibility(View.VISIBLE);
                    CCApplication.getInstance().updateUserInfo();
                    loadRecommendCircles();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    @OnClick(R.id.open_fun)
    public void onOpenFunClicked() {
        int count = recommendCircleAdapter.getCheckedCount();
        // With some circles checked, their ids are joined and navigation waits for the server.
        // Otherwise the screen closes and main opens at once.
        if (count > 0) {
            joinCircle(recommendCircleAdapter.getCheckedIds());
        } else {
            finish();
            Navigator.openMain(this);
        }
    }

    public void loadRecommendCircles() {
        showNetLoading();
        // Always called with the fixed arguments 1 and 10; no other call here requests further
        // results.
        Observable<CommonRsp<RspRecordsParams<Space>>> observable = CCApplication.getInstance().getProfileService()
                .listMyCircles(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<Space>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<Space>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                if (!handleError(rsp)) {
                    // Replaces the adapter's list with the returned records, which triggers no
                    // selection change by itself here.
                    recommendCircleAdapter.setSpaces(rsp.getData().records);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }


    public void loadTopics() {
        showNetLoading();
        Observable<CommonRsp<TopicsListParams>> observable = CCApplication.getInstance().getProfileService()
                .fetchTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<TopicsListParams>> callback = new HttpCallback<CommonRsp<TopicsListParams>>() {
            @Override
            public void onSuccess(CommonRsp<TopicsListParams> rsp) {
                if (!handleError(rsp)) {
                    // Fills the topic grid; until this succeeds the grid is empty and the next
                    // button stays disabled.
                    createFirstAdapter.setTopics(rsp.getData().topics);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Navigates only on a successful join; on an error response the user stays on this screen with
     * their checks intact.
     */
    public void joinCircle(String spaceId) {
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> observable = CCApplication.getInstance().getProfileService()
                .batchJoinCircles(spaceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (!handleError(rsp)) {
                    // finish is called before openMain so that this screen leaves the back stack
                    // and back does not return to onboarding.
                    finish();
                    Navigator.openMain(SelectFunctivity.this);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }
}
