/*
 * Lists the user's own campaigns in pages, lets the user add, open and remove them, and supports
 * pull to refresh. onViewCreated sets up the list and loads the first page with cursor "-1". Each
 * successful response appends its campaigns and stores lastCampaignId as the cursor for the next
 * page, which the endless scroll listener requests. Refreshing clears the adapter and resets the
 * cursor, and a response whose request cursor no longer matches the field is ignored. Row clicks
 * open the detail screen, removal goes through a confirm dialog and a server call, and the add
 * button starts the new campaign screen.
 */
package dev.brasano.sub4subpro.myaccount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;
import dev.brasano.sub4subpro.myaccount.detail.CampaignDetailActivity;
import dev.brasano.sub4subpro.myaccount.newcampaign.NewCampaignActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.CampaignInfo;
import unnamed.CampaignListResponse;
import unnamed.DividerItemDecoration;
import unnamed.EndlessScrollListener;
import unnamed.EventLogger;
import unnamed.ItemClickListener;
import unnamed.LoadingFragment;
import unnamed.Utils;

public class CampaignFragment extends LoadingFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.pbLoadMore)
    ProgressBar pbLoadMore;

    @BindView(R.id.fabAdd)
    FloatingActionButton fabAdd;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The same list object is handed to the adapter in onViewCreated.
     */
    List<CampaignInfo> campaigns;
    CampaignAdapter adapter;
    /**
     * Cursor of the next page to ask for; "-1" loads the first page, and when it comes back as
     * lastCampaignId, further scroll loads stop.
     */
    String nextCursor = "-1";
    /**
     * Set while a scroll-triggered load runs and cleared by either callback.
     */
    boolean loadingMore = false;

    /**
     * Builds the dialog from a custom layout with its own agree and dismiss buttons instead of the
     * builder's buttons.
     */
    private void showCampaignTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_campaign_type, null);
        Button agree = (Button) view.findViewById(R.id.agree);
        Button dismiss = (Button) view.findViewById(R.id.dismiss);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppConfig.ActionType type;
                // Anything but the subscribe radio button, including nothing checked, gives a VIEW
                // campaign.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioBtnSub)
                    type = AppConfig.ActionType.SUB;
                else type = AppConfig.ActionType.VIEW;
                Intent i = new Intent(getActivity(), NewCampaignActivity.class);
                // The enum goes in as a Serializable extra under this key.
                i.putExtra("intent_key_camp_type", type);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Requests a page size of "20" after the given cursor; the parameter shadows the field, so the
     * callbacks compare the two to spot a stale request.
     */
    private void loadCampaigns(String nextCursor) {
        ApiManager.getMyCampaigns(nextCursor, "20", new ApiCallback<CampaignListResponse>() {

            @Override
            public void onError(String error, int code) {
                // A failed load only stops the spinners and leaves the cursor as it was, so the
                // next load asks for the same page again.
                pbLoadMore.setVisibility(View.GONE);
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(CampaignListResponse data) {
                // A page asked for before a refresh reset the cursor is dropped.
                if (!nextCursor.equals(CampaignFragment.this.nextCursor)) return;
                // Items are appended, so the first page after a clear fills an empty list and
                // later pages extend it.
                adapter.addItems(Utils.toItems(data.campaigns));
                pbLoadMore.setVisibility(View.GONE);
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                // For example, a request with cursor "-1" that returns lastCampaignId "x" makes
                // the next scroll load ask for "x".
                CampaignFragment.this.nextCursor = data.lastCampaignId;

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_campaign, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onRemoveClick(final int position, final CampaignInfo info) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogView = inflater.inflate(R.layout.dialog_notice_delete_campaign, null);
        Button btnAgree = (Button) dialogView.findViewById(R.id.btnAgree);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);

        dialogBuilder.setView(dialogView);

        final Dialog dialog = dialogBuilder.create();
        dialog.show();
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A progress indicator with empty text stays up until either callback hides it.
                showProgress("", false);
                ApiManager.removeCampaign(info.getKey(), new ApiCallback<ApiResponse>() {
                    @Override
                    public void onError(String error, int code) {
                        EventLogger.logEvent("jdoe", "remove onFailure");
                        hideProgress();
                        if (!isAdded()) return; // the screen is gone
                        Toast.makeText(getContext(), "Remove campaign fail. Try again.", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onSuccess(ApiResponse data) {
                        EventLogger.logEvent("jdoe", "remove success");
                        hideProgress();
                        // Removes by the position captured when the row was bound, not by matching
                        // the item.
                        adapter.removeItem(position);

                    }
                });
                // The dialog closes at once; the result arrives later in a callback.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(SubExApplication.getAppContext()));
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // "-1" means no further page cursor is known
                if (!nextCursor.equalsIgnoreCase("-1")) {
                    pbLoadMore.setVisibility(View.VISIBLE);
                    loadingMore = true;
                    loadCampaigns(nextCursor);
                }
            }
        });
        campaigns = new ArrayList<>();
        adapter = new CampaignAdapter(campaigns, getContext());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        fabAdd.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner shows during the first load and is turned off by either callback.
        swipeRefreshLayout.setRefreshing(true);
        loadCampaigns(nextCursor);
    }


    @Override
    public void onItemClick(int position) {
        // The position comes from getAdapterPosition in the row's click handler; the item goes to
        // the detail screen as an extra.
        CampaignInfo info = adapter.getItem(position);
        Intent i = new Intent(getActivity(), CampaignDetailActivity.class);
        i.putExtra("intent_key_campaign_info", info);
        startActivity(i);
    }

    /**
     * Does the same reset and reload as onRefresh, for callers outside the fragment.
     */
    public void refresh() {
        adapter.clearItems();
        nextCursor = "-1";
        loadCampaigns(nextCursor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener.
        switch (v.getId()) {
            case R.id.fabAdd:
                showCampaignTypeDialog();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the list and resetting the cursor first means a response still in flight for an
        // older cursor is dropped, and the reload starts from the first page.
        adapter.clearItems();
        nextCursor = "-1";
        loadCampaigns(nextCursor);
    }
}
