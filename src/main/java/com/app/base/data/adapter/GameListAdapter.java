/*
 * Lists games with an icon, title, subtitle and a record or install button, and opens the tapped
 * game through MyUtils. Two lists share the data: allItems holds everything added, while items
 * holds what is shown. filter builds a matching subset from allItems, and refresh turns items into
 * that subset step by step (remove, insert, move) so each change is notified per row instead of as
 * a full reload.
 */
package com.app.base.data.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.utils.MyUtils;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResolver;
import unnamed.ContextHolder;
import unnamed.EmptyUtils;
import unnamed.GameItem;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameListHolder> {
    public AppCompatActivity activity;
    public List<GameItem> items;
    /**
     * Never filtered. filterByQuery always reads from it, so games must arrive through addAll to
     * be searchable.
     */
    public List<GameItem> allItems;

    public GameListAdapter(AppCompatActivity activity){
        // The fields have no initializers, so both checks always create fresh lists here.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (allItems == null) {
            allItems = new ArrayList<>();
        }
        this.activity = activity;
    }

    public void clear(){
        if (items != null){
            items.clear();
            // Only items drives the view, so the notify follows its clear, while allItems is
            // emptied without one.
            notifyDataSetChanged();
        }
        if (allItems != null) {
            allItems.clear();
        }
    }

    public void addAll(List<GameItem> gameItems){
        items.addAll(gameItems);
        allItems.addAll(gameItems);
        // The range covers only the new games at the end. Adding 3 games to 5 passes 5 and 3.
        notifyItemRangeInserted(items.size() - gameItems.size(), gameItems.size());
    }

    @Override
    public GameListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_game_list_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(GameListHolder vh, int position) {
        if (position == RecyclerView.NO_POSITION){
            return;
        }
        GameItem gameItem = items.get(position);
        if (gameItem != null){
            vh.titleTextView.setText(gameItem.getTitle());
            // Setting an empty string clears subtitle text left over from the game this recycled
            // holder showed before.
            if (EmptyUtils.isNullOrEmpty(gameItem.getSubtitle())){
                vh.subTitleTextView.setText("");
            } else {
                vh.subTitleTextView.setText(gameItem.getSubtitle());
            }
            // A ready drawable is used directly. Otherwise Glide loads the icon source and shows
            // the default game icon while loading and on error.
            if(gameItem.hasDrawable()){
                vh.gameImage.setImageDrawable(gameItem.getDrawable());
            } else {
                Glide.with(ContextHolder.getContext())
                        .load(gameItem.getIconSource())
                        .placeholder(R.drawable.ic_default_game_icon_48dp)
                        .error(R.drawable.ic_default_game_icon_48dp)
                        .into(vh.gameImage);
            }
            if (gameItem.isInstalled()){
                vh.actionButton.setBackgroundResource(R.drawable.ic_game_list_record_button);
                vh.actionButton.setTextColor(ColorResolver.getColor(ContextHolder.getContext(), android.R.color.holo_red_dark));
                vh.actionButton.setText(R.string.id_record_txt);
            } else {
                vh.actionButton.setBackgroundResource(R.drawable.ic_game_list_install_button);
                vh.actionButton.setTextColor(ColorResolver.getColor(ContextHolder.getContext(), android.R.color.holo_green_dark));
                vh.actionButton.setText(R.string.id_install_txt);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GameListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.id_game_item_image_view) public AppCompatImageView gameImage;
        @BindView(R.id.id_game_item_title_text_view) public AppCompatTextView titleTextView;
        @BindView(R.id.id_game_item_action_button) public AppCompatButton actionButton;
        @BindView(R.id.id_game_item_subtitle_text_view) public AppCompatTextView subTitleTextView;

        public GameListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @OnClick @Override
        public void onClick(View v) {
            if (activity.isFinishing()){
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION){
                return;
            }
            GameItem gameItem = items.get(position);
            if (gameItem != null) {
                MyUtils.openGame(gameItem.getPackageName(), !gameItem.isInstalled());
            }
        }
    }

    /**
     * text must not be null, since trim runs before any check. The query is trimmed again and
     * lower-cased in filterByQuery.
     */
    public void filter(String text) {
        List<GameItem> list = filterByQuery(text.trim());
        refresh(list);
    }

    /**
     * Matching is a case-insensitive substring test on the title or, when present, the subtitle,
     * so a query of "ra" keeps a game titled "Racer". Titles are lower-cased without a null check.
     * An empty query returns a copy of allItems in its original order.
     */
    public final List<GameItem> filterByQuery(String query) {
        ArrayList<GameItem> list = new ArrayList<>();
        if (EmptyUtils.isNullOrEmpty(query)) {
            list.addAll(allItems);
        } else {
            query = query.trim().toLowerCase();
            for (int i = 0; i < allItems.size(); i++) {
                GameItem item = allItems.get(i);
                if (item.getTitle().toLowerCase().contains(query) ||
                        (!EmptyUtils.isNullOrEmpty(item.getSubtitle())
                                && item.getSubtitle().toLowerCase().contains(query))) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The order matters. After removeMissing, items holds only games that are in list, so with no
     * duplicates every index addMissing inserts at is in bounds, and reorder then only has to move
     * games. For items [A, B, C] and list [C, A], B is removed giving [A, C], nothing is inserted,
     * and reorder moves A from 0 to 1 giving [C, A].
     */
    public final void refresh(List<GameItem> list) {
        removeMissing(list);
        addMissing(list);
        reorder(list);
    }

    /**
     * Walks list from the end, moving each game from its current index to its target index. Games
     * are found with indexOf, so GameItem equality decides what counts as a match.
     */
    public final void reorder(List<GameItem> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            int index = items.indexOf(list.get(i));
            if (index >= 0 && index != i) {
                moveItem(index, i);
            }
        }

    }

    public final void removeMissing(List<GameItem> list) {
        // Runs backwards so that each removal shifts only entries that were already checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            GameItem gameItem = items.get(i);
            if (!list.contains(gameItem)) {
                removeAt(i);
            }
        }
    }

    /**
     * The parameter shadows the field: this.items is the shown list and items is the target list.
     * Each missing game is inserted at its index in the target, which stays in bounds when neither
     * list holds duplicates.
     */
    public final void addMissing(List<GameItem> items) {
        for (int i = 0, count = items.size(); i < count; i++) {
            GameItem item = items.get(i);
            if (!this.items.contains(item)) {
                insertItem(i, item);
            }
        }
    }
    public final Object removeAt(int position) {
        Object res = items.remove(position);
        notifyItemRemoved(position);
        return res;
    }

    public final void insertItem(int position, GameItem item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removing and then inserting at newPosition matches what notifyItemMoved expects. Moving
     * index 3 to 0 shifts the entries at 0 to 2 down by one.
     */
    public final void moveItem(int oldPosition, int newPosition) {
        items.add(newPosition, items.remove(oldPosition));
        notifyItemMoved(oldPosition, newPosition);
    }
}
