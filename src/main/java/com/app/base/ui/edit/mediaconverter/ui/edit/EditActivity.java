/*
 * Runs the editing screen for one video or audio item. It reads the media from the launching
 * intent and probes its size, rotation and duration into the shared editEffects. A horizontal tool
 * list sends taps to performEdit, which places one tool view in frEditContainer and records it as
 * currentEditor. The editEffects type holds the active tool id, with -1 meaning none, and the
 * editing flag tracks whether the toolbar is in edit mode. A tool returns finished effects through
 * onDataChanged, and startConvert then builds the commands, stores a database record, starts the
 * background task and opens the processing screen.
 */
package com.app.base.ui.edit.mediaconverter.ui.edit;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.service.ManagerTaskService;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.media.tool.crop.CropVideoView;
import com.app.base.ui.edit.mediaconverter.media.tool.music.AddBgmTool;
import com.app.base.ui.edit.mediaconverter.media.tool.speed.ChangeSpeedTool;
import com.app.base.ui.edit.mediaconverter.media.tool.sub.AddSubTool;
import com.app.base.ui.edit.mediaconverter.media.tool.trim.RangeSeekBarTrim;
import com.app.base.ui.edit.mediaconverter.media.tool.trim.TrimVideoView;
import com.app.base.ui.edit.mediaconverter.ui.media.MediaFragment;
import com.app.base.ui.edit.mediaconverter.ui.processing.ProcessingActivity;
import com.app.base.ui.edit.photoeditor.photoeditor.PhotoEditorView;
import com.app.base.ui.widget.EditView;
import com.app.base.ui.widget.player.AndroidMediaController;
import com.app.base.ui.widget.player.IjkVideoView;
import com.blankj.utilcode.constant.PermissionConstants;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.ActionListenerHost;
import unnamed.BgmListener;
import unnamed.BgmToolCallback;
import unnamed.DatabaseProvider;
import unnamed.DialogBuilder;
import unnamed.EditEffects;
import unnamed.EmptyUtils;
import unnamed.ExportQueue;
import unnamed.FragmentNavigator;
import unnamed.Logger;
import unnamed.MediaProbe;
import unnamed.MediaUtils;
import unnamed.PermissionRequest;
import unnamed.PlaybackController;
import unnamed.PreviewController;
import unnamed.PrefsManager;
import unnamed.Provider;
import unnamed.SpeedSegment;
import unnamed.ToastUtils;
import unnamed.ToolItemFactory;
import unnamed.VideoCommandBuilder;
import unnamed.VideoPlayer;

/**
 * Activity de edicion de video/audio (butterknife).
 */
