/*
 * Extends the project's recycler adapter so that it asks a listener for more data once the user
 * scrolls to the end of either a RecyclerView or a NestedScrollView. Which scroll source is
 * watched depends on the constructor used. The shared loading flag stops repeated requests: it is
 * set when onLoadMore fires and stays set until the owner calls resetLoading after the new data
 * arrives.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.ViewUtils;
import com.veltetro.profilemail.base.FunRecylerAdapter;

public abstract class LoadMoreRecyclerAdapter extends FunRecylerAdapter {

    /**
     * While true, reaching the end does not call onLoadMore again.
     */
    protected boolean loading;

    private OnLoadMoreListener loadMoreListener;
    protected int totalItemCount;
    protected int lastVisiblePosition;

    public LoadMoreRecyclerAdapter(final Context context, RecyclerView recyclerView) {
        this(context, recyclerView, null);
    }

    /**
     * Must be called after each load finishes; otherwise no further onLoadMore calls happen.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public LoadMoreRecyclerAdapter(final Context context, RecyclerView recyclerView, OnLoadMoreListener listener) {
        super(context);
        this.loadMoreListener = listener;
        addScrollListener(recyclerView);
    }

    private void setScrollListener(NestedScrollView nestedScrollView) {
        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                LogUtil.logDebug("lzf", "scrollY:" + scrollY + "," + ViewUtils.getScrollableRange(v));
                int range = ViewUtils.getScrollableRange(v);
                if (range > 0) { //如果能足能滚动
                    // For example, with range 800, a scrollY of 800 or more counts as the bottom.
                    // Content shorter than the view gives a range of 0 and never triggers loading.
                    if (!loading && scrollY >= range) { //到底了
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                            // The flag is set only when a listener exists, so scrolling without
                            // one does not block later loads.
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    public LoadMoreRecyclerAdapter(final Context context, NestedScrollView nestedScrollViews, OnLoadMoreListener listener) {
        super(context);
        this.loadMoreListener = listener;
        setScrollListener(nestedScrollViews);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    private void addScrollListener(RecyclerView recyclerView) {
        // Scrolling is watched only when a LinearLayoutManager is already attached; any other
        // layout manager, or none, leaves this adapter without load-more. The manager is captured
        // here, so it must be set before construction.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LogUtil.logDebug("test", "onScrollStateChanged:" + newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    LogUtil.logDebug("test", "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisiblePosition + ",isLoading:" + layoutManager.findLastCompletelyVisibleItemPosition());
                    // Fires when the last item is visible. For example, with 20 items,
                    // lastVisiblePosition 19 matches 20 - 1.
                    if (!loading && totalItemCount - 1 == lastVisiblePosition && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                        loading = true;
                    }
                }
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
