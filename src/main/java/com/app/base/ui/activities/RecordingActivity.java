package com.app.base.ui.activities;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.FloatingService;
import com.blankj.utilcode.util.ServiceUtils;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import unnamed.DialogBuilder;
import unnamed.MainHandler;

/**
 * Asks for screen capture and hands the chosen job (main_floating_action_type, with the extras that
 * came with it) to FloatingService. "More" (1346) first offers the jobs nothing else sends: video
 * with the face-cam (1342), audio only (1343) or a game from the games list (1345). A refusal ends
 * here without recording.
 */
public class RecordingActivity extends LBaseSupportActivity {
    public static final int[] MORE_ACTIONS = {1342, 1343, 1345};
    public ImageView checkBoxImage;
    public TextView startNow;
    public ImageView handImageView;
    public FrameLayout recordingLayout;
    public int actionType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recording;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        actionType = getIntent().getIntExtra("main_floating_action_type", -1);
        if (actionType != 1346) {
            requestCapture();
            return;
        }
        new DialogBuilder.Builder(this)
                .title(R.string.txt_more_options)
                .items(R.array.recording_more_options)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    actionType = MORE_ACTIONS[which];
                    dialog.dismiss();
                    if (actionType == 1345) {
                        startActivity(new Intent(this, GamesListActivity.class));
                        finish();
                    } else {
                        requestCapture();
                    }
                    return true;
                })
                .dismissListener(dialog -> {
                    if (actionType == 1346) finish();
                })
                .show();
    }

    public void requestCapture() {
        startActivityForResult(((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent(), 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            FloatingService.mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
            ServiceUtils.startService(FloatingService.class);
            final Intent job = new Intent("RunningSerovericeCheck").putExtras(getIntent()).putExtra("main_floating_action_type", actionType);
            // the service may only now be starting: its receiver is registered when it is created
            MainHandler.runDelayed(() -> getApplicationContext().sendBroadcast(job), 500L);
        }
        finish();
    }
}
