package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's fragment (not the real library). It shows a plain
 * placeholder where the video would play and tells the listeners what a player tells: a cued
 * video loads and waits for a tap, a loaded one starts by itself, and a tap plays or pauses.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener initializedListener;
    private Player player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * The developer key is ignored, and no service is contacted. Success is reported at once if
     * the view already exists, or else when onCreateView builds the player; the real fragment can
     * report failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        initializedListener = listener;
        if (player != null) {
            listener.onInitializationSuccess(this, player, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView screen = new TextView(getActivity());
        screen.setBackgroundColor(Color.DKGRAY);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        player = new Player(screen);
        if (initializedListener != null) {
            initializedListener.onInitializationSuccess(this, player, false);
        }
        return screen;
    }

    private static class Player implements YouTubePlayer, View.OnClickListener {
        private final TextView screen;
        private final Handler handler = new Handler();
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private String videoId;
        private boolean started;
        private boolean playing;

        Player(TextView screen) {
            this.screen = screen;
            screen.setOnClickListener(this);
        }

        @Override
        public void cueVideo(final String videoId) {
            this.videoId = videoId;
            started = false;
            playing = false;
            screen.setText("Video " + videoId + "\nTap to play");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                }
            });
        }

        @Override
        public void loadVideo(String videoId) {
            cueVideo(videoId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        }

        /**
         * The placeholder has no full-screen mode.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        /**
         * This is ignored here; the real player shows or hides its full-screen button.
         */
        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        private void play() {
            playing = true;
            screen.setText("Playing video " + videoId + "\nTap to pause");
            if (!started) {
                started = true;
                stateListener.onVideoStarted();
            }
            playbackListener.onPlaying();
        }

        @Override
        public void onClick(View view) {
            if (playing) {
                playing = false;
                screen.setText("Paused video " + videoId + "\nTap to play");
                playbackListener.onPaused();
            } else if (videoId != null) {
                play();
            }
        }
    }
}
