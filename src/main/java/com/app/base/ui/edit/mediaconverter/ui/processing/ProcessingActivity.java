/*
 * Shows the progress of one media-editing task and lets the user stop it or leave it running.
 * start passes a path, id and video flag, and handleIntent turns them into a stored record whose
 * id and path become mediaId and mediaPath. From then on, updates arrive in two ways: the
 * FFMPEG_TASK receiver matches by mediaId, and handleMediaEvent matches by mediaPath. Both map
 * task state the same way: 0 or 1 shows progress, 2 shows the error view and 3 shows success. The
 * receiver is registered in initView and released in onDestroy.
 */
package com.app.base.ui.edit.mediaconverter.ui.processing;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.service.FFmpegTaskService;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.google.android.utils.base.LBaseSupportActivity;
import com.google.android.utils.bus.MessageEvent;
import com.minisoft.screenrecorder.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DatabaseProvider;
import unnamed.MediaUtils;
import unnamed.ToastUtils;
import unnamed.Logger;
import unnamed.DialogBuilder;

public class ProcessingActivity extends LBaseSupportActivity {
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.iv_play_icon)
    public ImageView ivPlayIcon;
    @BindView(R.id.tv_duration)
    public TextView tvDuration;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_published_time)
    public TextView tvPublishedTime;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.pb_task_progress)
    public ProgressBar pbTaskProgress;
    @BindView(R.id.tv_stop_convert)
    public TextView tvStopConvert;
    @BindView(R.id.tv_in_background)
    public TextView tvInBackground;

    public String mediaPath;
    public int isVideo = 0;
    public long mediaId;

    /**
     * A null context is ignored. With SINGLE_TOP, a second call while this screen is on top goes
     * to onNewIntent instead of creating another instance.
     */
    public static void start(Context context, String path, long mediaId, int isVideo) {
        if (context != null) {
            Intent intent = new Intent(context, ProcessingActivity.class);
            intent.putExtra("EXTRA_MEDIA_PATH", path);
            intent.putExtra("EXTRA_MEDIA_ID", mediaId);
            intent.putExtra("EXTRA_IS_VIDEO", isVideo);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This action string must match the check in taskReceiver, which drops any other action.
        IntentFilter taskFilter = new IntentFilter("FFMPEG_TASK");
        // The receiver-flag overload exists from API 33. NOT_EXPORTED, and below it the app's own
        // signature permission, keep broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(taskReceiver, taskFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(taskReceiver, taskFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the shown media with the one from the new intent, so the screen follows the
        // newest start call.
        handleIntent(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wrapper;
    }

    public void handleIntent(Intent intent) {
        if (intent == null) return;
        // Missing extras give null, 0 and 0, and the fields keep these values even if the lookup
        // below returns early.
        mediaPath = intent.getStringExtra("EXTRA_MEDIA_PATH");
        mediaId = intent.getLongExtra("EXTRA_MEDIA_ID", 0);
        isVideo = intent.getIntExtra("EXTRA_IS_VIDEO", 0);
        if (isFinishing()) {
            return;
        }
        MediaModels media = DatabaseProvider.getInstance().getMediaDao().findByPath(mediaPath);

        // An id of 0 accepts whatever media is stored under the path
        if (media == null
                || (media.getId() != mediaId
                && mediaId != 0)) {
            return;
        }

        // The stored record wins over the extras. For example, extras (path P, id 0) with a record
        // of id 42 under P set mediaId to 42, so later broadcasts for 42 are accepted.
        mediaId = media.getId();
        mediaPath = media.data;

        showMedia(mediaPath, isVideo);
        // Any other state, such as -1, leaves only what showMedia rendered.
        if (media.taskState == 0
                || media.taskState == 1) {
            updateProgress(media.progress);
        }
        if (media.taskState == 2) {
            showEditError("");
        }
        if (media.taskState == 3) {
            showEditSuccess();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void showMedia(String path, int isVideo) {
        this.mediaPath = path;
        this.isVideo = isVideo;

        // Any non-zero isVideo hides the play icon, and nothing in this class shows it again.
        if (isVideo != 0) {
            ivPlayIcon.setVisibility(View.GONE);
        }

        MediaUtils.loadAlbumArt(this, mediaPath, R.drawable.img_audio_pink, ivAvatar);
        tvTitle.setText(MediaUtils.getFileName(mediaPath));
        // The time shown is the current clock time, not a property of the media, and each
        // updateProgress call sets it again.
        tvPublishedTime.setText(new SimpleDateFormat(MediaUtils.getDateTimeFormat(this)).format(new Date()));
        tvStopConvert.setText(R.string.action_stop_edit);

        // Progress is read again from the database by the given path, so a header re-render never
        // shows stale progress; a missing record shows 0.
        MediaModels item = DatabaseProvider.getInstance().getMediaDao().findByPath(path);
        int progress = item != null ? item.progress : 0;
        updateProgress(progress);
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    public void updateProgress(int progress) {
        tvPublishedTime.setText(new SimpleDateFormat(MediaUtils.getDateTimeFormat(this)).format(new Date()));
        // %% prints a literal percent sign, so a progress of 42 reads "<editing label>: 42%".
        tvStatus.setText(String.format("%s: %d%%", getString(R.string.lbl_editing), progress));
        pbTaskProgress.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        // Pops the fragment back stack first and closes the screen only when the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @OnClick({R.id.tv_stop_convert, R.id.tv_in_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_stop_convert:
                showStopDialog();
                break;
            case R.id.tv_in_background:
                // Closes the screen without sending any cancel, so only the stop dialog can stop
                // the task.
                finish();
                break;
        }
    }

    public DialogBuilder dialog;

    public final void showStopDialog() {
        // Prevents a second confirmation dialog from opening while one is already showing.
        if (dialog != null && dialog.isShowing()) return;
        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        builder.content(R.string.msg_confirm_stop_edit);
        builder.negativeText(android.R.string.cancel);
        builder.positiveText(R.string.action_stop);
        builder.onPositive((dialogInterface, i) -> {
            // The record is read again at confirm time, because the task may have finished while
            // the dialog was open.
            MediaModels item = DatabaseProvider.getInstance().getMediaDao().findByPath(mediaPath);
            // States -1 and 3 mean the task is no longer running
            if(item == null || item.taskState == -1 || item.taskState == 3){
                ToastUtils.show(R.string.msg_process_has_been_finished);
                return;
            }
            FFmpegTaskService.broadcastCancel(this, item);
            // After sending the cancel, this either leaves the screen or pops a fragment, as
            // onBackPressed decides.
            onBackPressed();
        });
        dialog = builder.build();
        // If the dialog fails to show, the error is logged instead of thrown.
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void showEditError(String errorMsg) {
        // The remaining button now reads as exit, but still finishes the screen through
        // onViewClicked.
        tvStopConvert.setVisibility(View.GONE);
        tvInBackground.setText(R.string.action_exit);
        tvStatus.setText(R.string.msg_error_edit_failed);
    }

    public void showEditSuccess() {
        // Loads the art again for the current mediaPath, which the receiver may have changed since
        // showMedia ran.
        MediaUtils.loadAlbumArt(this, mediaPath, R.drawable.img_audio_pink, ivAvatar);
        pbTaskProgress.setProgress(100);
        tvStopConvert.setVisibility(View.GONE);
        tvInBackground.setText(R.string.action_done);
        tvStatus.setText(R.string.msg_edit_successfully);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        unregisterReceiver(taskReceiver);
    }

    /**
     * These four handlers differ only in the action tag they pass to handleMediaEvent.
     */
    public void onEventMediaStarted(final MessageEvent event) {
        handleMediaEvent("EDIT_MEDIA_STARTED", event);
    }

    public void onEventMediaProgress(final MessageEvent event) {
        handleMediaEvent("EDIT_MEDIA_PROGRESS", event);
    }

    public void onEventMediaFailed(final MessageEvent event) {
        handleMediaEvent("EDIT_MEDIA_FAILED", event);
    }

    public void onEventMediaFinished(final MessageEvent event) {
        handleMediaEvent("EDIT_MEDIA_FINISHED", event);
    }

    // Follows the task broadcasts of the media shown here
    public BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"FFMPEG_TASK".equals(action)) {
                return;
            }
            MediaModels media = intent.getParcelableExtra("EXTRA_MEDIA_OBJECT");
            if (media == null || media.getId() != mediaId) {
                return;
            }
            // When the record's path changes, the header is rendered again for the new path. This
            // also updates mediaPath, which handleMediaEvent uses for matching.
            if (!mediaPath.equals(media.data)) {
                mediaPath = media.data;
                if (!isFinishing()) {
                    showMedia(mediaPath, isVideo);
                }
            }
            if (media.taskState == 0
                    || media.taskState == 1) {
                updateProgress(media.progress);
            }
            if (media.taskState == 2) {
                showEditError("");
            }
            if (media.taskState == 3) {
                showEditSuccess();
            }
        }
    };

    public final void handleMediaEvent(String action, MessageEvent event) {
        Bundle data = null;
        // Only a Bundle in the first parameter is read; any other event shape is ignored.
        if (event.params != null && event.params.length > 0 && event.params[0] instanceof Bundle) {
            data = (Bundle) event.params[0];
        }
        if (data == null || isFinishing()) {
            return;
        }

        // TextUtils.equals treats two nulls as equal, so a bundle without a path matches only
        // while mediaPath is also null.
        if (!TextUtils.equals(data.getString("EXTRA_MEDIA_PATH"), mediaPath)) {
            return;
        }

        if (action.equals("EDIT_MEDIA_STARTED")) {
            updateProgress(0);
        } else if (action.equals("EDIT_MEDIA_PROGRESS")) {
            // If the key is missing, Bundle.getInt returns 0, so the bar falls back to 0%.
            int progress = data.getInt("EXTRA_EDIT_PROGRESS");
            updateProgress(progress);
        } else if (action.equals("EDIT_MEDIA_FAILED")) {
            showEditError("");
        } else if (action.equals("EDIT_MEDIA_FINISHED")) {
            showEditSuccess();
        }
    }

}
