/*
 * Checks the settings page that GalleryActivity shows when started with the Settings extra. Each
 * row's dialog or switch writes a pref or UserSession value and updates its label; the microphone
 * and overlay rows go through blankj's UtilsTransActivity permission screen; the language row
 * recreates the activity in the chosen locale; and the manufacturer decides whether one row is
 * shown. openSettings stores the controller in gallery so the @After close can tear it down.
 * settingsOf finds the fragment only after the main looper has run pending work, and choose taps a
 * row and then an entry of the dialog it opened.
 */
package com.app.base.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.base.FloatingService;
import com.app.base.RecorderHost;
import com.app.base.ui.activities.GalleryActivity;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.minisoft.screenrecorder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Locale;

import unnamed.PrefsManager;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class NewSettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openSettings; close uses it unconditionally, so every test opens the page through
     * openSettings.
     */
    private ActivityController<GalleryActivity> gallery;

    /**
     * Closes the screen, so it hears none of the app's events in a later test, and runs
     * ButterKnife's re-enabling of clicks, which a later test would otherwise lose.
     */
    @After
    public void close() {
        gallery.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings page as FloatingService opens it (GalleryActivity with Settings). */
    private NewSettingsFragment openSettings() {
        gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("Settings", true)).setup();
        return settingsOf(gallery.get());
    }

    private static NewSettingsFragment settingsOf(GalleryActivity gallery) {
        // The fragment is added by the activity, so pending transactions must run before
        // getFragments includes it; if it is still missing, the test fails with an AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : gallery.getSupportFragmentManager().getFragments())
            if (page instanceof NewSettingsFragment)
                return (NewSettingsFragment) page;
        throw new AssertionError("no settings page");
    }

    /** Taps a row and picks an entry of the dialog it opens. */
    private static void choose(View row, int which) {
        row.performClick();
        // The latest dialog is the one the row click just opened.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(which);
        // Idling lets the dialog's choice be applied before the test reads prefs and labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsStoreTheValuesTheRecorderReads() {
        NewSettingsFragment settings = openSettings();
        // The frame rate shows 30 FPS before anything is chosen.
        assertEquals("30 FPS", settings.frameRate.getText().toString());

        // Entry 4 is 60 FPS, stored under example_list_frame_rate.
        choose(settings.view.findViewById(R.id.lay_frame_rate_settings), 4);
        assertEquals(60, PrefsManager.getInstance().getInt("example_list_frame_rate", 30));
        assertEquals("60 FPS", settings.frameRate.getText().toString());

        // Entry 2 stores orientation 2 and labels it Landscape.
        choose(settings.view.findViewById(R.id.lay_orientation_settings), 2);
        assertEquals(2, UserSession.getInstance().getOrientation());
        assertEquals("Landscape", settings.orientation.getText().toString());

        choose(settings.view.findViewById(R.id.lay_double_click_bubble_settings), 2);
        // Entry 2 stores 3, so the stored value here is not the entry's position.
        assertEquals(3, PrefsManager.getInstance().getInt("example_list_long_click", 0));

        // Entry 0 stores and shows 426x240.
        choose(settings.view.findViewById(R.id.lay_resolution_settings), 0);
        assertEquals("426x240", UserSession.getInstance().getResolution(1071));
        assertEquals("426x240", settings.resolution.getText().toString());

        settings.watermark.performClick();
        // Compared with the switch's new state, so the check holds whatever the watermark started
        // as.
        assertEquals(settings.watermark.isChecked(), UserSession.getInstance().isWatermarkEnabled());
        settings.lockStopRecording.performClick();
        // The screen-off stop defaults to true here, so one tap must store false.
        assertFalse(PrefsManager.getInstance().getBoolean("notifications_screen_off", true));

        // without a second volume (a card) the external location is offered as not available
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings.view.findViewById(R.id.lay_storage_choice_settings).performClick();
        ListView locations = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // With only internal storage present, the second location's label ends with the
        // not-available text in parentheses.
        assertTrue(locations.getAdapter().getItem(1).toString().endsWith("( " + app.getString(R.string.id_not_available_txt) + " )"));

        assertEquals(View.VISIBLE, settings.layGetproSetting.getVisibility());
        // On a default build, the pro row shows and the manufacturer-specific row is hidden.
        assertEquals(View.GONE, settings.layXiaomiPermission.getVisibility());
    }

    @Test
    public void recordAudioIsStoredOnceTheMicrophoneIsAllowedAndTurnsOffWhenDenied() {
        // The microphone starts denied, so the tap must go through the permission screen.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        NewSettingsFragment settings = openSettings();
        settings.recordAudio.performClick();
        // The tap starts UtilsTransActivity, which is built from the queued intent and answered
        // with a denial; afterwards the switch and the stored value stay off.
        RecorderHost.answerPermissions(Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(app).getNextStartedActivity()).setup(), false);
        assertFalse(settings.recordAudio.isChecked());
        assertFalse(UserSession.getInstance().isRecordAudio());

        settings.recordAudio.performClick();
        // The same path answered with a grant turns both the switch and the stored value on.
        RecorderHost.answerPermissions(Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(app).getNextStartedActivity()).setup(), true);
        assertTrue(settings.recordAudio.isChecked());
        assertTrue(UserSession.getInstance().isRecordAudio());
    }

    @Test
    public void floatingBubbleStartsAfterTheOverlayPermission() {
        NewSettingsFragment settings = openSettings();
        // The countdown row stays hidden until the bubble is enabled.
        assertEquals(View.GONE, settings.countdownTimerLayout.getVisibility());
        // the device's settings app, whose page lets the app draw over others
        ComponentName overlaySettings = new ComponentName("com.android.settings", "com.android.settings.Overlay");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(overlaySettings);
        IntentFilter overlayFilter = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        overlayFilter.addCategory(Intent.CATEGORY_DEFAULT);
        overlayFilter.addDataScheme("package");
        // An activity that accepts the overlay action on package data, so the permission screen's
        // request resolves.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(overlaySettings, overlayFilter);
        settings.layFloating.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // blankj's permission screen sends the user to the system's overlay page, who allows it
        Intent request = shadowOf(app).getNextStartedActivity();
        // Started activities are only queued, so the permission screen is built from the captured
        // intent.
        ActivityController<UtilsTransActivity> permission = Robolectric.buildActivity(UtilsTransActivity.class, request).setup();
        Intent overlayPage = shadowOf(permission.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayPage.getAction());
        // Granted before the result is delivered, so the check on return finds the overlay
        // allowed.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(permission.get()).receiveResult(overlayPage, Activity.RESULT_OK, null);
        // Destroying the permission screen and idling lets its callback reach the settings page.
        permission.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // Once allowed, the page starts FloatingService, shows the countdown row and labels the
        // bubble as enabled.
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, settings.countdownTimerLayout.getVisibility());
        assertEquals(app.getString(R.string.settings_enabled), settings.floatBubbleTextView.getText().toString());
    }

    @Test
    public void languagePickerRestartsTheAppInTheChosenLanguage() {
        // The language change can move the default locale, so it is restored in finally to keep
        // later tests in their own locale.
        Locale before = Locale.getDefault();
        try {
            openSettings().view.findViewById(R.id.lay_change_language).performClick();
            // Entry 2 is expected to be Spanish, as the assertions below check.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("es", gallery.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The activity is recreated in the new locale, so the fragment is looked up again
            // instead of reusing the earlier reference.
            assertEquals("Español", settingsOf(gallery.get()).languageValue.getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void xiaomiRowShowsOnXiaomiOnly() {
        ShadowBuild.setManufacturer("Xiaomi");
        NewSettingsFragment settings = openSettings();
        assertEquals(View.VISIBLE, settings.layXiaomiPermission.getVisibility());
        // The row opens the app's details page in the system settings.
        settings.layXiaomiPermission.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
