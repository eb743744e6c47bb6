package com.google.android.utils.iap;

/**
 * Stand-in for the billing service, which is not rebuilt here: nothing is ever bought, so it answers
 * unpaid. Only a test's own call to setPremiumForTest may change that.
 */
public final class PremiumManager {
    private static boolean premium;

    private PremiumManager() {
    }

    public static boolean isPremium() {
        return premium;
    }

    static void setPremiumForTest(boolean value) {
        premium = value;
    }
}
