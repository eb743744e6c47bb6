package com.app.base.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.edit.EditActivity;
import com.app.base.ui.video.PlayerActivity;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogBuilder;
import unnamed.MediaScanHelper;
import unnamed.MediaUtils;
import unnamed.ScreenRecorderDialogs;
import unnamed.ToastUtils;
import unnamed.UploadDialogFragment;

/**
 * Preview screen for one video: thumbnail, name, size, and a grid of edit and share options.
 */
public class VideoPreviewFragment extends LBaseFragment {

    public String filePath;
    public Intent intent;

    /**
     * Upper bound on the entries filterShareTargets returns. They fill the grid slots starting at
     * child index 3.
     */
    public static int maxShareApps = 4;

    @BindView(R.id.id_preview_screen_video_preview)
    public ImageView contentImage;

    @BindView(R.id.id_preview_screen_video_name)
    public AppCompatTextView fileName;

    @BindView(R.id.id_preview_screen_video_size)
    public AppCompatTextView fileSize;

    @BindView(R.id.id_preview_screen_video_grid_layout)
    public GridLayout gridLayout;

    /**
     * Static preferred apps in sharing app preview list.
     */
    public static String[] preferredPackages = {
            "com.whatsapp", "com.viber.voip", "com.facebook.orca", "com.google.android.apps.fireball",
            "com.tencent.mm", "com.bsb.hike", "com.snapchat.android", "com.instagram.android",
            "com.google.android.gm", "com.facebook.katana", "com.google.android.youtube",
            "com.google.android.apps.docs"
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_video;
    }

    @Override
    public void initData(Bundle bundle) {

        // Without a "VideoPath" extra nothing is shown, and filePath stays null for every later
        // click and for the rename dialog.
        if (intent.hasExtra("VideoPath")) {

            filePath = intent.getStringExtra("VideoPath");
            // show the picture video thumbnail
            Glide.with(activityRef.get()).load(filePath)
                    .placeholder(R.drawable.video_bottom)
                    .error(R.drawable.video_bottom)
                    .into(contentImage);

            // Display name of file.
            fileName.setText(MediaUtils.getFileName(filePath));

            // Set formatted file size.
            fileSize.setText(MediaUtils.getFileSize(activityRef.get(), filePath));

            contentImage.setOnClickListener(v -> PlayerActivity.launch(activityRef.get(), filePath, 0, false));

            // Populate share apps in grid.
            populateShareTargets();
        }
    }

