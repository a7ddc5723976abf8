/*
 * Shows a pull-to-refresh, endlessly scrolling list of subscription campaigns for the user's
 * stored channel and lets the user subscribe to one. Pages come from ApiManager.getSubCampaigns,
 * keyed by a cursor in lastCampaignId. Each successful page is appended and replaces the cursor
 * with the server's value, while refresh and resume clear the list and reset the cursor. A
 * subscribe click stores the row position and campaign key and calls
 * AccountApiHelper.subscribeToChannel. subscribeCallback then reports the subscription through
 * ApiManager.subOrView, saves the returned points, removes the row and notifies the PointListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;
import dev.brasano.sub4subpro.earncoin.SubChannelActivity;
import dev.brasano.sub4subpro.earncoin.view.SubApdapter;

import java.util.ArrayList;
import java.util.Random;

public class EarnSubFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener,
        SubApdapter.SubApdapterListener {

    private View rootView;

    private RecyclerView recyclerView;
    private SubApdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    private ArrayList<CampaignInfo> campaigns;
    /**
     * Paging cursor sent with each request. It starts as "2147483647" (Integer.MAX_VALUE as text)
     * for order "1" and as "-1" for order "0". A value of "-1" stops the scroll listener from
     * asking for more.
     */
    private String lastCampaignId = String.valueOf(Integer.MAX_VALUE);
    private boolean loading = false;
    /**
     * Row index of the latest subscribe click, read later by subscribeCallback to remove that row.
     * A second click before the first finishes replaces it.
     */
    private int position;

    /**
     * Key of the item from the latest subscribe click. subscribeCallback reports to the server
     * only when this is non-empty.
     */
    private String campaignId;
    private PointListener pointListener;
    /**
     * Sort order sent with every page request and passed on to SubChannelActivity. onViewCreated
     * sets it to "0" or "1".
     */
    private String orderBy = "1";

    /**
     * Asks for the page after the given cursor for the channel id saved under pref_channel_id. The
     * parameter is kept so that onSuccess can tell whether the field cursor changed while the
     * request was pending.
     */
    private void loadCampaigns(String lastCampaignId) {
        String channelId = PrefsHelper.getPref("pref_channel_id");
        ApiManager.getSubCampaigns(channelId, lastCampaignId, "20", orderBy,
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
                        if (!lastCampaignId.equals(EarnSubFragment.this.lastCampaignId)) return;
                        adapter.addItems(Utils.toItems(response.campaigns));
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // Example: a request made with "2147483647" whose response carries
                        // lastCampaignId "57" appends its rows and moves the cursor to "57", so
                        // the next scroll asks for the page after "57".
                        EarnSubFragment.this.lastCampaignId = response.lastCampaignId;
                        EventLogger.logEvent("debug", "load campaign mLastCampaignId :" +
                                EarnSubFragment.this.lastCampaignId);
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
        // onLoadMore ignores its page and totalItemCount arguments. Only the field cursor decides
        // which page comes next.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                EventLogger.logEvent("debug", "onLoadMore");
                // "-1" marks that there are no more campaigns to load
                if (!lastCampaignId.equalsIgnoreCase("-1")) {
                    // The bar is shown before the network check. It is hidden again either in the
                    // offline branch or by the load callbacks.
                    progressBar.setVisibility(View.VISIBLE);
                    if (Utils.isNetworkAvailable(getContext())) {
                        loadCampaigns(lastCampaignId);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), EarnSubFragment.this.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The adapter starts with an empty list, and rows reach it only through addItems in
        // loadCampaigns.
        campaigns = new ArrayList<>();
        adapter = new SubApdapter<>(campaigns, getContext());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Reloads from the first page while the fragment is attached. It clears the rows, resets the
     * cursor for the current order, turns the spinner on and loads. When offline it shows a toast
     * and turns the spinner off. For order "0" the cursor "-1" is passed straight to
     * loadCampaigns, so the first page is still requested even though scrolling would stop at
     * "-1".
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_earn_sub, container, false);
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

    /**
     * Picks the order at random each time the view is created. nextInt(3) yields 0, 1 or 2, so
     * order "0" comes one time in three and "1" the other two, each with its matching starting
     * cursor.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    @Override
    public void onItemClick(CampaignInfo item) {
        // Opens SubChannelActivity with the tapped item and the current order as extras.
        Intent intent = new Intent(getContext(), SubChannelActivity.class);
        intent.putExtra("campaignInfo", item);
        intent.putExtra("orderBy", orderBy);
        startActivity(intent);
    }

    @Override
    public void onSubscribeClick(CampaignInfo item, int position) {
        // The position and key are captured here for use after the asynchronous subscribe. The key
        // is what the server is told, while getSourceId goes to subscribeToChannel.
        this.position = position;
        if (Utils.isNetworkAvailable(getContext())) {
            campaignId = item.getKey();
            AccountApiHelper.subscribeToChannel(item.getSourceId(),
                    SubExApplication.getCredential(),
                    subscribeCallback);
        } else {
            Toast.makeText(getContext(),
                    getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Optional. When it is null, a point change is only saved to preferences.
     */
    public void setPointListener(PointListener pointListener) {
        this.pointListener = pointListener;
    }

    /**
     * Does not turn the spinner on itself, because the swipe gesture has already shown it.
     * Resetting the cursor makes loadCampaigns drop any page still in flight for the old cursor.
     */
    @Override
    public void onRefresh() {
        adapter.clear();
        EventLogger.logEvent("debug", "orderBy :" + orderBy);
        if (orderBy == "1") {
            lastCampaignId = String.valueOf(Integer.MAX_VALUE);
        } else {
            lastCampaignId = "-1";
        }
        loading = false;
        if (Utils.isNetworkAvailable(getContext())) {
            loadCampaigns(lastCampaignId);
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * A callback for the subscribe request; on success it reports the subscription
     * to the server and updates the user's points
     */
    private TaskCallback subscribeCallback = new TaskCallback() {
        @Override
        public void onStart() {
            // Shows a progress indicator with an empty message; the error and report callbacks
            // below hide it.
            showProgress("", false);
        }

        @Override
        public void onError(Exception e) {
            hideProgress();
            if (!isAdded()) return; // the screen is gone
            //check if subscription is limited

            if (e != null && e instanceof GoogleJsonResponseException &&
                    ((GoogleJsonResponseException) e).getDetails().getCode() == 403) {
                Utils.showLimitDialog(getActivity());

            } else {
                Toast.makeText(getContext(), getString(R.string.string_cant_subscribe),
                        Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void onSuccess(Object response, PageTokens tokens) {
            if (!TextUtils.isEmpty(campaignId)) {

                // The user's own thumbnail, channel id and channel name come from preferences and
                // identify the subscriber to the server.
                String thumbUrl = PrefsHelper.getPref("pref_thumb_url");
                String userChannelId = PrefsHelper.getPref("pref_channel_id");
                String userChannelName = PrefsHelper.getPref("pref_channel_name");

                EventLogger.logEvent("debug", "subOrView : channel Id :" + userChannelId + "   " + campaignId + "  " + thumbUrl);
                ApiManager.subOrView(campaignId, userChannelName, userChannelId, thumbUrl, new ApiCallback<PointResponse>() {
                    @Override
                    public void onError(String message, int status) {

                        hideProgress();
                        if (!isAdded()) return; // the screen is gone
                        Toast.makeText(getContext(), getString(R.string.string_sub_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(PointResponse response) {
                        hideProgress();
                        // Only a success field equal to the string "true" counts. A null response
                        // or any other value leaves the row and the points unchanged and shows no
                        // message.
                        if (response != null && response.success.equals("true")) {
                            if (isAdded()) Utils.showSuccessDialog(getActivity(),
                                    getString(R.string.string_title_sub_channel_success),
                                    getString(R.string.string_content_sub_channel_success),
                                    getString(R.string.sub_success_coin_value));

                            // The points are saved and the row at the stored position is removed
                            // even if the fragment is no longer attached; only the dialog checks
                            // isAdded.
                            PrefsHelper.savePref("pref_user_point", response.point);
                            adapter.removeItem(position);
                            if (pointListener != null) {
                                pointListener.onPointChanged(response.point);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Implemented by the host to receive the new point total, passed on as the string the server
     * returned.
     */
    public interface PointListener {
        void onPointChanged(String point);
    }
}
