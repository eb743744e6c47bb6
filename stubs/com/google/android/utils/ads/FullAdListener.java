package com.google.android.utils.ads;

/**
 * Stand-in for the ad service's full-screen ad callbacks (the ad service is not rebuilt here).
 */
public interface FullAdListener {
    void onAdClosed();

    void onAdOpened();

    default void onAdError(int errorCode) {
    }
}
