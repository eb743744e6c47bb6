package com.app.base.ui.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import com.app.base.ui.activities.FullscreenActivity;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * The guide of the floating button: a finger drags it along a track, over and over, until
 * closeView closes the screen.
 */
public class FullFragment2 extends LBaseFragment {
    public View closeView;
    public View fingerView;
    public View floatCenterLay;
    public View guideTrack;
    public ValueAnimator drag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_full2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final View finger = fingerView, button = floatCenterLay, track = guideTrack;
        // The finger and the button go from the middle to the track's end and back.
        drag = ValueAnimator.ofFloat(0f, 1f);
        drag.addUpdateListener(animation -> {
            float x = (float) animation.getAnimatedValue() * (track.getWidth() - button.getWidth()) / 2f;
            finger.setTranslationX(x);
            button.setTranslationX(x);
        });
        drag.setDuration(1500L);
        drag.setRepeatCount(ValueAnimator.INFINITE);
        drag.setRepeatMode(ValueAnimator.REVERSE);
        drag.start();
        closeView.setOnClickListener(v -> ((FullscreenActivity) activityRef.get()).onContentClick());
    }

    @Override
    public void onDestroyView() {
        drag.cancel();
        super.onDestroyView();
    }
}