public class EditActivity extends LBaseSupportActivity
        implements
        ActionListenerHost.OnActionListener,
        Provider,
        EditView.EditViewActionListener,
        RangeSeekBarTrim.CursorMoveListener,
        BgmListener {

    @BindView(R.id.rv_list_control) public RecyclerView rvListControl;
    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.iv_done) public AppCompatImageView ivDone;
    @BindView(R.id.fr_edit_container) public FrameLayout frEditContainer;
    @BindView(R.id.exo_player_view) public IjkVideoView mVideoView;
    @BindView(R.id.effect_overlay_container) public FrameLayout effectOverlayContainer;
    @BindView(R.id.photo_editor_view) public PhotoEditorView mPhotoEditorView;
    @BindView(R.id.fr_fragment_container) public FrameLayout frFragmentContainer;

    /**
     * Builds the tool list adapter in setupToolList and is cleared in onDestroy.
     */
    public ToolItemFactory toolAdapter;
    public MediaModels media;

    /**
     * Created in initView and created again when storage permission is granted in setupPlayer;
     * reset by resetEditor and started by the music tool.
     */
    public PreviewController previewController;
    /**
     * Created lazily by loadMedia or performEdit; it owns the preview rotation that the rotate
     * branches of back, done and resetEditor check.
     */
    public PlaybackController playbackController;

    public String mediaPath;

    // -1: no tool selected
    public EditEffects editEffects = new EditEffects(-1);

    /**
     * Set true by enterEditMode and performEdit and false by restoreToolbar; tool titles show only
     * while it is true, and while it is true back is sent to the active tool instead of closing
     * the screen.
     */
    public boolean editing = false;

    /**
     * Set by handleEditTaskIntent so later onAspectRatioUpdated calls stop scheduling the intent's
     * tool.
     */
    public boolean intentHandled = false;

    public AddBgmTool bgmTool;
    public TrimVideoView trimView;
    public ChangeSpeedTool speedTool;
    public AddSubTool subTool;
    public CropVideoView cropView;
    /**
     * The tool view now inside frEditContainer: back calls prepareContent on it and done calls
     * releaseContent. resetEditor sets it to null.
     */
    public EditView currentEditor;

    public AndroidMediaController mediaController;

    /**
     * Last measured render-view size, possibly shrunk by applyAspectRatio to the media's ratio;
     * the crop and subtitle tools receive these values.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * Returns without change while media is null. Otherwise it sets the base title from the media
     * type, then overrides it with the active tool's title while editing. Ids 6 and 8 share the
     * speed title, and an id outside the switch keeps the base title.
     */
    public final void updateToolbarTitle() {
        if (media != null) {
            // mediaType 0: video, 1: audio
            if (media.mediaType == 0) {
                mToolbar.setTitle(R.string.lbl_edit_video);
            } else {
                mToolbar.setTitle(R.string.lbl_edit_audio);
            }
            if (editEffects.getType() != -1 && editing) {
                switch (editEffects.getType()) {
                    case 7:
                        mToolbar.setTitle(R.string.txt_trim_audio);
                        break;
                    case 1:
                        mToolbar.setTitle(R.string.txt_trim_video);
                        break;
                    case 2:
                        mToolbar.setTitle(R.string.txt_crop_video);
                        break;
                    case 3:
                        mToolbar.setTitle(R.string.txt_rotate_video);
                        break;
                    case 4:
                        mToolbar.setTitle(R.string.txt_add_music);
                        break;
                    case 5:
                        mToolbar.setTitle(R.string.txt_add_text);
                        break;
                    case 6:
                    case 8:
                        mToolbar.setTitle(R.string.txt_change_speed);
                        break;
                }
            }
        }
    }

    /**
     * The message defaults to the video text and switches to the audio text only for media type 1.
     */
    public void confirmStopEdit() {
        String message = getString(R.string.msg_confirm_stop_edit_video);
        if (media != null) {
            if (media.mediaType == 1) {
                message = getString(R.string.msg_confirm_stop_edit_audio);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // A non-cancelable dialog means the user must choose: yes discards the tool through
        // resetEditor, and cancel keeps editing.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(android.R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            resetEditor();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Type 4 is set first so that provide() returns the music snippets gathered from this tool.
     */
    public void showBgmTool() {
        editEffects.setType(4);
        rvListControl.setVisibility(View.GONE);
        bgmTool = new AddBgmTool(this, this);
        bgmTool.setOnAction(this);
        bgmTool.setVideoView(mVideoView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing the container keeps exactly one tool view at index 0.
        frEditContainer.removeAllViews();
        frEditContainer.addView(bgmTool, 0, lp);
        currentEditor = bgmTool;
        // post defers setup until the view is attached, so the tool's preview and the preview
        // start run after it is in the container.
        currentEditor.post(() -> {
            bgmTool.setActive(true);
            bgmTool.setPreview(mediaPath);
            previewController.startPreview();
        });
    }

    public void enterEditMode() {
        editing = true;
        mToolbar.setNavigationIcon(com.google.android.utils.R.drawable.ic_close);
        ivDone.setVisibility(View.VISIBLE);
        updateToolbarTitle();
    }

    /**
     * Ignores the call when the player is missing or the click comes too soon after the last one.
     * Otherwise it rewinds the player to 0 so every tool starts from the beginning, then opens the
     * tool for the id.
     */
    public final void performEdit(int toolType) {
        if (mVideoView == null) return;
        if (!MediaUtils.isNotRapidClick()) return;
        syncVideoSize(); // Refresh videoWidth/Height when switching tools
        mVideoView.pause();
        mVideoView.seekTo(0);
        editing = true;
        if (toolType != 3) { // ROTATE_VIDEO không cần ẩn list control
            rvListControl.setVisibility(View.GONE);
        }
        if (playbackController == null) {
            playbackController = new PlaybackController(mVideoView, editEffects, mediaPath, this);
        }
        // A rotation strictly between 0 and 360 goes through onEnabledChanged(3, false), which is
        // resetEditor: it clears the container and re-applies the rotation before the new tool
        // opens. For example, rotation 90 with tool 1 resets first, while rotation 0 skips this.
        // The reset shows the list again, and the branches below hide it.
        if (playbackController.getRotation() > 0 && playbackController.getRotation() < 360 && toolType != 3) {
            onEnabledChanged(3, false);
        }

        switch (toolType) {
            case 6:
            case 8:
                startSpeedTool(toolType);
                break;
            case 2:
                startCropTool(editEffects.getSize());
                break;
            case 1:
            case 7:
                startTrimTool(toolType);
                break;
            case 4:
                showBgmTool();
                break;
            case 3:
                syncVideoSize(); // Đồng bộ kích thước trước khi mở tool
                // Rotate adds no tool view. It only applies the rotation to the preview and
                // switches the toolbar, so done and back handle it through playbackController.
                playbackController.applyRotation(false);
                enterEditMode();
                break;
            case 5:
                startSubtitleTool(editEffects.getSize());
                break;
            default:
                // An unknown id leaves edit mode and shows the tool list again.
                restoreToolbar();
        }
    }

    /**
     * Stores 6 or 8 as the type so that provide() returns this tool's speed segments; video gets
     * setPreview and audio gets setPreviewAudio.
     */
    public void startSpeedTool(int toolType) {
        editEffects.setType(toolType);
        rvListControl.setVisibility(View.GONE);
        speedTool = new ChangeSpeedTool(this);
        speedTool.setOnAction(this);
        speedTool.setVideoView(mVideoView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frEditContainer.removeAllViews();
        frEditContainer.addView(speedTool, 0, lp);
        currentEditor = speedTool;
        currentEditor.post(() -> {
            speedTool.setActive(true);
            if (media.mediaType == 0) {
                speedTool.setPreview(mediaPath);
            } else {
                speedTool.setPreviewAudio(mediaPath);
            }
        });
    }

    /**
     * The activity registers as the trim listener, so dragging the range cursors pauses the player
     * and moves it through onLeftCursorMoved and onRightCursorMoved.
     */
    public void startTrimTool(int toolType) {
        editEffects.setType(toolType);
        rvListControl.setVisibility(View.GONE);
        trimView = new TrimVideoView(this);
        trimView.setOnAction(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frEditContainer.removeAllViews();
        frEditContainer.addView(trimView, 0, lp);
        currentEditor = trimView;
        trimView.addTrimListener(this);
        trimView.post(() -> {
            if (media != null) {
                if (media.mediaType == 0) {
                    trimView.setPreview(mediaPath);
                } else {
                    trimView.setPreviewAudio(mediaPath);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A fragment on the back stack, such as the audio picker from onChooseAudio, is popped
        // first. Edit mode is restored because the picker changed the title and hid the done
        // button.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            enterEditMode();
            super.onBackPressed();
            return;
        }

        if (editing) {
            // In rotate, a non-zero rotation asks for confirmation before discarding, and zero
            // resets at once; the screen stays open either way.
            if (editEffects != null && editEffects.getType() == 3 && playbackController != null) {
                onEnabledChanged(3, (playbackController.getRotation() != 0));
                return;
            } else if (currentEditor != null) {
                // For other tools, back goes to the tool's prepareContent and never leaves the
                // screen.
                currentEditor.prepareContent();
                return;
            }
        }
        // When not editing, the player is released before the activity finishes.
        mVideoView.release(true);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toolAdapter != null) toolAdapter.clear();
        if (previewController != null) previewController.release();
        mVideoView.release(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback, and asks for storage permission again if it was revoked while paused.
        mVideoView.resumeVideo();
        if (!PermissionRequest.isGranted(PermissionConstants.getPermissions("STORAGE"))) {
            PermissionRequest.permission(new String[]{"STORAGE"}).request();
        }
    }

    @OnClick({R.id.iv_done})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_done) {
            // Done in rotate: a changed rotation is handed over as the rotate effect, and an
            // unchanged one resets at once.
            if (editEffects != null && editEffects.getType() == 3 && playbackController != null) {
                if (playbackController.isRotationChanged()) onDataChanged(3, editEffects);
                else onEnabledChanged(3, false);
                return;
            } else if (currentEditor != null) {
                // For non-rotate tools the current tool's releaseContent is called; with no
                // current tool the tap does nothing.
                currentEditor.releaseContent();
            }

        }
    }

    /**
     * Reads the render view's current size. It updates when the width or the height differs from
     * the stored pair.
     */
    public final void syncVideoSize() {
        int vw = mVideoView.getRenderView().getView().getWidth();
        int vh = mVideoView.getRenderView().getView().getHeight();
        // Because applyAspectRatio may shrink the stored pair, later calls can see a difference
        // even for the same view. For example, a 1080x1920 view with 1920x1080 media stores
        // 1080x607, so the next call recomputes and gets the same result.
        if (vw != videoWidth || vh != videoHeight) {
            videoWidth = vw;
            videoHeight = vh;
            // Re-apply the media size to the new view dimensions
            if (editEffects.getSize() != null) {
                applyAspectRatio(editEffects.getSize());
            }
        }
    }

    public void resetEditor() {
        // Returns before views are bound; otherwise the steps run in order: clear the tool, set
        // type -1, restore the toolbar, rewind, reset the preview, and re-apply a non-zero
        // rotation with true.
        if (frEditContainer == null) return;

        frEditContainer.removeAllViews();
        editEffects.setType(-1);
        currentEditor = null;
        restoreToolbar();
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo(0);
        }
        previewController.reset();
        if (playbackController != null && playbackController.getRotation() != 0) {
            playbackController.applyRotation(true);
        }
    }

    /**
     * Needs media; intentHandled is set before the extras are read, so the intent's tool is tried
     * at most once per successful call.
     */
    public final void handleEditTaskIntent() {
        if (media == null) return;
        intentHandled = true;
        if (getIntent() != null &&
                getIntent().getExtras() != null) {
            if (getIntent().hasExtra("EXTRA_EDIT_TASK_TYPE")) {
                // The default 2 is never used because hasExtra is checked first; -1 means no tool
                // is requested.
                int editType = getIntent().getIntExtra("EXTRA_EDIT_TASK_TYPE", 2);
                Logger.d("ediType:  " + editType);
                if (editType != -1) {
                    // Task codes from the intent differ from the tool ids used by performEdit
                    switch (editType) {
                        case 2:
                            // For example, task 2 opens tool 1 for video and tool 7 for audio, and
                            // task 7 opens speed tool 6 or 8 in the same way. Task codes outside
                            // the switch open nothing.
                            performEdit(media.mediaType == 0 ? 1 : 7);
                            break;
                        case 3:
                            performEdit(3);
                            break;
                        case 4:
                            performEdit(4);
                            break;
                        case 5:
                            performEdit(5);
                            break;
                        case 6:
                            performEdit(2);
                            break;
                        case 7:
                            performEdit(media.mediaType == 0 ? 6 : 8);
                            break;
                    }
                }
            }
        }
    }

    /**
     * The reverse of enterEditMode: it leaves edit mode, shows the tool list, shows the back arrow
     * and hides done.
     */
    public void restoreToolbar() {
        editing = false;
        rvListControl.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        ivDone.setVisibility(View.GONE);
        updateToolbarTitle();
    }

    public final void loadMedia() {
        Intent intent = getIntent();
        // Without this extra, media and mediaPath stay null, and only the playback controller
        // below is created.
        if (intent.hasExtra("EXTRA_MEDIA_OBJECT")) {
            media = intent.getParcelableExtra("EXTRA_MEDIA_OBJECT");
            mediaPath = media.data;
            updateToolbarTitle();
            MediaProbe.probeVideoInfo(this, mediaPath, new MediaProbe.VideoInfoCallback() {
                @Override
                public void onResult(int[] outputSize) {
                    // The probe result holds width and height in its first two ints and the
                    // rotation in the third; the size is then fitted to the view.
                    editEffects.setSize(Arrays.copyOfRange(outputSize, 0, 2));
                    editEffects.setRotation(outputSize[2]);
                    applyAspectRatio(editEffects.getSize());
                }
            });
            MediaProbe.probeDuration(this, mediaPath, new MediaProbe.DurationCallback() {
                @Override
                public void onResult(long duration) {
                    // Duration arrives separately and asynchronously, so it may be unset for a
                    // short time after loading.
                    editEffects.setDuration(duration);
                }
            });
        }

        if (playbackController == null) {
            playbackController = new PlaybackController(mVideoView, editEffects, mediaPath, this);
        }
    }

    public final void setupToolList() {
        rvListControl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Taps are sent to performEdit; the flag is true only for video media.
        rvListControl.setAdapter(toolAdapter.createAdapter(this::performEdit, media != null && media.mediaType == 0));
    }

    /**
     * The player is loaded only after storage permission is granted; if it is denied, nothing is
     * loaded.
     */
    public final void setupPlayer() {
        PermissionRequest request = PermissionRequest.permission(new String[]{"STORAGE"});
        request.callback(new PermissionRequest.PermissionListener() {
            @Override
            public void onGranted() {
                previewController = new PreviewController(EditActivity.this, EditActivity.this, mVideoView);
                if (media.mediaType == 0) {
                    // Video mode shows a video thumbnail and audio mode shows album art, each with
                    // its own default drawable.
                    mVideoView.setMediaMode(false, true, false);
                    MediaUtils.loadThumbnail(EditActivity.this, media.data, R.drawable.video_bottom, mVideoView.getImvThumb());
                } else {
                    mVideoView.setMediaMode(true, false, false);
                    MediaUtils.loadAlbumArt(EditActivity.this, media.data, R.drawable.ic_audio_default_icon, mVideoView.getImvThumb());
                }
                mVideoView.setVideoURI(MediaUtils.getMediaUri(media.data, EditActivity.this));
                mVideoView.setMediaController(mediaController);
            }

            @Override
            public void onDenied() {
            }
        });
        request.request();
    }

    /**
     * Type 5 has no branch in provide(), so provide() returns null while this tool is active.
     */
    public void startSubtitleTool(int[] size) {
        editEffects.setType(5);
        rvListControl.setVisibility(View.GONE);
        // The view is measured and then fitted to the media ratio, so the subtitle tool gets
        // overlay bounds that match the visible frame.
        syncVideoSize();
        applyAspectRatio(size);
        mPhotoEditorView.setTextPinchZoomable(true);
        mPhotoEditorView.setLayoutInflater(LayoutInflater.from(this));
        subTool = new AddSubTool(this, mPhotoEditorView, effectOverlayContainer, size, videoWidth, videoHeight);
        subTool.setOnAction(this);
        subTool.setVideoView(mVideoView);
        frEditContainer.removeAllViews();
        frEditContainer.addView(subTool, 0);
        currentEditor = subTool;
        currentEditor.post(() -> {
            subTool.setActive(true);
            subTool.setPreview(mediaPath);
        });
    }

    /**
     * Like the subtitle tool, it receives the fitted view size. The view is added without post,
     * and provide() returns null for type 2.
     */
    public void startCropTool(int[] size) {
        editEffects.setType(2);
        rvListControl.setVisibility(View.GONE);
        syncVideoSize();
        applyAspectRatio(size);
        cropView = new CropVideoView(this, mPhotoEditorView,effectOverlayContainer, size, videoWidth, videoHeight);
        cropView.setOnAction(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frEditContainer.removeAllViews();
        frEditContainer.addView(cropView, 0, lp);
        currentEditor = cropView;
    }

    /**
     * SINGLE_TOP reuses an instance already on top of the stack. The edit type is later mapped by
     * handleEditTaskIntent.
     */
    public static Intent createIntent(Context context, MediaModels media, int editType) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("EXTRA_MEDIA_OBJECT", media);
        intent.putExtra("EXTRA_EDIT_TASK_TYPE", editType);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Setup runs in order: toolbar, player listeners, tool factory, preview, media, then the
        // tool list (which needs media for its video flag), then the player.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // init
        mVideoView.setRatioListener(this);
        mVideoView.setHandleAudioFocus(true);
        mediaController = new AndroidMediaController(this);
        mVideoView.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(VideoPlayer videoPlayer) {
                // Each newly prepared source starts at position 0.
                videoPlayer.seekTo(0L);
            }
        });

        mVideoView.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(VideoPlayer videoPlayer, int what, int extra) {
                if (media == null) {
                    return false;
                }
                String message = null;
                // For an unsupported format only video gets a message; audio shows nothing.
                if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    if (media.mediaType == 0) {
                        message = getString(R.string.error_does_not_support_this_video_format);
                    }
                } else {
                    if (media.mediaType == 0) {
                        message = getString(R.string.error_this_video_has_an_error);
                    } else {
                        message = getString(R.string.error_this_audio_has_an_error);
                    }
                }

                if (message != null) {
                    ToastUtils.show(message);
                }
                // Returning false passes the error on to the player's own handling.
                return false;
            }
        });
        // load tool data
        toolAdapter = new ToolItemFactory(this);
        // load preview
        previewController = new PreviewController(this, this, mVideoView);
        // load data to UI
        loadMedia();
        setupToolList();
        setupPlayer();

        // audio
        if (media != null) {
            // Audio opens the requested tool at once; video waits for onAspectRatioUpdated, so the
            // view size is known when the tool opens.
            if (media.mediaType == 1) {
                handleEditTaskIntent();
            }
        }
    }

    @Override
    public void onRightCursorMoved(RangeSeekBarTrim seekBar, long progress, boolean fromUser) {
        // A user drag of the right cursor pauses the player without seeking, while the left cursor
        // also seeks to its position.
        if (fromUser) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
    }

    @Override
    public void onAttached(int idTool) {
        enterEditMode();
    }

    /**
     * Shrinks one side of the stored view box to the media ratio. For a 1080x1920 view and
     * 1920x1080 media, 0.5625 < 1.78, so the height becomes 1080*1080/1920 = 607. For a 1920x1080
     * view and 1080x1920 media, the width becomes 607. A zero view height or media height skips
     * the fitting, and the stored size is still applied.
     */
    public final void applyAspectRatio(int[] size) {
        if (videoHeight != 0 && size[1] != 0) {
            float viewRatio = (float) videoWidth / (float) videoHeight;
            if (viewRatio > (float) size[0] / (float) size[1]) {
                videoWidth = (int) ((float) videoHeight * ((float) size[0] / (float) size[1]));
            }
            viewRatio = (float) videoWidth / (float) videoHeight;
            if (viewRatio < (float) size[0] / (float) size[1]) {
                videoHeight = (int) ((float) videoWidth * (float) size[1] / (float) size[0]);
            }
        }
        mVideoView.setVideoViewSize(videoWidth, videoHeight);
    }

    /**
     * Checks the file for an audio track asynchronously, then builds the task from the copied
     * model. The effect's input path is set from the original data before data is replaced by the
     * output path.
     */
    public final void startConvert(MediaModels mediaModel) {
        final MediaModels model = mediaModel.copy();
        MediaProbe.checkHasNoAudio(this, model.data, new MediaProbe.AudioCheckCallback() {
            @Override
            public void onResult(boolean isNoAudio) {
                model.effect.reset();
                model.effect.setInputPath(model.data);
                model.effect.setMediaType(model.mediaType);
                model.isNoSound = isNoAudio;
                model.setTaskState(0);
                model.data = model.effect.getOutputPath();
                model.title = new File(model.data).getName();
                // Speed effects use calculateDuration, trims use end minus start, and other types
                // keep the copied duration.
                if (model.effect.getType() == 6 ||
                        model.effect.getType() == 8) {
                    model.duration = calculateDuration(model.effect);
                } else if (model.effect.getType() == 7 ||
                        model.effect.getType() == 1) {
                    model.duration = model.effect.getTrimEffect().getEnd() - model.effect.getTrimEffect().getStart();
                }
                model.setCommands(model.effect.buildCommands(isNoAudio));
                // The record is inserted before the task service is started with the model's id,
                // and then the processing screen replaces this one.
                DatabaseProvider.getInstance().getMediaDao().insert(model); // insert record to Db
                ManagerTaskService.startTask(EditActivity.this, model.getId());

                Logger.d("Convert command:\n" + model.getCommand());

                ProcessingActivity.start(EditActivity.this, model.data, model.getId(), model.mediaType);
                finish();
            }
        });

    }

    /**
     * Output length after speed changes: normal-speed gaps between segments, plus each segment's
     * span scaled by VideoCommandBuilder.reciprocal of its speed. Segments must be ordered by
     * start and must not overlap, or a gap goes negative. Time after the last segment's end is
     * added at normal speed, as the speed commands keep it.
     */
    public long calculateDuration(EditEffects effect) {
        long duration = media.duration;
        long finalDuration = 0;
        List<SpeedSegment> segmentList = effect.getSpeedSegments();
        if (!EmptyUtils.isNullOrEmpty(segmentList)) {
            long lastEndSegment = 0;
            // For example, with a media duration of 10000 and one segment from 2000 to 6000 at
            // speed 2: gap 2000, span 4000*0.5 = 2000, and tail 4000, giving 8000.
            for (SpeedSegment speedSegment : segmentList) {
                finalDuration += speedSegment.startTime - lastEndSegment;
                finalDuration += (long) ((speedSegment.endTime - speedSegment.startTime) * VideoCommandBuilder.reciprocal(speedSegment.speed));
                lastEndSegment = speedSegment.endTime;
            }
            finalDuration += duration - lastEndSegment;
            // A total of zero or less falls back to the full media duration.
            if (finalDuration > 0) {
                duration = finalDuration;
            }
        }
        return duration;
    }

    @Override
    public void onAspectRatioUpdated(float w, float h, boolean updated) {
        Logger.d("onAspectRatioUpdated");
        // The tools need fresh view sizes, so they are synced first, and then the preview rotation
        // is refreshed.
        syncVideoSize();  // Update videoWidth/videoHeight for tools
        if (playbackController != null) {
            playbackController.refresh();
        }
        if (intentHandled) return;
        // Once handleEditTaskIntent has run with media present, updates stop scheduling it; the
        // 150 ms delay lets the new size settle first.
        new Handler().postDelayed(this::handleEditTaskIntent, 150);
    }

    @Override
    public EditEffects provide() {
        if (editEffects.getType() == 6 ||
                editEffects.getType() == 8) {
            if (speedTool != null) {
                editEffects.setSpeedEffects(speedTool.getSpeedEffects());
                return editEffects;
            }
        }
        if (editEffects.getType() == 7 ||
                editEffects.getType() == 1) {
            if (trimView != null) {
                editEffects.setTrimEffect(trimView.getTrimEffect());
                return editEffects;
            }
        }
        if (editEffects.getType() == 4) {
            if (bgmTool != null) {
                editEffects.setMusicSnippets(bgmTool.getMusicSnippetInfoList());
                return editEffects;
            }
        }
        return null;
    }

    @Override
    public void onChooseAudio(BgmToolCallback taskCallback) {
        // The audio picker is added to the back stack, so back pops it through the back-stack
        // branch of onBackPressed.
        MediaFragment fragment = MediaFragment.newInstance(1, 9);
        fragment.setTaskCallback(taskCallback);
        FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, R.id.fr_fragment_container, true,
                R.anim.fade_in, R.anim.fade_out);
        mToolbar.setTitle(R.string.lbl_choose_audio);
        // Done is hidden while choosing audio; onBackPressed shows it again through enterEditMode.
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        ivDone.setVisibility(View.GONE);
    }

    @Override
    public void onLeftCursorMoved(RangeSeekBarTrim seekBar, long progress, boolean fromUser) {
        if (fromUser) {
            if (mVideoView != null) {
                mVideoView.pause();
                // Seeks the player to the new left bound so the preview shows the trim start.
                mVideoView.seekTo((int) progress);
            }
        }
    }

    @Override
    public void onEnabledChanged(int idTool, boolean enabled) {
        // Enabling asks for confirmation before the reset, while disabling resets at once.
        if (enabled) {
            confirmStopEdit();
        } else {
            resetEditor();
        }
    }

    @Override
    public void onDetached(int idTool) {
        // Clears the overlays that the crop and subtitle tools draw into, then leaves edit mode.
        effectOverlayContainer.removeAllViews();
        restoreToolbar();
    }

    @Override
    public void onDataChanged(int idTool, EditEffects effects) {
        // The type comes from the activity's active tool id, whatever the tool put in effects.
        effects.setType(editEffects.getType());
        if (effects.getInputPath() == null) {
            effects.setInputPath(mediaPath);
        }
        if (media != null) {
            effects.setMediaType(media.mediaType);
            this.media.effect = effects;
            // Export proceeds only when ExportQueue allows it. The dialog appears unless the user
            // earlier checked "do not show again", which stores the inverse of the checkbox.
            if (ExportQueue.canEnqueue(this)) {
                if (PrefsManager.getInstance().getBoolean("pref_show_dialog_when_convert_video", true)) {
                    DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
                    builder.cancelable(false);
                    builder.checkBoxPromptRes(R.string.txt_do_not_show_again, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefsManager.getInstance().putBoolean("pref_show_dialog_when_convert_video", !isChecked);
                        }
                    });
                    builder.title(R.string.txt_convert_video);
                    builder.content(R.string.msg_convert_media);
                    builder.positiveText(R.string.action_got_it);
                    builder.onPositive((dialog, which) -> startConvert(media));
                    builder.show();
                } else {
                    startConvert(media);
                }
            }
        }
        // Logs commands built with true for every call, whether or not an export started.
        Logger.d("cmd:\n" + Arrays.toString(effects.buildCommands(true)));
    }
}
