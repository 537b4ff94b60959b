/*
 * Lists recommended circles for one Topic read from the fragment arguments, and lets the user join
 * a circle by tapping it. initContentView builds the RecyclerView and adapter, then loads the
 * first page of ten. A join reply replaces the matching entry in the spaces list and refreshes the
 * adapter, and a ClassifyCircleSyncDone event is posted when the join request ends. newInstance
 * stores the Topic under the key that initRecyclerView reads back.
 */
package com.veltetro.profilemail.ui.circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Topic;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.adapter.CircleRecommendAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CircleRecommendFragment extends BaseEmptyViewFragment {

    @BindView(R.id.circle_recommend_list)
    RecyclerView mRecyclerView;

    CircleRecommendAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the records of the last loaded page. joinCircle looks up the joined Space in this
     * list.
     */
    private List<Space> spaces;
    /**
     * The next page number to request, starting at 1. It is set to -1 once the server reports that
     * has_more is false.
     */
    private int page = 0;

    private void initRecyclerView() {
        page = 1;
        Bundle data = getArguments();
        // Reads the arguments set by newInstance. The Topic may still be null, in which case no
        // load runs.
        Topic topic = data.getParcelable("com.veltetro.fun.ui.circle.fragment.CircleRecommendFragment_key");
        adapter = new CircleRecommendAdapter(getContext(), mRecyclerView);
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Only Space items that are not yet joined start a join. Taps on joined circles or on
        // other item types do nothing.
        adapter.setClickListener((position, item) -> {
            if (item instanceof Space) {
                Space space = ((Space) item);
                if (!space.isJoined()) {
                    joinCircle(space);
                }
            }
        });

        if (topic == null || page == -1) {
            return;
        }
        loadRecommends(topic.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_recommend_fragment;
    }

    @Override
    protected void initContentView() {
        initRecyclerView();
    }

    public static CircleRecommendFragment newInstance(Topic topic) {
        CircleRecommendFragment fragment = new CircleRecommendFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.veltetro.fun.ui.circle.fragment.CircleRecommendFragment_key", topic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载更多推荐圈子列表
     */
    protected void loadRecommends(long topic_id) {
        Observable<CommonRsp<RspRecordsParams<Space>>> observable = CCApplication.getInstance().getProfileService()
                .listTopicCircles(topic_id, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Space>>> httpCallback = new HttpCallback<CommonRsp<RspRecordsParams<Space>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                if (!isFailed(rsp)) {
                    // Paging example: with page 1 and has_more true, the next call asks for page
                    // 2. Without more results, page becomes -1.
                    if (rsp.getData().has_more) {
                        page++;
                    } else {
                        page = -1;
                    }
                    // The field is replaced by this page's records rather than extended, and that
                    // list is handed to the adapter.
                    spaces = rsp.getData().records;
                    adapter.updateSpaces(spaces, true);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * 点击加入一个圈子
     */
    public void joinCircle(Space space) {
        // showLoading is called directly before subscribing and is paired with hideLoading in
        // onEnd.
        showLoading();
        Observable<CommonRsp<CircleJoinParams>> observable = CCApplication.getInstance().getProfileService()
                .joinCircle(space.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CircleJoinParams>> httpCallback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (!isFailed(rsp)) {
                    // The reply's Space is matched against the list with indexOf, which uses
                    // Space.equals, and is swapped in at the same position so the row shows the
                    // server's copy. A Space that is not in the current list is ignored.
                    Space space = rsp.getData().getSpace();
                    if (space != null) {
                        int index = spaces.indexOf(space);
                        if (index > -1) {
                            spaces.set(index, space);
                            adapter.updateSpaces(spaces, true);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                // The event is posted from onEnd rather than inside the success branch, so it does
                // not depend on the reply passing isFailed.
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.logError("devuser at sign >>> onError()" + e.getMessage());
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }
}
