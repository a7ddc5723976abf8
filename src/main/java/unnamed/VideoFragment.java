/*
 * Shows a pull-to-refresh, endlessly scrolling list of video campaigns and opens
 * VideoViewerActivity for a tapped row. Pages come from ApiManager.getViewCampaigns, keyed by a
 * cursor in lastCampaignId that each successful page replaces with the server's value. Refresh and
 * resume clear the list and reset the cursor, and a response whose cursor no longer matches is
 * dropped. The sort order is picked at random in initViews, so each view creation may switch it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;
import dev.brasano.sub4subpro.earncoin.VideoViewerActivity;
import dev.brasano.sub4subpro.earncoin.view.ViewAdapter;

import java.util.ArrayList;
import java.util.Random;

public class VideoFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener,
        ViewAdapter.ViewAdapterListener {
    private View rootView;

    private RecyclerView recyclerView;
    private ViewAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    private ArrayList<CampaignInfo> campaigns;
    /**
     * Follows the same cursor rules as the subscribe list: "2147483647" for order "1", "-1" for
     * order "0", and "-1" stops further scroll loads.
     */
    private String lastCampaignId = String.valueOf(Integer.MAX_VALUE);
    private boolean loading = false;
    private String orderBy = "1";

    /**
     * Unlike the subscribe list, no channel id is sent here, only the cursor, "20" and the order.
     */
    private void loadCampaigns(String lastCampaignId) {
        ApiManager.getViewCampaigns(lastCampaignId, "20", orderBy,
                new ApiCallback<CampaignListResponse>() {
                    @Override
                    public void onError(String message, int status) {
                        // The spinners are reset before the isAdded check, so they stop even when
                        // the toast is skipped.
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        if (!isAdded()) return; // the screen is gone
                        Toast.makeText(getContext(), getString(R.string.string_load_campaign_error),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(CampaignListResponse response) {
                        // A page asked for before a refresh or resume reset the cursor is dropped.
                        if (!lastCampaignId.equals(VideoFragment.this.lastCampaignId)) return;
                        adapter.addItems(Utils.toItems(response.campaigns));
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // Example: a request with cursor "2147483647" that returns lastCampaignId
                        // "57" moves the cursor to "57" for the next scroll load.
                        VideoFragment.this.lastCampaignId = response.lastCampaignId;
                    }
                });
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.pbLoadMore);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(SubExApplication.getAppContext()));
        // onLoadMore ignores its page and totalItemCount arguments. Only the field cursor picks
        // the next page.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                // "-1" marks that there are no more campaigns to load
                if (!lastCampaignId.equalsIgnoreCase("-1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (Utils.isNetworkAvailable(getContext())) {
                        loadCampaigns(lastCampaignId);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), VideoFragment.this.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The adapter starts with an empty list, and rows reach it only through addItems in
        // loadCampaigns.
        campaigns = new ArrayList<>();
        adapter = new ViewAdapter<>(campaigns, getContext());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The order is picked while onCreateView runs. nextInt(3) returns 0 one time in three,
        // giving order "0" with cursor "-1", and otherwise order "1" with cursor "2147483647".
        Random r = new Random();
        int random = r.nextInt(3);
        EventLogger.logEvent("debug", "random : " + random);
        if (random == 0) {
            orderBy = "0";
            lastCampaignId = "-1";
        } else {
            orderBy = "1";
            lastCampaignId = String.valueOf(Integer.MAX_VALUE);
        }
    }


    /**
     * Reloads from the first page while the fragment is attached. For order "0" the cursor "-1" is
     * passed straight to loadCampaigns, so the first page is still requested even though scrolling
     * would stop there.
     */
    @Override
    public void onResumeLoad() {
        super.onResumeLoad();
        if (isAdded()) {
            adapter.clear();
            if (orderBy == "0") {
                lastCampaignId = "-1";
            } else {
                lastCampaignId = String.valueOf(Integer.MAX_VALUE);
            }
            refreshLayout.setRefreshing(true);
            if (Utils.isNetworkAvailable(getContext())) {
                loadCampaigns(lastCampaignId);
            } else {
                Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onItemClick(CampaignInfo item) {
        Intent intent = new Intent(getContext(), VideoViewerActivity.class);
        // Sends getSourceId as the video id and getKey as the campaign id, together with the
        // current order.
        intent.putExtra("videoId", item.getSourceId());
        intent.putExtra("campaignId", item.getKey());
        intent.putExtra("orderBy", orderBy);
        getActivity().startActivity(intent);
    }

    /**
     * Relies on the swipe gesture to show the spinner. It turns the spinner off here only when
     * offline; otherwise the load callbacks stop it.
     */
    @Override
    public void onRefresh() {
        adapter.clear();
        if (orderBy == "0") {
            lastCampaignId = "-1";
        } else {
            lastCampaignId = String.valueOf(Integer.MAX_VALUE);
        }
        if (Utils.isNetworkAvailable(getContext())) {
            loadCampaigns(lastCampaignId);
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            refreshLayout.setRefreshing(false);
        }
    }
}
