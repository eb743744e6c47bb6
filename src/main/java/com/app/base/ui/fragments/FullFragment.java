/*
 * Shows the fullscreen layout, hides its floating-button view when
 * MyUtils.shouldShowFloatingButton() returns false, and forwards clicks on the root view to the
 * host activity.
 */
package com.app.base.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.app.base.ui.activities.FullscreenActivity;
import com.google.android.utils.MyUtils;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

public class FullFragment extends LBaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_full;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!MyUtils.shouldShowFloatingButton()){
            view.findViewById(R.id.id_full_screen_floating_button_view).
                    setVisibility(View.GONE);
        }
        // The cast requires the host to be a FullscreenActivity; any other type throws
        // ClassCastException at click time, not here.
        view.setOnClickListener(v -> ((FullscreenActivity)activityRef.get()).onContentClick());
    }
}
