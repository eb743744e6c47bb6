/*
 * Gates the move to FullscreenActivity on the draw-over-apps and storage permissions. initView
 * reads the entry type, then either hides the explanation layout and goes straight to the storage
 * check when overlays are allowed, or shows it and waits for a button. The positive button
 * requests overlay permission if needed and then runs that same check; the negative button skips
 * ahead. Each path out goes through startFullscreenActivity and then finish.
 */
package com.app.base.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.constant.PermissionConstants;
import com.google.android.utils.MyUtils;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import unnamed.DialogBuilder;
import unnamed.PermissionRequest;
import unnamed.MainHandler;

public class DrawOverAppsPermissionActivity extends LBaseSupportActivity {

    @BindView(R.id.id_draw_over_apps_layout_container)
    public ConstraintLayout layoutContainer;
    @BindView(R.id.id_draw_over_apps_negative_button)
    public AppCompatButton negativeButton;

    /**
     * Set after the first storage-denied dialog, so later denials in this activity show nothing;
     * it is never reset.
     */
    public boolean storageDialogShown = false;

    /**
     * Defaults to 9901 and may be replaced by readEntryType; only 9902 changes behavior here,
     * through the skip label and the help key.
     */
    public int entryType = 9901;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draw_over_apps_permission;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before the 9902 check below, since it replaces the default from the intent
        // extra.
        readEntryType();

        if (entryType == 9902) {
            negativeButton.setText(com.google.android.utils.R.string.abc_skip);
        }

        if (MyUtils.canDrawOverlays()) {
            layoutContainer.setVisibility(View.GONE);

            // Overlay is already allowed, so the flow moves on to storage at once, which may
            // finish the activity during initView.
            checkPermissionAndProceed();
        } else {
            layoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.id_draw_over_apps_negative_button: {
                startFullscreenActivity();
                finish();
                break;
            }
            case R.id.id_draw_over_apps_positive_button: {

                if (MyUtils.canDrawOverlays()) {
                    checkPermissionAndProceed();
                } else {
                    // Ask for the overlay permission first
                    PermissionRequest.requestDrawOverlays(new PermissionRequest.PermissionListener() {
                        @Override
                        public void onGranted() {
                            checkPermissionAndProceed();
                        }

                        // A denied overlay request leaves the layout visible; the user can tap
                        // again or skip.
                        @Override
                        public void onDenied() {

                        }
                    });
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Reached from initView and from the positive button. It finishes the activity only when storage
     * is already granted.
     */
    public final void checkPermissionAndProceed() {
        if (PermissionRequest.isGranted(PermissionConstants.getPermissions("STORAGE"))) {
            startFullscreenActivity();
            finish();
        } else {
            // The storage request is posted 200 ms later instead of running inline; the activity
            // stays open until its callback resolves.
            MainHandler.runDelayed(this::requestStoragePermission, 200L);
        }
    }

    public final void readEntryType() {
        final Intent intent = getIntent();
        // Without the extra, entryType keeps its default; 9901 is also the fallback passed to
        // getIntExtra.
        if (intent != null && intent.hasExtra("new_on_bBoarding_type")) {
            entryType = intent.getIntExtra("new_on_bBoarding_type", 9901);
        }
    }

    public final void requestStoragePermission() {
        final PermissionRequest permissionRequest = PermissionRequest.permission(new String[]{"STORAGE"});
        permissionRequest.callback(new PermissionRequest.PermissionListener() {
            @Override
            public void onGranted() {
                startFullscreenActivity();
                finish();
            }

            @Override
            public void onDenied() {
                // The explanation dialog is shown only once
                if (!storageDialogShown) {
                    final DialogBuilder.Builder dialogBuilder = new DialogBuilder.Builder(DrawOverAppsPermissionActivity.this);
                    dialogBuilder.content(R.string.id_storage_permission_failed_dialog_message);
                    dialogBuilder.positiveText(R.string.id_turn_it_on_txt);
                    // Retrying calls requestStoragePermission again; since storageDialogShown is
                    // now true, a second denial shows no dialog and leaves the user here.
                    dialogBuilder.onPositive((dialog, which) -> requestStoragePermission());
                    dialogBuilder.negativeText(android.R.string.cancel);
                    // Cancel goes on to FullscreenActivity and leaves this screen, as skip does.
                    dialogBuilder.onNegative((dialog, which) -> {
                        startFullscreenActivity();
                        finish();
                    });

                    dialogBuilder.show();
                    storageDialogShown = true;
                }
            }
        });
        permissionRequest.request();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    public final void startFullscreenActivity() {
        Intent fullscreenActIntent = new Intent(getApplicationContext(), FullscreenActivity.class);

        // Example: entry type 9902 with overlay allowed sends help key 9012, and 9011 without it;
        // any other entry type adds no help key.
        if (entryType == 9902) {

            if (MyUtils.canDrawOverlays()) {
                fullscreenActIntent.putExtra("full_screen_help_key", 9012);
            } else {
                fullscreenActIntent.putExtra("full_screen_help_key", 9011);
            }
        }

        startActivity(fullscreenActIntent);
    }
}
