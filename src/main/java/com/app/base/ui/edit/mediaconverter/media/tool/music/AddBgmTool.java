/*
 * Lets the user place background music snippets on track 0 of a multi-track timeline and emits
 * them as an effect of type 4. Audio is picked through the BgmListener, and the result comes back
 * in onAudioPicked. There the audio length is probed and a snippet is placed at the playhead, its
 * end clamped to the video and to later snippets, before an edit dialog opens. Confirming the
 * dialog rewrites the snippet and redraws its piece, while cancelling deletes it. Timeline drag
 * callbacks write new times into the snippet matched by id.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.ui.widget.EditVideoWithMultiTrack;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AudioFile;
import unnamed.BgmListener;
import unnamed.BgmToolCallback;
import unnamed.EditEffects;
import unnamed.MediaProbe;
import unnamed.MusicSnippet;
import unnamed.SnippetDrag;
import unnamed.SnippetEditDialog;
import unnamed.ToastUtils;

@SuppressLint("ViewConstructor")
public class AddBgmTool extends EditVideoWithMultiTrack implements BgmToolCallback {

    /**
     * Placed snippets; getMusicSnippetInfoList returns this list object itself, not a copy.
     */
    public List<MusicSnippet> musicSnippets = new ArrayList<>();
    public BgmListener bgmListener;

    public AddBgmTool(Context context, BgmListener bgmListener) {
        super(context);
        this.bgmListener = bgmListener;
    }

    @Override
    public int getLayoutView() {
        return R.layout.layout_bgm_tool;
    }

    /**
     * Reports under type 4 whether at least one snippet exists.
     */
    @Override
    public void prepareContent() {
        if(actionListener != null) {
            actionListener.onEnabledChanged(4,hasSnippets());
        }
    }

    /**
     * Shows a warning and emits nothing when no snippet has been placed.
     */
    @Override
    public void releaseContent() {
        if(musicSnippets == null || musicSnippets.isEmpty()){
            ToastUtils.show(getContext().getString(R.string.warning_chose_audio_before_save));
            return;
        }

        EditEffects editEffects = new EditEffects(4);
        editEffects.setPreviewPath(previewPath);
        editEffects.setDuration(duration);
        editEffects.setMusicSnippets(musicSnippets);
        actionListener.onDataChanged(4,editEffects);
    }

    @Override
    public void initView() {
        super.initView();
        View addMusicBtn = findViewById(R.id.merge_bgm_add_btn);
        // The add button reuses pausePlayback, which stops playback and then either starts a new
        // pick or edits the selected snippet.
        addMusicBtn.setOnClickListener(v -> pausePlayback());
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
        // A selectedPieceId of -1 means no piece is selected, so new audio is requested with this
        // tool as the callback. With a selection, or with no listener, the dialog path runs
        // instead.
        if (selectedPieceId == -1 && bgmListener != null) {
            bgmListener.onChooseAudio(this);
            return;
        }
        openBgmPicker();
    }

    public List<MusicSnippet> getMusicSnippetInfoList() {
        return musicSnippets;
    }

    public boolean hasSnippets() {
        return musicSnippets != null && !musicSnippets.isEmpty();
    }

    /**
     * Returns early when no snippet has the selected id. Showing the dialog casts the context, so
     * it must be an AppCompatActivity.
     */
    public void openBgmPicker() {
        MusicSnippet snippet = findSnippetById(selectedPieceId);
        if (snippet == null) {
            return;
        }
        SnippetEditDialog dialog = SnippetEditDialog.newInstance(snippet);
        dialog.setListener(new SnippetEditDialog.EditListener() {
            @Override
            public void onConfirm(
                    int clipStart, int clipEnd,
                    float volLeft, float volRight, boolean loop
            ) {
                snippet.clipStart = clipStart;
                snippet.clipEnd = clipEnd;
                snippet.volumeLeft = volLeft;
                snippet.volumeRight = volRight;
                snippet.loop = loop;

                // An end that does not lie after the start is ignored and the previous end is
                // kept.
                long newEnd = AddBgmTool.this.clampSnippetEnd(snippet);
                if (newEnd > snippet.timelineStart) {
                    snippet.timelineEnd = newEnd;
                }

                // The piece is removed and added again so the bar shows the new bounds; the
                // selection refresh is posted 50 ms later.
                multiTrackBar.removePiece(snippet.id);
                multiTrackBar.addPiece(0, snippet.id, snippet.title, snippet.timelineStart, snippet.timelineEnd);
                postDelayed(() -> multiTrackBar.notifySelectionChanged(true), 50);
            }

            @Override
            public void onCancel() {
                // Cancelling deletes the selected piece and its snippet, including one addSnippet
                // has just created, so backing out of the first edit undoes the add. It uses
                // selectedPieceId as it is at cancel time.
                multiTrackBar.removePiece(selectedPieceId);
                for (Iterator<MusicSnippet> iterator = musicSnippets.iterator(); iterator.hasNext(); ) {
                    MusicSnippet snippet = iterator.next();
                    if (snippet.id == selectedPieceId) {
                        iterator.remove();
                        postDelayed(() -> multiTrackBar.notifySelectionChanged(true), 50);
                        return;
                    }
                }
            }
        });

        dialog.show(((AppCompatActivity)getContext()).getSupportFragmentManager(), "");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The start argument is the probed audio length from onAudioPicked, so it fills both
     * trackStart and clipEnd and the clip first spans 0 to that length.
     */
    public final void addSnippet(AudioFile audioFile,long start) {
        MusicSnippet snippet = new MusicSnippet(System.currentTimeMillis());
        snippet.path = audioFile.getPath();
        snippet.title = audioFile.getTitle();
        snippet.trackStart = start;
        snippet.clipStart = 0;
        snippet.clipEnd = start;
        snippet.timelineStart = multiTrackBar.getCurrentTime();
        // Loop is turned on only for the first snippet, and only when the audio is shorter than
        // the video.
        if (musicSnippets.isEmpty() && snippet.trackStart < duration) {
            snippet.loop = true;
        }
        // The snippet stays in the list while it is clamped and is taken out again if no room is
        // left.
        musicSnippets.add(snippet);

        long newEnd = clampSnippetEnd(snippet);
        // No room after the playhead (at the video's end), or audio of no length: as for an empty
        // range in the dialog, nothing is added.
        if (newEnd <= snippet.timelineStart) {
            musicSnippets.remove(snippet);
            ToastUtils.show(getContext().getString(R.string.msg_alert_music_start_end_time_equal));
            return;
        }
        snippet.timelineEnd = newEnd;

        multiTrackBar.addPiece(0, snippet.id, snippet.title, snippet.timelineStart, snippet.timelineEnd);
        multiTrackBar.notifySelectionChanged(true);
        // Selecting the new piece makes openBgmPicker, and any later cancel, act on this snippet.
        selectedPieceId = snippet.id;
        openBgmPicker();
    }

    /**
     * Linear search by id; returns null when no snippet matches.
     */
    public final MusicSnippet findSnippetById(long id) {
        for (MusicSnippet snippet : musicSnippets) {
            if (snippet.id == id) return snippet;
        }
        return null;
    }

    @Override
    public void onAudioPicked(AudioFile audioFile) {
        // addSnippet runs from the probe's callback with the measured length.
        MediaProbe.probeDuration(getContext(), audioFile.getPath(), duration -> addSnippet(audioFile,duration));
    }

    @Override
    public void onPieceDragLeft(SnippetDrag snippetDrag, long start) {
        MusicSnippet snippet = findSnippetById(snippetDrag.id);
        if (snippet != null) {
            // A start of -1 means no change; only values of zero or more are written.
            // onPieceDragRight treats end the same way.
            if (start > -1) {
                snippet.timelineStart = start;
            }
        }

    }

    // End of the snippet on the timeline, limited by the video duration and the start of the
    // nearest snippet after its own start
    public final long clampSnippetEnd(MusicSnippet snippet) {
        // Example: with a video duration of 10000, a timelineStart of 8000 and a clip from 0 to
        // 5000, the end is 13000 and is cut to 10000. A snippet starting at 9000 then cuts it to
        // 9000, but a snippet starting at or before 8000 never does.
        long sourceLength = snippet.clipEnd - snippet.clipStart;
        long newEnd = snippet.timelineStart + sourceLength;
        if (newEnd > duration) {
            newEnd = duration;
        }
        for (MusicSnippet other : musicSnippets) {
            if (snippet.timelineStart < other.timelineStart && other.timelineStart < newEnd && other.id != snippet.id) {
                newEnd = other.timelineStart;
            }
        }
        return newEnd;
    }



    @Override
    public void onPieceMove(SnippetDrag snippetDrag) {
        // Both ends are copied as the drag reports them; no clamping happens here.
        if (snippetDrag != null) {
            MusicSnippet snippet = findSnippetById(snippetDrag.getId());
            if (snippet != null) {
                snippet.timelineStart = snippetDrag.getStart();
                snippet.timelineEnd = snippetDrag.getEnd();
            }
        }
    }

    @Override
    public void onPieceDragRight(SnippetDrag snippetDrag, long end) {
        MusicSnippet snippet = findSnippetById(snippetDrag.id);
        if (snippet != null) {
            if (end > -1) {
                snippet.timelineEnd = end;
            }
        }
    }

    @Override
    public void onPieceDrag(SnippetDrag snippet) {
    }

    @Override
    public void onMoveStarted() {

    }

    /**
     * Type 4 matches the code used in prepareContent, releaseContent and EditEffects.
     */
    @Override
    public int getType(){
        return 4;
    }

}
