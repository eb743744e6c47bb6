/*
 * Static helpers that work through the application context held by ContextHolder: a FileProvider
 * Uri for a path, the overlay-permission check behind the floating button, opening a listed game
 * in the store or in RecordingActivity, tinting a drawable into a bitmap, and reading a whole
 * file. ContextHolder.init must have run before getUri or openGame is called, because both take
 * their context from it.
 */
package com.google.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.base.ui.activities.RecordingActivity;
import com.blankj.utilcode.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.ContextHolder;

/**
 * Helpers of the maker's library.
 */
public final class MyUtils {
    private MyUtils() {
    }

    /** A content Uri of the app's FileProvider for a file path. */
    public static Uri getUri(String path) {
        // The authority string must match the provider the app declares, and FileProvider throws
        // IllegalArgumentException for a file outside the roots configured for it.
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
    public static void openGame(String packageName, boolean notInstalled) {
        Context context = ContextHolder.getContext();
        Intent intent = notInstalled
                ? new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
                : new Intent(context, RecordingActivity.class).putExtra("main_floating_action_type", 1345).putExtra("extra_pakg_name", packageName);
        // NEW_TASK is required because the context is the application's, not an activity's, and
        // starting an activity from it without the flag throws.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The drawable drawn in one colour, as a bitmap (for RemoteViews). */
    public static Bitmap getTintedBitmap(Context context, int drawableRes, int colorRes) {
        // mutate() gives this drawable its own state, so the colour filter below does not tint
        // other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        // Drawables without an intrinsic size report -1, such as plain colours, and createBitmap
        // refuses sizes below 1, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // SRC_IN keeps the drawable's alpha and replaces the colour of every visible pixel, so an
        // icon becomes a flat silhouette in the given colour.
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bytes of a file. */
    public static byte[] readBytes(String path) throws IOException {
        // Loads the whole file into memory; a missing or unreadable file raises the IOException.
        return Files.readAllBytes(new File(path).toPath());
    }
}
