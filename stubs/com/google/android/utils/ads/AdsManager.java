package com.google.android.utils.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service, which is not rebuilt here: no ad ever fills. Banners leave their
 * container empty, and a full-screen ad reports itself closed at once, so the app goes on as after
 * an ad.
 */
public final class AdsManager {
    private AdsManager() {
    }

    public static void showFullAd(Activity activity, int type, FullAdListener listener) {
        if (listener != null)
            listener.onAdClosed();
    }

    public static void showBanner(ViewGroup container, String adUnitId, boolean adaptive) {
    }

    public static void showNative(ViewGroup container, String adUnitId) {
    }

    public static void showMediumBanner(ViewGroup container, String adUnitId) {
    }
}
