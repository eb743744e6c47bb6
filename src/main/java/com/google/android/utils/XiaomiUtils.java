/*
 * Checks the device maker through Build.MANUFACTURER and opens a permission page for this app,
 * trying the maker's own editor action first and falling back to the standard app-details screen.
 */
package com.google.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * MIUI keeps its own permission for pop-up windows: this opens its page for the app.
 */
public final class XiaomiUtils {
    private XiaomiUtils() {
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Opens MIUI's permission editor, or the app's settings page where there is none. */
    public static void openPermissionSettings(Activity activity, boolean newTask) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", activity.getPackageName());
        // resolveActivity returns null when no installed activity handles the action, and the
        // fallback covers that case.
        if (intent.resolveActivity(activity.getPackageManager()) == null)
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        // With true the page opens in a new task; with false it stays on this activity's back
        // stack.
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
