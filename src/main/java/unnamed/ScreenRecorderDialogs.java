/*
 * Provides static helpers that take the caller's Context and show a share chooser, a delete
 * confirmation and single-choice setting dialogs. Each DialogBuilder dialog gets a centered title,
 * a cancel button and the caller's dismiss listener. After show(), its icon is tinted with
 * colorPrimary. Setting dialogs read PrefsManager or UserSession to preselect a row, and the
 * selection callback writes the picked value back to the same store before dismissing. Deletion
 * removes the file, and only on success also clears its media store row, informs StorageUtils and
 * posts a refresh event.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.app.base.ui.activities.GalleryActivity;
import com.google.android.utils.bus.MessageEvent;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

public class ScreenRecorderDialogs {
    /**
     * Opens a chooser for an ACTION_SEND share carrying a subject, a message and the file as a
     * content URI. The MIME type is always image/jpeg, whatever the file holds. The path must lie
     * in a directory exposed by the FileProvider under this authority, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static void shareImage(Context context, String path) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/jpeg");
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.share_image));
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.share_image_txt));
        // The share_image_txt string and the store listing address built from this app's package
        // name are joined with no separator, so any spacing must come from the string resource
        // itself.
        sb.append("http://play.google.com/store/apps/details?id=");
        sb.append(AppUtils.getAppPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        // Without FLAG_GRANT_READ_URI_PERMISSION the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must equal the one declared for the FileProvider in the manifest, since
        // that provider's configured paths are what turn the File into a content URI.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "com.minisoft.screenrecorder.provider", new File(path)));
        // Wrapping the intent in a chooser shows the app picker every time instead of letting a
        // default handler take the share.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_image)));
    }

    /**
     * Asks the user to confirm deleting the file at path, with wording that depends on
     * isRecording. Nothing is deleted unless the positive button is pressed. onDismissListener is
     * passed to the builder unchanged.
     */
    public static void showDeleteDialog(final Context context, boolean isRecording, final String path, DialogInterface.OnDismissListener onDismissListener) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
        builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
        builder.content(isRecording ? R.string.delete_recording : R.string.delete_screenshot);
        builder.positiveText(android.R.string.ok);
        builder.onPositive(new DialogBuilder.ButtonCallback() {
            @Override
            public void onClick(DialogBuilder dialog, DialogAction action) {
                // File.delete() returns false rather than throwing when the file is missing or
                // cannot be removed, so that case reaches onSuccess with false. No subscribeOn is
                // set, so the delete and the observer below run synchronously on the thread
                // handling the click.
                Single.create((SingleOnSubscribe<Boolean>) emitter -> emitter.onSuccess(new File(path).delete()))
                        .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown during the delete, such as a SecurityException, are only
                        // printed; no toast, media cleanup or event follows.
                        e.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean deleted) {
                        // Media store cleanup, the StorageUtils notice and the refresh event all
                        // run only when the file was actually removed; a false result shows the
                        // error toast instead.
                        if (deleted) {
                            // The media store row (image, video or audio) is matched on path as
                            // given, while StorageUtils gets the absolute form, so a relative path
                            // matches no media row.
                            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
                            StorageUtils.getInstance().onFileDeleted(context, new File(path).getAbsolutePath());
                            // A GalleryActivity caller gets no event from here; any other caller
                            // posts the refresh-after-delete event with an empty MessageEvent.
                            if (!(context instanceof GalleryActivity)) {
                                EventDispatcher.post("EVENT_TYPE_LOCAL_RECORDING_REFRESH_AFTER_DELETE", new MessageEvent());
                            }
                        } else {
                            ToastUtils.show(R.string.msg_error_when_delete_file);
                        }
                    }
                });
            }
        });
        builder.dismissListener(onDismissListener);
        builder.negativeText(android.R.string.cancel);
        // show() returns the dialog. The null check skips tinting when it returns nothing. SRC_IN
        // keeps the icon's shape and replaces its colors with colorPrimary.
        DialogBuilder dialog = builder.show();
        if (dialog != null) {
            dialog.getIconView().setColorFilter(ColorResolver.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Shows one single-choice dialog picked by id. The ids are 0 frame rate, 1 bit rate, 2
     * orientation, 3 count-down, 4 floating-button long click, 1071 to 1075 resolution, 5 storage
     * location and 6 audio source. Any other id shows nothing. Each branch preselects the stored
     * setting and saves the picked row's value in its callback.
     */
    public static void showSettingDialog(final Context context, final int id, DialogInterface.OnDismissListener onDismissListener) {
        // values serves only the preselect searches of ids 0 to 4; the callbacks reload their
        // arrays from resources when a row is picked.
        int[] values;
        DialogBuilder dialog;
        // index is shared by the searches of ids 0 to 3, and only one branch runs per call, so
        // each search starts at zero.
        int index = 0;
        if (id == 0) {
            values = context.getResources().getIntArray(R.array.pref_frame_rate_list_values);
            int length = values.length;
            int selected = 0;
            // Linear search for the stored frame rate. selected moves in step with index, so it
            // stops at the first position whose value equals the preference, or at values.length
            // when none matches. For example, with 30 stored and 30 as the third value, the loop
            // stops with selected at 2.
            while (true) {
                if (index >= length) {
                    break;
                } else if (values[index] == PrefsManager.getInstance().getInt("example_list_frame_rate", 30)) {
                    break;
                } else {
                    selected++;
                    index++;
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.frame_rate);
            builder.items(R.array.pref_frame_rate_list_titles);
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    // Titles and values are parallel arrays. The tapped position which picks the
                    // value at the same index, so both arrays need the same length and order.
                    PrefsManager.getInstance().putInt("example_list_frame_rate", context.getResources().getIntArray(R.array.pref_frame_rate_list_values)[which]);
                    materialDialog.dismiss();
                    return true;
                }
            };
            // The position found by the search preselects a row of the titles array, which again
            // relies on titles and values lining up.
            builder.itemsCallbackSingleChoice(selected, callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 1) {
            values = context.getResources().getIntArray(R.array.pref_bit_rate_list_values);
            int length = values.length;
            int selected = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (values[index] == PrefsManager.getInstance().getInt("example_list_bit_rate", 1000000)) {
                    break;
                } else {
                    selected++;
                    index++;
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.bit_rate);
            builder.items(R.array.pref_bit_rate_list_titles);
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    // Stores the bit rate found at the tapped row's position in the values array.
                    PrefsManager.getInstance().putInt("example_list_bit_rate", context.getResources().getIntArray(R.array.pref_bit_rate_list_values)[which]);
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(selected, callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 2) {
            values = context.getResources().getIntArray(R.array.pref_orientation_list_values);
            int length = values.length;
            int selected = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (values[index] == UserSession.getInstance().getOrientation()) {
                    break;
                } else {
                    selected++;
                    index++;
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.orientation);
            builder.items(R.array.pref_orientation_list_title);
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    UserSession.getInstance().setOrientation(context.getResources().getIntArray(R.array.pref_orientation_list_values)[which]);
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(selected, callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 3) {
            values = context.getResources().getIntArray(R.array.pref_count_down_list_values);
            int length = values.length;
            int selected = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (values[index] == PrefsManager.getInstance().getInt("example_list_count_down", 3)) {
                    break;
                } else {
                    selected++;
                    index++;
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.count_down);
            builder.items(R.array.pref_count_down_list_titles);
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    PrefsManager.getInstance().putInt("example_list_count_down", context.getResources().getIntArray(R.array.pref_count_down_list_values)[which]);
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(selected, callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 4) {
            values = context.getResources().getIntArray(R.array.pref_long_click_list_values);
            int length = values.length;
            // This branch counts with its own position variable. The search is otherwise the same,
            // with 0 as the default for the long-click key.
            int position = 0;
            int selected = 0;
            while (true) {
                if (position >= length) {
                    break;
                } else if (values[position] == PrefsManager.getInstance().getInt("example_list_long_click", 0)) {
                    break;
                } else {
                    selected++;
                    position++;
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.floating_button_long_click);
            builder.items(R.array.pref_long_click_list_titles);
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    // Saves the long-click value at the tapped row's position.
                    PrefsManager.getInstance().putInt("example_list_long_click", context.getResources().getIntArray(R.array.pref_long_click_list_values)[which]);
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(selected, callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 1071) {
            // only offer resolutions smaller than the screen in its current orientation
            List<String> resolutions = new ArrayList<>();
            // Each title must be two integers joined by x, such as 1280x720; otherwise split[1] or
            // parseInt throws and no dialog is shown.
            for (String title : ResourceUtils.getStringArray(R.array.pref_resolution_list_titles)) {
                String[] split = title.split("x");
                // Together, the two branches compare the first number with the longer screen side
                // and the second with the shorter one, both strictly. On a 1080x2340 portrait
                // screen, 1280x720 is kept because 1280 < 2340 and 720 < 1080. 1920x1080 is
                // dropped because 1080 is not below 1080.
                if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth()) {
                    if (Integer.parseInt(split[0]) < ScreenUtils.getScreenWidth() && Integer.parseInt(split[1]) < ScreenUtils.getScreenHeight()) {
                        resolutions.add(title);
                    }
                } else if (Integer.parseInt(split[0]) < ScreenUtils.getScreenHeight() && Integer.parseInt(split[1]) < ScreenUtils.getScreenWidth()) {
                    resolutions.add(title);
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.resolution);
            // The dialog lists only the kept titles, so which indexes this filtered list, not the
            // full resource array.
            builder.items(resolutions.toArray(new CharSequence[0]));
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    // The chosen title string itself is stored together with this id.
                    UserSession.getInstance().setResolution(id, resolutions.get(which));
                    materialDialog.dismiss();
                    return true;
                }
            };
            // indexOf gives -1 when the stored resolution is not among the kept titles, for
            // example when it was filtered out on this screen.
            builder.itemsCallbackSingleChoice(resolutions.indexOf(UserSession.getInstance().getResolution(id)), callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 1074) {
            List<String> resolutions = new ArrayList<>();
            for (String title : ResourceUtils.getStringArray(R.array.pref_resolution_list_titles)) {
                String[] split = title.split("x");
                if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth()) {
                    if (Integer.parseInt(split[0]) < ScreenUtils.getScreenWidth() && Integer.parseInt(split[1]) < ScreenUtils.getScreenHeight()) {
                        resolutions.add(title);
                    }
                } else if (Integer.parseInt(split[0]) < ScreenUtils.getScreenHeight() && Integer.parseInt(split[1]) < ScreenUtils.getScreenWidth()) {
                    resolutions.add(title);
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.resolution);
            builder.items(resolutions.toArray(new CharSequence[0]));
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    UserSession.getInstance().setResolution(id, resolutions.get(which));
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(resolutions.indexOf(UserSession.getInstance().getResolution(id)), callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 1072) {
            List<String> resolutions = new ArrayList<>();
            for (String title : ResourceUtils.getStringArray(R.array.pref_resolution_list_titles)) {
                String[] split = title.split("x");
                if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth()) {
                    if (Integer.parseInt(split[0]) < ScreenUtils.getScreenWidth() && Integer.parseInt(split[1]) < ScreenUtils.getScreenHeight()) {
                        resolutions.add(title);
                    }
                } else if (Integer.parseInt(split[0]) < ScreenUtils.getScreenHeight() && Integer.parseInt(split[1]) < ScreenUtils.getScreenWidth()) {
                    resolutions.add(title);
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.resolution);
            builder.items(resolutions.toArray(new CharSequence[0]));
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    UserSession.getInstance().setResolution(id, resolutions.get(which));
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(resolutions.indexOf(UserSession.getInstance().getResolution(id)), callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 1073) {
            List<String> resolutions = new ArrayList<>();
            for (String title : ResourceUtils.getStringArray(R.array.pref_resolution_list_titles)) {
                String[] split = title.split("x");
                if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth()) {
                    if (Integer.parseInt(split[0]) < ScreenUtils.getScreenWidth() && Integer.parseInt(split[1]) < ScreenUtils.getScreenHeight()) {
                        resolutions.add(title);
                    }
                } else if (Integer.parseInt(split[0]) < ScreenUtils.getScreenHeight() && Integer.parseInt(split[1]) < ScreenUtils.getScreenWidth()) {
                    resolutions.add(title);
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.resolution);
            builder.items(resolutions.toArray(new CharSequence[0]));
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    UserSession.getInstance().setResolution(id, resolutions.get(which));
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(resolutions.indexOf(UserSession.getInstance().getResolution(id)), callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 1075) {
            List<String> resolutions = new ArrayList<>();
            for (String title : ResourceUtils.getStringArray(R.array.pref_resolution_list_titles)) {
                String[] split = title.split("x");
                if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth()) {
                    if (Integer.parseInt(split[0]) < ScreenUtils.getScreenWidth() && Integer.parseInt(split[1]) < ScreenUtils.getScreenHeight()) {
                        resolutions.add(title);
                    }
                } else if (Integer.parseInt(split[0]) < ScreenUtils.getScreenHeight() && Integer.parseInt(split[1]) < ScreenUtils.getScreenWidth()) {
                    resolutions.add(title);
                }
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.resolution);
            builder.items(resolutions.toArray(new CharSequence[0]));
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    UserSession.getInstance().setResolution(id, resolutions.get(which));
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(resolutions.indexOf(UserSession.getInstance().getResolution(id)), callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            dialog = builder.show();
        } else if (id == 5) {
            // The stored location is used directly as the preselected row position: 0 for the
            // internal row and 1 for the external row added below.
            int storageLocation = UserSession.getInstance().getStorageLocation();
            List<String> options = new ArrayList<>();
            // Each row reads as "label (free / total)", with the space strings taken from
            // StorageUtils as returned.
            options.add(String.format("%s (%s / %s)", ResourceUtils.getStringArray(R.array.pref_storage_location)[0], StorageUtils.getInstance().getInternalFreeSpace(), StorageUtils.getInstance().getInternalTotalSpace()));
            if (StorageUtils.getInstance().isExternalStorageAvailable()) {
                options.add(String.format("%s (%s / %s)", ResourceUtils.getStringArray(R.array.pref_storage_location)[1], StorageUtils.getInstance().getExternalFreeSpace(), StorageUtils.getInstance().getExternalTotalSpace()));
            } else {
                // When external storage is unavailable, the second row still exists and shows the
                // not-available text, so the row positions stay 0 and 1.
                options.add(String.format("%s ( %s )", ResourceUtils.getStringArray(R.array.pref_storage_location)[1], ResourceUtils.getString(R.string.id_not_available_txt)));
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.txt_storage_setting_title);
            builder.items(options.toArray(new CharSequence[0]));
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    // Stores the row position itself, not a value looked up from an array.
                    UserSession.getInstance().setStorageLocation(which);
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(storageLocation, callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            // the external storage entry cannot be picked when it is unavailable
            if (!StorageUtils.getInstance().isExternalStorageAvailable()) {
                builder.itemsDisabledIndices(new Integer[]{1});
            }
            dialog = builder.show();
        } else if (id == 6) {
            // The stored audio source is a row position and preselects that row directly. The rows
            // come from pref_audio_source_values.
            int audioSource = UserSession.getInstance().getAudioSource();
            DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
            builder.titleGravity(DialogBuilder.GravityEnum.CENTER);
            builder.title(R.string.txt_audio_source_title);
            builder.items(ResourceUtils.getStringArray(R.array.pref_audio_source_values));
            DialogBuilder.ListCallbackSingleChoice callback = new DialogBuilder.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(DialogBuilder materialDialog, View view, int which, CharSequence text) {
                    // Like the storage setting, the tapped position is saved as is.
                    UserSession.getInstance().setAudioSource(which);
                    materialDialog.dismiss();
                    return true;
                }
            };
            builder.itemsCallbackSingleChoice(audioSource, callback);
            builder.dismissListener(onDismissListener);
            builder.negativeText(android.R.string.cancel);
            // Below Android 10 (API 29), the second audio source row is disabled and a note is set
            // as the dialog content.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                builder.content(R.string.txt_note_audio_source);
                builder.itemsDisabledIndices(new Integer[]{1});
            }
            dialog = builder.show();
        } else {
            // For an unknown id, dialog stays null, so the tint below is skipped and nothing is
            // shown.
            dialog = null;
        }
        // Applies the same colorPrimary icon tint as the delete dialog to whichever branch built a
        // dialog.
        if (dialog != null) {
            dialog.getIconView().setColorFilter(ColorResolver.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
    }
}
