package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once per page when scrolling down brings the last visible row within a few
 * rows of the end. It follows the list's size on every callback (the list calls with no motion
 * after a layout): it waits until the list grows before asking again, and starts over when the
 * list shrinks.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starts true, so the list's first growth ends the initial load before any page is asked for.
     */
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // A shrunk list counts as a new one. An emptied list waits for its first items before
        // paging.
        if (total < previousTotal) {
            currentPage = 0;
            previousTotal = total;
            loading = total == 0;
        }
        // The list grew, so the page that was asked for has arrived.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // Only downward scrolls ask. For example, with 20 rows and row 15 last visible, 15 + 5 >=
        // 20 triggers page 1.
        if (dy > 0 && !loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, total);
        }
    }
}
