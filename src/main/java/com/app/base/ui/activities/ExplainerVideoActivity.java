package com.app.base.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * The whiteboard that FloatingService opens for an explainer video (1344) while it records.
 * Bare: the explainer-video issue (7) writes its buttons' behaviour.
 */
public class ExplainerVideoActivity extends LBaseSupportActivity {
    public ConstraintLayout backgroundView;
    public ImageButton brushColorButton;
    public ColorSeekBar colorSeekBar;
    public DrawingView drawingView;
    public ImageButton eraserButton;
    public SeekBar sizeSeekbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_explainer_video;
    }

    public void onClick(View view) {
    }
}
