/*
 * Shows and edits the screen recorder's settings: each row's current value is read from
 * PrefsManager and UserSession into text views and switches, and taps or switch flips write
 * changes back. NewSettingsFragment_ViewBinding fills the annotated fields and forwards row taps
 * to OnClick and switch flips to onCheckedChanged. Most row taps open a ScreenRecorderDialogs
 * dialog whose dismissal calls refreshSettings, which redraws every stored value. initData sets
 * row visibility and then calls refreshSettings, and setMenuVisibility and onDismiss call it again
 * so the screen follows changes made elsewhere.
 */
package com.app.base.ui.settings;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.app.base.FloatingService;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ServiceUtils;
import com.google.android.utils.MyUtils;
import com.google.android.utils.XiaomiUtils;
import com.google.android.utils.base.LBaseFragment;
import com.google.android.utils.iap.PremiumManager;
import com.google.android.utils.language.LocaleManager;
import com.minisoft.screenrecorder.R;

import unnamed.ColorResolver;
import unnamed.MediaUtils;
import unnamed.PermissionRequest;
import unnamed.PrefsManager;
import unnamed.ResourceUtils;
import unnamed.ScreenRecorderDialogs;
import unnamed.UserSession;

/**
 * Implements OnDismissListener so a dialog can be given the fragment itself as its dismiss
 * listener.
 */
public class NewSettingsFragment extends LBaseFragment implements DialogInterface.OnDismissListener {
    /**
     * The fields below are assigned by NewSettingsFragment_ViewBinding and set back to null by its
     * unbind, so they are only usable between those two points.
     */
    @BindView(R.id.txt_audio_source_value)
    public TextView audioSource;

    @BindView(R.id.txt_bit_rate)
    public TextView bitRate;

    @BindView(R.id.txt_count_down_settings)
    public TextView countDown;

    @BindView(R.id.lay_count_down_timer_settings)
    public LinearLayout countdownTimerLayout;

    @BindView(R.id.txt_default_storage_choice)
    public TextView defStorageTxtView;

    @BindView(R.id.txt_float_bubble)
    public TextView floatBubbleTextView;

    @BindView(R.id.txt_frame_rate)
    public TextView frameRate;

    @BindView(R.id.getpro_divider)
    public View getProDivider;
    @BindView(R.id.icon_audio_source)
    public AppCompatImageView iconAudioSound;

    @BindView(R.id.txt_language_value)
    public TextView languageValue;

    @BindView(R.id.lay_float_bubble_settings)
    public View layFloating;

    @BindView(R.id.lay_getpro_setting)
    public View layGetproSetting;

    @BindView(R.id.lay_xiaomi_permission)
    public View layXiaomiPermission;

    @BindView(R.id.switch_lock_stop_recording)
    public SwitchCompat lockStopRecording;

    @BindView(R.id.txt_floating_long_click)
    public TextView longClickTextView;

    @BindView(R.id.txt_orientation)
    public TextView orientation;

    @BindView(R.id.lay_recorder_pause_settings)
    public LinearLayout pauseButtonControlsLayout;

    @BindView(R.id.switch_pause_recording)
    public SwitchCompat pauseRecording;

    /**
     * Its checked state decides the audio icon tint and whether the audio source row opens its
     * dialog.
     */
    @BindView(R.id.switch_record_audio)
    public SwitchCompat recordAudio;

    @BindView(R.id.txt_resolution)
    public TextView resolution;

    @BindView(R.id.switch_watermark_preference)
    public SwitchCompat watermark;

    @BindView(R.id.xiaomi_divider)
    public View xiaomiDivider;

    public static NewSettingsFragment newInstance() {
        return new NewSettingsFragment();
    }

