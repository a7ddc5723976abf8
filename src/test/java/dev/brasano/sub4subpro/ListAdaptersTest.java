package dev.brasano.sub4subpro;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.view.SubApdapter;
import dev.brasano.sub4subpro.earncoin.view.ViewAdapter;
import dev.brasano.sub4subpro.myaccount.CampaignAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.CampaignInfo;
import unnamed.CampaignItem;
import unnamed.ItemClickListener;

import static org.junit.Assert.assertEquals;

/**
 * The list adapters: adding, removing and clearing keep the shown rows and their positions right.
 */
public class ListAdaptersTest extends AppHarness {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicked = new ArrayList<>();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        return list;
    }

    private static List<CampaignInfo> items(String... ids) {
        List<CampaignInfo> items = new ArrayList<>();
        for (String id : ids) {
            CampaignItem item = new CampaignItem();
            item.channelId = id;
            item.thumbUrl = null;
            items.add(item);
        }
        return items;
    }

    /** The shown id of each row, in row order. */
    private static List<String> shown(RecyclerView list, int idView) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(((TextView) list.getChildAt(i).findViewById(idView)).getText().toString().replace("Id : ", ""));
        }
        return ids;
    }

    @Test
    public void baseRecyclerAdapterThroughCampaignAdapter() {
        CampaignAdapter adapter = new CampaignAdapter(items("a", "b"), host);
        RecyclerView list = show(adapter);
        adapter.addItem(items("c").get(0));
        adapter.addItems(items("d", "e"));
        assertEquals(List.of("a", "b", "c", "d", "e"), shown(list, R.id.tvSourceId));
        adapter.removeItem(1);
        assertEquals(List.of("a", "c", "d", "e"), shown(list, R.id.tvSourceId));
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, CampaignInfo item) {
            }

            @Override
            public void onItemAction(int position) {
                clicked.add(position + adapter.getItem(position).getChannelId());
            }
        });
        list.getChildAt(2).performClick();
        assertEquals(List.of("2d"), clicked);
        adapter.clearItems();
        assertEquals(0, list.getChildCount());
        adapter.setItems(items("f"));
        assertEquals(List.of("f"), shown(list, R.id.tvSourceId));
    }

    @Test
    public void subscribeListAdapter() {
        SubApdapter<CampaignInfo> adapter = new SubApdapter<>(items("a", "b", "c"), host);
        RecyclerView list = show(adapter);
        adapter.setListener(new SubApdapter.SubApdapterListener() {
            @Override
            public void onItemClick(CampaignInfo item) {
            }

            @Override
            public void onSubscribeClick(CampaignInfo item, int position) {
                clicked.add(position + item.getChannelId());
            }
        });
        adapter.addItems(items("d"));
        assertEquals(List.of("a", "b", "c", "d"), shown(list, R.id.channelId));
        adapter.removeItem(1);
        assertEquals(List.of("a", "c", "d"), shown(list, R.id.channelId));
        list.getChildAt(2).findViewById(R.id.btnSub).performClick();
        assertEquals(List.of("2d"), clicked);
        adapter.clear();
        assertEquals(0, list.getChildCount());
        adapter.addItems(items("e", "f"));
        adapter.removeItem(0);
        assertEquals(List.of("f"), shown(list, R.id.channelId));
        adapter.removeItem(0);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void viewListAdapter() {
        ViewAdapter<CampaignInfo> adapter = new ViewAdapter<>(items("a"), host);
        RecyclerView list = show(adapter);
        adapter.addItems(items("b", "c"));
        assertEquals(List.of("a", "b", "c"), shown(list, R.id.videoId));
        adapter.clear();
        assertEquals(0, list.getChildCount());
        adapter.addItems(items("d"));
        adapter.setData(items("e", "f"));
        assertEquals(List.of("e", "f"), shown(list, R.id.videoId));
        adapter.setData(new ArrayList<>());
        assertEquals(0, list.getChildCount());
    }
}
