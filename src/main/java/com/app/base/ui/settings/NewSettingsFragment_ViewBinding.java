/*
 * Connects NewSettingsFragment's layout to the fragment: the constructor looks up each required
 * view by ID and stores it in the matching fragment field. It also attaches listeners that forward
 * row taps to the fragment's OnClick and switch flips to its onCheckedChanged. Every view given a
 * listener is also kept in a field here, so unbind can clear the fragment's fields and then detach
 * each listener it set. unbind works once; a second call throws.
 */
package com.app.base.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Implements Butter Knife's Unbinder, the handle through which the fragment's view bindings are
 * released.
 */
public class NewSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Each View field below holds a view that was given a listener, kept so unbind can remove that
     * listener and drop the reference.
     */
    public View audioSourceSettingsView;
    public View bitRateSettingsView;
    public View changeLanguageView;
    public View countdownTimerLayoutView;
    public View doubleClickBubbleSettingsView;
    public View floatBubbleLayoutView;
    public View frameRateSettingsView;
    public View getProSettingLayoutView;
    public View lockStopRecordingView;
    public View orientationSettingsView;
    public View pauseRecordingView;
    public View recordAudioView;
    public View resolutionSettingsView;
    /**
     * Set to null by unbind; a null target marks the binding as already released.
     */
    public NewSettingsFragment target;
    public View watermarkView;
    public View xiaomiPermissionLayoutView;
    public View storageChoiceSettingsView;

    /**
     * findRequiredView throws IllegalStateException with the given description when an ID is
     * missing from source, and castView throws when the view has another type, so the layout must
     * contain every ID used here with the expected type.
     */
    public NewSettingsFragment_ViewBinding(final NewSettingsFragment target, View source) {
        this.target = target;
        // Display-only views are found and cast in one step with findRequiredViewAsType and get no
        // listener, so only the fragment keeps them.
        target.bitRate = Utils.findRequiredViewAsType(source, R.id.txt_bit_rate, "field 'bitRate'", TextView.class);
        target.countDown = Utils.findRequiredViewAsType(source, R.id.txt_count_down_settings,
                "field 'countDown'", TextView.class);
        // The count-down row is both a field and a click target, so it is found once as View, cast
        // for the field and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.lay_count_down_timer_settings,
                "field 'countdownTimerLayout' and method 'OnClick'");
        target.countdownTimerLayout = Utils.castView(view, R.id.lay_count_down_timer_settings,
                "field 'countdownTimerLayout'", LinearLayout.class);
        countdownTimerLayoutView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        target.defStorageTxtView = Utils.findRequiredViewAsType(source, R.id.txt_default_storage_choice,
                "field 'defStorageTxtView'", TextView.class);
        target.floatBubbleTextView = Utils.findRequiredViewAsType(source, R.id.txt_float_bubble,
                "field 'floatBubbleTextView'", TextView.class);
        target.frameRate = Utils.findRequiredViewAsType(source, R.id.txt_frame_rate, "field 'frameRate'", TextView.class);
        // Switches get an OnCheckedChangeListener instead of a click listener; it fires for user
        // flips and for setChecked calls that change the state, and all four go to the fragment's
        // one onCheckedChanged.
        View view1 = Utils.findRequiredView(source, R.id.switch_lock_stop_recording,
                "field 'lockStopRecording' and method 'onCheckedChanged'");
        target.lockStopRecording = Utils.castView(view1, R.id.switch_lock_stop_recording,
                "field 'lockStopRecording'", SwitchCompat.class);
        lockStopRecordingView = view1;
        ((CompoundButton) view1).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        target.onCheckedChanged(button, isChecked);
                    }
                });
        target.longClickTextView = Utils.findRequiredViewAsType(source, R.id.txt_floating_long_click,
                "field 'longClickTextView'", TextView.class);
        target.orientation = Utils.findRequiredViewAsType(source, R.id.txt_orientation, "field 'orientation'",
                TextView.class);
        target.pauseButtonControlsLayout = Utils.findRequiredViewAsType(source, R.id.lay_recorder_pause_settings,
                "field 'pauseButtonControlsLayout'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.switch_pause_recording,
                "field 'pauseRecording' and method 'onCheckedChanged'");
        target.pauseRecording = Utils.castView(view2, R.id.switch_pause_recording, "field " +
                "'pauseRecording'", SwitchCompat.class);
        pauseRecordingView = view2;
        ((CompoundButton) view2).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        target.onCheckedChanged(button, isChecked);
                    }
                });
        // This listener is what runs the fragment's microphone permission check when the audio
        // switch turns on, whether the user or setChecked turned it on.
        View view3 = Utils.findRequiredView(source, R.id.switch_record_audio,
                "field 'recordAudio' and method 'onCheckedChanged'");
        target.recordAudio = Utils.castView(view3, R.id.switch_record_audio, "field 'recordAudio'",
                SwitchCompat.class);
        recordAudioView = view3;
        ((CompoundButton) view3).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        target.onCheckedChanged(button, isChecked);
                    }
                });
        target.resolution = Utils.findRequiredViewAsType(source, R.id.txt_resolution, "field 'resolution'",
                TextView.class);
        target.audioSource = Utils.findRequiredViewAsType(source, R.id.txt_audio_source_value, "field " +
                "'audioSource'", TextView.class);
        target.languageValue = Utils.findRequiredViewAsType(source, R.id.txt_language_value, "field " +
                "'languageValue'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.switch_watermark_preference,
                "field 'watermark' and method 'onCheckedChanged'");
        target.watermark = Utils.castView(view4, R.id.switch_watermark_preference, "field " +
                "'watermark'", SwitchCompat.class);
        watermarkView = view4;
        ((CompoundButton) view4).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        target.onCheckedChanged(button, isChecked);
                    }
                });
        target.iconAudioSound = Utils.findRequiredViewAsType(source, R.id.icon_audio_source, "field " +
                "'iconAudioSound'", AppCompatImageView.class);
        // Fields typed as plain View need no cast, so the found view is assigned directly.
        View view5 = Utils.findRequiredView(source, R.id.lay_float_bubble_settings,
                "field 'layFloating' and method 'OnClick'");
        target.layFloating = view5;
        floatBubbleLayoutView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // Bound and listening on every device; the fragment hides the row with GONE on other
        // devices in initData, which keeps it from being tapped.
        View view6 = Utils.findRequiredView(source, R.id.lay_xiaomi_permission,
                "field 'layXiaomiPermission' and method 'OnClick'");
        target.layXiaomiPermission = view6;
        xiaomiPermissionLayoutView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // Hidden for premium users by the fragment, but still bound here.
        View view7 = Utils.findRequiredView(source, R.id.lay_getpro_setting,
                "field 'layGetproSetting' and method 'OnClick'");
        target.layGetproSetting = view7;
        getProSettingLayoutView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // The dividers get no listener and so no field here; unbind only nulls them on the
        // fragment.
        target.xiaomiDivider = Utils.findRequiredView(source, R.id.xiaomi_divider, "field " +
                "'xiaomiDivider'");
        target.getProDivider = Utils.findRequiredView(source, R.id.getpro_divider, "field " +
                "'getProDivider'");
        // Rows bound only for their click have no fragment field; the view kept here is the only
        // reference this class holds, used by unbind to detach the listener.
        View view8 = Utils.findRequiredView(source, R.id.lay_resolution_settings, "method 'OnClick'");
        resolutionSettingsView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // Taps reach OnClick even while audio is off; the fragment itself ignores them in that
        // case.
        View view9 = Utils.findRequiredView(source, R.id.lay_audio_source_settings, "method 'OnClick'");
        audioSourceSettingsView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.lay_orientation_settings, "method 'OnClick'");
        orientationSettingsView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.lay_bit_rate_settings, "method 'OnClick'");
        bitRateSettingsView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // The language row opens the picker directly with no dismiss callback, so OnClick does not
        // refresh its label.
        View view12 = Utils.findRequiredView(source, R.id.lay_change_language, "method 'OnClick'");
        changeLanguageView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        View view13 = Utils.findRequiredView(source, R.id.lay_frame_rate_settings, "method 'OnClick'");
        frameRateSettingsView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        View view14 = Utils.findRequiredView(source, R.id.lay_storage_choice_settings, "method 'OnClick'");
        storageChoiceSettingsView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        View view15 = Utils.findRequiredView(source, R.id.lay_double_click_bubble_settings,
                "method 'OnClick'");
        doubleClickBubbleSettingsView = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    /**
     * Clears the fragment's view fields first, then removes each listener it attached and drops
     * its own references, so views that outlive the binding no longer call into the fragment.
     */
    @Override
    public void unbind() {
        NewSettingsFragment target = this.target;
        // Only the first unbind does the work; a later call finds target null and reaches the
        // throw below.
        if (target != null) {
            this.target = null;
            // Fragment code that runs after this point, such as refreshSettings, would meet null
            // view fields.
            target.bitRate = null;
            target.countDown = null;
            target.countdownTimerLayout = null;
            target.defStorageTxtView = null;
            target.floatBubbleTextView = null;
            target.frameRate = null;
            target.lockStopRecording = null;
            target.longClickTextView = null;
            target.orientation = null;
            target.pauseButtonControlsLayout = null;
            target.pauseRecording = null;
            target.recordAudio = null;
            target.resolution = null;
            target.audioSource = null;
            target.languageValue = null;
            target.watermark = null;
            target.iconAudioSound = null;
            target.layFloating = null;
            target.layXiaomiPermission = null;
            target.layGetproSetting = null;
            target.xiaomiDivider = null;
            target.getProDivider = null;
            // Switch listeners are removed with setOnCheckedChangeListener(null), matching how
            // they were set; the other views use setOnClickListener(null).
            countdownTimerLayoutView.setOnClickListener(null);
            countdownTimerLayoutView = null;
            ((CompoundButton) lockStopRecordingView).setOnCheckedChangeListener(null);
            lockStopRecordingView = null;
            ((CompoundButton) pauseRecordingView).setOnCheckedChangeListener(null);
            pauseRecordingView = null;
            ((CompoundButton) recordAudioView).setOnCheckedChangeListener(null);
            recordAudioView = null;
            ((CompoundButton) watermarkView).setOnCheckedChangeListener(null);
            watermarkView = null;
            // Each anonymous listener captures the fragment, so any listener added in the
            // constructor also needs its removal here, or the view keeps a path back to the
            // fragment.
            floatBubbleLayoutView.setOnClickListener(null);
            floatBubbleLayoutView = null;
            xiaomiPermissionLayoutView.setOnClickListener(null);
            xiaomiPermissionLayoutView = null;
            getProSettingLayoutView.setOnClickListener(null);
            getProSettingLayoutView = null;
            resolutionSettingsView.setOnClickListener(null);
            resolutionSettingsView = null;
            audioSourceSettingsView.setOnClickListener(null);
            audioSourceSettingsView = null;
            orientationSettingsView.setOnClickListener(null);
            orientationSettingsView = null;
            bitRateSettingsView.setOnClickListener(null);
            bitRateSettingsView = null;
            changeLanguageView.setOnClickListener(null);
            changeLanguageView = null;
            frameRateSettingsView.setOnClickListener(null);
            frameRateSettingsView = null;
            storageChoiceSettingsView.setOnClickListener(null);
            storageChoiceSettingsView = null;
            doubleClickBubbleSettingsView.setOnClickListener(null);
            doubleClickBubbleSettingsView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
