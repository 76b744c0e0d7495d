package com.rendario.punjabistatus.helper;

import android.widget.AbsListView;

/**
 * Calls onLoadMore once per page when the list scrolls within a few rows of its end. After a call
 * that returns true it waits until the list has grown before asking again.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    /**
     * Rows left below the visible ones when the next page is asked for.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrunken list (for example cleared) starts the paging again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // The list grew, so the page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Asks for the next page. Returns true while that page is loading, false if there is no more.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
