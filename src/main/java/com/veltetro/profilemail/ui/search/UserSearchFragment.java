/*
 * Shows users that match a search key and loads them from searchFollows in pages of 20. Paging
 * depends on two fields: searchKey is the current key, and page is the next page to request, with
 * -1 meaning no more pages. The first key comes from the arguments set in newInstance. search()
 * switches to a new key and restarts at page 1, and the refresh layout's load-more event fetches
 * the following page. Page 1 replaces the list, later pages are appended, and replies for a key
 * that is no longer current are ignored.
 */
package com.veltetro.profilemail.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.profile.adapter.UserListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserSearchFragment extends BaseEmptyViewFragment {
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    UserListAdapter userListAdapter;

    private LinearLayoutManager layoutManager;
    /**
     * Starts at 1. It becomes the server's page plus one while more results remain, and -1 once
     * none remain.
     */
    private int page = 1;
    private String searchKey = "";


    private void initView() {
        page = 1;
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance. When the field was empty, the key is an empty string.
        searchKey = getArguments().getString("searchKey");
        userListAdapter = new UserListAdapter(getContext(), mRecyclerView);

        layoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(userListAdapter);
        userListAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<User>() {
            @Override
            public void onItemLongClick(int pos, final User user) {
                // Long-clicking a user opens that user's profile by uid.
                Navigator.openUserProfile(getActivity(), user.getUid());
            }
        });

        // Pull-down refresh is turned off in this call. Paging is driven by the setOnLoadMoreListener(...) listener
        // below.
        this.smartRefreshLayout.setEnableRefresh(false);

        this.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadPage();
        });

        // With an empty key no request is made, and the list stays empty until search() supplies a
        // key.
        if (!TextUtils.isEmpty(searchKey)) {
            loadPage();
        }
    }

    private void loadPage() {
        // page is -1 once the server reported no more results
        if(page == -1){
            // Stopping the load-more animation here keeps the spinner from hanging when no request
            // is sent.
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // The key and page are captured at send time so the reply can be matched to its request.
        // For example, if search("abc") runs while page 1 for "ab" is loading, the "ab" reply has
        // requestKey "ab" not equal to searchKey "abc" and is dropped.
        final String requestKey = searchKey;
        final int requestPage = page;
        Observable<CommonRsp<RspRecordsParams<User>>> obs = CCApplication.getApp()
                .getApiService().searchFollows(searchKey, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback callback = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                if (isError(rsp) || !TextUtils.equals(requestKey, searchKey)) {
                    return;
                }
                userListAdapter.setKeyword(searchKey);
                RspRecordsParams<User> pageData = rsp.getData();
                // Compares the page captured at send time, not the field, which may already have
                // moved on.
                if(requestPage == 1){
                    userListAdapter.setUsers(pageData.records);
                }else{
                    userListAdapter.appendUsers(pageData.records);
                }
                if(pageData.has_more){
                    // The next page comes from the page number the server returns. A reply for
                    // page 2 with has_more set makes the next request ask for page 3.
                    page = pageData.page +1;
                }else{
                    page = -1;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Whatever the reply, the load-more animation stops. The empty view is shown when
                // the adapter holds no users, and hidden otherwise.
                smartRefreshLayout.finishLoadMore();
                if(userListAdapter.isEmpty()) {
                    // The empty view is placed into R.id.fragment_container with the common
                    // empty-search text.
                    showEmptyViewWithNetCheck((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_common, "", "", null, true).getEmptyTips().setText(getString(R.string.search_empty_common));
                }else{
                    hideEmptyView();
                }
            }


            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        };

        obs.subscribeWith(callback);
        // Handed to the base class's subscribe, the same call SearchFragment uses for its text
        // observer.
        subscribe(callback);
    }

    @Override
    protected void initContentView() {
        initView();
    }

    @Override
    protected int getLayoutRes() {
        // This reuses fragment_circle_search, which must contain the list and refreshLayout ids
        // required by UserSearchFragment_ViewBinding.
        return R.layout.fragment_circle_search;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * initView must already have run, because the adapter is used. Clearing the key lets a later
     * search() with any non-empty key, including the previous one, load again.
     */
    public void reset() {
        this.searchKey = "";
        this.userListAdapter.setKeyword("");
        this.userListAdapter.setUsers(null);
    }


    /**
     * The key is stored under "searchKey", which initView reads back.
     */
    public static UserSearchFragment newInstance(String key) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle args = new Bundle();
        args.putString("searchKey", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty key or the current key is ignored. For example, search("cat") twice sends one
     * request, while search("dog") resets to page 1 and loads.
     */
    public void search(String key) {
        if (!TextUtils.isEmpty(key) && !key.equals(this.searchKey)) {
            this.searchKey = key;
            this.page = 1;
            loadPage();
        }
    }

}
