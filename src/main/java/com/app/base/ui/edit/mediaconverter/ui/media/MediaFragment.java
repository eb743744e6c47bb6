/*
 * Lists media items of one media type and one task type in a RecyclerView. loadMedia reads the
 * items through TaskHelper on an io thread, and removeMissingFiles prunes and sorts them there.
 * showMedia then builds the MediaAdapter on first use, or hands the existing one the new list
 * together with the current search query. Later changes come from the FFMPEG_TASK broadcast, the
 * host activity's MediaActionListener callbacks and the onEvent methods, and each leads to
 * updateItems, sortItems or a fresh loadMedia. The adapter and its observer outlive the view:
 * initData registers the receiver, listener and observer, and onDestroyView must release each of
 * them.
 */
package com.app.base.ui.edit.mediaconverter.ui.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.ui.activities.ShowImagesActivity;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.choose.ChooseActivity;
import com.app.base.ui.edit.mediaconverter.ui.edit.EditActivity;
import com.app.base.ui.edit.mediaconverter.ui.options.OptionActivity;
import com.app.base.ui.edit.mediaconverter.ui.processing.ProcessingActivity;
import com.app.base.ui.video.PlayerActivity;
import com.google.android.utils.base.LBaseFragment;
import com.google.android.utils.bus.MessageEvent;
import com.minisoft.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.AudioFile;
import unnamed.BgmToolCallback;
import unnamed.DatabaseProvider;
import unnamed.DialogBuilder;
import unnamed.EmptyUtils;
import unnamed.Logger;
import unnamed.MediaActionHost;
import unnamed.MediaActionListener;
import unnamed.MediaUtils;
import unnamed.TaskHelper;

