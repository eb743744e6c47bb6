/*
 * Shows the editor's image in imgView with drawView over it. It wires the two size pickers and the
 * colour bar to drawView's setters, and keeps one of those three controls visible at a time. On
 * Done, drawOver paints drawView's strokes into the editor's image at full size.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Draws over the image with a pencil or an eraser of a chosen size and colour. Pencil and eraser
 * each show their size picker, colour shows the colour bar; the strokes are drawn into the image
 * when the editor's Done is pressed.
 */
public class DrawFragment extends LBaseFragment implements ImageEditActivity.EditTool {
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

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle state) {
        imgView.setImageBitmap(((ImageEditActivity) getActivity()).getBitmap());
        for (NumberPicker picker : new NumberPicker[]{numPickerPencil, numPickerEraser}) {
            picker.setMinValue(1);
            picker.setMaxValue(50);
            // 1 to 50, starting at 15, the size DrawingView starts with, so picker and brush agree
            // before any change.
            picker.setValue(15);
        }
        numPickerPencil.setOnValueChangedListener((picker, oldVal, newVal) -> drawView.setPenSize(newVal));
        numPickerEraser.setOnValueChangedListener((picker, oldVal, newVal) -> drawView.setEraserSize(newVal));
        // The colour goes to the pen even while erasing; DrawingView stores it for the next
        // enablePen.
        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> drawView.setPenColor(color));
        // The pencil is DrawingView's starting mode, so its picker is the one shown first.
        showOnly(numPickerPencil);
    }

    private void showOnly(View control) {
        for (View view : new View[]{numPickerPencil, numPickerEraser, colorSeekBar})
            view.setVisibility(view == control ? View.VISIBLE : View.GONE);
    }

    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_pencil) {
            drawView.enablePen();
            showOnly(numPickerPencil);
        } else if (id == R.id.btn_eraser) {
            drawView.enableEraser();
            showOnly(numPickerEraser);
        } else if (id == R.id.btn_color) {
            // Colour only changes which control is shown; the pen or eraser stays as it was.
            showOnly(colorSeekBar);
        }
    }

    @Override
    public Bitmap getEditedBitmap() {
        // imgView and drawView must overlap from the same origin, because drawOver maps drawView's
        // strokes through imgView's image matrix.
        return ImageEditActivity.drawOver(((ImageEditActivity) getActivity()).getBitmap(), imgView, drawView);
    }
}
