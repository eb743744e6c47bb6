/*
 * Plays a list of local video or audio files one at a time, with previous/next controls, share,
 * edit and an error dialog that offers another app. launch puts the selected path, media type and
 * converted flag in the intent; initView wires the controller and asks for storage access, and on
 * grant loadMediaList builds a sorted, filtered list off the main thread and picks the start item.
 * loadCurrentMedia then hands that item to loadMedia, which sets the URI and starts playback.
 * currentIndex, playbackPosition and resumePlayback are shared by navigation, the pause/resume
 * lifecycle and saved state, so each path that changes the item resets or restores them first.
 */
package com.app.base.ui.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.edit.EditActivity;
import com.app.base.ui.widget.player.AndroidMediaController;
import com.app.base.ui.widget.player.IjkVideoView;
import com.google.android.utils.MyUtils;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.DatabaseProvider;
import unnamed.DialogBuilder;
import unnamed.Logger;
import unnamed.MediaComparator;
import unnamed.MediaUtils;
import unnamed.PermissionRequest;
import unnamed.PrefsManager;
import unnamed.TaskHelper;
import unnamed.ToastUtils;
import unnamed.VideoPlayer;

public class PlayerActivity extends LBaseSupportActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.exo_player_view)
    public IjkVideoView mVideoView;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    public AndroidMediaController mediaController;
    public boolean isConvertedFile;
    public DialogBuilder dialog;
    public MediaModels currentMedia;
    /**
     * Saved list index to reopen after recreation; -1 means none, so the item matching the intent
     * path is used instead.
     */
    public int restoreItemPosition = -1;
    /**
     * Position passed to seekTo each time an item loads or the activity resumes; navigation sets
     * it to 0.
     */
    public int playbackPosition = 0;
    /**
     * Whether loading or resuming calls start(); onPause records whether the view was actually
     * playing.
     */
    public boolean resumePlayback = true;

    public List<MediaModels> mediaList = new ArrayList<>();
    public int mediaType = 0;


    /**
     * Index into mediaList of the item on screen; written on the IO thread by the list mapping
     * step and then on the main thread by the subscriber and navigation.
     */
    public int currentIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both keys are written together by onSaveInstanceState, so checking one is enough before
        // reading both.
        if (savedInstanceState != null && savedInstanceState.containsKey("mPlaybackPosition")) {
            playbackPosition = savedInstanceState.getInt("mPlaybackPosition");
            restoreItemPosition = savedInstanceState.getInt("mRestoreItemPosition");
            Logger.d("mRestoreItemPosition: " + restoreItemPosition);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSupportActionBar(mToolbar);

        mediaController = new AndroidMediaController(this);
        mediaController.setSupportActionBar(getSupportActionBar());
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            // next button
            @Override
            public void onClick(View v) {
                if (MediaUtils.isNotRapidClick()) {
                    // Resetting position and play state makes the newly selected item start from
                    // its beginning and play, not inherit the old item's offset.
                    playbackPosition = 0;
                    resumePlayback = true;
                    mVideoView.pause();

                    playNext();
                    updateNavigationButtons();
                    updateTitle();
                }
            }
        }, new View.OnClickListener() {
            // prev button
            @Override
            public void onClick(View v) {
                if (MediaUtils.isNotRapidClick()) {
                    playbackPosition = 0;
                    resumePlayback = true;
                    mVideoView.pause();

                    playPrevious();

                    updateNavigationButtons();
                    updateTitle();
                }
            }
        });
        mVideoView.setMediaController(mediaController);
        // The load can start here, before onRestoreInstanceState, so the saved item is read now.
        if (savedInstanceState != null) {
            restoreItemPosition = savedInstanceState.getInt("mRestoreItemPosition", -1);
        }
        // Loading happens only after the storage permission callback, because the list reads files
        // from shared storage.
        requestStorageAndLoad();


    }

    public final void requestStorageAndLoad() {
        PermissionRequest permissionRequest = PermissionRequest.permission(new String[]{"STORAGE"});
        permissionRequest.callback(new PermissionRequest.PermissionListener() {
            @Override
            public void onGranted() {
                // A later grant with an item already loaded just reloads that item instead of
                // rebuilding the list and listeners.
                if (currentMedia != null) {
                    loadMedia(currentMedia);
                    return;
                }

                setupVideoView();
                // The restore index is passed by value, so clearing the field on the next line
                // does not affect the pending async load; it only stops a later reload from
                // reusing it.
                loadMediaList(getIntent().getExtras(), restoreItemPosition);
                restoreItemPosition = -1;
            }

            @Override
            public void onDenied() {

            }
        });
        permissionRequest.request();
    }

    public void loadMedia(MediaModels media) {
        currentMedia = media;
        // 0 is video, anything else is audio
        if (media.mediaType == 0) {
            mVideoView.setMediaMode(false, true, false);
        } else {
            mVideoView.setMediaMode(true, false, false);
        }

        Uri playbackUri = MediaUtils.getMediaUri(media.data, this);
        mVideoView.setVideoURI(playbackUri);

        updateTitle();
        updateNavigationButtons();

        if (resumePlayback) {
            mVideoView.start();
        }

        // The seek follows start(), so a restored or paused position is applied to the newly set
        // URI.
        mVideoView.seekTo(playbackPosition);
    }

    public final void updateTitle() {
        if (currentMedia != null) {
            mTvTitle.setText(currentMedia.title);
        }
    }

    /**
     * Returns without loading when the activity has no extras, leaving the list empty and nothing
     * playing.
     */
    public void loadMediaList(Bundle bundle, int restoreItemPosition) {
        if (bundle == null) {
            return;
        }
        isConvertedFile = bundle.getBoolean("EXTRA_IS_CONVERTED_FILE");
        mediaType = bundle.getInt("EXTRA_IS_VIDEO");

        final String selectedPath = bundle.getString("EXTRA_MEDIA_PATH");

        // The query, sort and filter run on the IO scheduler and the result is delivered on the
        // main thread; the subscription is held in disposables so it can be cleared with the
        // activity.
        disposables.add(Single.create((SingleOnSubscribe<List<MediaModels>>) observableEmitter -> {
            List<MediaModels> mediaList;
            if (isConvertedFile) {
                mediaList = DatabaseProvider.getInstance().getMediaDao().getByMediaType(mediaType);
            } else {
                if (mediaType == 0) {
                    mediaList = TaskHelper.getVideos(PlayerActivity.this);
                } else {
                    mediaList = TaskHelper.getAudios(PlayerActivity.this);
                }
            }

            int sortBy = PrefsManager.getInstance().getInt("PREF_SORT_BY", 0);
            boolean revert = PrefsManager.getInstance().getBoolean("PREF_SORT_REVERT", false);
            // Sort order comes from the same preferences as elsewhere, so playback follows the
            // order the user chose for the list.
            Collections.sort(mediaList, new MediaComparator(PlayerActivity.this, sortBy, revert));

            observableEmitter.onSuccess(mediaList);
        }).map(mediaList -> {
            // drop entries whose task state is 0 or 1
            for (int i = mediaList.size() - 1; i >= 0; i--) {
                if (mediaList.get(i).taskState == 0 || mediaList.get(i).taskState == 1) {
                    mediaList.remove(i);
                }
            }

            // If no entry matches the selected path, playback starts at the first item.
            currentIndex = 0;
            for (int i = 0; i < mediaList.size(); i++) {
                if (TextUtils.equals(mediaList.get(i).data, selectedPath)) {
                    currentIndex = i;
                    break;
                }
            }
            return mediaList;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaList -> {
                    // A saved index wins over the path match so a recreated activity reopens the
                    // item that was on screen.
                    if (restoreItemPosition >= 0) {
                        currentIndex = restoreItemPosition;
                    }
                    PlayerActivity.this.mediaList.clear();

                    if (mediaList != null) {
                        PlayerActivity.this.mediaList.addAll(mediaList);
                        loadCurrentMedia();
                    }
                }, error -> Logger.d(error.getMessage())));
    }

    public final void loadCurrentMedia() {
        // Guards an empty list or a restored index past the end, such as one saved before items
        // were filtered out.
        if (mediaList == null || currentIndex >= mediaList.size()) {
            return;
        }
        MediaModels media = mediaList.get(currentIndex);
        // The list arrives asynchronously, so the activity may already be finishing; loading then
        // would touch a view about to be released.
        if (!isFinishing()) {
            loadMedia(media);
        }

    }

    public void playNext() {
        // For an empty list size minus one is -1, so 0 >= -1 also returns here.
        if (currentIndex >= mediaList.size() - 1) {
            return;
        }
        currentIndex++;

        loadCurrentMedia();
    }

    public void playPrevious() {
        if (currentIndex == 0) {
            return;
        }
        currentIndex--;

        loadCurrentMedia();
    }

    public final void updateNavigationButtons() {
        mVideoView.setCanPrev(!isFirstItem());
        mVideoView.setCanNext(!isLastItem());
    }

    public boolean isFirstItem() {
        return (currentIndex == 0);
    }

    public boolean isLastItem() {
        // For an empty list 0 never equals -1, so both first and last report differently: prev is
        // disabled and next is enabled.
        return mediaList != null && (currentIndex == mediaList.size() - 1);
    }

    @OnClick
    public void actionBack() {
        onBackPressed();
    }

    @OnClick
    public void actionEdit() {
        // isNotRapidClick rejects taps that come too soon after the last one, so repeated taps do
        // not open several editors.
        if (!MediaUtils.isNotRapidClick()) {
            return;
        }
        startActivity(EditActivity.createIntent(this, currentMedia, -1));
    }

    @OnClick
    public void actionShare() {
        if (!MediaUtils.isNotRapidClick()) {
            return;
        }
        if (currentMedia != null) {
            MediaUtils.shareFile(this, currentMedia.data);
        }
    }

    public final void setupVideoView() {
        mVideoView.setHandleAudioFocus(true);
        mVideoView.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(VideoPlayer videoPlayer, int what, int extra) {
                String errorText;
                // Unsupported format gets a format-specific message; every other extra code gets
                // the generic error text for the media type.
                if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    errorText = getString(currentMedia.mediaType == 0 ? R.string.error_does_not_support_this_video_format : R.string.error_does_not_support_this_audio_format);
                } else {
                    errorText = getString(currentMedia.mediaType == 0 ? R.string.error_this_video_has_an_error : R.string.error_this_audio_has_an_error);
                }
                showPlayerErrorDialog(errorText);
                // Returning false passes the error on to the player's default handling after the
                // dialog is shown.
                return false;
            }
        });
        if (resumePlayback) {
            mVideoView.start();
        }
        mVideoView.seekTo(playbackPosition);
    }

    public final void showPlayerErrorDialog(String error) {
        // Only one error dialog is shown at a time; repeated errors while it is open are dropped.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        StringBuilder messageBuilder = new StringBuilder(error).append("\n").append(getString(R.string.msg_confirm_open_file_with_other_player));
        StringBuilder titleBuilder = new StringBuilder(getString(R.string.lbl_player_error));
        if (currentMedia != null) {
            // The title gains the file extension in parentheses so the user can see which format
            // failed.
            titleBuilder.append(" (.").append(MediaUtils.getFileExtension(currentMedia.data)).append(")");
        }

        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        builder.title(titleBuilder.toString());
        builder.content(messageBuilder.toString());
        builder.negativeText(android.R.string.cancel);
        builder.positiveText(android.R.string.ok);
        // on confirm, offer to open the file in another player
        builder.onPositive((dlg, which) -> {
            if (currentMedia != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android N on, the receiving app also gets read and write grants for the
                // URI; older versions only add the new-task flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                intent.setDataAndType(MyUtils.getUri(currentMedia.data), currentMedia.mediaType == 0 ? "video/*" : "audio/*");
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.lbl_choose_player)));
                } catch (Exception e) {
                    ToastUtils.show(R.string.msg_no_app_perform_this_action);
                }
            }
        });
        dialog = builder.build();
        dialog.show();
    }

    /**
     * Extra keys here must match the ones loadMediaList reads; SINGLE_TOP reuses an instance
     * already on top instead of stacking another.
     */
    public static void launch(Context context, String selectedPath, int type, boolean isConverted) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("EXTRA_IS_VIDEO", type);
        intent.putExtra("EXTRA_IS_CONVERTED_FILE", isConverted);
        intent.putExtra("EXTRA_MEDIA_PATH", selectedPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            // Play state and position are read before pausing, since pausing would make isPlaying
            // report false.
            resumePlayback = mVideoView.isPlaying();
            playbackPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // resume() reopens the view, then playback restarts only if it was playing when
            // paused, at the saved position.
            mVideoView.resume();
            if (resumePlayback) {
                mVideoView.start();
            }

            mVideoView.seekTo(playbackPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player's resources; the true argument is passed as IjkVideoView defines it.
        mVideoView.release(true);
    }

    /**
     * The persistable overload saves the same keys as the plain one, so either path restores
     * position and item.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("mPlaybackPosition", playbackPosition);
        outState.putInt("mRestoreItemPosition", getCurrentIndex());
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPlaybackPosition", playbackPosition);
        outState.putInt("mRestoreItemPosition", getCurrentIndex());
    }
}