public class MediaFragment extends LBaseFragment implements MediaAdapter.ItemListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * MediaFragment_ViewBinding fills these fields. The first four are looked up as optional and
     * stay null if the layout lacks them, while btnDelete is required.
     */
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.pb_progress)
    public ProgressBar mProgressBar;

    @BindView(R.id.mSwipeRefresh)
    public SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.fr_empty)
    public LinearLayout frEmpty;

    @BindView(R.id.btn_delete)
    public FrameLayout btnDelete;

    /**
     * Set in onPause from whether the adapter was playing, and read in onResume to decide whether
     * to play again.
     */
    public boolean needsResume = false;
    /**
     * In loadMedia, 0 reads videos, 1 reads audios and any other value reads images; 2 also picks
     * a two-column grid in initData.
     */
    public int mediaType = 0;
    /**
     * 0 reads from the app's recorder folders and turns on task mode, and 9 turns on play mode and
     * makes openMedia hand back an audio pick; it stays -1 until initData reads the arguments.
     */
    public int taskType = -1;
    public MediaAdapter adapter = null;
    public BroadcastReceiver taskReceiver;
    /**
     * Created together with the adapter in showMedia; it is unregistered in onDestroyView and
     * registered again in initData when the view is rebuilt.
     */
    public RecyclerView.AdapterDataObserver adapterObserver;
    public BgmToolCallback taskCallback;

    public MediaFragment() {
        adapterObserver = null;
        // Adds or updates the media object carried by a FFMPEG_TASK intent, but only while the
        // fragment is attached, since updateItems reaches the adapter and the menu visibility.
        taskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals("FFMPEG_TASK")) {
                    MediaModels mediaObj = intent.getParcelableExtra("EXTRA_MEDIA_OBJECT");
                    if (isAdded())
                        updateItems(true, mediaObj);
                }
            }
        };
    }

    /**
     * initData reads these two arguments back, so they replace the field defaults of 0 and -1.
     */
    public static MediaFragment newInstance(int mediaType,
                                            int taskType) {
        Bundle args = new Bundle();
        args.putInt("mediaType", mediaType);
        args.putInt("taskType", taskType);
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used only by openMedia, and only when taskType is 9.
     */
    public void setTaskCallback(BgmToolCallback bgmCallback) {
        this.taskCallback = bgmCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // This registration must stay paired with the unregisterReceiver in onDestroyView.
        // RECEIVER_NOT_EXPORTED means other apps cannot deliver FFMPEG_TASK here.
        activityRef.get().registerReceiver(taskReceiver, new IntentFilter("FFMPEG_TASK"),
                Context.RECEIVER_NOT_EXPORTED);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        Bundle args = arguments;
        if (args != null) {
            mediaType = args.getInt("mediaType");
            taskType = args.getInt("taskType");
        }

        // showMedia hides the spinner again on both the success path and the error path.
        mProgressBar.setVisibility(View.VISIBLE);

        // A view made again (a pager's page) keeps the adapter, and takes back the observer that
        // onDestroyView let go.
        if (adapter != null)
            adapter.registerAdapterDataObserver(adapterObserver);

        // The result comes back later on the main thread, so the layout manager set below is in
        // place before showMedia attaches the adapter.
        loadMedia(mediaType, taskType);

        mSwipeRefresh.setOnRefreshListener(this);

        if (activityRef.get() instanceof MediaActionHost)
            ((MediaActionHost) activityRef.get()).addActionListener(actionListener);

        mRecyclerView.setLayoutManager(mediaType == 2 ?
                new GridLayoutManager(activityRef.get(), 2) : new LinearLayoutManager(activityRef.get()));

        mRecyclerView.setHasFixedSize(true);

    }

    /**
     * Stores both types so that refresh, events and listener callbacks reload the same list. A
     * failure in reading or pruning ends in showMedia with an empty list, so the spinners still
     * stop.
     */
    public void loadMedia(int mediaType, int taskType) {

        this.mediaType = mediaType;
        this.taskType = taskType;

        Single.create((SingleOnSubscribe<List<MediaModels>>) e -> {
            try {
                // Task type 0 reads the app's own video, audio or screenshot folders; every other
                // task type uses the overloads without a folder.
                if (taskType == 0) {
                    e.onSuccess(mediaType == 0 ?
                            (TaskHelper.getVideos(activityRef.get(), MediaUtils.getRecorderDir())) :
                            (mediaType == 1 ?
                                    (TaskHelper.getAudios(activityRef.get(), MediaUtils.getAudioRecorderDir())) :
                                    (TaskHelper.getImages(activityRef.get(), MediaUtils.getScreenShotsDir()))));
                } else {
                    e.onSuccess(mediaType == 0 ?
                            (TaskHelper.getVideos(activityRef.get())) :
                            (mediaType == 1 ?
                                    (TaskHelper.getAudios(activityRef.get())) : (TaskHelper.getImages(activityRef.get()))));
                }
            } catch (Exception err) {
                e.onError(err);
            }

        }).map(list -> removeMissingFiles(taskType, list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showMedia,
                throwable -> showMedia(new ArrayList<>()));
    }

    /**
     * The first call creates and attaches the adapter. Later calls pass searchQuery so that an
     * active filter survives a reload.
     */
    public final void showMedia(List<MediaModels> mediaData) {
        mSwipeRefresh.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new MediaAdapter(activityRef.get(), mediaType, mediaData, MediaFragment.this);
            adapter.setTaskMode(taskType == 0);
            // Change and removal notices recompute the chooser title; insertion is not overridden
            // here.
            adapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    notifyChooser();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    notifyChooser();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    notifyChooser();
                }
            };
            adapter.registerAdapterDataObserver(adapterObserver);
            // Play mode is set for taskType 9, the same type that openMedia treats as picking an
            // audio file.
            if (taskType == 9)
                adapter.setPlayMode(true);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(mediaData, searchQuery);
        }

        // Only the page shown in the pager updates its empty view; setMenuVisibility catches up
        // the others when they become visible.
        if (isMenuVisible()) {
            updateEmptyView();
        }
    }

    /**
     * For taskType 9 it builds an AudioFile of type 2 from the item, passes it to the callback if
     * one is set, and then goes back whether or not a callback exists. Other types open
     * EditActivity with the task type.
     */
    public final void openMedia(MediaModels mediaObj) {
        if (taskType == 9) {
            if (taskCallback != null) {
                AudioFile audioFile = new AudioFile();
                audioFile.setType(2);
                audioFile.setPath(mediaObj.getData());
                audioFile.setTitle(mediaObj.title);
                audioFile.setDuration(mediaObj.duration);
                taskCallback.onAudioPicked(audioFile);
            }
            activityRef.get().onBackPressed();
        } else {
            startActivity(EditActivity.createIntent(activityRef.get(),
                    mediaObj,
                    taskType));
        }
    }

    /**
     * The first argument is -1 when the list is empty or when selection mode is off; otherwise it
     * is the count of visible selected items. The second is the item count. For example, with 5
     * items and 2 visible selected the call is updateTitle(2, 5); with selection mode off it is
     * (-1, 5), and with an empty list it is (-1, 0).
     */
    public final void notifyChooser() {
        if (adapter != null) {
            if (activityRef.get() instanceof ChooseActivity && isMenuVisible())
                ((ChooseActivity) activityRef.get())
                        .updateTitle(adapter.getItemCount() == 0 ? -1 :
                                        (adapter.isSelectionMode() ?
                                                adapter.getVisibleSelectedItems().size() :
                                                -1),
                                adapter.getItemCount());
        }
    }

    /**
     * Shows the empty layout when the adapter's filtered list is empty; it does nothing before the
     * adapter exists or when the layout lacks fr_empty.
     */
    public void updateEmptyView() {
        if (adapter != null && frEmpty != null)
            frEmpty.setVisibility(adapter.isFilteredEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * isAdded is true for added or changed items (the broadcast and state events) and false for
     * deletions. Items that arrive before the adapter exists are dropped, but the next loadMedia
     * picks them up.
     */
    public void updateItems(boolean isAdded, MediaModels... mediaModels) {
        if (mediaModels != null && adapter != null)
            adapter.applyTaskUpdates(isAdded, mediaModels);

        if (isMenuVisible()) {
            updateEmptyView();
        }
    }

    /**
     * The adapter matches progress to a row by its file path.
     */
    public void updateEditProgress(String path, int progress) {
        if (adapter != null) {
            adapter.updateProgress(path, progress);
        }
    }

    /**
     * Updates made while this page was hidden skipped the title and the empty view, so they are
     * refreshed when the page becomes visible.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            notifyChooser();
            updateEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        loadMedia(mediaType, taskType);
    }

    /**
     * In selection mode a tap only shows or hides the delete button, depending on whether anything
     * is selected. Otherwise taskType picks the screen to open.
     */
    @Override
    public void onItemAction(MediaModels mediaObj) {
        if (adapter.isSelectionMode()) {
            if (adapter.getSelectedItems().size() > 0)
                btnDelete.setVisibility(View.VISIBLE);
            else
                btnDelete.setVisibility(View.GONE);
        } else {
            switch (taskType) {
                case 8:
                    startActivity(OptionActivity.createIntent(activityRef.get(), mediaObj));
                    break;
                // Task type 1, and images under task type 0, open the image viewer with request
                // code 3411.
                case 1:
                    Intent i = new Intent(activityRef.get(), ShowImagesActivity.class);
                    i.putExtra("ImgPath", mediaObj.data);
                    i.putExtra("isFromServer", false);
                    startActivityForResult(i, 3411);
                    break;
                case 0:
                    if (mediaType == 2) {
                        i = new Intent(activityRef.get(), ShowImagesActivity.class);
                        i.putExtra("ImgPath", mediaObj.data);
                        i.putExtra("isFromServer", false);
                        startActivityForResult(i, 3411);
                    } else {
                        // Items in task state 3 or -1 play directly; an item in any other state
                        // opens ProcessingActivity with its id.
                        if (mediaObj.taskState == 3 ||
                                mediaObj.taskState == -1)
                            PlayerActivity.launch(activityRef.get(), mediaObj.data, mediaType, false);
                        else
                            ProcessingActivity.start(activityRef.get(), mediaObj.data,
                                    mediaObj.getId(), mediaObj.mediaType);
                    }
                    break;
                // Any other task type, 9 included, goes through openMedia.
                default:
                    openMedia(mediaObj);
                    break;
            }
        }
    }

    /**
     * Undoes what initData registered. The adapter is kept for the next view, so its observer is
     * detached and its player is reset. Unregistering an observer that is not registered throws,
     * hence the try.
     */
    @Override
    public void onDestroyView() {
        activityRef.get().unregisterReceiver(taskReceiver);
        if (activityRef.get() instanceof MediaActionHost)
            ((MediaActionHost) activityRef.get()).removeActionListener(actionListener);
        if (adapter != null) {
            try {
                adapter.unregisterAdapterDataObserver(adapterObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.resetPlayer();
        }
        super.onDestroyView();
    }

    /**
     * Builds the confirmation text from getTaskCounts: counts[1] gives the file total and
     * counts[0] the files being edited. For example, {1, 3} reads as "there are 3 files including
     * 1 file being edited" followed by the confirm text. The delete button is hidden only when
     * removeCompletedTasks reports success.
     */
    @OnClick({R.id.btn_delete})
    public void onClick(View view) {
        // This works on top of the binding's debouncing listener and ignores rapid repeat taps.
        if (MediaUtils.isNotRapidClick()) {
            int[] counts = adapter.getTaskCounts();
            StringBuilder msg = new StringBuilder(getString(R.string.txt_there_are)
                    + " " + counts[1] + " " + (counts[1] > 1 ? getString(R.string.txt_files) : getString(R.string.txt_file)));
            if (counts[0] > 0 || counts[1] > 0) {
                msg.append(" ").append(getString(R.string.txt_including)).append(" ");
                if (counts[0] > 0) {
                    msg.append(counts[0]).append(" ").append(counts[0] > 1 ? getString(R.string.txt_files) : getString(R.string.txt_file)).append(" ").append(getString(R.string.txt_being_edited));
                }
            }
            msg.append(getString(R.string.txt_delete_confirm));

            DialogBuilder.Builder builder = new DialogBuilder.Builder(activityRef.get());
            builder.content(msg.toString());
            builder.negativeText(android.R.string.cancel);
            builder.positiveText(R.string.title_delete);
            builder.onPositive((dialog, which) -> {
                if (adapter.removeCompletedTasks()) {
                    btnDelete.setVisibility(View.GONE);
                }
            });
            builder.show();
        }
    }

    /**
     * The host activity calls every page's listener. Back, search and select-all act only on the
     * visible page, while a request result or a finished task re-sorts the existing list, or loads
     * it if no adapter exists yet.
     */
    public MediaActionListener actionListener = new MediaActionListener() {
        @Override
        public void onBackPressed() {
            if (isMenuVisible()) {
                btnDelete.setVisibility(View.GONE);
                if (adapter != null && adapter.isSelectionMode())
                    adapter.setSelectionMode(false);
            }
        }

        @Override
        public void onRequestResult(int requestCode) {
            if (adapter != null)
                adapter.sortItems();
            else
                loadMedia(mediaType, taskType);
        }

        @Override
        public void onTaskCompleted(boolean completed) {
            if (adapter != null)
                adapter.sortItems();
            else
                loadMedia(mediaType, taskType);
        }

        @Override
        public void onSearchQuery(String query) {
            if (isMenuVisible())
                filterMedia(query);
        }

        @Override
        public void onSelectAll() {
            if (isMenuVisible() && adapter != null) {
                adapter.selectAll();
                if (adapter.getSelectedItems().size() > 0)
                    btnDelete.setVisibility(View.VISIBLE);
                else
                    btnDelete.setVisibility(View.GONE);

                notifyChooser();
            }
        }
    };

    /**
     * Kept so that showMedia can reapply the filter after a reload.
     */
    public String searchQuery = "";

    /**
     * The filter runs asynchronously, and in its callback only a zero count refreshes the empty
     * view.
     */
    public void filterMedia(String query) {
        searchQuery = query;
        if (adapter != null)
            adapter.getFilter().filter(query, count -> {
                if (count == 0)
                    updateEmptyView();
            });
    }

    /**
     * Remembers whether playback was running before pausing it, so that onResume resumes only what
     * was actually playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            needsResume = adapter.isPlaying();
            adapter.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The song paused by onPause plays on from where it was (none after the list was reset).
        if (adapter != null && needsResume && adapter.player.playingPath != null)
            adapter.player.play(adapter.player.playingPath);
    }

    /**
     * The payload is in params[0]: a MediaModels for a state change, a MediaModels or a List of
     * them for a deletion, and a Bundle holding the path and progress for edit progress.
     * MEDIA_LIST_CHANGED reloads the whole list.
     */
    public void handleEvent(String eventName, MessageEvent event) {

        if (eventName.equals("MEDIA_STATE_CHANGE")) {

            Object[] args = event.params;

            if (args != null)
                if (args[0] != null)
                    updateItems(true, (MediaModels) args[0]);

        } else if (eventName.equals("MEDIA_LIST_DELETED")) {
            Logger.log("MEDIA_LIST_DELETED");
            Object[] args = event.params;

            if (args != null) {
                if (args[0] instanceof MediaModels)
                    updateItems(false, (MediaModels) args[0]);
                else
                    updateItems(false, ((List<MediaModels>) args[0]).toArray(new MediaModels[0]));
            }

        } else if (eventName.equals("EDIT_MEDIA_PROGRESS")) {

            Object[] args = event.params;

            if (args != null) {
                if (args[0] != null) {
                    Bundle bundle = (Bundle) args[0];
                    updateEditProgress(bundle.getString("EXTRA_MEDIA_PATH"), bundle.getInt("EXTRA_EDIT_PROGRESS"));
                }
            }

        } else if (eventName.equals("MEDIA_LIST_CHANGED")) {
            loadMedia(mediaType, taskType);
        }
    }

    /**
     * Each wrapper maps one bus event to its name in handleEvent.
     */
    public void onEventListChanged(MessageEvent event) {
        handleEvent("MEDIA_LIST_CHANGED", event);
    }

    public void onEventStateChange(MessageEvent event) {
        handleEvent("MEDIA_STATE_CHANGE", event);
    }

    public void onEventListDeleted(MessageEvent event) {
        handleEvent("MEDIA_LIST_DELETED", event);
    }

    public void onEventMediaProgress(MessageEvent event) {
        handleEvent("EDIT_MEDIA_PROGRESS", event);
    }

    // For task type 0, drops entries whose file no longer exists from the list and the database.
    public static List removeMissingFiles(int type, List list) throws Exception {
        // An entry is removed only if its file is missing and its task state is -1 or 2; missing
        // files in other states stay listed. The rows are deleted from the database before they
        // leave the list.
        if (type == 0) {
            List<MediaModels> itemList = new ArrayList<>();
            for (MediaModels media : ((List<MediaModels>) list)) {
                if (!new File(media.data).exists() &&
                        (media.getTaskState() == -1 || media.getTaskState() == 2)) {
                    itemList.add(media);
                    Logger.log("File doesn't exist\n" + media.data);
                }
            }

            if (!EmptyUtils.isNullOrEmpty(itemList)) {
                DatabaseProvider.getInstance().getMediaDao().deleteAll(itemList);
                list.removeAll(itemList);
            }
        }

        // Sorting applies to every task type, not only to type 0.
        MediaUtils.sortMediaList(null, list, false);

        return list;

    }

}
