package com.app.base.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

/**
 * The whiteboard that FloatingService opens for an explainer video (1344) while it records: the
 * brush shows the colour bar, whose colour the pen takes; the resizer shows the size bar, which
 * sets the pen's and eraser's width; the background takes the colour picked on the bar.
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

    @Override
    public void initView(Bundle savedInstanceState) {
        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> drawingView.setPenColor(color));
        sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setPenSize(Math.max(1, progress));
                drawingView.setEraserSize(Math.max(1, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sizeSeekbar.setProgress(15);
        brushColorButton.setSelected(true);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_explainer_color_bar_brush_button:
                drawingView.enablePen();
                brushColorButton.setSelected(true);
                eraserButton.setSelected(false);
                findViewById(R.id.id_explainer_color_bar).setVisibility(View.VISIBLE);
                break;
            case R.id.id_explainer_color_bar_eraser_button:
                drawingView.enableEraser();
                brushColorButton.setSelected(false);
                eraserButton.setSelected(true);
                findViewById(R.id.id_explainer_color_bar).setVisibility(View.GONE);
                break;
            case R.id.id_explainer_color_bar_resizer_button:
                findViewById(R.id.id_explainer_size_bar).setVisibility(View.VISIBLE);
                break;
            case R.id.id_explainer_size_bar_close_img_button:
                findViewById(R.id.id_explainer_size_bar).setVisibility(View.GONE);
                break;
            case R.id.id_color_bar_close_img_button:
                findViewById(R.id.id_explainer_color_bar).setVisibility(View.GONE);
                break;
            case R.id.id_explainer_color_bar_clear_button:
                drawingView.clear();
                break;
            case R.id.id_explainer_color_bar_background_button:
                backgroundView.setBackgroundColor(colorSeekBar.getColor());
                break;
            default:
                break;
        }
    }
}
