/*
 * Decides whether the current scrollable view is at its top edge and passes a fling velocity on to
 * it, for the common Android scrolling widgets. The target view is looked up on every call: from
 * the ViewProvider if one is set, otherwise from fallbackView, so a changed provider takes effect
 * on the next query. isAtTop and fling2 each pick a per-type call by instanceof checks. For a view
 * type they don't handle, isAtTop returns false and fling2 does nothing.
 */
package com.veltetro.profilemail.base.scrollable;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ScrollableHelper {
    private ViewProvider viewProvider;
    private View fallbackView;
    /**
     * Read once in the constructor; fling2 compares it with 21 to choose between AbsListView.fling
     * and smoothScrollBy.
     */
    private int sdkVersion;

    public ScrollableHelper() {
        this.sdkVersion = Build.VERSION.SDK_INT;
    }

    private View getTargetView() {
        // A set provider wins even if it returns null; fallbackView is used only while no provider
        // is set.
        return this.viewProvider == null ? this.fallbackView : this.viewProvider.getScrollableView();
    }

    public void setScrollableContainer(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    public boolean isAtTop() {
        View targetView = this.getTargetView();
        // A missing view, like any type not listed below, counts as not at top.
        if (targetView == null) {
            return false;
        } else if (targetView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView) targetView);
        } else if (targetView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) targetView);
        } else if (targetView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) targetView);
        } else if (targetView instanceof WebView) {
            return isWebViewAtTop((WebView) targetView);
        } else if (targetView instanceof SmartRefreshLayout) {
            return isSmartRefreshAtTop((SmartRefreshLayout) targetView);
        }
        return false;
    }

    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // Stays -1 for layout managers other than LinearLayoutManager (with its subclasses) or
        // StaggeredGridLayoutManager. The method then returns false unless the list is empty.
        int firstVisibleItemPosition = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(positions);
            if (positions.length > 0) {
                // Only the first span's first visible item is checked.
                firstVisibleItemPosition = positions[0];
            }
        }

        View topChildView = recyclerView.getChildAt(0);
        if (topChildView == null) {
            // No child at all means an empty list, which counts as at top.
            return true;
        } else if (firstVisibleItemPosition == 0) {
            int topChildMarginTop = ((ViewGroup.MarginLayoutParams) topChildView.getLayoutParams()).topMargin;
            int topChildTop = topChildView.getTop();
            // The first item must also be fully pulled down. With topMargin 8, top 8 is at top,
            // while top 3 means it is partly scrolled off. RecyclerView item params extend
            // MarginLayoutParams, so the cast holds.
            return topChildTop >= topChildMarginTop;
        }
        return false;
    }

    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        if (adapterView == null) {
            return false;
        } else {
            int firstVisibleItemPosition = adapterView.getFirstVisiblePosition();
            View topChildView = adapterView.getChildAt(0);
            // An empty adapter view counts as at top. Otherwise item 0 must be first and its top
            // exactly 0, so a first child at top -5 is not at top.
            if (topChildView == null || firstVisibleItemPosition == 0 && topChildView != null && topChildView.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        // Using <= 0 also accepts a negative scrollY from overscroll.
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    private static boolean isWebViewAtTop(WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    private static boolean isSmartRefreshAtTop(SmartRefreshLayout layout) {
        if (layout != null) {
            // While the layout is in any refresh state other than None, such as pulling or
            // refreshing, it is never reported as at top.
            if (layout.getState() != RefreshState.None) {
                return false;
            }
            return layout.getScrollY() <= 0;
        }
        return false;
    }

    /**
     * Lint's new-API warning is suppressed because the level check reads the stored sdkVersion
     * field.
     */
    @SuppressLint({"NewApi"})
    public void fling2(int vy, int dx, int dy) {
        View targetView = this.getTargetView();
        if (targetView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) targetView;
            if (this.sdkVersion >= 21) {
                absListView.fling(vy);
            } else {
                // AbsListView.smoothScrollBy takes a distance and a duration, so dx is used as the
                // pixel distance and dy as the duration in milliseconds.
                absListView.smoothScrollBy(dx, dy);
            }
        } else if (targetView instanceof ScrollView) {
            ScrollView scrollview = (ScrollView) targetView;
            scrollview.fling(vy);
        } else if (targetView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) targetView;
            // Vertical fling only; the horizontal velocity is zero.
            recyclerView.fling(0, vy);
        } else {
            // Any other view type ignores the fling.
            if (targetView instanceof WebView) {
                WebView webView = (WebView) targetView;
                webView.flingScroll(0, vy);
            }

        }
    }

    /**
     * Queried on every isAtTop and fling2 call, so it may return a different view each time.
     */
    public interface ViewProvider {
        View getScrollableView();
    }
}
