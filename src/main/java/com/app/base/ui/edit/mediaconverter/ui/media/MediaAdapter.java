/*
 * Backs a RecyclerView list of media items that can be filtered by title, multi-selected,
 * previewed with an inline player and shown with conversion-task progress. Two lists are kept:
 * allItems holds every item and filteredItems holds the rows on screen, and adapter positions
 * index filteredItems. selectedItems may still hold items that the current filter hides. The flags
 * playMode, selectionMode and taskMode are read in onBindViewHolder to pick which row controls
 * show. Task events arrive through applyTaskUpdates and updateProgress, which patch items and
 * refresh only the affected rows.
 */
package com.app.base.ui.edit.mediaconverter.ui.media;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.base.service.FFmpegTaskService;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.app.base.ui.edit.mediaconverter.ui.choose.ChooseActivity;
import com.app.base.ui.widget.smartpopupwindow.SmartPopupWindow;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.utils.base.LBaseSupportActivity;
import com.minisoft.screenrecorder.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteClickListener;
import unnamed.DensityUtils;
import unnamed.DialogBuilder;
import unnamed.EditClickListener;
import unnamed.EmptyUtils;
import unnamed.MediaPlayerHelper;
import unnamed.MediaUtils;
import unnamed.PropertiesClickListener;
import unnamed.RenameClickListener;
import unnamed.ShareClickListener;
import unnamed.TaskHelper;
import unnamed.ToastUtils;
import unnamed.UploadDialogClickListener;
import unnamed.ViewClickListener;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> implements Filterable {

    /**
     * Every item, whatever the filter; the dialog check and updateItems' selection pruning test
     * membership here.
     */
    public List<MediaModels> allItems;
    /**
     * The rows on screen; getItemCount and onBindViewHolder read only this list, so positions are
     * indexes into it.
     */
    public List<MediaModels> filteredItems;
    public LBaseSupportActivity activity;

    /**
     * Can contain items hidden by the filter; getVisibleSelectedItems gives the visible subset.
     */
    public ArrayList<MediaModels> selectedItems = new ArrayList<>();
    public boolean selectionMode = false;
    /**
     * List-wide type: 2 inflates the image row layout, 0 shows the upload menu entry; each item's
     * own mediaType picks its thumbnail and duration display.
     */
    public int mediaType = 0;

    public ItemListener listener;

    public MediaPlayerHelper player;
    public boolean playMode = false;
    public boolean taskMode = false;
    /**
     * The cancel-confirmation dialog last opened from a row, tagged with its item so a rebind can
     * dismiss it if that item is gone.
     */
    public DialogBuilder dialog;


    /**
     * Called on a row tap, on the add button, and on each selection toggle or long press.
     */
    public interface ItemListener {
        void onItemAction(MediaModels item);
    }

    /** The screen the list is shown in (for the row menu's listeners). */
    public static LBaseSupportActivity getActivity(MediaAdapter adapter) {
        return adapter.activity;
    }

    /**
     * When items is null, both lists end up empty. A non-empty query keeps only the items whose
     * title contains it, ignoring case.
     */
    public void updateItems(final List<MediaModels> items, String query) {
        // Both lists are cleared first, so the lists are replaced, not merged, on every call.
        allItems.clear();
        filteredItems.clear();
        if (items != null) {
            allItems.addAll(items);
            if (!EmptyUtils.isNullOrEmpty(query)) {
                for (MediaModels item : allItems) {
                    // Both sides are lowercased for a case-insensitive match: query "clip" keeps a
                    // title "My Clip 2".
                    if (item.title.toLowerCase().contains(query.toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
            } else {
                filteredItems.addAll(allItems);
            }
        }
        // Drops selections for items no longer present, matched by equals.
        selectedItems.retainAll(allItems);
        notifyDataSetChanged();
    }

    public MediaAdapter(LBaseSupportActivity activity, int mediaType, final List<MediaModels> items, ItemListener listener) {
        this.activity = activity;
        this.mediaType = mediaType;
        // Both lists are shallow copies of items, so they share the same model objects and a
        // change to a field shows in both; items must not be null here.
        allItems = new ArrayList<>(items);
        filteredItems = new ArrayList<>(items);
        this.listener = listener;
        // The helper is handed this adapter.
        player = new MediaPlayerHelper(activity, MediaAdapter.this);
    }

    public void setPlayMode(boolean playMode) {
        this.playMode = playMode;
        // Changing play mode always ends selection mode and clears the selection.
        selectionMode = false;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setTaskMode(boolean taskMode) {
        // Does not refresh the list; callers must trigger a redraw for rows to show or hide
        // progress.
        this.taskMode = taskMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public boolean isFilteredEmpty() {
        return EmptyUtils.isNullOrEmpty(filteredItems);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void resetPlayer() {
        if (player != null) player.reset();
        notifyDataSetChanged();
    }

    /**
     * Sorts both lists with the adapter passed in; only the call on filteredItems passes true.
     */
    public void sortItems() {
        MediaUtils.sortMediaList(this, filteredItems, true);
        MediaUtils.sortMediaList(this, allItems, false);
    }

    public void stopPlayback() {
        if (player != null) player.stop();
    }

    public void pausePlayback() {
        if (player != null) player.pause();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void selectAll() {
        // Acts as a toggle. With 5 visible rows and 3 of them selected, 3 < 5, so all 5 become
        // selected; a second call with 5 of 5 selected clears everything, hidden selections
        // included.
        selectionMode = true;
        if (getVisibleSelectedItems().size() < filteredItems.size()) {
            selectedItems.clear();
            selectedItems.addAll(filteredItems);
        } else {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public List<MediaModels> getVisibleSelectedItems() {
        List<MediaModels> visibleItems = new ArrayList<>();
        for (MediaModels item : selectedItems) {
            if (filteredItems.contains(item)) {
                visibleItems.add(item);
            }
        }
        return visibleItems;
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect the adapter's selection.
     */
    public List<MediaModels> getSelectedItems() {
        return selectedItems;
    }

    public boolean removeCompletedTasks() {
        // Runs backwards so removing an entry does not shift the entries still to be visited.
        for (int idx = selectedItems.size() - 1; idx >= 0; idx--) {
            MediaModels item = selectedItems.get(idx);
            // states 0 and 1 are still queued or running and get cancelled
            if (item.taskState != 0 && item.taskState != 1) {
                // A finished task leaves the selection only if TaskHelper reports it removed, so
                // failed removals stay selected and keep selection mode on.
                if (TaskHelper.removeTask(activity, item)) {
                    selectedItems.remove(idx);
                }
            } else {
                FFmpegTaskService.broadcastCancel(activity, item);
                selectedItems.remove(idx);
            }
        }
        // Returns true once nothing is left selected, after leaving selection mode.
        if (selectedItems.isEmpty()) {
            setSelectionMode(false);
            return true;
        }

        return false;
    }

    public int[] getTaskCounts() {
        int completeCount = 0;
        int processCount = 0;
        for (int idx = selectedItems.size() - 1; idx >= 0; idx--) {
            MediaModels item = selectedItems.get(idx);
            if (item.taskState != 0 && item.taskState != 1) {
                completeCount++;
            } else {
                processCount++;
            }
        }
        // Returns {running, total}: selected states 0, 1 and 3 give processCount 2 and
        // completeCount 1, so {2, 3}.
        return new int[]{processCount, processCount + completeCount};
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                mediaType == 2 ? R.layout.item_image : R.layout.item_media, parent, false);
        return new MediaHolder(v);
    }

    @Override
    public void onBindViewHolder(final MediaHolder holder, int position) {

        final MediaModels item = filteredItems.get(position);

        // A rebind after the list changes is used as the point to close a cancel dialog whose item
        // has left allItems.
        if (dialog != null && dialog.isShowing()) {
            MediaModels modelDialog = (MediaModels) dialog.getTag();
            if (modelDialog != null && !allItems.contains(modelDialog)) {
                dialog.dismiss();
                dialog = null;
            }
        }

        // Built on each bind so that a change to the activity's date format takes effect.
        SimpleDateFormat sdf = new SimpleDateFormat(MediaUtils.getDateTimeFormat(activity));
        // Treats dateModified as seconds and scales it to milliseconds in long arithmetic.
        String publishedTime = sdf.format(item.dateModified * 1000L);

        // Each branch sets both the play icon and the duration visibility, because holders are
        // recycled and could keep another row's state.
        if (item.mediaType == 0) {
            MediaUtils.loadThumbnail(activity, item.data, R.drawable.img_audio_pink, holder.ivAvatar);
            holder.ivPlayIcon.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(MediaUtils.formatDuration(item.duration));
            holder.tvDuration.setVisibility(View.VISIBLE);
        } else if (item.mediaType == 1) {
            MediaUtils.loadAlbumArt(activity, item.data, R.drawable.img_audio_pink, holder.ivAvatar);
            holder.ivPlayIcon.setVisibility(View.GONE);
            holder.tvDuration.setText(MediaUtils.formatDuration(item.duration));
            holder.tvDuration.setVisibility(View.VISIBLE);
        } else if (item.mediaType == 2) {
            MediaUtils.loadThumbnail(activity, item.data, R.drawable.img_audio_pink, holder.ivAvatar);
            holder.ivPlayIcon.setVisibility(View.GONE);
            holder.tvDuration.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(item.title);

        // States -1 and 3 are shown as finished rows; any other state in task mode shows the
        // progress bar and a cancel button.
        if (taskMode && item.taskState != -1 && item.taskState != 3) {
            holder.pbTaskProgress.setVisibility(View.VISIBLE);
            holder.ivClose.setVisibility(View.VISIBLE);
            holder.ivMore.setVisibility(View.INVISIBLE);

            if (item.taskState == 1) {
                holder.pbTaskProgress.setProgress(item.progress);
                // Only state 1 shows real progress: 42 gives "<time> (42%)"; the other unfinished
                // states show 0%.
                holder.tvPublishedTime.setText(publishedTime + " (" + item.progress + "%)");
            } else {
                holder.pbTaskProgress.setProgress(0);
                holder.tvPublishedTime.setText(publishedTime + " (0%)");
            }
        } else {
            holder.pbTaskProgress.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.INVISIBLE);
            holder.tvPublishedTime.setText(publishedTime);
            holder.ivMore.setVisibility(View.VISIBLE);
        }

        // Runs after the task block so selection mode overrides its ivMore and ivClose visibility.
        if (selectionMode) {
            holder.ivMore.setVisibility(View.INVISIBLE);
            holder.ivClose.setVisibility(View.INVISIBLE);
            holder.ivCheck.setVisibility(View.VISIBLE);
            if (selectedItems.contains(item)) {
                holder.ivCheck.setColorFilter(Color.GREEN);
            } else {
                holder.ivCheck.setColorFilter(Color.LTGRAY);
            }
        } else {
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        // Runs last, so play mode hides the menu and checkbox whatever the blocks above chose.
        if (playMode) {
            holder.ivMore.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.GONE);
            holder.llPlayMedia.setVisibility(View.VISIBLE);
            if (player.isPlayingPath(item.data)) {
                holder.ivPlay.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
            } else {
                holder.ivPlay.setImageResource(R.drawable.play_button);
            }
        } else {
            holder.llPlayMedia.setVisibility(View.GONE);
        }

        holder.ivPlay.setOnClickListener((v) -> {
            // isNotRapidClick returns false for a tap that comes too soon after the last one, and
            // the tap is then ignored; every row control uses this guard except the long press.
            if (MediaUtils.isNotRapidClick() == false) return;
            if (player.isPlayingPath(item.data)) {
                player.pause();
            } else {
                player.play(item.data);
            }
        });
        holder.ivAdd.setOnClickListener((v) -> {
            if (MediaUtils.isNotRapidClick() == false) return;
            if (listener != null) {
                listener.onItemAction(item);
            }
        });
        holder.itemContainer.setOnClickListener((v) -> {
            if (MediaUtils.isNotRapidClick() == false) return;
            if (listener != null) {
                if (selectionMode) {
                    // Toggles membership, tells the listener, then redraws only the row at the
                    // position captured when this row was bound.
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    } else {
                        selectedItems.add(item);
                    }
                    listener.onItemAction(item);
                    notifyItemChanged(position);
                } else {
                    listener.onItemAction(item);
                }
            }
        });
        holder.itemContainer.setOnLongClickListener((v) -> {
            if (playMode) return false;
            // Long press starts selection only on the choose screen; setSelectionMode(true) clears
            // the old selection, so this item ends up the only one selected.
            if (activity instanceof ChooseActivity) {
                setSelectionMode(true);
                selectedItems.add(item);
                listener.onItemAction(item);
                notifyDataSetChanged();
                return true;
            }
            return false;
        });
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaUtils.isNotRapidClick() == false) return;
                DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
                builder.content(R.string.msg_cancel_convert);
                builder.positiveText(android.R.string.ok);
                builder.onPositive((dialog, which) -> {
                    // The state is read again on confirm, because the task may have finished while
                    // the dialog was open.
                    if (item.taskState == -1 || item.taskState == 3) {
                        ToastUtils.show(R.string.msg_process_has_been_finished);
                    } else {
                        FFmpegTaskService.broadcastCancel(activity, item);
                    }
                });
                // The tag lets onBindViewHolder find this dialog's item later.
                builder.tag(item);
                builder.negativeText(android.R.string.cancel);
                dialog = builder.show();
            }
        });
        holder.ivMore.setOnClickListener((v) -> {
            if (MediaUtils.isNotRapidClick() == false) return;
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_layout, null, false);
            TextView tvView = view.findViewById(R.id.tv_view);
            TextView tvShare = view.findViewById(R.id.tv_share);
            TextView tvRename = view.findViewById(R.id.tv_rename);
            TextView tvEdit = view.findViewById(R.id.tv_edit);
            TextView tvDelete = view.findViewById(R.id.tv_delete);
            TextView tvUpload = view.findViewById(R.id.tv_upload);
            TextView tvProperties = view.findViewById(R.id.tv_properties);
            // Each row's menu builds a new popup, which closes on an outside touch.
            SmartPopupWindow window = SmartPopupWindow.Builder.build(activity, view)
                    .setAlpha(0.4f)
                    .setOutsideTouchDismiss(true)
                    .createPopupWindow();
            int[] location = new int[2];
            holder.ivMore.getLocationOnScreen(location);
            // open below the anchor when there is room, otherwise above
            if (location[1] < ScreenUtils.getScreenHeight() - DensityUtils.dp2px(240)) {
                window.showAtAnchorView(holder.ivMore, SmartPopupWindow.VERTICAL_BELOW, 1);
            } else {
                window.showAtAnchorView(holder.ivMore, SmartPopupWindow.VERTICAL_ABOVE, 1);
            }

            tvUpload.setVisibility(mediaType == 0 ? View.VISIBLE : View.GONE);
            // Each menu listener gets the adapter, the item and, except upload, the window;
            // properties also gets the formatted time shown in the row.
            tvUpload.setOnClickListener(new UploadDialogClickListener(MediaAdapter.this, item));
            tvRename.setOnClickListener(new RenameClickListener(MediaAdapter.this, item, window));
            tvView.setOnClickListener(new ViewClickListener(MediaAdapter.this, item, window));
            tvShare.setOnClickListener(new ShareClickListener(MediaAdapter.this, item, window));
            tvEdit.setOnClickListener(new EditClickListener(MediaAdapter.this, item, window));
            tvDelete.setOnClickListener(new DeleteClickListener(MediaAdapter.this, item, window));
            tvProperties.setOnClickListener(new PropertiesClickListener(MediaAdapter.this, item, publishedTime, window));
        });
    }

    public final void applyTaskUpdates(boolean isUpdate, MediaModels... updateItems) {
        for (MediaModels updateItem : updateItems) {
            // Replaces the matching entry in allItems, found by equals, with the incoming object.
            int pos = allItems.indexOf(updateItem);
            if (pos != -1) {
                allItems.set(pos, updateItem);
            }
            boolean isFound = false;
            // A visible row matches when its path equals the update's path, or, after a rename,
            // when its path equals the update's old path.
            for (int index = filteredItems.size() - 1; index >= 0; index--) {
                if (TextUtils.equals(updateItem.data, filteredItems.get(index).data) || TextUtils.equals(updateItem.oldPath, filteredItems.get(index).getData())) {
                    // An update copies the fields into the existing visible object and redraws
                    // that row; otherwise the item is removed from both lists and the row removal
                    // is animated.
                    if (isUpdate) {
                        filteredItems.get(index).title = updateItem.title;
                        filteredItems.get(index).taskState = updateItem.taskState;
                        filteredItems.get(index).data = updateItem.data;
                        filteredItems.get(index).commands = updateItem.commands;
                        filteredItems.get(index).progress = updateItem.progress;
                        filteredItems.get(index).duration = updateItem.duration;
                        notifyItemChanged(index);
                    } else {
                        filteredItems.remove(updateItem);
                        allItems.remove(updateItem);
                        notifyItemRemoved(index);
                    }
                    isFound = true;
                    // Only the first match, counting from the end of the list, is handled for each
                    // incoming item.
                    break;
                }
            }
            // An item removed while hidden by the filter is still dropped from allItems.
            if (!isFound && !isUpdate) allItems.remove(updateItem);
            // Cleared so that later updates match this item by its current path only.
            updateItem.oldPath = null;
        }
    }

    public void updateProgress(final String path, int percent) {
        // Patches the first visible item with this path and redraws one row; because the lists
        // share objects, the same item in allItems changes as well.
        for (int idx = 0; idx < filteredItems.size(); idx++) {
            MediaModels item = filteredItems.get(idx);
            if (TextUtils.equals(path, item.data)) {
                item.progress = percent;
                notifyItemChanged(idx);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on the Filter's worker thread and reads allItems; publishResults
        // then replaces filteredItems on the main thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                List<MediaModels> filteredList = new ArrayList<>();
                // An empty query shows everything; unlike updateItems, filtering leaves
                // selectedItems as it is.
                if (query.isEmpty()) {
                    filteredList.addAll(allItems);
                } else {
                    for (MediaModels item : allItems) {
                        if (item.title.toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is replaced with a new one, not filled in place.
                filteredItems = (ArrayList<MediaModels>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MediaHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_container)
        public View itemContainer;

        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;

        @BindView(R.id.tv_duration)
        public TextView tvDuration;

        @BindView(R.id.tv_title)
        public TextView tvTitle;

        @BindView(R.id.tv_published_time)
        public TextView tvPublishedTime;

        @BindView(R.id.pb_task_progress)
        public ProgressBar pbTaskProgress;

        @BindView(R.id.iv_close)
        public ImageView ivClose;

        @BindView(R.id.iv_check)
        public ImageView ivCheck;

        @BindView(R.id.iv_more)
        public ImageView ivMore;

        @BindView(R.id.iv_play_icon)
        public ImageView ivPlayIcon;

        @BindView(R.id.ll_play_media)
        public LinearLayout llPlayMedia;

        @BindView(R.id.iv_play)
        public AppCompatImageView ivPlay;
        @BindView(R.id.iv_add)
        public AppCompatImageView ivAdd;

        /**
         * Binds the row views through ButterKnife and then sets their starting visibility;
         * onBindViewHolder sets the rest on each bind.
         */
        public MediaHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            resetViews();
        }

        public void resetViews() {
            llPlayMedia.setVisibility(View.GONE);
            ivPlayIcon.setVisibility(View.GONE);
            ivCheck.setVisibility(View.INVISIBLE);
        }
    }
}
