/*
 * Runs a guided tour over six icons of the help screen and highlights each one with a title and a
 * description. initView reads whether the screen was opened from the take-tour path and builds the
 * steps. It then registers a listener that advances the tour on a tap or a skip, and starts the
 * tour. When the tour ends, that flag picks the next move: open the draw-over-apps permission
 * screen, or close this screen after a short delay.
 */
package com.app.base.ui.activities;

import android.os.Bundle;

import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import unnamed.ActivityHelper;
import unnamed.ActivityNavigator;
import unnamed.MainHandler;
import unnamed.TourController;
import unnamed.TourStep;

public class HelpActivity extends LBaseSupportActivity {

    /**
     * Defaults to false, so an intent without the extra behaves like a plain help visit.
     */
    public boolean launchedFromTakeTour = false;

    public TourController tourController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The hasExtra guard changes nothing when the extra is absent, because getBooleanExtra
        // already falls back to false.
        if(getIntent() != null && getIntent().hasExtra("is_launched_from_take_tour")){
            launchedFromTakeTour = getIntent().getBooleanExtra("is_launched_from_take_tour", false);
        }

        // The controller is created with this activity before any step is added to it.
        tourController = new TourController(this);

        // All six steps share one style: a semi-opaque primary circle, a white title, no shadow, a
        // touchable target and no per-step cancel. Only the target view and the two strings
        // differ.
        TourStep recordVideo = TourStep.create(findViewById(R.id.img_video), getString(R.string.txt_video_title), getString(R.string.txt_video_desc));
        recordVideo.setCircleColor(R.color.colorPrimaryOpacity);
        recordVideo.setTargetTouchable(true);
        recordVideo.setTitleTextColor(R.color.colorWhite);
        recordVideo.setDrawShadow(false);
        recordVideo.setCancelable(false);

        TourStep takeScreenshot = TourStep.create(findViewById(R.id.img_camera), getString(R.string.txt_img_title), getString(R.string.txt_img_desc));
        takeScreenshot.setCircleColor(R.color.colorPrimaryOpacity);
        takeScreenshot.setTargetTouchable(true);
        takeScreenshot.setTitleTextColor(R.color.colorWhite);
        takeScreenshot.setDrawShadow(false);
        takeScreenshot.setCancelable(false);

        TourStep gallery = TourStep.create(findViewById(R.id.img_gallery), getString(R.string.gallery), getString(R.string.txt_gallery_desc));
        gallery.setCircleColor(R.color.colorPrimaryOpacity);
        gallery.setTargetTouchable(true);
        gallery.setTitleTextColor(R.color.colorWhite);
        gallery.setDrawShadow(false);
        gallery.setCancelable(false);

        TourStep moreInfo = TourStep.create(findViewById(R.id.img_more), getString(R.string.id_more_text), getString(R.string.id_floating_more_dec_text));
        moreInfo.setCircleColor(R.color.colorPrimaryOpacity);
        moreInfo.setTargetTouchable(true);
        moreInfo.setTitleTextColor(R.color.colorWhite);
        moreInfo.setDrawShadow(false);
        moreInfo.setCancelable(false);

        TourStep createTutorial = TourStep.create(findViewById(R.id.img_whiteboard), getString(R.string.id_white_board_txt), getString(R.string.txt_create_tutorial_desc));
        createTutorial.setCircleColor(R.color.colorPrimaryOpacity);
        createTutorial.setTargetTouchable(true);
        createTutorial.setTitleTextColor(R.color.colorWhite);
        createTutorial.setDrawShadow(false);
        createTutorial.setCancelable(false);

        TourStep goLive = TourStep.create(findViewById(R.id.img_go_live), getString(R.string.id_go_live_txt), getString(R.string.id_floating_go_live_desc_txt));
        goLive.setCircleColor(R.color.colorPrimaryOpacity);
        goLive.setTargetTouchable(true);
        goLive.setTitleTextColor(R.color.colorWhite);
        goLive.setDrawShadow(false);
        goLive.setCancelable(false);

        // The steps are added in this order: video, screenshot, gallery, more, whiteboard, go
        // live.
        tourController.addSteps( recordVideo, takeScreenshot,
                            gallery, moreInfo, createTutorial, goLive);
        tourController.setListener(new TourController.Listener() {
            @Override public void onStepShown(TourStep step) {

            }
            // Tapping a highlighted view advances the tour, which is why every step's target is
            // set touchable.
            @Override public void onStepClicked(TourStep step) {
                getTourController().next();
            }
            // Skipping does not end the tour; it moves one step forward, just like a tap.
            @Override public void onSkipped() {
                //Take tour skipped.
                getTourController().next();
            }
            @Override public void onCompleted() {
                // When opened from the take-tour path, onboarding continues to the permission
                // screen and the launch is reported to ActivityHelper with this activity.
                if(isLaunchedFromTakeTour()) {
                    ActivityNavigator.start(DrawOverAppsPermissionActivity.class);
                    ActivityHelper.onActivityLaunched(HelpActivity.this);
                }else{
                    // Otherwise the activity closes 300 ms later through MainHandler rather than
                    // at once.
                    MainHandler.runDelayed(() -> {
                        finish();
                    }, 300L);
                }
            }
        });

        // Cancelling the whole tour is enabled, even though each step set cancelable to false.
        tourController.setCancelable(true);
        tourController.show();
    }

    private boolean isLaunchedFromTakeTour(){
        return launchedFromTakeTour;
    }
    private TourController getTourController(){
        return tourController;
    }
}
