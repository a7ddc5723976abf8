/*
 * Shows a paged list of blacklisted channels from the API, ten per request, with pull-to-refresh
 * and loading more on scroll. onCreate binds the views, builds the list and sends the first
 * request. After that, the scroll listener asks for the next page only once lastId holds a cursor
 * other than "-1". onRefresh empties the list, resets the cursor and bumps refreshCount. Each
 * successful answer appends its users and, 200 ms later, stores the page's last user id as the
 * next cursor, unless a refresh has happened since the request was sent.
 */
package dev.brasano.sub4subpro.blacklist;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;

import java.util.ArrayList;

import unnamed.ActivityBase;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ChannelReport;
import unnamed.DividerItemDecoration;
import unnamed.EndlessScrollListener;
import unnamed.UserListResponse;

public class BlackListActivity extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcvViewers)
    RecyclerView rcvViewers;
    BlacklistAdapter adapter;
    @BindView(R.id.pbLoadMore)
    ProgressBar pbLoadMore;
    /**
     * Set while a scroll-triggered page request is pending; either answer clears it.
     */
    boolean loadingMore;
    /**
     * Paging cursor. "-1" means no page has been stored yet, so the scroll listener requests
     * nothing until the first answer replaces it.
     */
    String lastId = "-1";
    /**
     * Counts the refreshes, so that an answer to a request sent before the latest one is dropped.
     */
    int refreshCount;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_blacklist);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupRecyclerView();
        setupTitle();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shows the spinner for the first load; both callbacks turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        loadBlacklist(lastId, "10");
    }

    private void loadBlacklist(String lastId, String limit) {
        // Snapshot of the refresh counter when the request is sent. For example, if it is 0 here
        // and the user pulls to refresh before the answer arrives, refreshCount is 1 and onSuccess
        // returns without adding stale rows.
        final int refreshAtRequest = refreshCount;
        ApiManager.getBlacklist(lastId, limit, new ApiCallback<UserListResponse>() {
            @Override
            public void onError(String errorMessage, int errorCode) {
                // Only the indicators are reset; the cursor is left as it was, so the next scroll
                // asks for the same page again.
                pbLoadMore.setVisibility(View.GONE);
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(final UserListResponse response) {
                if (refreshAtRequest != refreshCount) return;
                adapter.addItems(response.users);
                pbLoadMore.setVisibility(View.GONE);
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                // The cursor is stored 200 ms after the rows are added, and only if no refresh
                // came in meanwhile; until then onLoadMore still sees the previous cursor.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshAtRequest == refreshCount) BlackListActivity.this.lastId = response.lastUserId;
                    }
                }, 200);
            }
        });
    }

    private void setupTitle() {
        getSupportActionBar().setTitle(getString(R.string.Blacklist));
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvViewers.setLayoutManager(linearLayoutManager);
        rcvViewers.addItemDecoration(new DividerItemDecoration(SubExApplication.getAppContext()));
        // Called as the list nears its end; the page and count arguments are ignored in favour of
        // the stored cursor.
        rcvViewers.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!lastId.equals("-1")) {
                    pbLoadMore.setVisibility(View.VISIBLE);
                    loadingMore = true;
                    loadBlacklist(lastId, "10");
                }
            }
        });

        // The adapter starts empty and receives rows only through addItems.
        ArrayList<ChannelReport> list = new ArrayList<>();
        adapter = new BlacklistAdapter(list, this);
        rcvViewers.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // The list and cursor are reset before the counter is incremented. Any answer still in
        // flight carries the old count and is discarded, while the new request carries the new
        // count.
        adapter.clear();
        lastId = "-1";
        refreshCount++;
        loadBlacklist(lastId, "10");
    }
}
