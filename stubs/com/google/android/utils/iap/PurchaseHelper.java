package com.google.android.utils.iap;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.utils.R;

/**
 * Stand-in for the billing service's purchase flow, which is not rebuilt here: nothing can be
 * bought, so the purchase screen only says so and the app stays unpaid (PremiumManager).
 */
public class PurchaseHelper {
    private final Activity activity;

    public PurchaseHelper(Activity activity) {
        this.activity = activity;
    }

    public void showPurchase(boolean fromAd) {
        Toast.makeText(activity, R.string.billing_unavailable, Toast.LENGTH_SHORT).show();
    }
}
