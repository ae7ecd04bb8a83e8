/*
 * Scroll listener that calls onLoadMore with the next page number when the user nears the end of
 * the loaded items. It then waits until the adapter grows before it can fire again.
 */
package com.telroren.videostatus.CommonData;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContinueScrollRecyclerView extends RecyclerView.OnScrollListener {
    public static String TAG = ContinueScrollRecyclerView.class.getSimpleName();
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int currentPage = 1;
    private LinearLayoutManager mLinearLayoutManager;

    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 1;

    public ContinueScrollRecyclerView(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (visibleItemCount == 0) {
            previousTotal = 0;
            loading = true;
        }
        if (loading) {
            // Needs at least two new items. With previousTotal 20, a count of 21 keeps loading
            // true, and 22 clears it.
            if (totalItemCount > previousTotal + 1) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 20 items, 5 visible and the first at 14, 20-5=15 is at most 14+1=15, so the next
        // page is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // currentPage starts at 1, so the first call passes 2.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }
}
