/*
 * Robolectric tests that walk the app's first-run flow. They cover how the splash screen routes by
 * the "first_time" preference and the overlay permission, the three tour pages and their buttons,
 * the fullscreen help screen picked by an int extra, and HelpActivity's step-by-step highlight
 * tour. Screens are started through start, which drains the main looper so posted work is done
 * before any assertion. Where the code went is read from Robolectric's queues of started
 * activities and services, one entry consumed per check. startNext relaunches the queued intent
 * itself, so a chain of screens runs as Android would run it.
 */
package com.app.base.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.base.FloatingService;
import com.app.base.ui.fragments.FullFragment;
import com.app.base.ui.fragments.FullFragment2;
import com.app.base.ui.fragments.TakeTourFBHelpFragment;
import com.app.base.ui.fragments.TakeTourLandingFragment;
import com.app.base.ui.fragments.TakeTourNotificationHelpFragment;
import com.minisoft.screenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import unnamed.PrefsManager;
import unnamed.TourController;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The shadow of this application records every activity and service the code starts, in order;
     * getNextStartedActivity removes and returns the oldest, so each check consumes exactly one
     * launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed
        // posts stay queued until a test advances time itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are attached to a window before the test touches them.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen the app started last, as Android would. */
    private <T extends Activity> T startNext(Class<T> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // If nothing was started, next is null and this throws instead of failing the assertion.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private Fragment page(TakeTourLaunchActivity tour, int position) {
        // The tests click views of the fragment returned here, so they rely on it being the
        // instance the pager shows at that position.
        return ((androidx.fragment.app.FragmentPagerAdapter) tour.pager.getAdapter()).getItem(position);
    }

    /** A1: the first start takes the tour, a later one the overlay setup, then the bubble. */
    @Test
    public void splashRoutesFirstRunThenSetupThenBubble() {
        // Removing the key makes the next splash start a first run; commit() writes synchronously,
        // so SplashActivity sees the change.
        PrefsManager.getInstance().getPreferences().edit().remove("first_time").commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity is resolved from the manifest's MAIN/LAUNCHER entry as a home screen would,
        // so the next line checks that the manifest really declares SplashActivity as the entry
        // point.
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        // On a first run the splash finishes itself and hands over to the tour.
        assertTrue(start(SplashActivity.class, launcher).isFinishing());
        assertEquals(TakeTourLaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the bubble's first-run hint waits for it (FloatingService)
        assertTrue(PrefsManager.getInstance().contains("first_time"));
        // With a default of true, reading false proves the splash wrote false, not that the key
        // was left absent.
        assertFalse(PrefsManager.getInstance().getBoolean("first_time", true));

        // The second start is no longer a first run, and overlays are not allowed in Robolectric
        // by default, so the overlay permission screen follows.
        start(SplashActivity.class, launcher);
        assertEquals(DrawOverAppsPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed, the splash starts FloatingService, which carries over the
        // started_from_other_apps extra, and also opens FullscreenActivity.
        start(SplashActivity.class, new Intent(launcher).putExtra("started_from_other_apps", true));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("started_from_other_apps", false));
        assertEquals(FullscreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A2: the positive buttons turn the pages; the last page's buttons open their screens. */
    @Test
    public void tourPagesLeadToOverlaySetupOrNotificationOnly() {
        TakeTourLaunchActivity tour = start(TakeTourLaunchActivity.class, new Intent(app, TakeTourLaunchActivity.class));
        assertEquals(View.GONE, ((TakeTourLandingFragment) page(tour, 0)).negativeButton.getVisibility()); // it has no use
        click(((TakeTourLandingFragment) page(tour, 0)).positiveButton);
        assertEquals(1, tour.pager.getCurrentItem());
        click(((TakeTourFBHelpFragment) page(tour, 1)).positiveButton);
        assertEquals(2, tour.pager.getCurrentItem());
        assertFalse(tour.hasNextPage());

        // On the last page the positive button closes the tour and opens the overlay setup with
        // new_on_bBoarding_type set to 9902.
        click(((TakeTourNotificationHelpFragment) page(tour, 2)).positiveButton);
        assertTrue(tour.isFinishing());
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawOverAppsPermissionActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(9902, setup.getIntExtra("new_on_bBoarding_type", 0));

        // A fresh tour, put straight on its last page, checks the other branch: the negative
        // button closes it and opens FullscreenActivity with help key 9011 instead.
        tour = start(TakeTourLaunchActivity.class, new Intent(app, TakeTourLaunchActivity.class));
        tour.pager.setCurrentItem(2);
        idle();
        click(((TakeTourNotificationHelpFragment) page(tour, 2)).negativeButton);
        assertTrue(tour.isFinishing());
        assertEquals(9011, startNext(FullscreenActivity.class).getIntent().getIntExtra("full_screen_help_key", 0));
    }

    /** A4: the help key picks the landing's fragment; a tap on it closes the screen. */
    @Test
    public void fullscreenShowsGuideOrLandingByHelpKey() {
        // Help key 9012 makes FullscreenActivity show FullFragment2, while 9011 further down shows
        // FullFragment.
        FullscreenActivity guide = start(FullscreenActivity.class,
                new Intent(app, FullscreenActivity.class).putExtra("full_screen_help_key", 9012));
        FullFragment2 guideFragment = (FullFragment2) guide.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // at the end of a sweep the finger has dragged the button to the track's end
        guideFragment.drag.setCurrentPlayTime(1500);
        // Half the width left over beside the button is how far its centre can move from the
        // track's centre; a 600 px track and a 200 px button give 200.
        float end = (guideFragment.guideTrack.getWidth() - guideFragment.floatCenterLay.getWidth()) / 2f;
        // A zero-width layout would make every distance 0, and the equalities below would then
        // pass without proving anything.
        assertTrue(end > 0);
        assertEquals(end, guideFragment.fingerView.getTranslationX(), 0.5f);
        assertEquals(end, guideFragment.floatCenterLay.getTranslationX(), 0.5f);
        click(guideFragment.closeView);
        assertTrue(guide.isFinishing());

        FullscreenActivity landing = start(FullscreenActivity.class,
                new Intent(app, FullscreenActivity.class).putExtra("full_screen_help_key", 9011));
        FullFragment fragment = (FullFragment) landing.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // overlays are not allowed: no floating button on it
        assertEquals(View.GONE, fragment.view.findViewById(R.id.id_full_screen_floating_button_view).getVisibility());
        // Any tap on the landing fragment's root view closes the screen.
        click(fragment.view);
        assertTrue(landing.isFinishing());
    }

    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and instant, sent straight to the view, in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click handling from ACTION_UP instead of running it inline, so the looper
        // must run before results can be checked.
        idle();
    }

    /** A5: from the tour, taps on the six buttons end in the overlay setup; else skips close it. */
    @Test
    public void helpStepsEndWhereTheExtraSays() {
        TakeTourLaunchActivity tour = start(TakeTourLaunchActivity.class, new Intent(app, TakeTourLaunchActivity.class));
        // The help page's negative button closes the tour and opens HelpActivity; startNext
        // launches it with the tour's own intent, whose extras decide where the last step leads.
        click(((TakeTourFBHelpFragment) page(tour, 1)).negativeButton);
        assertTrue(tour.isFinishing());
        HelpActivity help = startNext(HelpActivity.class);
        // The order in which the controller is expected to highlight the buttons.
        int[] targets = {R.id.img_video, R.id.img_camera, R.id.img_gallery, R.id.img_more, R.id.img_whiteboard, R.id.img_go_live};
        for (int id : targets) {
            // Each hit on the current target replaces stepView with the next step, so on pass i
            // the step must point at targets[i] and hold a non-empty rectangle, which needs a
            // finished layout.
            TourController.StepView step = help.tourController.stepView;
            assertEquals(help.findViewById(id), step.step.target);
            Rect on = step.targetRect;
            assertFalse(on.isEmpty());
            // The centre of targetRect, in StepView coordinates, counts as a tap on the
            // highlighted button.
            tap(step, on.exactCenterX(), on.exactCenterY());
        }
        // After the sixth hit the controller has dropped its step view, and, because the intent
        // came from the tour, the overlay setup was started.
        assertNull(help.tourController.stepView);
        assertEquals(DrawOverAppsPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Started with no extras, as from anywhere other than the tour.
        help = start(HelpActivity.class, new Intent(app, HelpActivity.class));
        for (int i = 0; i < targets.length; i++)
            tap(help.tourController.stepView, 1, 1);
        assertFalse(help.isFinishing());
        // The close is posted with a delay: it has not happened right after the last skip, but it
        // has within 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(help.isFinishing());
        // Without the tour's extras, finishing the steps opens no further screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
