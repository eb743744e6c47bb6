/*
 * Drives DrawOverAppsPermissionActivity under Robolectric through its overlay-then-storage
 * permission flow, and checks which screen it finally starts and with what extra. The helpers pull
 * started intents one at a time from the application's shared queue, so they must run in the order
 * the activity starts screens: first the library's permission screen, then the system request it
 * launches. Both storage permissions are denied up front, so the flow always reaches the storage
 * prompt. The tests cover granting after one retry, a second denial that leaves the user on this
 * screen, and cancelling the retry dialog.
 */
package com.app.base.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.app.base.RecorderHost;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.minisoft.screenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** A3: the overlay, then storage, then the landing screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawOverAppsPermissionActivityTest {
    /**
     * Both read and write are denied before each test, so the storage request cannot pass without
     * a prompt.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * idle runs only tasks already due on the paused main looper; tasks posted with a delay need
     * idleFor, as the tests use after returning from another screen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DrawOverAppsPermissionActivity start() {
        // setup takes the activity through create, start and resume; the extra 9902 is passed to
        // it as it arrives from onboarding.
        DrawOverAppsPermissionActivity setup = Robolectric.buildActivity(DrawOverAppsPermissionActivity.class,
                new Intent(app, DrawOverAppsPermissionActivity.class).putExtra("new_on_bBoarding_type", 9902)).setup().get();
        // Drains work posted during those lifecycle steps, such as an automatic permission
        // request.
        idle();
        return setup;
    }

    /** PermissionUtils' own screen, started as the library starts it. */
    private ActivityController<UtilsTransActivity> permissionScreen() {
        // This removes the intent from the queue, so every call sees a later started screen; if
        // nothing was started it returns null and the next line fails the test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UtilsTransActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<UtilsTransActivity> screen = Robolectric.buildActivity(UtilsTransActivity.class, intent).setup();
        idle();
        return screen;
    }

    /** The user answers the system's storage prompt. */
    private void answerStorage(boolean allow) {
        ActivityController<UtilsTransActivity> screen = permissionScreen();
        // The library screen in turn starts the system prompt, which is next in the queue;
        // checking its action proves this is a runtime permission request and not the overlay
        // settings.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        RecorderHost.answerPermissions(screen, allow);
    }

    @Test
    public void allowAsksOverlayThenStorageWithOneRetry() {
        // Storage is denied here while overlays start out not allowed, so the flow must pass
        // through both steps.
        shadowOf(app).denyPermissions(STORAGE);
        DrawOverAppsPermissionActivity setup = start();
        // The positive button starts the overlay request; idle lets the library start its screen.
        setup.findViewById(R.id.id_draw_over_apps_positive_button).performClick();
        idle();

        // the overlay settings: the user allows it and comes back
        ActivityController<UtilsTransActivity> overlay = permissionScreen();
        // Set before the overlay screen is torn down, so the check made when the user comes back
        // sees the grant.
        ShadowSettings.setCanDrawOverlays(true);
        overlay.pause().stop().destroy();
        // Advances the virtual clock by 200 ms so delayed work posted on return, here the storage
        // request, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // First denial: the activity must show a retry dialog and stay open.
        answerStorage(false);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertFalse(setup.isFinishing());
        // Retrying asks again, so a fresh library screen and system prompt are queued for the next
        // answerStorage.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        answerStorage(true);
        // A grant finishes the activity and starts FullscreenActivity with 9012 in
        // full_screen_help_key.
        assertTrue(setup.isFinishing());
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(9012, landing.getIntExtra("full_screen_help_key", 0));
    }

    @Test
    public void secondStorageDenialStaysWithoutDialogAndSkipGoesOn() {
        // Overlays are allowed before the activity starts, so no button tap is needed.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).denyPermissions(STORAGE);
        // overlays allowed already: the storage prompt comes by itself
        DrawOverAppsPermissionActivity setup = start();
        // The storage request is posted with a delay; 200 ms of virtual time lets it start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        answerStorage(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        answerStorage(false);
        // Only the first denial's dialog was ever shown; the second denial shows none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(setup.isFinishing());
        // After the second denial nothing new is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Overlays are turned off before skipping; the skip then starts the landing screen with
        // 9011 rather than the 9012 seen after a grant.
        ShadowSettings.setCanDrawOverlays(false);
        // negativeButton is read straight from the activity's field, which this test can reach in
        // the same package.
        setup.negativeButton.performClick();
        idle();
        assertTrue(setup.isFinishing());
        assertEquals(9011, shadowOf(app).getNextStartedActivity().getIntExtra("full_screen_help_key", 0));
    }

    @Test
    public void cancelOnTheStorageDialogGoesOnAndLeavesThisScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).denyPermissions(STORAGE);
        DrawOverAppsPermissionActivity setup = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        answerStorage(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Giving up still moves on to FullscreenActivity and finishes this screen.
        assertEquals(FullscreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }
}
