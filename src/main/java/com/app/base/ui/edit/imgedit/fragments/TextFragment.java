package com.app.base.ui.edit.imgedit.fragments;

import android.text.Editable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * Puts typed text on the image, in a font and colours of choice. Bare: issue 12 places the text
 * typed into the hidden editText.
 */
public class TextFragment extends LBaseFragment {
    public ColorSeekBar colorSeekBar;
    public ColorSeekBar colorSeekBar1;
    public FrameLayout drawLayout;
    public EditText editText;
    public Button btnFont;
    public Button btnColor;
    public Button btnBackground;
    public Button keyboardBtn;
    public ImageView imgView;
    public ViewGroup canvasView;
    public RecyclerView recyclerViewFontList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_text;
    }

    public void afterTextChanged(Editable text) {
    }
}