    /**
     * Handles clicks on the file name and on the grid options.
     */
    @OnClick
    public void onClick(View view) {

        // Clicks are ignored while the fragment is not added. The handlers need getString and the
        // child fragment manager.
        if (isAdded()) {

            switch (view.getId()) {

                case R.id.id_preview_screen_video_name:
                    showRenameDialog();
                    break;

                case R.id.id_preview_screen_video_gridlayout_option_upload_to_youtube:
                    MediaModels videoModel = new MediaModels(filePath, MediaUtils.getFileName(filePath));
                    UploadDialogFragment.newInstance(videoModel)
                            .show(getChildFragmentManager(), "uploadDialog");
                    break;
                case R.id.id_preview_screen_video_gridlayout_option_trim:
                    videoModel = new MediaModels(filePath, MediaUtils.getFileName(filePath));
                    startActivity(EditActivity.createIntent(activityRef.get(), videoModel, 2));
                    break;

                case R.id.id_preview_screen_video_gridlayout_option_delete:
                    ScreenRecorderDialogs.showDeleteDialog(
                            activityRef.get(),
                            true,
                            filePath, deleteFile -> {
                                // The dialog has deleted the file: the preview has nothing left to show.
                                if (!new File(filePath).exists()) {
                                    activityRef.get().setResult(Activity.RESULT_OK);
                                    activityRef.get().finish();
                                }
                            }
                    );

                    break;

                case R.id.id_preview_screen_video_gridlayout_option_more:
                    Intent moreIntent = new Intent(Intent.ACTION_SEND);
                    moreIntent.setType("video/*");
                    moreIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_video));
                    moreIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_video));
                    // The share text ends with a Play Store link built from this app's package
                    // name.
                    moreIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_video_txt) + "http://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName());
                    moreIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority string must match the FileProvider declared for the app. The
                    // read grant flag lets the chosen app open the content URI.
                    moreIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            activityRef.get(),
                            "com.minisoft.screenrecorder.provider",
                            new File(filePath)));
                    startActivity(Intent.createChooser(moreIntent, getString(R.string.share_video)));
                    break;

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 3443 the result data is passed on to the hosting activity. For 3444 the
        // activity is closed.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 3443) {
                activityRef.get().setResult(Activity.RESULT_OK, data);
            } else if (requestCode == 3444) {
                activityRef.get().finish();
            }
        }
    }

    /**
     * Displays the dialog to rename the selected video.
     */
    public final void showRenameDialog() {

        if (isAdded()) {

            File videoFile = new File(filePath);
            // Strips the extension, so the name must contain a dot. Example: "clip.mp4" shows
            // "clip" in the input.
            String name = videoFile.getName().substring(0, videoFile.getName().lastIndexOf("."));

            DialogBuilder.Builder builder = new DialogBuilder.Builder(activityRef.get());
            builder.title(R.string.rename_image);
            builder.input(name, null, (dialog, input) -> {
            });
            builder.negativeText(android.R.string.cancel);
            builder.positiveText(R.string.save);
            builder.onPositive((dialog, which) -> {

                String newName = dialog.getInputEditText().getText().toString();

                // An empty name is refused with a toast, and nothing is renamed.
                if (newName.length() == 0) {
                    ToastUtils.show(R.string.valid_name);
                    return;
                }

                if (TextUtils.equals(name, newName)) {
                    dialog.dismiss();
                } else {

                    // Keeps the original directory and extension. Example: typing "demo" for
                    // "/x/clip.mp4" targets "/x/demo.mp4".
                    File newFile = new File(videoFile.getParent(),
                            newName + videoFile.getName().substring(videoFile.getName().lastIndexOf(".")));

                    // An existing target is never overwritten.
                    if (newFile.exists()) {
                        ToastUtils.show(R.string.file_already_exists);
                    } else {
                        // The label and filePath change only when the rename succeeds. RESULT_OK
                        // tells the caller the file changed.
                        if (videoFile.exists() && videoFile.renameTo(newFile)) {
                            fileName.setText(newFile.getName());
                            filePath = newFile.getPath();
                            // the media store lists the file under its new name, as the player reads it
                            MediaScanHelper.getInstance().scanFile(activityRef.get(), filePath);

                            activityRef.get().setResult(Activity.RESULT_OK);
                        }
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The intent is captured here so initData can read its extras.
        intent = activityRef.get().getIntent();
    }

    /**
     * Set the share intend for setting the target apps which are
     * installed on devices in the grid layout.
     */
    public final void populateShareTargets() {

        // Use the package manager to discover the installed apps.
        PackageManager pm = activityRef.get().getPackageManager();

        // Set the intent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "video/*"
        });

        // Get the apps, since the count is variable, so will filter up to
        // maxShareApps apps out of available apps.
        List<ResolveInfo> appList = pm.queryIntentActivities(shareIntent, 0);

        // No share apps found, so drop the share slots.
        if (appList.isEmpty()) {
            // No app handles the share intent, so the five grid children at indices 3 to 7 are
            // removed.
            gridLayout.removeViewsInLayout(3, 5);
            return;
        }

        // Apply filter for application.
        appList = filterShareTargets(appList);

        // Populate the layout for UI
        for (int gridIndex = 3; gridIndex < gridLayout.getChildCount(); gridIndex++) {
            // Children before index 3 are fixed options, so slot gridIndex uses app gridIndex - 3.
            // With fewer apps than slots, appList.get throws. The catch then leaves that slot
            // unchanged and the loop goes on. The last child, "MORE", is never filled.
            try {
                int child = gridIndex - 3;
                ResolveInfo resolveInfo = appList.get(child);

                // If it is last view, then no need to populate. Putting this check
                // code since the last view is 'MORE'
                if (gridIndex == (gridLayout.getChildCount() - 1)) {

                } else {
                    CardView cardView = (CardView) gridLayout.getChildAt(gridIndex);

                    for (int i = 0; i < cardView.getChildCount(); i++) {

                        View linearView = cardView.getChildAt(i);

                        if (linearView instanceof LinearLayout) {
                            for (int j = 0; j < ((LinearLayout) linearView).getChildCount(); j++) {
                                View labelView = ((LinearLayout) linearView).getChildAt(j);
                                if (labelView instanceof TextView) {

                                    // Set the label
                                    TextView labelTextView = (TextView) labelView;
                                    labelTextView.setText(appList.get(child).loadLabel(pm));

                                    // Set the icon
                                    labelTextView.setCompoundDrawablesWithIntrinsicBounds
                                            (null, appList.get(child).loadIcon(pm), null, null);
                                }
                            }
                        }
                    }

                    // The ResolveInfo shown in this card is kept as its tag; a tap shares the video to it.
                    cardView.setTag(appList.get(child));
                    cardView.setOnClickListener(v -> PreviewOptions.share(activityRef.get(), filePath, "video/*", (ResolveInfo) v.getTag()));
                }

            } catch (IndexOutOfBoundsException exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Performs filter operation on the apps for sharing.
     *
     * @param appList holds the list of available apps for sharing.
     * @return filtered apps of type list.
     */
    public final List<ResolveInfo> filterShareTargets(List<ResolveInfo> appList) {
        // Preferred packages come first, in array order, then the remaining apps in query order,
        // capped at maxShareApps. Example: WhatsApp and Gmail installed with five others gives
        // WhatsApp, Gmail and the first two others.
        List<ResolveInfo> appResult = new ArrayList<>();

        for (String currentTarget : preferredPackages) {

            ResolveInfo mainResolveInfo = null;

            for (ResolveInfo resolveInfo : appList) {
                // Only the first activity found for each preferred package is used.
                if (currentTarget.equals(resolveInfo.activityInfo.packageName)) {
                    mainResolveInfo = resolveInfo;
                    break;
                }
            }

            if (mainResolveInfo != null) {
                appResult.add(mainResolveInfo);
            }

            if (appResult.size() == maxShareApps)
                break;
        }

        // Fill up to the max top share app count with the remaining apps.
        if (appResult.size() < maxShareApps) {
            for (ResolveInfo appInfo : appList) {
                ResolveInfo duplicate = null;

                for (ResolveInfo sameInfo : appResult) {
                    // Entries already picked in the first pass are skipped, so no app appears
                    // twice.
                    if (appInfo.equals(sameInfo)) {
                        duplicate = sameInfo;
                        break;
                    }
                }

                if (duplicate == null) {
                    appResult.add(appInfo);
                }

                if (appResult.size() == maxShareApps)
                    break;
            }
        }

        // Return the app list.
        return appResult;
    }
}
