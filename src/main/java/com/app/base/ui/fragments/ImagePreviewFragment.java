package com.app.base.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.base.ui.activities.ShowImageActivity;
import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.bumptech.glide.Glide;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.List;

import unnamed.MediaUtils;
import unnamed.ScreenRecorderDialogs;
import unnamed.ToastUtils;

/**
 * Preview of a screenshot (the host's VideoPath extra) with its name, size and options: rename,
 * upload to the cloud (Google Drive), share to an app, delete, edit, more (the share chooser). A
 * tap on the picture shows it zoomable.
 */
public class ImagePreviewFragment extends LBaseFragment {
    public ImageView contentImage;
    public AppCompatTextView fileName;
    public AppCompatTextView fileSize;
    public GridLayout gridLayout;
    public String filePath;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_image;
    }

    @Override
    public void initData(Bundle bundle) {
        filePath = activityRef.get().getIntent().getStringExtra("VideoPath");
        Glide.with(this).load(filePath).into(contentImage);
        fileName.setText(MediaUtils.getFileName(filePath));
        fileSize.setText(MediaUtils.getFileSize(activityRef.get(), filePath));
        contentImage.setOnClickListener(v -> startActivity(
                new Intent(activityRef.get(), ShowImageActivity.class).putExtra("ImgPath", filePath)));
        PreviewOptions.fillShareCards(activityRef.get(), "image/*",
                view.findViewById(R.id.id_preview_screen_image_gridlayout_option_share_2),
                view.findViewById(R.id.id_preview_screen_image_gridlayout_option_share_3),
                view.findViewById(R.id.id_preview_screen_image_gridlayout_option_share_4),
                view.findViewById(R.id.id_preview_screen_image_gridlayout_option_share_5));
    }

    public void onClick(View view) {
        if (!isAdded())
            return;
        final Activity host = activityRef.get();
        switch (view.getId()) {
            case R.id.id_preview_screen_image_name:
                PreviewOptions.showRenameDialog(host, filePath, file -> {
                    filePath = file.getPath();
                    fileName.setText(file.getName());
                });
                break;
            case R.id.id_preview_screen_image_gridlayout_option_upload_to_cloud:
                List<ResolveInfo> drive = host.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND)
                        .setType("image/jpeg").setPackage("com.google.android.apps.docs"), 0);
                if (drive.isEmpty())
                    ToastUtils.show(R.string.msg_no_app_perform_this_action);
                else
                    PreviewOptions.share(host, filePath, "image/jpeg", drive.get(0));
                break;
            case R.id.id_preview_screen_image_gridlayout_option_delete:
                ScreenRecorderDialogs.showDeleteDialog(host, false, filePath, dialog -> {
                    // The dialog has deleted the file: the preview has nothing left to show.
                    if (!new File(filePath).exists()) {
                        host.setResult(Activity.RESULT_OK);
                        host.finish();
                    }
                });
                break;
            case R.id.id_preview_screen_image_gridlayout_option_edit_img:
                Intent edit = new Intent(host, ImageEditActivity.class);
                edit.putExtra("image", filePath);
                edit.putExtra("ImageFromOtherApp", false);
                startActivity(edit);
                break;
            case R.id.id_preview_screen_image_gridlayout_option_more:
                ScreenRecorderDialogs.shareImage(host, filePath);
                break;
            default:
                // share_2 .. share_5: the app that fillShareCards put on the card
                PreviewOptions.share(host, filePath, "image/jpeg", (ResolveInfo) view.getTag());
                break;
        }
    }
}
