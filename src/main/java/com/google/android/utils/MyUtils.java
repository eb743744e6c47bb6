package com.google.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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

    /** Whether the app may draw over other apps (always before Android 6). */
    public static boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ContextHolder.getContext());
    }

    /** The drawable drawn in one colour, as a bitmap (for RemoteViews). */
    public static Bitmap getTintedBitmap(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
