/*
 * Adds load-more paging to the base adapter. A scroll listener on a LinearLayoutManager calls
 * onLoadMore when the final item becomes the last visible one. isLoading then blocks further calls
 * until the caller invokes resetLoading. resetInLoadMore handles a load that finishes
 * synchronously inside onLoadMore.
 */
package com.veltetro.base.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.util.LogUtil;

public abstract class LoadMoreAdapter extends BaseRecyclerAdapter {
    protected boolean isLoading;
    private boolean resetInLoadMore;            // resetLoading ran inside the current onLoadMore
    protected int totalItemCount;               // item总个数
    protected int lastVisibleItemPosition;      // 最后一个显示在屏幕上的item position
    private OnLoadMoreListener loadMoreListener;


    /**
     * Call this when a page finishes or fails; until then, no further onLoadMore fires.
     */
    public void resetLoading() {
        isLoading = false;
        resetInLoadMore = true;
    }

    public interface OnLoadMoreListener {
        /**
         * 加载更多的回调
         */
        void onLoadMore();
    }

    public LoadMoreAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, null);
    }

    public LoadMoreAdapter(Context context, RecyclerView recyclerView, OnLoadMoreListener l) {
        loadMoreListener = l;
        addScrollListener(recyclerView);
    }

    /**
     * Overloads the inherited setItemClickListener by parameter type and replaces the load-more
     * listener, not the item click listener.
     */
    public void setItemClickListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        setItemClickListener(loadMoreListener);
    }

    private void addScrollListener(RecyclerView recyclerView) {
        // If the RecyclerView is null or its layout manager is not yet a LinearLayoutManager, no
        // listener is added and onLoadMore never fires.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LogUtil.logDebug("test", "onScrollStateChanged:" + newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    // findLastVisibleItemPosition returns -1 when nothing is visible. With zero
                    // items, totalItemCount - 1 is also -1, so an empty list passes the check too.
                    // Example: with 20 items, loading triggers when position 19 is the last
                    // visible.
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    LogUtil.logDebug("test", "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisibleItemPosition
                            + ",isLoading:" + linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                    // 滚动到最后一个item时触发加载更多
                    if (!isLoading && totalItemCount - 1 == lastVisibleItemPosition) {
                        if (loadMoreListener != null) {
                            // Cleared before the call, so only a resetLoading made during this
                            // onLoadMore counts.
                            resetInLoadMore = false;
                            loadMoreListener.onLoadMore();
                            // The flag is set only when a listener exists, so scrolling with no
                            // listener leaves it false; a load that already ended inside
                            // onLoadMore leaves it false too.
                            isLoading = !resetInLoadMore;
                        }
                    }
                }
            });
        }
    }
}
