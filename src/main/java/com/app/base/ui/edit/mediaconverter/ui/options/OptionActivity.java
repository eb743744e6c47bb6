/*
 * Screen where the user picks an output format, an audio bitrate, a video height and a trim range
 * for one media item, and then queues a conversion. initView reads the item from the launching
 * intent and sets default options. It starts playback once storage permission is granted, fills
 * the labels and adds a trim view under the player. The format and quality pickers call back into
 * onFormatSelected and onQualitySelected, which update the fields and labels. Pressing convert
 * checks the trim range, builds an ffmpeg-style argument list from the current options, saves an
 * output record, starts the task service and hands over to the processing screen.
 */
package com.app.base.ui.edit.mediaconverter.ui.options;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.service.ManagerTaskService;
import com.app.base.ui.edit.mediaconverter.data.models.ConvertOption;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.media.tool.trim.RangeSeekBarTrim;
import com.app.base.ui.edit.mediaconverter.media.tool.trim.TrimVideoView;
import com.app.base.ui.edit.mediaconverter.ui.processing.ProcessingActivity;
import com.app.base.ui.widget.player.AndroidMediaController;
import com.app.base.ui.widget.player.IjkVideoView;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DatabaseProvider;
import unnamed.DialogBuilder;
import unnamed.ExportQueue;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.OptionDialog;
import unnamed.OutputFolders;
import unnamed.PermissionRequest;
import unnamed.PrefsManager;
import unnamed.ToastUtils;
import unnamed.VideoCommandBuilder;
import unnamed.VideoPlayer;

