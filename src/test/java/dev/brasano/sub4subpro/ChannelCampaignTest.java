/*
 * Puts the campaign list fragment into a bare Activity and checks that it lays out ten rows, each
 * showing the same fixed source id.
 */
package dev.brasano.sub4subpro;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dev.brasano.sub4subpro.myaccount.ChannelCampaignFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The sample campaign list opens in any host and shows ten campaigns.
 */
public class ChannelCampaignTest extends AppHarness {
    @Test
    public void listsTenSampleCampaignsInAPlainActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelCampaignFragment fragment = new ChannelCampaignFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        assertEquals(10, list.getChildCount());
        for (int i = 0; i < 10; i++) {
            // Every row shows this same literal source id.
            assertEquals("3DSKF359DFJ", ((TextView) list.getChildAt(i).findViewById(R.id.tvSourceId)).getText().toString());
        }
    }
}
