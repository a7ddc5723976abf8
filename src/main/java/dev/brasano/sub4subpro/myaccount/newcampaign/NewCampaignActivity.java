/*
 * Lets the user choose the video or channel a new campaign will promote. Text submitted from the
 * search box is treated as a direct link when Utils recognises it as one, which gives a single
 * lookup; otherwise it is a search query, and results come back in pages. Every request goes
 * through AccountApiHelper with the stored credential and Google token, and its TaskCallback adds
 * the results to the shared adapter. pageToken, searchQuery and canLoadMore carry the search state
 * from the first request to the scroll listener's follow-up pages. Tapping a row passes its
 * CampaignItem to CreateCampaignActivity and closes this screen.
 */
package dev.brasano.sub4subpro.myaccount.newcampaign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountApiHelper;
import unnamed.ActivityBase;
import unnamed.AppConfig;
import unnamed.CampaignInfo;
import unnamed.CampaignItem;
import unnamed.DividerItemDecoration;
import unnamed.EndlessScrollListener;
import unnamed.ItemClickListener;
import unnamed.PageTokens;
import unnamed.PrefsHelper;
import unnamed.TaskCallback;
import unnamed.Utils;
import unnamed.VideoInfo;
import unnamed.YouTubeChannel;

public class NewCampaignActivity extends ActivityBase {
    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.rcvCampaignResult)
    RecyclerView recyclerView;

    @BindView(R.id.pbLoadMore)
    ProgressBar pbLoadMore;


    /**
     * VIEW means a video campaign; any other value, including null, is handled as a channel
     * campaign.
     */
    AppConfig.ActionType campaignType;
    /**
     * Empty means the next request is a first page: the search callbacks then show the blocking
     * progress dialog instead of the footer spinner, and the scroll listener asks for no more
     * pages.
     */
    String pageToken = "";
    /**
     * Kept so that follow-up pages repeat the query the user last submitted, not whatever is in
     * the box now.
     */
    String searchQuery = "";
    boolean isLoadingMore = false;
    /**
     * Set only by a search request; direct lookups clear it because they return a single item with
     * no further pages.
     */
    boolean canLoadMore = false;

    NewCampaignAdapter adapter;

    private TaskCallback videoIdCallback = new TaskCallback() {
        @Override
        public void onStart() {
            showProgress(getString(R.string.loading), false);
        }

        @Override
        public void onError(Exception error) {
            showToast(error.getMessage());
            hideProgress();
            // A 403 response from the Google JSON API also opens the limit dialog.
            if(error!=null && error instanceof GoogleJsonResponseException) {
                if(((GoogleJsonResponseException) error).getDetails().getCode() == 403) {
                    Utils.showLimitDialog(NewCampaignActivity.this);
                }
            }
        }

        @Override
        public void onSuccess(Object response, PageTokens pageTokens) {
            hideProgress();
            VideoInfo vidInfo = (VideoInfo)response;
            CampaignItem camp = new CampaignItem(vidInfo);
            // The single video is appended as one row to a list that was cleared when the query
            // was submitted.
            adapter.addItem(camp);
            Log.d(logTag, "video >> " + vidInfo.toString());
        }
    };

    /**
     * The item travels as the intent_key_camp_info extra read by CreateCampaignActivity.onCreate;
     * finishing keeps this picker off the back stack.
     */
    private void openCreateCampaign(CampaignItem camp) {
        Intent intent = new Intent(NewCampaignActivity.this, CreateCampaignActivity.class);
        intent.putExtra("intent_key_camp_info", camp);
        startActivity(intent);
        finish();
    }
    private TaskCallback videoSearchCallback = new TaskCallback() {
        @Override
        public void onStart() {
            // An empty token marks the first page of a new search, which blocks the screen; later
            // pages only show the footer spinner, so the list stays usable.
            if(TextUtils.isEmpty(pageToken)){
                showProgress(getString(R.string.loading), false);
            } else {
                pbLoadMore.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception error) {
            hideProgress();
            // Both indicators are hidden because onStart may have shown either one.
            pbLoadMore.setVisibility(View.GONE);
            isLoadingMore = false;
            if(error!=null && error instanceof GoogleJsonResponseException) {
                if(((GoogleJsonResponseException) error).getDetails().getCode() == 403) {
                    Utils.showLimitDialog(NewCampaignActivity.this);
                }
            }
        }

        @Override
        public void onSuccess(Object response, PageTokens pageTokens) {
            hideProgress();
            pbLoadMore.setVisibility(View.GONE);
            isLoadingMore = false;
            List<VideoInfo> vidList = (List<VideoInfo>) response;
            List<CampaignItem> listCampaignItems = new ArrayList<>();
            for (VideoInfo video : vidList) {
                Log.d(logTag, "video >> " + video.toString());
                listCampaignItems.add(new CampaignItem(video));
            }
            adapter.addItems(listCampaignItems);
            // A null or empty next token ends paging, since onLoadMore checks the token before
            // requesting more.
            pageToken = pageTokens.getNextPageToken();
        }
    };

    /**
     * Passes the extracted video id to AccountApiHelper.fetchVideoById; the result arrives in
     * videoIdCallback.
     */
    private void loadVideoById(String vidId) {
        canLoadMore = false;
        AccountApiHelper.fetchVideoById(SubExApplication.getCredential(), vidId, PrefsHelper.getPref("pref_google_token"), videoIdCallback);
    }

    private TaskCallback channelIdCallback = new TaskCallback() {
        @Override
        public void onStart() {
            showProgress(getString(R.string.loading), false);
        }

        @Override
        public void onError(Exception error) {
            hideProgress();
            if(error!=null && error instanceof GoogleJsonResponseException) {
                if(((GoogleJsonResponseException) error).getDetails().getCode() == 403) {
                    Utils.showLimitDialog(NewCampaignActivity.this);
                }
            }
        }

        @Override
        public void onSuccess(Object response, PageTokens pageTokens) {
            hideProgress();
            // A null response adds nothing and shows no message.
            if(response != null) {
                YouTubeChannel info = (YouTubeChannel) response;
                CampaignItem camp = new CampaignItem(info);
                adapter.addItem(camp);
                Log.d(logTag, "channel >> " + info.toString());
            }

        }
    };

    /**
     * Used when the query looks like a channel URL; the whole URL is passed on, and the channel
     * arrives in channelIdCallback.
     */
    private void loadChannelByUrl(String channelUrl) {
        canLoadMore = false;
        AccountApiHelper.fetchChannelByUrl(SubExApplication.getCredential(), channelUrl, PrefsHelper.getPref("pref_google_token"), channelIdCallback);
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(SubExApplication.getAppContext()));

        // Only the stored pageToken and searchQuery drive the next request; the page number and
        // item count passed in are not used.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canLoadMore && !TextUtils.isEmpty(pageToken)) {
                    pbLoadMore.setVisibility(View.VISIBLE);
                    isLoadingMore = true;
                    if(campaignType == AppConfig.ActionType.VIEW) {
                        searchVideos();
                    } else {
                        searchChannels();
                    }
                }
            }
        });

        // The adapter starts empty and is filled only by the callbacks; it exists before any
        // request, because this runs in onCreate before the user can submit a search.
        adapter = new NewCampaignAdapter(new ArrayList<CampaignItem>(), this);
        adapter.setClickListener(new ItemClickListener() {
            // These rows have no remove option; a tap opens the create screen.
            @Override
            public void onRemoveClick(int position, CampaignInfo campaignInfo) {

            }

            @Override
            public void onItemClick(int position) {
                openCreateCampaign(adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private TaskCallback channelSearchCallback = new TaskCallback() {
        @Override
        public void onStart() {

            if(TextUtils.isEmpty(pageToken)){
                showProgress(getString(R.string.loading), false);
            } else {
                pbLoadMore.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception error) {
            hideProgress();
            pbLoadMore.setVisibility(View.GONE);
            isLoadingMore = false;
            if(error!=null && error instanceof GoogleJsonResponseException) {
                if(((GoogleJsonResponseException) error).getDetails().getCode() == 403) {
                    Utils.showLimitDialog(NewCampaignActivity.this);
                }
            }
        }

        @Override
        public void onSuccess(Object response, PageTokens pageTokens) {
            hideProgress();
            pbLoadMore.setVisibility(View.GONE);
            isLoadingMore = false;
            List<YouTubeChannel> channelList = (List<YouTubeChannel>) response;
            List<CampaignItem> listCampaignItems = new ArrayList<>();
            for (YouTubeChannel channel : channelList) {
                Log.d(logTag, "channel >> " + channel.toString());
                listCampaignItems.add(new CampaignItem(channel));
            }
            adapter.addItems(listCampaignItems);
            pageToken = pageTokens.getNextPageToken();
        }
    };

    /**
     * Turns paging on and requests the page named by pageToken, or the first page when it is
     * empty; both the first search and every scroll follow-up come through here.
     */
    private void searchVideos() {
        canLoadMore = true;
        AccountApiHelper.searchVideos(SubExApplication.getCredential(), searchQuery, pageToken, PrefsHelper.getPref("pref_google_token"), videoSearchCallback);
    }

    private void searchChannels() {
        canLoadMore = true;
        AccountApiHelper.searchChannels(SubExApplication.getCredential(), searchQuery, pageToken, PrefsHelper.getPref("pref_google_token"), channelSearchCallback);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_campaign);
        ButterKnife.bind(this);

        // CreateCampaignActivity's duplicate dialog, for one, passes VIEW or SUB here.
        campaignType = (AppConfig.ActionType) getIntent().getSerializableExtra("intent_key_camp_type");
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(false);
        searchView.requestFocusFromTouch();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        if(campaignType == AppConfig.ActionType.VIEW) {
            searchView.setQueryHint(getString(R.string.hint_new_video_campaign));
        } else {
            searchView.setQueryHint(getString(R.string.hint_new_channel_campaign));
        }

        // search_src_text is the text field inside the support SearchView; listening on it catches
        // the keyboard's search action directly.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting the token and clearing the list first makes a new query start from
                    // page one instead of adding to the previous results.
                    pageToken = "";
                    adapter.clearItems();
                    hideKeyboard(NewCampaignActivity.this);
                    String query = v.getText().toString().trim();
                    if(campaignType == AppConfig.ActionType.VIEW) {
                        // A recognised YouTube link skips the search: the extracted video id is
                        // fetched directly, and searchQuery keeps its old value.
                        if(Utils.isYoutubeUrl(query)) {
                            loadVideoById(Utils.extractVideoId(query));
                        } else {
                            searchQuery = query;
                            searchVideos();
                        }
                    } else {
                        if(Utils.isChannelUrl(query)) {
                            loadChannelByUrl(query);
                        } else {
                            searchQuery = query;
                            searchChannels();
                        }
                    }

                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });

        setupRecyclerView();
    }
}