public class OptionActivity
extends LBaseSupportActivity
implements RangeSeekBarTrim.CursorMoveListener,
OptionDialog.OnOptionChangedListener {
    /**
     * Bitrate option whose value ends in "kb/s"; the default "128kb/s" is turned into "-ab 128000"
     * when commands are built.
     */
    public ConvertOption audioQuality;
    @BindView(R.id.btn_convert)
    public View btnConvert;
    /**
     * Target height option; every "p" is removed from its value before use, so a value such as
     * "720p" gives "scale=-2:720".
     */
    public ConvertOption videoQuality;
    @BindView(R.id.exo_player_view)
    public IjkVideoView mVideoView;
    /**
     * Records whether playback was running when the screen paused, so onResume restarts only what
     * was playing.
     */
    public boolean wasPlaying;
    public TrimVideoView trimView;
    @BindView(R.id.fr_edit_container)
    public FrameLayout frEditContainer;
    public MediaModels mediaModels;
    public String mediaPath;
    /**
     * Type 1 selects the video branch of startConversion and type 2 selects the audio branch.
     */
    public ConvertOption outputFormat;
    public OptionDialog optionDialog;
    public AndroidMediaController mediaController;
    @BindView(R.id.fr_fragment_container)
    public FrameLayout frFragmentContainer;
    @BindView(R.id.tv_media_name)
    public TextView tvMediaName;
    @BindView(R.id.tv_output_format)
    public TextView tvOutputFormat;
    @BindView(R.id.tv_output_quality_audio)
    public TextView tvAudioQuality;
    @BindView(R.id.tv_output_quality_video)
    public TextView tvVideoQuality;

    public OptionActivity() {
        this.wasPlaying = false;
    }

    /**
     * Builds the output record from a copy of the source item and the current trim range. For
     * example, a trim from 2000 to 7000 gives a duration of 5000 in the trim view's units, while
     * dateModified is stored in seconds. The record is saved before the task service is started
     * with its id and the processing screen is opened; the activity then finishes. A format type
     * other than 1 or 2 leaves the record without commands.
     */
    public final void startConversion() {
        long[] trimRange = this.trimView.getTrimRange();
        MediaModels outputModels = this.mediaModels.copy();
        outputModels.duration = trimRange[1] - trimRange[0];
        outputModels.dateModified = System.currentTimeMillis() / 1000L;
        if (this.outputFormat.getType() == 2) {
            // The leading dot is dropped, so ".mp3" becomes "mp3" and the output name ends in
            // "_<current millis>.mp3" under the chosen folder.
            String extension = this.outputFormat.getValue().replace(".", "");
            String baseName = FileUtils.getNameWithoutExtension(outputModels.data);
            String outputDir = PrefsManager.getInstance().getString("PREF_CONVERTED_AUDIO_LOCATION", OutputFolders.audioDir());
            // The output folder is created on demand, together with any missing parents.
            if (!new File(outputDir).exists()) {
                new File(outputDir).mkdirs();
            }
            outputModels.data = outputDir + File.separator + baseName + "_" + System.currentTimeMillis() + "." + extension;
            outputModels.mediaType = 1;
            // Seeks to the trim start before the input is opened, drops the video stream, and
            // limits the length to the trimmed duration.
            String[] inputArgs = {"-ss", VideoCommandBuilder.formatTime(trimRange[0]), "-i", this.mediaModels.data, "-vn", "-t", VideoCommandBuilder.formatTime(outputModels.duration)};
            List<String> args = new ArrayList<>(Arrays.asList(inputArgs));
            // Only Ogg output gets an explicit Vorbis audio encoder; every other extension is left
            // to the tool's default encoder for that container.
            if (extension.equalsIgnoreCase("ogg")) {
                args.add("-c:a");
                args.add("libvorbis");
            }
            // "128kb/s" becomes "128000", a bitrate in bits per second.
            args.addAll(Arrays.asList("-ab", this.audioQuality.getValue().replace("kb/s", "000"), "-vf",
                    "scale=-2:" + this.videoQuality.getValue().replace("p", ""), "-async", "1", "-vsync", "1"));
            args.add("-max_muxing_queue_size");
            args.add("9999");
            // The output path comes last, as in the video branch, so the options above apply to it.
            args.add(outputModels.data);
            outputModels.setCommands(args.toArray(new String[0]));
        } else if (this.outputFormat.getType() == 1) {
            String extension = this.outputFormat.getValue().replace(".", "");
            String baseName = FileUtils.getNameWithoutExtension(outputModels.data);
            String outputDir = PrefsManager.getInstance().getString("PREF_CONVERTED_VIDEO_LOCATION", OutputFolders.videoDir());
            if (!new File(outputDir).exists()) {
                new File(outputDir).mkdirs();
            }
            outputModels.data = outputDir + File.separator + baseName + "_" + System.currentTimeMillis() + "." + extension;
            // mediaType 0 marks the output as video, matching the video checks elsewhere in this
            // class.
            outputModels.mediaType = 0;
            outputModels.setCommands(this.buildFfmpegArgs(outputModels,
                    new String[]{"-ss", VideoCommandBuilder.formatTime(trimRange[0]), "-i", this.mediaModels.data, "-ab",
                    this.audioQuality.getValue().replace("kb/s", "000"), "-vf", "scale=-2:" + this.videoQuality.getValue().replace("p", ""), "-t",
                    VideoCommandBuilder.formatTime(outputModels.duration)}));
        }
        // The new record starts in task state 0 and takes the output file name as its title.
        outputModels.taskState = 0;
        outputModels.title = new File(outputModels.data).getName();
        DatabaseProvider.getInstance().getMediaDao().insert(outputModels);
        ManagerTaskService.startTask(this, outputModels.getId());
        Logger.debug("Convert command:\n" + outputModels.getCommand());
        ProcessingActivity.start(this, outputModels.data, outputModels.getId(), outputModels.mediaType);
        this.finish();
    }

    /**
     * Wraps the base arguments for a video output. An audio source (mediaType 1) first gets a
     * still cover image, looped for the output's duration, as an extra input. The codecs follow
     * the output extension: ".vob" and ".mpg" get mp2 audio, every other extension gets AAC, and
     * all of them get H.264 video and -shortest. ".wmv" and ".mpg" also get two audio channels.
     * For example, "clip_1.mpg" gets "-codec:a mp2" and "-ac 2". The output path is always the
     * last argument.
     */
    public final String[] buildFfmpegArgs(MediaModels mediaModels, String[] baseArgs) {
        ArrayList<String> args = new ArrayList<>();
        // Audio sources get a looped still image as the video input
        if (this.mediaModels.mediaType == 1) {
            args.addAll(Arrays.asList("-y", "-loop", "1", "-t", VideoCommandBuilder.formatTime(mediaModels.duration), "-i", MediaUtils.getDefaultCoverImagePath()));
        }
        args.addAll(Arrays.asList(baseArgs));
        String outputPath = mediaModels.data;
        String[] defaultCodecArgs = new String[]{"-shortest", "-vcodec", "libx264", "-acodec", "aac"};
        // Lower-casing makes the extension checks case-insensitive, so ".MPG" is treated like
        // ".mpg".
        final String lowerCasePath = outputPath.toLowerCase();
        if (!lowerCasePath.endsWith(".vob") && !lowerCasePath.endsWith(".mpg")) {
            args.addAll(Arrays.asList(defaultCodecArgs));
        } else {
            args.addAll(Arrays.asList("-shortest", "-vcodec", "libx264", "-codec:a", "mp2"));
        }
        if (outputPath.toLowerCase().endsWith(".wmv") || outputPath.toLowerCase().endsWith(".mpg")) {
            args.add("-ac");
            args.add("2");
        }
        args.add("-async");
        args.add("1");
        args.add("-vsync");
        args.add("1");
        args.add("-max_muxing_queue_size");
        args.add("9999");
        args.add(outputPath);
        return args.toArray(new String[0]);
    }

    public static Intent createIntent(Context context, MediaModels mediaModels) {
        Intent intent = new Intent(context, OptionActivity.class);
        intent.putExtra("EXTRA_MEDIA_OBJECT", mediaModels);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Rejects a range whose end is not after its start, showing an error toast and returning
     * false.
     */
    public final boolean isTrimValid() {
        long[] trimRange = this.trimView.getTrimRange();
        if (trimRange[1] - trimRange[0] <= 0L) {
            ToastUtils.show(R.string.msg_error_trimp);
            return false;
        }
        return true;
    }

    /**
     * Does nothing without the EXTRA_MEDIA_OBJECT extra, which leaves the item and option fields
     * null. The defaults are 128kb/s audio, the compress_p360 string as video quality, and .mp4
     * for a video source or .mp3 for any other type.
     */
    public final void loadMediaFromIntent() {
        if (this.getIntent().hasExtra("EXTRA_MEDIA_OBJECT")) {
            MediaModels mediaModels = this.getIntent().getParcelableExtra("EXTRA_MEDIA_OBJECT");
            this.mediaModels = mediaModels;
            this.mediaPath = mediaModels.data;
            this.tvMediaName.setText(mediaModels.title);
            this.audioQuality = new ConvertOption("128kb/s", 3);
            this.videoQuality = new ConvertOption(this.getString(R.string.compress_p360), 4);
            if (this.mediaModels != null) {
                this.outputFormat = this.mediaModels.mediaType == 0 ? new ConvertOption(".mp4", 1) : new ConvertOption(".mp3", 2);
            }
        }
    }

    /**
     * Player setup waits for storage permission; if it is denied, nothing is configured. A video
     * source (mediaType 0) gets one mode setting and any other type gets another, and then the
     * item's URI and the shared media controller are attached.
     */
    public final void setupPlayer() {
        PermissionRequest permissionRequest = PermissionRequest.permission(new String[]{"STORAGE"});
        permissionRequest.callback(new PermissionRequest.PermissionListener() {

            @Override
            public void onGranted() {
                OptionActivity.this.mVideoView.setHandleAudioFocus(true);
                if (OptionActivity.this.mediaModels.mediaType == 0) {
                    OptionActivity.this.mVideoView.setMediaMode(false, true, false);
                } else {
                    OptionActivity.this.mVideoView.setMediaMode(true, false, false);
                }
                OptionActivity.this.mVideoView.setVideoURI(MediaUtils.getMediaUri(OptionActivity.this.mediaModels.data, OptionActivity.this));
                OptionActivity.this.mVideoView.setMediaController(OptionActivity.this.mediaController);
            }

            @Override
            public void onDenied() {
            }
        });
        permissionRequest.request();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_option;
    }

    @Override
    public void onBackPressed() {
        // Pops a fragment from the back stack if there is one; otherwise the screen closes.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            this.finish();
        }
    }

    @OnClick(value={R.id.ll_output_format})
    public void onChangeOutputFormat() {
        this.optionDialog.showFormatPicker(this, this.outputFormat, this);
    }

    @OnClick(value={R.id.ll_output_quality})
    public void onChangeOutputQuality() {
        // Video quality is offered only for video output (type 1); for other formats the picker is
        // given null.
        ConvertOption videoOption = this.outputFormat.getType() == 1 ? this.videoQuality : null;
        this.optionDialog.showQualityPicker(this, this.audioQuality, videoOption, this);
    }

    @OnClick(value={R.id.btn_convert})
    public void onClick(View view) {
        // Nothing happens unless the trim range is valid and the export queue accepts another job.
        if (this.isTrimValid() && ExportQueue.canEnqueue(this)) {
            // The confirmation is shown by default; once it is turned off, the conversion starts
            // at once.
            if (!PrefsManager.getInstance().getBoolean("pref_show_dialog_when_convert_video", true)) {
                this.startConversion();
                return;
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
            builder.cancelable(false);
            builder.checkBoxPromptRes(R.string.txt_do_not_show_again, false, new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // The value is stored inverted: ticking "do not show again" saves false, which
                    // skips the dialog on later clicks.
                    PrefsManager.getInstance().putBoolean("pref_show_dialog_when_convert_video", !checked);
                }
            });
            builder.title(R.string.txt_convert_video);
            builder.content(R.string.msg_convert_media);
            builder.positiveText(R.string.action_got_it);
            builder.onPositive((dialog, which) -> {
                this.startConversion();
            });
            builder.show();
            return;
        }
    }

    @Override
    public void initView(Bundle bundle) {
        // Order matters: the dialog and media controller exist before the player is set up.
        // loadMediaFromIntent also runs before the label updates and the player setup, which read
        // the loaded options and item.
        this.optionDialog = new OptionDialog(this);
        this.mediaController = new AndroidMediaController(this);
        this.loadMediaFromIntent();
        this.mediaController.setOnBackListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                OptionActivity.this.onBackPressed();
            }
        });
        this.mVideoView.setOnErrorListener(new VideoPlayer.OnErrorListener(){

            @Override
            public boolean onError(VideoPlayer videoPlayer, int what, int extra) {
                String message = null;
                // An unsupported format gets a format-specific message. Every other code gets a
                // generic error for the media type.
                if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    message = OptionActivity.this.getString(OptionActivity.this.mediaModels.mediaType == 0 ? R.string.error_does_not_support_this_video_format : R.string.error_does_not_support_this_audio_format);
                } else {
                    if (OptionActivity.this.mediaModels.mediaType == 0) {
                        message = OptionActivity.this.getString(R.string.error_this_video_has_an_error);
                    } else {
                        message = OptionActivity.this.getString(R.string.error_this_audio_has_an_error);
                    }
                }
                if (message != null) {
                    ToastUtils.show(message);
                }
                return false;
            }
        });
        this.setupPlayer();
        this.updateOutputFormatLabel();
        this.updateQualityLabels();
        this.setupTrimView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar Up button.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mVideoView.release(true);
    }

    @Override
    public void onPause() {
        if (this.mVideoView != null) {
            // Remembers the playing state before pausing, so returning to the screen resumes only
            // a clip that was playing.
            this.wasPlaying = this.mVideoView.isPlaying();
            this.mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mVideoView != null && this.wasPlaying) {
            this.mVideoView.start();
        }
    }

    @Override
    public void onFormatSelected(ConvertOption convertOption) {
        this.outputFormat = convertOption;
        this.updateOutputFormatLabel();
    }

    @Override
    public void onQualitySelected(ConvertOption audioOption, ConvertOption videoOption) {
        this.audioQuality = audioOption;
        // A null video option, as sent for audio formats, keeps the previous video quality.
        if (videoOption != null) {
            this.videoQuality = videoOption;
        }
        this.updateQualityLabels();
    }

    @Override
    public void onLeftCursorMoved(RangeSeekBarTrim rangeSeekBar, long position, boolean fromUser) {
        // Moving the left trim cursor seeks the player to that position, narrowed from long to
        // int; the right cursor does not seek.
        this.mVideoView.seekTo((int)position);
    }

    @Override
    public void onRightCursorMoved(RangeSeekBarTrim rangeSeekBar, long position, boolean fromUser) {
    }

    /**
     * Replaces anything in the edit container with a new trim view and registers this activity for
     * cursor moves. Loading the preview is posted, so it runs after the view is attached. It is
     * skipped when no item was loaded, and it uses the video preview for mediaType 0 and the audio
     * preview otherwise.
     */
    public void setupTrimView() {
        this.trimView = new TrimVideoView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.frEditContainer.removeAllViews();
        this.frEditContainer.addView(this.trimView, 0, layoutParams);
        this.trimView.addTrimListener(this);
        this.trimView.post(() -> {
            if (this.mediaModels == null) {
                return;
            }
            if (this.mediaModels.mediaType == 0) {
                this.trimView.setPreview(this.mediaPath);
            } else {
                this.trimView.setPreviewAudio(this.mediaPath);
            }
        });
    }

    /**
     * Shows the video or audio label followed by the extension in the accent colour, and shows the
     * video quality row only for type 1 formats.
     */
    public void updateOutputFormatLabel() {
        String label;
        if (this.outputFormat.getType() == 1) {
            label = this.getString(R.string.lbl_video);
            // The hidden video quality row keeps its space in the layout.
            this.tvVideoQuality.setVisibility(View.VISIBLE);
        } else {
            label = this.getString(R.string.lbl_audio);
            this.tvVideoQuality.setVisibility(View.INVISIBLE);
        }
        String text = label + " " + this.outputFormat.getValue();
        SpannableString spannableString = new SpannableString(text);
        // Only the text after "label " is coloured, e.g. "Video .mp4" colours 6..10.
        spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(com.google.android.utils.R.color.colorAccent)), label.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tvOutputFormat.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Both quality rows are refreshed each time, even when the video row is hidden, so that row
     * shows the current value when a video format is picked again.
     */
    public void updateQualityLabels() {
        String audioLabel = this.getString(R.string.lbl_audio);
        String videoLabel = this.getString(R.string.lbl_video);
        String audioText = audioLabel + " " + this.audioQuality.getValue();
        String videoText = videoLabel + " " + this.videoQuality.getValue();
        SpannableString audioSpan = new SpannableString(audioText);
        audioSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(com.google.android.utils.R.color.colorAccent)), audioLabel.length() + 1, audioText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tvAudioQuality.setText(audioSpan, TextView.BufferType.SPANNABLE);
        SpannableString videoSpan = new SpannableString(videoText);
        videoSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(com.google.android.utils.R.color.colorAccent)), videoLabel.length() + 1, videoText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tvVideoQuality.setText(videoSpan, TextView.BufferType.SPANNABLE);
    }
}
