package com.app.base.ui.fragments;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * Preview of a screenshot with its name, size and options (rename, share, delete, edit, more).
 * Bare: issue 9 gives the options their work.
 */
public class ImagePreviewFragment extends LBaseFragment {
    public ImageView contentImage;
    public AppCompatTextView fileName;
    public AppCompatTextView fileSize;
    public GridLayout gridLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_image;
    }

    public void onClick(View view) {
    }
}
