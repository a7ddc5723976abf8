package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (not the real library): the stand-in never fails to
 * initialize, so there is no result to name.
 */
public enum YouTubeInitializationResult {
}
