package com.app.base.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.base.ui.activities.TakeTourLaunchActivity;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * First page of the tour: the bubble's buttons. The positive button turns to the next page.
 */
public class TakeTourLandingFragment extends LBaseFragment {
    public AppCompatImageView galleryImage;
    public AppCompatImageView gameImage;
    public AppCompatImageView liveImage;
    public AppCompatImageView moreImage;
    public AppCompatImageView recorderImage;
    public AppCompatImageView screenshotImage;
    public AppCompatButton negativeButton;
    public AppCompatButton positiveButton;
    public AppCompatTextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_take_tour_landing;
    }

    public void onClick(View view) {
        ((TakeTourLaunchActivity) getActivity()).nextPage();
    }
}
