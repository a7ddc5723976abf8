package dev.brasano.sub4subpro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The paging cursors of the lists, on the subscribe list: it starts at the start cursor, pages on
 * scroll by the cursor the server sends, pages again after a pull to refresh, and asks no more
 * once the server sent "-1".
 */
public class SubscribePagingTest extends AppHarness {
    @Test
    public void pagesOnScrollAgainAfterRefreshAndStopsWhenTheServerSaysNoMore() {
        signIn(BOB);
        // Bob's channel plus 20 samples make 21 rows: a page of 20 and one more.
        createCampaign("1", "1", "UCb0bB1keRepa1rsShop0002", "Bob's Bike Repairs");
        for (int i = 0; i < 20; i++) {
            createCampaign("1", "1", "UCsampleChannel" + i, "Sample " + i);
        }
        MainActivity main = signIn(ALICE);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The load-more spinner, gone once no further page is loading.
        View loadingMore = main.findViewById(R.id.pbLoadMore);
        waitUntil(() -> list.getChildCount() == 20);

        list.scrollBy(0, 100_000);
        // The second page holds the one remaining row.
        waitUntil(() -> list.getChildCount() == 21);
        list.scrollTo(0, 0);
        pull((View) list.getParent()); // back to page 1, which pages again on scroll
        waitUntil(() -> list.getChildCount() == 20);
        list.scrollBy(0, 100_000);
        waitUntil(() -> list.getChildCount() == 21);
        list.scrollBy(0, 100_000); // the next page is empty and its cursor "-1"
        waitUntil(() -> loadingMore.getVisibility() == View.GONE);

        // Subscribing to Bob's channel takes its row out, leaving 20.
        for (int i = 0; i < 21; i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.channelId)).getText().toString().endsWith("UCb0bB1keRepa1rsShop0002")) {
                row.findViewById(R.id.btnSub).performClick();
            }
        }
        waitUntil(() -> list.getChildCount() == 20);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10); // the shorter list near its end would ask again, but the cursor is "-1"
        assertEquals(View.GONE, loadingMore.getVisibility());
    }
}
