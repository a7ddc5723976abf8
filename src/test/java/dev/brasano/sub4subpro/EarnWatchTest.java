/*
 * Tests the watch flow with three view campaigns from BOB. openViewer opens the first video from
 * ALICE's watch tab and finds the player, a TextView whose text starts with Video when idle and
 * Playing video when playing. The tests cover a full watch with credit, comment and next video, a
 * skip, auto-play of the next video, and a failed list load after the screen is gone.
 */
package dev.brasano.sub4subpro;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.earncoin.VideoViewerActivity;

import org.junit.Test;

import stubs.YouTubeServer;
import unnamed.PrefsHelper;
import unnamed.VideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Earn by watching, from the watch tab's list through the video viewer.
 */
public class EarnWatchTest extends AppHarness {
    private MainActivity main;
    private VideoViewerActivity viewer;
    private TextView player;

    @Test
    public void watchedVideoIsCreditedCommentedAndTheNextLoads() {
        openViewer();
        String first = screen();
        // Turns on auto comment before playing, so the finished watch also posts a comment.
        viewer.findViewById(R.id.auto_comment).performClick();
        player.performClick();
        assertTrue(screen().startsWith("Playing video"));
        // Sixty one-second steps move the host clock a minute while the video plays.
        for (int s = 0; s < 60; s++) {
            idle(1000);
        }
        waitUntil(() -> "1010".equals(PrefsHelper.getPref("pref_user_point")));
        assertEquals(Integer.valueOf(1010), servers.backend.balanceOf(ALICE));
        assertEquals("1010 coins", ((TextView) viewer.findViewById(R.id.coin)).getText().toString());
        // A different idle video means the next one has loaded.
        waitUntil(() -> screen().startsWith("Video") && !screen().equals(first));
        waitUntil(() -> servers.youtube.comments().size() == 1);
        YouTubeServer.Comment comment = servers.youtube.comments().get(0);
        // The comment lands on the video the viewer was opened for, and is posted as ALICE.
        assertEquals(viewer.getIntent().getStringExtra("videoId"), comment.videoId());
        assertEquals(ALICE, comment.author());
        // Back resumes the main screen, which must then show the new balance.
        back(viewer, main);
        assertEquals("1010 coins", ((TextView) main.findViewById(R.id.coin)).getText().toString());
    }

    @Test
    public void skipLoadsTheNextVideo() {
        openViewer();
        String first = screen();
        click(viewer, R.id.skip);
        waitUntil(() -> screen().startsWith("Video") && !screen().equals(first));
        // A skipped video earns nothing, so the balance stays at 1000.
        assertEquals(Integer.valueOf(1000), servers.backend.balanceOf(ALICE));
    }

    @Test
    public void autoSwitchPlaysTheNextVideosByThemselvesUntilTurnedOff() {
        openViewer();
        // With auto switched on, the video reached by skipping starts playing by itself.
        viewer.findViewById(R.id.auto).performClick();
        click(viewer, R.id.skip);
        waitUntil(() -> screen().startsWith("Playing video"));
        viewer.findViewById(R.id.auto).performClick();
        click(viewer, R.id.skip);
        waitUntil(() -> screen().startsWith("Video"));
        // Another second must not start it.
        idle(1000);
        assertTrue(screen().startsWith("Video"));
    }

    @Test
    public void leavingTheMainScreenWhileTheListLoadsAndTheLoadFailsIsQuiet() throws Exception {
        main = signIn(ALICE);
        // The backend now answers with this code, so the watch list load that the tab starts
        // fails.
        servers.backend.maintenanceCode = "501";
        click(main, R.id.tabView);
        // The screen is destroyed before that answer arrives.
        controllers.get(main).pause().stop().destroy();
        awaitAnswer();
        idle(100); // runs the failed load's callback, which the gone screen no longer shows
        assertNull(latestToast());
    }

    /** Bob asks for views of three videos; Alice opens the first from her watch tab. */
    private void openViewer() {
        signIn(BOB);
        createCampaign("2", "5", "vidBobRep01", "Fixing a flat");
        createCampaign("2", "5", "vidBobRep02", "Truing a wheel");
        createCampaign("2", "5", "vidGarden01", "Spring garden");
        main = signIn(ALICE);
        click(main, R.id.tabView);
        // The watch tab's list is taken from the VideoFragment itself, because a plain id lookup
        // on the main screen finds the subscribe list.
        RecyclerView list = main.getFragmentManager().getFragments().stream().filter(f -> f instanceof VideoFragment)
                .findFirst().get().getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.container).performClick();
        viewer = follow(VideoViewerActivity.class);
        idle(100);
        player = (TextView) ((ViewGroup) viewer.findViewById(R.id.youtube_layout)).getChildAt(0);
        assertTrue(screen().startsWith("Video"));
    }

    private String screen() {
        return player.getText().toString();
    }
}
