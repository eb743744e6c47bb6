package com.google.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.app.base.ui.activities.RecordingActivity;
import com.blankj.utilcode.util.PermissionUtils;

import java.io.File;

import unnamed.ContextHolder;

/**
 * Helpers of the maker's library.
 */
public final class MyUtils {
    private MyUtils() {
    }

    /** A content Uri of the app's FileProvider for a file path. */
    public static Uri getUri(String path) {
        return FileProvider.getUriForFile(ContextHolder.getContext(), "com.minisoft.screenrecorder.provider", new File(path));
    }

    /** Whether the app may draw over other apps (granted at install before Android 6). */
    public static boolean canDrawOverlays() {
        return PermissionUtils.isGrantedDrawOverlays();
    }

    /** The floating button is shown over other apps only when the app may draw there. */
    public static boolean shouldShowFloatingButton() {
        return canDrawOverlays();
    }

    /** A game of the list: its store page when it is not installed, else a recording of it (1345). */
    public static void a(String packageName, boolean notInstalled) {
        Context context = ContextHolder.getContext();
        Intent intent = notInstalled
                ? new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
                : new Intent(context, RecordingActivity.class).putExtra("main_floating_action_type", 1345).putExtra("extra_pakg_name", packageName);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
