package com.app.base.ui.fragments;

import android.view.View;

import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

/**
 * The guide of the floating button: a finger drags it along a track. Bare: issue 5 animates it and
 * closes it from closeView.
 */
public class FullFragment2 extends LBaseFragment {
    public View closeView;
    public View fingerView;
    public View floatCenterLay;
    public View guideTrack;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_full2;
    }
}
