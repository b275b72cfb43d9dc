/*
 * Lets a CollectionListActivity page through its list by asking it for more items once the user
 * scrolls to the last row.
 */
package unnamed;

import android.widget.AbsListView;

import com.iyoutuan.www.collection.CollectionListActivity;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final CollectionListActivity activity;

    public LoadMoreScrollListener(CollectionListActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the next page once the last item of the list has become visible.
     *
     * @param view                  The view whose scroll state is being reported
     * @param firstVisibleItemIndex index of the first visible item
     * @param visibleItemCount      number of visible items
     * @param itemsTotalCount       number of items in the adapter
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItemIndex, int visibleItemCount, int itemsTotalCount) {
        // Nothing loads until page info exists with a nonzero pageSize and the list holds more
        // than one page; with pageSize 10, a list of exactly 10 items never triggers loading.
        if (activity.getPageInfo() != null && activity.getPageInfo().pageSize != 0 &&
                itemsTotalCount > activity.getPageInfo().pageSize) {
            // True when the last row is on screen: with 20 items, first index 15 and 5 visible, 20
            // - (15 + 5) = 0.
            if (itemsTotalCount - (firstVisibleItemIndex + visibleItemCount) == 0) {
                activity.loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
