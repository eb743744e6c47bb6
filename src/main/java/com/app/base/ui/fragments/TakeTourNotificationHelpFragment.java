/*
 * A two-button take-tour step whose initData labels the buttons by platform level. onClick is
 * reached through the listeners installed by TakeTourNotificationHelpFragment_ViewBinding. It
 * starts the next activity and then finishes the host activity, which removes it from the back
 * stack.
 */
package com.app.base.ui.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.activities.DrawOverAppsPermissionActivity;
import com.app.base.ui.activities.FullscreenActivity;
import com.app.base.ui.activities.SplashActivity;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

import java.util.Objects;

import unnamed.ActivityHelper;
import unnamed.ActivityNavigator;

/**
 * Notification help fragment of the take tour.
 */
public class TakeTourNotificationHelpFragment extends LBaseFragment implements View.OnClickListener {

    @BindView(R.id.id_take_tour_negative_button)
    public AppCompatButton negativeButton;

    @BindView(R.id.id_take_tour_positive_button)
    public AppCompatButton positiveButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_take_tour_notification_help;
    }

    @Override
    public void initData(Bundle bundle) {

        // On API 23 (M) and later, both buttons are shown with their own labels. Earlier levels
        // keep only the positive button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            positiveButton.setText(R.string.id_use_floating_buttons_txt);
            negativeButton.setText(R.string.id_use_notification_only_txt);

        } else {
            // if platform is less than android M, then hide second button.
            positiveButton.setText(R.string.id_get_started_text);
            negativeButton.setVisibility(View.GONE);
        }
    }

    @OnClick
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Reachable only on M and later, since initData hides this button on earlier levels.
            case R.id.id_take_tour_negative_button:

                Intent intent = new Intent(activityRef.get(), FullscreenActivity.class);
                intent.putExtra("full_screen_help_key", 9011);
                startActivity(intent);

                // requireNonNull throws a NullPointerException if the activity reference has
                // already been cleared, rather than silently skipping the finish.
                ActivityHelper.finish(Objects.requireNonNull(activityRef.get()));
                break;

            case R.id.id_take_tour_positive_button:

                // The overlay-permission screen opens on M and later, or below M when
                // SplashActivity.shouldShowOverlaySetup() returns true. Otherwise
                // FullscreenActivity is started directly. Either way, the next screen is started
                // before the host activity is finished.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || SplashActivity.shouldShowOverlaySetup()) {
                    Intent intentDrawOverApps = new Intent(activityRef.get(), DrawOverAppsPermissionActivity.class);
                    intentDrawOverApps.putExtra("new_on_bBoarding_type", 9902);
                    startActivity(intentDrawOverApps);
                } else {
                    ActivityNavigator.start(FullscreenActivity.class);
                }

                ActivityHelper.finish(Objects.requireNonNull(activityRef.get()));
                break;
        }
    }
}
