/*
 * Hosts an EarnViewFragment built from this activity's intent extras and answers its callbacks. It
 * posts comments through the YouTube client, credits a finished view on the server, and switches
 * the fragment to auto mode. After each credited view the saved and displayed balance is updated
 * and the fragment loads another campaign.
 */
package dev.brasano.sub4subpro.earncoin;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;

import unnamed.ActivityBase;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.EarnViewFragment;
import unnamed.PointResponse;
import unnamed.PrefsHelper;
import unnamed.YouTubeClient;

/**
 * Hosts the video viewer: when a video's countdown ends the server credits the view and the next
 * campaign loads.
 */
public class VideoViewerActivity extends ActivityBase implements EarnViewFragment.EarnListener {
    private EarnViewFragment fragment;
    private TextView tvCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCoin = (TextView) findViewById(R.id.coin);
        // Shows the balance saved in preferences, which may be null before any has been stored.
        tvCoin.setText(getString(R.string.coins, PrefsHelper.getPref("pref_user_point")));
        fragment = new EarnViewFragment();
        // The fragment reads the same extras that this activity was started with.
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void postComment(String videoId, String message) {
        // With a null callback the outcome of the comment, success or failure, is reported
        // nowhere.
        YouTubeClient.getInstance(SubExApplication.getCredential()).commentOnVideo(videoId, message, null);
    }

    @Override
    public void onCountdownFinished(String campaignId, boolean autoMode) {
        // Credits the view with the same server call a subscription uses, passing the user's saved
        // channel name, id and thumbnail.
        ApiManager.subOrView(campaignId, PrefsHelper.getPref("pref_channel_name"), PrefsHelper.getPref("pref_channel_id"),
                PrefsHelper.getPref("pref_thumb_url"), new ApiCallback<PointResponse>() {
                    @Override
                    public void onError(String message, int errorCode) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(PointResponse response) {
                        PrefsHelper.savePref("pref_user_point", response.point);
                        tvCoin.setText(getString(R.string.coins, response.point));
                        // The fragment reloads only after the server confirms, so an error leaves
                        // the same campaign on screen with just a toast.
                        fragment.reloadCampaign();
                    }
                });
    }

    @Override
    public void onAutoModeRequested() {
        fragment.enableAuto();
    }
}
