/*
 * Reports channels through the client call, then checks the blacklist screen's channel names,
 * report counts, paging on scroll and a pull-to-refresh that shows a raised count.
 */
package dev.brasano.sub4subpro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.blacklist.BlackListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.EmptyResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The blacklist of reported channels.
 */
public class BlacklistTest extends AppHarness {
    /** The signed-in user reports the user with this id, as the detail screen's report does. */
    private static void report(int userId) {
        boolean[] done = new boolean[1];
        ApiManager.reportUser(String.valueOf(userId), "1", "Channel " + userId, "", new ApiCallback<EmptyResponse>() {
            @Override
            public void onError(String message, int errorCode) {
                fail(message);
            }

            @Override
            public void onSuccess(EmptyResponse response) {
                done[0] = true;
            }
        });
        // Runs the main looper until the success callback sets the flag; onError fails the test
        // instead.
        waitUntil(() -> done[0]);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void pagesReportedChannelsWithCountsAndRefreshes() {
        // Eleven users sign in in turn; the last of them, user11, sends the eleven reports below,
        // for ids 1 to 11.
        for (int i = 1; i <= 11; i++) {
            signIn("user" + i + "@example.com");
        }
        for (int i = 1; i <= 11; i++) {
            report(i);
        }
        // A second reporter for id 2 gives Channel 2 a count of 2, while Channel 1 stays at 1.
        signIn("user1@example.com");
        report(2);

        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvViewers);
        waitUntil(() -> list.getChildCount() >= 10);
        assertEquals("Channel 1", text(list, 0, R.id.tvChannelName));
        assertEquals("1", text(list, 0, R.id.tvCount));
        assertEquals("2", text(list, 1, R.id.tvCount));
        idle(300);
        // Scrolling far past the end asks for the next page, which brings the eleventh row.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getChildCount() == 11);
        assertEquals("Channel 11", text(list, 10, R.id.tvChannelName));

        // user1 now reports id 1 as well; back at the top, the drag on the list's parent refreshes
        // it, and Channel 1's count should read 2.
        report(1);
        list.scrollTo(0, 0);
        pull((View) list.getParent());
        waitUntil(() -> list.getChildCount() > 0 && text(list, 0, R.id.tvCount).equals("2"));
    }
}