    /**
     * Single entry point for all row taps, chosen by view ID. Rows that only change a stored value
     * open a settings dialog with their own dialog code and refresh the screen when it closes.
     */
    @OnClick
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.lay_audio_source_settings:
                // The audio source row does nothing while audio recording is off. On dismiss only
                // the audio source label is updated, using the stored source directly as an index
                // into pref_audio_source_values.
                if (recordAudio.isChecked()) {
                    ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 6,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    audioSource.setText(ResourceUtils.getStringArray(R.array.pref_audio_source_values)[UserSession.getInstance().getAudioSource()]);
                                }
                            });
                }
                break;
            case R.id.lay_bit_rate_settings:
                ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 1, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshSettings();
                    }
                });
                break;
            case R.id.lay_change_language:
                LocaleManager.showLanguagePicker(activityRef.get());
                break;

            case R.id.lay_count_down_timer_settings:
                ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 3, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshSettings();
                    }
                });
                break;
            case R.id.lay_double_click_bubble_settings:
                ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 4, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshSettings();
                    }
                });
                break;
            case R.id.lay_float_bubble_settings:
                // With overlay permission already held, a tap just starts FloatingService and
                // returns without touching the labels.
                if (MyUtils.canDrawOverlays()) {
                    ServiceUtils.startService(FloatingService.class);
                    return;
                } else {
                    PermissionRequest.requestDrawOverlays(new PermissionRequest.PermissionListener() {
                        @Override
                        public void onGranted() {
                            // The grant callback checks the permission again and only shows the
                            // floating controls and starts the service if it really holds;
                            // otherwise it hides them and marks the bubble disabled.
                            if (MyUtils.canDrawOverlays()) {
                                pauseButtonControlsLayout.setVisibility(View.VISIBLE);
                                countdownTimerLayout.setVisibility(View.VISIBLE);
                                floatBubbleTextView.setText(R.string.settings_enabled);
                                ServiceUtils.startService(FloatingService.class);
                                return;
                            }
                            pauseButtonControlsLayout.setVisibility(View.GONE);
                            countdownTimerLayout.setVisibility(View.GONE);
                            floatBubbleTextView.setText(R.string.settings_diabled);
                        }

                        // A denial leaves the screen unchanged.
                        @Override
                        public void onDenied() {
                        }
                    });
                }
                break;
            case R.id.lay_frame_rate_settings:
                ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 0, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshSettings();
                    }
                });
                break;
            case R.id.lay_getpro_setting:
                // This row is visible only to non-premium users, as set in initData.
                activityRef.get().getPurchaseHelper().showPurchase(false);
                return;
            case R.id.lay_orientation_settings:
                ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 2, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshSettings();
                    }
                });
                break;
            case R.id.lay_resolution_settings:
                // The same code 1071 goes to the dialog and to the label lookup, so the label
                // shows what the dialog stored; only the resolution text is refreshed.
                ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 1071,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                resolution.setText(MediaUtils.getResolutionOption(1071));
                            }
                        });
                break;
            case R.id.lay_storage_choice_settings:
                ScreenRecorderDialogs.showSettingDialog(activityRef.get(), 5, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshSettings();
                    }
                });
                break;

            case R.id.lay_xiaomi_permission:
                // Only visible, and so only tappable, when XiaomiUtils.isXiaomi() held in
                // initData.
                XiaomiUtils.openPermissionSettings(activityRef.get(), true);
                return;
            default:
                break;
        }
    }

    /**
     * Most lookups here find the stored value's position in a resource values array and show the
     * title at the same position, so each titles array must line up index for index with its
     * values array.
     */
    public final void refreshSettings() {
        // Example with the default 30: if the values array were {24, 30, 60}, the loop stops with
        // both indexes at 1 and the second title is shown.
        int storedFrameRate = PrefsManager.getInstance().getInt("example_list_frame_rate", 30);
        String[] frameRateTitles = getResources().getStringArray(R.array.pref_frame_rate_list_titles);
        int[] frameRateValues = getResources().getIntArray(R.array.pref_frame_rate_list_values);
        // titleIndex and valueIndex always hold the same value. titleIndex is the title index read
        // once the loop stops at the first matching value.
        int titleIndex = 0;
        int frameRateCount = frameRateValues.length;
        int valueIndex = 0;
        while (true) {
            if (valueIndex >= frameRateCount) {
                break;
            } else if (frameRateValues[valueIndex] == storedFrameRate) {
                break;
            } else {
                titleIndex++;
                valueIndex++;
            }
        }
        frameRate.setText(frameRateTitles[titleIndex]);
        // Unlike frame rate, the orientation label is only set on a match; with no match the
        // previous text stays.
        int storedOrientation = UserSession.getInstance().getOrientation();
        String[] orientationTitles = getResources().getStringArray(R.array.pref_orientation_list_title);
        int[] orientationValues = getResources().getIntArray(R.array.pref_orientation_list_values);
        int orientationCount = orientationValues.length;
        int orientationIndex = 0;
        while (true) {
            if (orientationIndex >= orientationCount) {
                break;
            } else if (orientationValues[orientationIndex] == storedOrientation) {
                orientation.setText(orientationTitles[orientationIndex]);
                break;
            } else {
                orientationIndex++;
            }
        }
        // Same position lookup as frame rate, with 1000000 as the default when the pref is unset.
        int storedBitRate = PrefsManager.getInstance().getInt("example_list_bit_rate", 1000000);
        String[] bitRateTitles = getResources().getStringArray(R.array.pref_bit_rate_list_titles);
        int[] bitRateValues = getResources().getIntArray(R.array.pref_bit_rate_list_values);
        int bitRateTitleIndex = 0;
        int bitRateCount = bitRateValues.length;
        int bitRateValueIndex = 0;
        while (true) {
            if (bitRateValueIndex >= bitRateCount) {
                break;
            } else if (bitRateValues[bitRateValueIndex] == storedBitRate) {
                break;
            } else {
                bitRateTitleIndex++;
                bitRateValueIndex++;
            }
        }
        bitRate.setText(bitRateTitles[bitRateTitleIndex]);
        // Only 0 and 1 change the label; any other value leaves the current text.
        int storage = UserSession.getInstance().getStorageLocation();
        if (storage == 0) {
            defStorageTxtView.setText(R.string.id_internal_storage_txt);
        } else if (storage == 1) {
            defStorageTxtView.setText(R.string.id_external_storage_txt);
        }
        // Clears the stored audio flag when the microphone permission is missing, before
        // recordAudio.setChecked reads it below. setChecked notifies onCheckedChanged when the
        // state changes, so without this order a refresh would set the switch on and land in the
        // permission-request branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && UserSession.getInstance().isRecordAudio() && !PermissionRequest.isGranted(
                PermissionConstants.getPermissions("MICROPHONE"))) {
            UserSession.getInstance().setRecordAudio(false);
        }
        // This loop has no break, so if a value appeared twice the later title would win; the
        // titles array is fetched again on each match.
        int storedCountDown = PrefsManager.getInstance().getInt("example_list_count_down", 3);
        int countDownIndex = 0;
        for (int countDownValue : getResources().getIntArray(R.array.pref_count_down_list_values)) {
            if (countDownValue == storedCountDown) {
                countDown.setText(getResources().getStringArray(R.array.pref_count_down_list_titles)[countDownIndex]);
            }
            countDownIndex++;
        }
        int storedLongClick = PrefsManager.getInstance().getInt("example_list_long_click", 0);
        int[] longClickValues = getResources().getIntArray(R.array.pref_long_click_list_values);
        int longClickIndex = 0;
        // Stops at the first match; with none the label keeps its old text.
        for (int longClickValue : longClickValues) {
            if (longClickValue == storedLongClick) {
                longClickTextView.setText(getResources().getStringArray(R.array.pref_long_click_list_titles)[longClickIndex]);
                break;
            }
            longClickIndex++;
        }
        audioSource.setText(ResourceUtils.getStringArray(R.array.pref_audio_source_values)[UserSession.getInstance().getAudioSource()]);
        resolution.setText(MediaUtils.getResolutionOption(1071));
        // A state change here fires onCheckedChanged, which writes the same value back to
        // UserSession and tints the icon.
        recordAudio.setChecked(UserSession.getInstance().isRecordAudio());

        // Tints from the switch state just set: colorPrimary when on, gray when off.
        iconAudioSound.setColorFilter(new PorterDuffColorFilter(ColorResolver.getColor(activityRef.get(),
                recordAudio.isChecked() ? R.color.colorPrimary : R.color.gray),
                PorterDuff.Mode.MULTIPLY));

        // Each setChecked that changes state also calls onCheckedChanged, which stores the same
        // value again.
        lockStopRecording.setChecked(PrefsManager.getInstance().getBoolean("notifications_screen_off", true));
        pauseRecording.setChecked(UserSession.getInstance().isPauseEnabled());
        watermark.setChecked(UserSession.getInstance().isWatermarkEnabled());
    }

    /**
     * Asks for the microphone permission after audio is switched on. A grant stores audio on and
     * tints the icon. A denial turns the switch off and sends the user to the app's system settings
     * page.
     */
    public final void requestMicrophonePermission() {
        PermissionRequest permissionRequest = PermissionRequest.permission(new String[]{"MICROPHONE"});
        permissionRequest.callback(new PermissionRequest.PermissionListener() {
            @Override
            public void onGranted() {
                // Stored here because onCheckedChanged took the request branch and saved nothing;
                // the switch is already on, so setChecked(true) changes nothing and fires no
                // listener.
                UserSession.getInstance().setRecordAudio(true);
                recordAudio.setChecked(true);
                iconAudioSound.setColorFilter(new PorterDuffColorFilter(
                        ColorResolver.getColor(activityRef.get(),
                                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
            }

            @Override
            public void onDenied() {
                // Turning the switch off calls onCheckedChanged with false, which stores audio off
                // and tints the icon gray.
                recordAudio.setChecked(false);
                PermissionRequest.openAppSettings();
            }
        });
        permissionRequest.request();
    }

    @OnCheckedChanged
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.switch_lock_stop_recording:
                PrefsManager.getInstance().putBoolean("notifications_screen_off", isChecked);
                return;
            case R.id.switch_pause_recording:
                UserSession.getInstance().setPauseEnabled(isChecked);
                return;
            case R.id.switch_record_audio:
                // Turning audio on without the microphone permission on M and later stores nothing
                // yet and lets requestMicrophonePermission decide. Turning it off, or on when the
                // permission is held or not needed, stores the value and tints the icon.
                if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !PermissionRequest.isGranted(PermissionConstants.getPermissions("MICROPHONE"))) {
                    requestMicrophonePermission();
                } else {
                    UserSession.getInstance().setRecordAudio(isChecked);
                    iconAudioSound.setColorFilter(new PorterDuffColorFilter(
                            ColorResolver.getColor(activityRef.get(),
                                    isChecked ? R.color.colorPrimary
                                            : R.color.gray),
                            PorterDuff.Mode.MULTIPLY));
                }
                return;
            case R.id.switch_watermark_preference:
                UserSession.getInstance().setWatermarkEnabled(isChecked);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // refreshSettings passes activityRef.get() to ColorResolver for the icon tint, so it is
        // skipped once that reference is empty.
        if (activityRef.get() != null) {
            refreshSettings();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Refreshes each time the fragment's menu becomes visible while attached, so values
        // changed on other screens show when it is shown again.
        if (menuVisible && getActivity() != null) {
            refreshSettings();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Row visibility is set here from overlay permission, device maker and premium status;
        // refreshSettings runs last to fill in the values.
        if (MyUtils.canDrawOverlays()) {
            floatBubbleTextView.setText(R.string.settings_enabled);
            pauseButtonControlsLayout.setVisibility(View.VISIBLE);
            countdownTimerLayout.setVisibility(View.VISIBLE);
            // Below M the floating bubble row is hidden even though overlays are allowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layFloating.setVisibility(View.GONE);
            }
        } else {
            floatBubbleTextView.setText(R.string.settings_diabled);
            pauseButtonControlsLayout.setVisibility(View.GONE);
            countdownTimerLayout.setVisibility(View.GONE);
        }
        // The language label is set only here, so later refreshSettings calls do not redraw it.
        languageValue.setText(LocaleManager.getCurrentLanguageName(activityRef.get()));
        if (XiaomiUtils.isXiaomi()) {
            layXiaomiPermission.setVisibility(View.VISIBLE);
            xiaomiDivider.setVisibility(View.VISIBLE);
        } else {
            layXiaomiPermission.setVisibility(View.GONE);
            xiaomiDivider.setVisibility(View.GONE);
        }
        if (PremiumManager.isPremium()) {
            layGetproSetting.setVisibility(View.GONE);
            getProDivider.setVisibility(View.GONE);
        } else {
            layGetproSetting.setVisibility(View.VISIBLE);
            getProDivider.setVisibility(View.VISIBLE);
        }
        refreshSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_settings;
    }
}
