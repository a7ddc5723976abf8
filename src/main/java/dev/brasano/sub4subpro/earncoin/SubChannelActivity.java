/*
 * Shows one campaign's channel and owner, subscribes the signed-in user through YouTube, then
 * reports the subscription to the server using the user's saved channel details. The current
 * campaign and the order taken from the intent live in fields: show replaces the campaign, and
 * loadNext sends the current key and that order to the server and shows the first campaign of the
 * answer. Skip moves on without subscribing or crediting.
 */
package dev.brasano.sub4subpro.earncoin;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.squareup.picasso.Picasso;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;

import unnamed.AccountApiHelper;
import unnamed.ActivityBase;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CampaignInfo;
import unnamed.CampaignListResponse;
import unnamed.PageTokens;
import unnamed.PointResponse;
import unnamed.PrefsHelper;
import unnamed.TaskCallback;
import unnamed.Utils;

/**
 * One subscribe campaign at a time, starting with the one it is opened with. After Subscribe or
 * Skip it loads the next campaign in the same order.
 */
public class SubChannelActivity extends ActivityBase implements View.OnClickListener {
    /**
     * The campaign on screen; its key is both the target of the server credit and the starting
     * point for loadNext, and only show replaces it.
     */
    private CampaignInfo campaign;
    /**
     * Passed unchanged to every loadNext call so that later campaigns keep the order of the list
     * that opened this screen; it is null if the extra is absent.
     */
    private String orderBy;
    private ImageView ivThumb;
    private TextView tvChannelName;
    private TextView tvUserName;

    /**
     * The same flow as the list's Subscribe button: the YouTube subscription, then the server
     * credits the user.
     */
    private final TaskCallback subscribeCallback = new TaskCallback() {
        @Override
        public void onStart() {
            // Shows a blocking progress with an empty message until one of the error or success
            // paths below hides it.
            showProgress("", false);
        }

        @Override
        public void onError(Exception e) {
            hideProgress();
            // A 403 answer from YouTube shows the limit dialog; any other failure, network errors
            // included, shows the generic message. No server call is made on failure.
            if (e instanceof GoogleJsonResponseException && ((GoogleJsonResponseException) e).getDetails().getCode() == 403) {
                Utils.showLimitDialog(SubChannelActivity.this);
            } else {
                showToastRes(R.string.string_cant_subscribe);
            }
        }

        @Override
        public void onSuccess(Object response, PageTokens tokens) {
            // The server is told only after YouTube has accepted the subscription; the user's own
            // channel name, id and thumbnail come from the preferences that the main screen saves.
            ApiManager.subOrView(campaign.getKey(), PrefsHelper.getPref("pref_channel_name"),
                    PrefsHelper.getPref("pref_channel_id"), PrefsHelper.getPref("pref_thumb_url"), new ApiCallback<PointResponse>() {
                @Override
                public void onError(String message, int errorCode) {
                    hideProgress();
                    showToastRes(R.string.string_sub_error);
                }

                @Override
                public void onSuccess(PointResponse response) {
                    hideProgress();
                    PrefsHelper.savePref("pref_user_point", response.point);
                    // The dialog is shown and loadNext starts at once, so the next campaign can
                    // already be on screen behind the dialog.
                    Utils.showSuccessDialog(SubChannelActivity.this, getString(R.string.string_title_sub_channel_success),
                            getString(R.string.string_content_sub_channel_success), getString(R.string.sub_success_coin_value));
                    loadNext();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivThumb = (ImageView) findViewById(R.id.ivThumb);
        tvChannelName = (TextView) findViewById(R.id.tvChannelName);
        tvUserName = (TextView) findViewById(R.id.userName);
        findViewById(R.id.btnSub).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        orderBy = getIntent().getStringExtra("orderBy");
        show((CampaignInfo) getIntent().getSerializableExtra("campaignInfo"));
    }

    /**
     * With an empty thumbnail URL the image view is left as it was.
     */
    private void show(CampaignInfo campaign) {
        this.campaign = campaign;
        if (!TextUtils.isEmpty(campaign.getThumbUrl())) {
            Picasso.with(this).load(campaign.getThumbUrl()).into(ivThumb);
        }
        tvChannelName.setText(campaign.getSourceName());
        tvUserName.setText(campaign.getName());
    }

    private void loadNext() {
        // The current key and orderBy go to the server, and only the first campaign of the answer
        // is shown, after conversion through Utils.toItems.
        ApiManager.getSubCampaigns(PrefsHelper.getPref("pref_channel_id"), campaign.getKey(), "1", orderBy,
                new ApiCallback<CampaignListResponse>() {
                    @Override
                    public void onError(String message, int errorCode) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(CampaignListResponse response) {
                        // An empty answer keeps the current campaign on screen and only shows a
                        // toast, so Subscribe then still targets that campaign.
                        if (response.campaigns.isEmpty()) {
                            showToastRes(R.string.no_more_campaign);
                        } else {
                            show(Utils.toItems(response.campaigns).get(0));
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Skip does no connectivity check; a failed load only shows the server's message.
        if (view.getId() == R.id.skip) {
            loadNext();
        } else if (Utils.isNetworkAvailable(this)) {
            AccountApiHelper.subscribeToChannel(campaign.getSourceId(), SubExApplication.getCredential(), subscribeCallback);
        } else {
            showToastRes(R.string.no_internet);
        }
    }
}
