package com.google.android.utils.iap;

/**
 * Stand-in for the billing service, which is not rebuilt here: nothing is ever bought, so it answers
 * unpaid.
 */
public final class PremiumManager {
    private PremiumManager() {
    }

    public static boolean isPremium() {
        return false;
    }
}
