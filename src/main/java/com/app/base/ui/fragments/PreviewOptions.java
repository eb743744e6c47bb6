package com.app.base.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogBuilder;
import unnamed.ToastUtils;

/**
 * What the image and audio previews do alike: the rename dialog, the cards of apps to share to,
 * and the share itself, as VideoPreviewFragment does them for a video.
 */
final class PreviewOptions {
    interface OnRenamed {
        void onRenamed(File file);
    }

    private PreviewOptions() {
    }

    /**
     * Puts the apps that take a share of this type on the cards, the preferred ones first; each
     * card keeps its app as tag, and a card left without an app is hidden.
     */
    static void fillShareCards(Context context, String mimeType, View... cards) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = new ArrayList<>(pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType(mimeType), 0));
        List<ResolveInfo> ordered = new ArrayList<>();
        for (String pkg : VideoPreviewFragment.preferredPackages)
            for (ResolveInfo app : apps)
                if (pkg.equals(app.activityInfo.packageName) && !ordered.contains(app))
                    ordered.add(app);
        for (ResolveInfo app : apps)
            if (!ordered.contains(app))
                ordered.add(app);
        for (int i = 0; i < cards.length; i++) {
            if (i >= ordered.size()) {
                cards[i].setVisibility(View.GONE);
                continue;
            }
            ResolveInfo app = ordered.get(i);
            TextView label = (TextView) ((ViewGroup) ((ViewGroup) cards[i]).getChildAt(0)).getChildAt(0);
            label.setText(app.loadLabel(pm));
            label.setCompoundDrawablesWithIntrinsicBounds(null, app.loadIcon(pm), null, null);
            cards[i].setTag(app);
        }
    }

    /** Shares the file straight to the app, or through the chooser when app is null. */
    static void share(Context context, String path, String mimeType, ResolveInfo app) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                "com.minisoft.screenrecorder.provider", new File(path)));
        if (app == null) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.lbl_share)));
            return;
        }
        intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.msg_no_app_perform_this_action);
        }
    }

    /**
     * Asks for a new name (the extension is kept): an empty one or an existing file is refused with
     * a toast, the same name does nothing; a rename answers RESULT_OK to the host's caller.
     */
    static void showRenameDialog(final Activity host, final String path, final OnRenamed onRenamed) {
        final File file = new File(path);
        final int dot = file.getName().lastIndexOf('.');
        final String name = dot > 0 ? file.getName().substring(0, dot) : file.getName();
        final String extension = dot > 0 ? file.getName().substring(dot) : "";
        new DialogBuilder.Builder(host)
                .title(R.string.rename_image)
                .input(name, name, (dialog, input) -> {
                })
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.save)
                .onPositive((dialog, which) -> {
                    String newName = dialog.getInputEditText().getText().toString();
                    if (newName.length() == 0) {
                        ToastUtils.show(R.string.valid_name);
                        return;
                    }
                    if (TextUtils.equals(name, newName))
                        return;
                    File newFile = new File(file.getParent(), newName + extension);
                    if (newFile.exists()) {
                        ToastUtils.show(R.string.file_already_exists);
                    } else if (file.renameTo(newFile)) {
                        host.setResult(Activity.RESULT_OK);
                        onRenamed.onRenamed(newFile);
                    }
                })
                .show();
    }
}
