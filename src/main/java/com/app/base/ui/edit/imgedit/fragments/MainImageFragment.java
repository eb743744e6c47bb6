package com.app.base.ui.edit.imgedit.fragments;

import com.app.base.ui.widget.TouchImageView;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * The image editor's first page: the image, zoomable. Bare: issue 12 shows the edited image.
 */
public class MainImageFragment extends LBaseFragment {
    public TouchImageView imgShow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_main;
    }
}
