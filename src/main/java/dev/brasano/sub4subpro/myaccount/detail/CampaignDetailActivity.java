/*
 * Shows one campaign's details and a paged list of its viewers or subscribers. onCreate binds the
 * views, reads the CampaignInfo extra, builds the list with a header row, then requests the first
 * page with cursor "-1". Each page arrives through viewersCallback, which appends the rows and
 * stores response.lastViewerId as the next cursor; the scroll listener then asks for 10 more rows
 * from that cursor. The loadingMore flag decides whether a request shows the blocking progress
 * dialog or the small bottom bar. Tapping a row opens the channel, and a row's report option asks
 * for confirmation in a dialog before sending a report request.
 */
package dev.brasano.sub4subpro.myaccount.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;
import dev.brasano.sub4subpro.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBase;
import unnamed.AppConfig;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CampaignInfo;
import unnamed.DividerItemDecoration;
import unnamed.EmptyResponse;
import unnamed.EndlessScrollListener;
import unnamed.Utils;
import unnamed.ViewRecord;
import unnamed.ViewerListResponse;

public class CampaignDetailActivity extends ActivityBase {

    /**
     * Taken from the intent in onCreate; it supplies the campaign key for every page request, the
     * kind that picks the row type, and the header content.
     */
    CampaignInfo campaignInfo;

    DetailCampaignAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcvViewers)
    RecyclerView rcvViewers;
    @BindView(R.id.pbLoadMore)
    ProgressBar pbLoadMore;

    /**
     * False for the first page, so loadViewers and viewersCallback use the progress dialog; the
     * scroll listener sets it true before each later page so they use pbLoadMore instead.
     */
    boolean loadingMore;

    /**
     * One callback serves every page request. On success it appends and never replaces, so each
     * page adds to the rows already shown.
     */
    private ApiCallback<ViewerListResponse> viewersCallback = new ApiCallback<ViewerListResponse>() {
        @Override
        public void onError(String message, int errorCode) {
            if (!loadingMore) {
                hideProgress();
            } else {
                pbLoadMore.setVisibility(View.GONE);
            }

            showToast(message);
        }

        @Override
        public void onSuccess(ViewerListResponse response) {
            List<ViewRecord> list = response.viewers;
            adapter.addItems(list);
            if (!loadingMore) {
                hideProgress();
            } else {
                pbLoadMore.setVisibility(View.GONE);
            }
            // Only a successful page moves the cursor; after an error the next scroll load asks
            // again from the same lastViewerId.
            nextCursor = response.lastViewerId;
        }
    };

    /**
     * Starts as "-1", which is sent as lastId for the first page and also makes onLoadMore do
     * nothing until a response has replaced it.
     */
    String nextCursor = "-1";

    /**
     * limit and lastId travel as strings. When offline it hides the load-more bar, shows a toast
     * and returns before sending any request.
     */
    private void loadViewers(String campaignId, String limit, String lastId) {
        if (!Utils.isNetworkAvailable(this)) {
            pbLoadMore.setVisibility(View.GONE);
            showToastRes(R.string.no_internet);
            return;
        }

        // Example: the first call from onCreate has loadingMore false and shows the non-cancelable
        // dialog; a call from the scroll listener shows the bottom bar.
        if (!loadingMore) {
            showProgress(getString(R.string.loading), false);
        } else {
            pbLoadMore.setVisibility(View.VISIBLE);
        }

        ApiManager.getListViewers(campaignId, limit, lastId, viewersCallback);
    }

    private void setupTitle() {

        getSupportActionBar().setTitle(getString(R.string.campaign_detail));
    }


    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvViewers.setLayoutManager(layoutManager);
        rcvViewers.addItemDecoration(new DividerItemDecoration(SubExApplication.getAppContext()));
        rcvViewers.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: if the user scrolls before the first page returns, nextCursor is still
                // "-1" and no second request is made.
                if (nextCursor.equals("-1")) {
                    return;
                }
                pbLoadMore.setVisibility(View.VISIBLE);
                loadingMore = true;
                // Each later page asks for 10 rows after the stored cursor.
                loadViewers(campaignInfo.getKey(), "10", nextCursor);
            }
        });

        // Kind "2" gives VIEW rows, which read as viewed at; any other kind, such as "1", gives
        // SUB rows.
        AppConfig.ActionType viewerType;
        if (campaignInfo.getKind().equals("2")) {
            viewerType = AppConfig.ActionType.VIEW;
        } else {
            viewerType = AppConfig.ActionType.SUB;
        }
        // Starts with an empty list, so the only row shown until a page arrives is the campaign
        // header at position 0.
        adapter = new DetailCampaignAdapter(new ArrayList<ViewRecord>(), campaignInfo, this, viewerType);

        rcvViewers.setAdapter(adapter);

        adapter.setListener(new DetailCampaignAdapter.OnViewerActionListener() {
            @Override
            public void onItemClick(int position) {
                // position is the adapter position; getItem subtracts one for the header to find
                // the record.
                String channelUrl = String.format("http://www.youtube.com/channel/%s", adapter.getItem(position).channelId);

                // Tries the YouTube app first; if it is not installed, startActivity throws
                // ActivityNotFoundException and the same URL goes to any app that handles it.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.google.android.youtube");
                    intent.setData(Uri.parse(channelUrl));
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(channelUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void onReportClick(int position) {
                // The record is read now, so the report sent after confirmation uses this row's
                // user, campaign, channel name and thumbnail.
                final ViewRecord viewRecord = adapter.getItem(position);
                new BaseDialog(CampaignDetailActivity.this, getString(R.string.report_user), getString(R.string.confirm_report_user), new BaseDialog.ButtonListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onAgree() {
                        showProgress(getString(R.string.loading), false);
                        ApiManager.reportUser(viewRecord.userId, viewRecord.campaignId, viewRecord.channelName, viewRecord.thumbUrl, new ApiCallback<EmptyResponse>() {
                            @Override
                            public void onError(String message, int errorCode) {
                                hideProgress();
                                showToast(message);
                            }

                            @Override
                            public void onSuccess(EmptyResponse response) {
                                hideProgress();
                                showToast(getString(R.string.report_success));
                            }
                        });
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_detail);
        // Views must be bound before the toolbar is installed, and the action bar must exist
        // before setupTitle sets its title.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra must be present; without it campaignInfo is null and setupRecyclerView fails
        // on getKind.
        campaignInfo = (CampaignInfo) getIntent().getSerializableExtra("intent_key_campaign_info");

        setupRecyclerView();
        setupTitle();

        // The first page is requested only after the adapter exists, because viewersCallback
        // appends to it.
        loadViewers(campaignInfo.getKey(), "10", nextCursor);
    }

}
