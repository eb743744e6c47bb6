/*
 * Wires one game-list row to its holder. The constructor finds the name text view and the add icon
 * in the inflated row, and sends debounced taps on the icon to the holder's onClick, which selects
 * the game for that row. unbind reverses this work and can run only once.
 */
package com.app.base.ui.live.live_twitch;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveTwitchGameListActivity$TwitchGameListViewHolder_ViewBinding implements Unbinder {
    public LiveTwitchGameListActivity.TwitchGameListViewHolder target;

    public View addImageView;

    public LiveTwitchGameListActivity$TwitchGameListViewHolder_ViewBinding(final LiveTwitchGameListActivity.TwitchGameListViewHolder target,
            View source) {
        this.target = target;

        View view;
        // If the row layout lacks this view or the view has another type, the lookup throws an
        // exception that names the field, so a layout mismatch fails when the row is inflated
        // instead of as a null later.
        target.gameName = Utils.findRequiredViewAsType(source, R.id.id_custom_live_twitch_game_list_item_game_name_text_view, "field 'gameName'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.id_custom_live_twitch_game_list_item_add_image_view, "method 'onClick'");
        addImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveTwitchGameListActivity.TwitchGameListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gameName = null;

        // Removing the listener cuts the link from the row view through the anonymous listener to
        // the holder, so the view no longer keeps the holder reachable.
        addImageView.setOnClickListener(null);
        addImageView = null;


    }
}
