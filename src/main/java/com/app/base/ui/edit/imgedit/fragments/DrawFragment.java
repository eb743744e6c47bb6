package com.app.base.ui.edit.imgedit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Draws over the image with a pencil or an eraser of a chosen size and colour. Bare: issue 12
 * gives the buttons and pickers their work.
 */
public class DrawFragment extends LBaseFragment {
    public Button btnPencil;
    public Button btnColor;
    public Button btnEraser;
    public ColorSeekBar colorSeekBar;
    public FrameLayout drawLayout;
    public DrawingView drawView;
    public ImageView imgView;
    public NumberPicker numPickerEraser;
    public NumberPicker numPickerPencil;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_draw;
    }

    public void OnClick(View view) {
    }
}
