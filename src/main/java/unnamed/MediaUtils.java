/*
 * Static helpers for a screen and audio recorder app. They build and create storage folders,
 * classify files by extension and MIME type, load thumbnails and album art into ImageViews through
 * Glide, share files through chooser intents, copy bundled assets into private storage, format
 * durations and date patterns, and resolve MediaStore URIs. The shared static state is a click
 * timestamp for debouncing and an album-art byte cache keyed by file path. getMimeType builds on
 * getFileExtension and isVideoFile, loadAlbumArt builds on extractAlbumArt and the cache, and
 * copyAssetsRecursive walks asset folders and hands each leaf file to copyAssetFile.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.google.android.utils.MyUtils;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaUtils {
    /**
     * Elapsed-realtime millis of the last call that isNotRapidClick accepted; it starts at 0, so
     * the first call after boot-relative time passes 300 ms is accepted.
     */
    public static long lastClickTime;
    /**
     * Suffixes matched case-sensitively by isVideoFile, so the upper-case entries such as ".MTS"
     * match only upper-case names; getMimeType also uses this list to pick "video/" over "audio/".
     */
    public static String[] videoExtensions = {
            ".mp4",
            ".m4a",
            ".m4v",
            ".f4v",
            ".f4a",
            ".m4b",
            ".m4r",
            ".f4b",
            ".mov",
            ".qt",
            ".3gp",
            ".3gp2",
            ".3g2",
            ".3gpp",
            ".3gpp2",
            ".ogg",
            ".oga",
            ".ogv",
            ".ogx",
            ".wmv",
            ".wma",
            ".asf",
            ".webm",
            ".flv",
            ".mkv",
            ".avi",
            ".HDV",
            ".OP1a",
            ".ts",
            ".vob",
            ".LXF",
            ".GXF",
            ".MTS",
            ".M2TS",
            ".yuv",
            ".rm"
    };

    /**
     * Embedded picture bytes per file path, filled by loadAlbumArt; a path whose file has no
     * picture is stored with a null value.
     */
    public static HashMap<String, byte[]> albumArtCache = new HashMap<>();

    /**
     * Scans each adjacent pair of chars; the bound check stops at the second-last index so
     * charAt(i + 1) stays in range. A string holding an emoji outside the Basic Multilingual Plane
     * returns true, while plain ASCII or an empty string returns false.
     */
    public static boolean hasSurrogatePair(String str) {
        if (str == null)
            return false;
        for (int i = 0; i < str.length(); i++) {
            if (i < (str.length() - 1) &&
                    Character.isSurrogatePair(str.charAt(i), str.charAt(i + 1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the folder path with a trailing slash when it exists or could be created, and null
     * when mkdirs fails.
     */
    public static String getScreenShotsDir() {
        final String screenshotsPath = AppEnvironment.getInstance().getStorageRoot() + "/MA-VideoRecorder/ScreenShots/";
        File screenshotsDir = new File(screenshotsPath);
        if (screenshotsDir.exists() || screenshotsDir.mkdirs())
            return screenshotsPath;
        return null;
    }

    public static void resetResolutionIfNeeded(){
        // Mode 1 is kept only while the environment still allows a custom resolution, otherwise it
        // falls back to mode 0.
        if (UserSession.getInstance().getResolutionMode() == 1) {
            if (!AppEnvironment.getInstance().isCustomResolutionAllowed()) {
                UserSession.getInstance().setResolutionMode(0);
            }
        }
    }

    public static String getFileName(String filePath) {
        File file = new File(filePath);
        return file.getName();
    }

    /**
     * Missing files have length 0, so they format as a zero size rather than failing.
     */
    public static String getFileSize(Context context, String filePath) {
        File file = new File(filePath);
        return Formatter.formatShortFileSize(context, file.length());
    }

    /**
     * Returns the path with its trailing slash whether or not mkdirs succeeds. It is under Movies:
     * from Android 10 on the MediaStore takes videos only there (or in DCIM and Pictures).
     */
    public static String getRecorderDir() {
        String recDir = AppEnvironment.getInstance().getStorageRoot() + "/" + Environment.DIRECTORY_MOVIES + "/MA-VideoRecorder/";
        File file = new File(recDir);
        if (!file.exists())
            file.mkdirs();
        return recDir;
    }

    // Returns false when called again within 300 ms of the last accepted call.
    public static boolean isNotRapidClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public static String getAudioRecorderDir() {
        File dir = new File(AppEnvironment.getInstance().getStorageRoot() + "/MA-AudioRecorder/");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Uses the platform MIME map first and builds a type from the extension when that gives null
     * or empty. For example, if the map has no entry for "flv", the result is "video/flv" because
     * ".flv" is in videoExtensions, and an unlisted extension gives "audio/<ext>".
     */
    public static String getMimeType(String path) {
        String extension = getFileExtension(path);
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        if (EmptyUtils.isNullOrEmpty(type))
            return (isVideoFile("." + extension) ? "video/" : "audio/") + extension;
        else
            return type;
    }

    /**
     * Keeps the resource's "WxH" titles that are strictly smaller than the screen in both
     * dimensions, comparing W with the longer screen side in either orientation. On a 1080x2340
     * portrait screen, "1280x720" passes (1280 < 2340, 720 < 1080) but "1920x1080" fails since
     * 1080 is not below 1080. The saved choice for target is returned if it survived, otherwise
     * the first surviving option is saved and returned.
     */
    public static String getResolutionOption(int target) {
        List<String> resOptions = new ArrayList<>();
        String[] resList = ResourceUtils.getStringArray(R.array.pref_resolution_list_titles);

        for (String res : resList) {
            String[] wh = res.split("x");
            if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth()) {
                if (Integer.parseInt(wh[0]) < ScreenUtils.getScreenWidth() && Integer.parseInt(wh[1]) < ScreenUtils.getScreenHeight())
                    resOptions.add(res);
            } else {
                if (Integer.parseInt(wh[0]) < ScreenUtils.getScreenHeight() && Integer.parseInt(wh[1]) < ScreenUtils.getScreenWidth())
                    resOptions.add(res);
            }
        }

        if (resOptions.indexOf(UserSession.getInstance().getResolution(target)) != -1) {
            return resOptions.get(resOptions.indexOf(UserSession.getInstance().getResolution(target)));
        }

        UserSession.getInstance().setResolution(target, resOptions.get(0));
        return resOptions.get(0);
    }

    /**
     * Matches by suffix of the full path, so "Bold.ttf" would also match ".../fonts/SansBold.ttf";
     * the first hit in listFontFiles order wins.
     */
    public static String findFontByName(Context context, String fontName) {
        if (EmptyUtils.isNullOrEmpty(fontName))
            return null;
        List<String> fontsFound = listFontFiles(context);
        for (String font : fontsFound) {
            if (font.endsWith(fontName))
                return font;
        }
        return null;
    }

    public static List<String> listFontFiles(Context context) {
        List<String> fontsFound = new ArrayList<>();
        File dir = new File(context.getFilesDir().getPath() + "/fonts");
        File[] files = dir.listFiles();
        // No fonts folder yet (the app's start copies it) lists no fonts.
        if (files == null) return fontsFound;
        String fileName;
        for (File file : files) {
            fileName = file.getAbsolutePath().trim();
            // The extension test is case-sensitive, so "FONT.TTF" is not listed.
            if (fileName.endsWith(".ttf") || fileName.endsWith(".otf")) {
                fontsFound.add(fileName);
            }
        }
        return fontsFound;
    }

    /**
     * Ensures the app data folder exists with a .nomedia marker so media scanners skip it. The
     * whole "images" asset folder is copied straight into that folder only when the cover PNG is
     * absent. The path is returned even if the copy did not produce the file.
     */
    public static String getDefaultCoverImagePath() {

        File dir = new File(StoragePaths.getAppDataDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File nomedia = new File(dir, ".nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        File defaultCoverImage = new File(dir, "default_cover_image.png");

        if (!defaultCoverImage.exists()) {
            AssetUtils.copyAssets("images", dir.getAbsolutePath());
        }

        return defaultCoverImage.getAbsolutePath();
    }

    /**
     * Follows the same steps as getDefaultCoverImagePath, but copies the "images" assets into an
     * "images" subfolder, so the watermark is expected at images/watermark.png under the app data
     * folder.
     */
    public static String getWatermarkPath() {
        File dir = new File(StoragePaths.getAppDataDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            File nomedia = new File(dir, ".nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        File watermark = new File(dir, "images/watermark.png");
        if (!watermark.exists()) {
            AssetUtils.copyAssets("images", dir.getAbsolutePath() + File.separator + "images");
        }
        return watermark.getAbsolutePath();
    }

    public static void loadThumbnail(Context context, String fromFile, int placeholder, ImageView imageView) {
        if (fromFile != null && context != null) {
            // .vob files skip Glide and show the placeholder directly.
            if (fromFile.endsWith(".vob")) {
                imageView.setImageResource(placeholder);
            } else {
                // The placeholder doubles as the error image, so a file Glide cannot decode still
                // shows something.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(placeholder)
                        .error(placeholder);
                RequestBuilder<Drawable> thumbnail =
                        Glide.with(context)
                                .load(fromFile)
                                .centerCrop();

                RequestBuilder<Drawable> glideRequest =
                        thumbnail.apply(options);
                glideRequest.transition(GenericTransitionOptions.with(R.anim.glide_anim));
                glideRequest.into(imageView);
            }
        }
    }

    /**
     * Does nothing for a null or empty path. On any exception, the trace is logged and the same
     * chooser is built and started once more. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start it.
     */
    public static void shareFile(Context ctx, String file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (!EmptyUtils.isNullOrEmpty(file)) {
            try {
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, MyUtils.getUri(file));
                Intent sai = Intent.createChooser(shareIntent, ctx.getString(R.string.lbl_share));
                sai.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ctx.startActivity(sai);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, MyUtils.getUri(file));
                    Intent sai = Intent.createChooser(shareIntent, ctx.getString(R.string.lbl_share));
                    sai.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ctx.startActivity(sai);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * AssetManager.list returns an empty array for a plain file, so that case copies one file and
     * any other case is treated as a folder and recursed into. For example, path "fonts" holding
     * "a.ttf" creates filesDir/fonts, then recurses with "fonts/a.ttf", which lists empty and is
     * copied to filesDir/fonts/a.ttf.
     */
    public static boolean copyAssetsRecursive(Context context, String path) throws Exception {
        AssetManager assets = context.getAssets();
        Logger.log("Copying " + path + " to " + context.getFilesDir());
        String[] fileNames = assets.list(path);

        if (fileNames != null && fileNames.length == 0) {
            copyAssetFile(assets, path, context.getFilesDir());
        } else {
            File file = new File(context.getFilesDir(), path);
            file.mkdirs();
            for (String fileName : fileNames) {
                // An empty path means the asset root, so children are named without a leading
                // separator.
                String subPath = path.equals("") ? fileName : path + File.separator + fileName;
                copyAssetsRecursive(context, subPath);
            }
        }
        return true;
    }

    public static boolean isVideoFile(String fileName) {
        for (String extension : videoExtensions) {
            if (fileName.endsWith(extension))
                return true;
        }
        return false;
    }

    /**
     * Returns the embedded picture bytes, or null when the file has none or the data source cannot
     * be set; the failure is only logged.
     */
    public static byte[] extractAlbumArt(Context ctx, String audioFile) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        byte[] albumArt = null;
        try {
            mediaMetadataRetriever.setDataSource(ctx, MyUtils.getUri(audioFile));
            albumArt = mediaMetadataRetriever.getEmbeddedPicture();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The retriever is released whether or not extraction succeeded.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return albumArt;
    }

    public static void copyAssetFile(AssetManager assetManager, String fileName, File destinationFile) throws IOException {
        // fileName is a relative path under destinationFile, so its parent folders must exist
        // first. copyAssetsRecursive creates them before recursing. Both streams close on an
        // error too.
        try (InputStream in = assetManager.open(fileName);
             OutputStream out = new FileOutputStream(new File(destinationFile, fileName))) {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }

    /**
     * A placeholder of 0 or less selects the default audio drawable.
     */
    public static void loadAlbumArt(Context context, String file, int placeholder, ImageView imageView) {
        int placeholderRes;
        if (placeholder > 0)
            placeholderRes = placeholder;
        else
            placeholderRes = R.drawable.img_audio_pink;
        try {
            if (file != null && file.endsWith(".vob")) {
                imageView.setImageResource(placeholderRes);
                return;
            }
            // Extraction runs on the calling thread on every call, and the cache entry is replaced
            // only when the new bytes differ from the stored ones.
            byte[] artByte = extractAlbumArt(context, file);
            if (!Arrays.equals(albumArtCache.get(file), artByte)) {
                albumArtCache.put(file, artByte);
            }

            byte[] finalArt = albumArtCache.get(file);

            // Fall back to loading from the file path when there is no embedded picture
            Object object = finalArt != null ? finalArt : file;

            // Glide receives either the picture bytes or the path string; disk caching is turned
            // off for this request.
            RequestBuilder<Drawable> reqbuilder = Glide.with(context).load(object).placeholder(placeholderRes);
            RequestBuilder<Drawable> requestBuilder = reqbuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            RequestBuilder<Drawable> glideRequest = requestBuilder.error(placeholderRes);
            glideRequest.transition(GenericTransitionOptions.with(R.anim.glide_anim));
            glideRequest.into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Under one second gives "00:00", and from one hour up the hours are split out. For example,
     * 3725000 ms gives 1 h, then 125000 ms left gives 2 min, then 5000 ms gives 5 s, so the result
     * is "01:02:05", while 59999 ms gives "00:59". "0" is returned only if formatting throws.
     */
    public static String formatDuration(final long millis) {
        try {
            String output;

            if (millis < 1000)
                output = "00:00";
            else if (millis >= 3600000) {
                long hours = TimeUnit.MILLISECONDS.toHours(millis);
                long remainder = millis - TimeUnit.HOURS.toMillis(hours);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(remainder);
                remainder -= TimeUnit.MINUTES.toMillis(minutes);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(remainder);
                output = String.format(Locale.getDefault(),"%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                long remainder = millis - TimeUnit.MINUTES.toMillis(minutes);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(remainder);
                output = String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds);
            }

            return output;

        } catch (Exception ex) {
            // formatting failed, fall through to the default value
        }
        return "0";
    }

    /**
     * Takes the text after the last dot, lower-cased, so "Clip.MP4" gives "mp4". A name with no
     * dot, or one whose only dot is first such as ".nomedia", gives null.
     */
    public static String getFileExtension(String uri) {
        String extension = null;
        int i = uri.lastIndexOf('.');
        if (i > 0) {
            extension = uri.substring(i + 1).toLowerCase();
        }
        return extension;
    }

    /**
     * Shares through the FileProvider authority, which has to match the provider declared for the
     * app, and grants read access to the receiver. If that throws, it retries with a URI parsed
     * from the raw data string.
     */
    public static void shareAudio(Context context, MediaModels audio) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            Uri attachmentUri = FileProvider.getUriForFile(
                    context,
                    "com.minisoft.screenrecorder.provider", new File(audio.getData()));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.lbl_share)));
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                Intent sai = new Intent(Intent.ACTION_SEND);
                sai.putExtra(Intent.EXTRA_STREAM, Uri.parse(audio.data));
                sai.setType("audio/*");
                context.startActivity(Intent.createChooser(sai, context.getString(R.string.lbl_share)));
            } catch (Exception e) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * upload.txt in the recorder folder acts as a flag: true creates it (no change if it already
     * exists), false deletes it if present.
     */
    public static void setUploadMarker(boolean isUploaded) throws IOException {
        File file = new File(MediaUtils.getRecorderDir() + File.separator + "upload.txt");
        if (isUploaded)
            file.createNewFile();
        else {
            if (file.exists())
                file.delete();
        }
    }

    /**
     * Joins the user's localized date and time patterns as "date, time". Both casts require the
     * platform formats to be SimpleDateFormat instances.
     */
    public static String getDateTimeFormat(Context context) {
        DateFormat df = android.text.format.DateFormat.getTimeFormat(context);
        String date = ((SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context)).toLocalizedPattern();
        String time = ((SimpleDateFormat) df).toLocalizedPattern();
        return date + ", " + time;
    }

    /**
     * Looks up the MediaStore Files row whose DATA column equals the path, newest first, and
     * builds its content URI from the _ID. When no row exists, it inserts one with just that path
     * and returns the insert's result. A null cursor returns null.
     */
    public static Uri getMediaUri(String path, Context context) {
        ContentResolver cr = context.getContentResolver();

        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID};
        String selection = MediaStore.Files.FileColumns.DATA + " = ?";
        String[] selectionArgs = {path};
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " desc";
        final Cursor cursor = cr.query(contentUri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return null;
        }

        // On an empty result moveToFirst leaves the cursor after the last row, which is how the
        // missing-row case is detected.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();

            final ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, path);
            return cr.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(Integer.toString(id)).build();
            cursor.close();
            return uri;
        }
    }

    public static void sortMediaList(final RecyclerView.Adapter adapter, List<MediaModels> list, final boolean notify) {
        // MediaComparator's order from PREF_SORT_BY, flipped by PREF_SORT_REVERT. Collections.sort
        // is stable, so equal items keep their order.
        final int orderBy = PrefsManager.getInstance().getInt("PREF_SORT_BY", 0);
        final boolean sortRevert = PrefsManager.getInstance().getBoolean("PREF_SORT_REVERT", false);

        Collections.sort(list, new MediaComparator(ContextHolder.getContext(), orderBy, sortRevert));
        // The adapter is refreshed only when one is given and the caller asked for it, so callers
        // can sort a list before it is attached.
        if (adapter != null && notify)
            adapter.notifyDataSetChanged();
    }
}
