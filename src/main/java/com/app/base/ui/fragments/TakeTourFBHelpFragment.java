package com.app.base.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.app.base.ui.activities.HelpActivity;
import com.app.base.ui.activities.TakeTourLaunchActivity;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

import unnamed.ActivityHelper;

/**
 * Second page of the tour: how the bubble opens around the app's icon. The positive button turns
 * to the next page; the negative one walks the same buttons one by one in HelpActivity instead,
 * which goes on to the overlay setup.
 */
public class TakeTourFBHelpFragment extends LBaseFragment {
    public AppCompatImageView galleryImage;
    public AppCompatImageView liveImage;
    public AppCompatImageView mainAppImage;
    public AppCompatImageView moreImage;
    public AppCompatImageView recorderImage;
    public AppCompatImageView screenshotImage;
    public AppCompatImageView whiteBoardImage;
    public AppCompatButton negativeButton;
    public AppCompatButton positiveButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_take_tour_fb_help;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        negativeButton.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), HelpActivity.class).putExtra("is_launched_from_take_tour", true));
            ActivityHelper.finish(getActivity());
        });
    }

    public void onClick(View view) {
        ((TakeTourLaunchActivity) getActivity()).nextPage();
    }
}
