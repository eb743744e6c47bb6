/*
 * Binds the game-list activity. It fills the progress bar, the list and the search field, sends
 * the field's editor actions to onEditorAction, and routes the close and search icons to onClick
 * through debounced listeners. Each view that gets a listener is kept in a field so unbind can
 * detach it. unbind then clears the activity's fields and calls the parent binder's unbind.
 */
package com.app.base.ui.live.live_twitch;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiveTwitchGameListActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public LiveTwitchGameListActivity target;

    public View searchEditTextView;

    public View closeImageView;

    public View searchImageView;

    public LiveTwitchGameListActivity_ViewBinding(LiveTwitchGameListActivity target, View source) {
        // The parent binder runs first and binds whatever the base activity declares, before this
        // class binds its own views.
        super(target, source);

        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_game_list_progress_view, "field 'progressBar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_live_twitch_game_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // A single lookup serves both the field and the editor listener. The message names both
        // uses, so an error for a missing view points to each.
        view = Utils.findRequiredView(source, R.id.id_live_twitch_game_list_search_edit_text, "field 'searchEditText' and method 'onEditorAction'");
        // castView throws an exception that names the field if the found view is not an
        // AppCompatEditText.
        target.searchEditText = Utils.castView(view, R.id.id_live_twitch_game_list_search_edit_text, "field 'searchEditText'", AppCompatEditText.class);
        searchEditTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The activity's return value is passed through unchanged, so true tells the field
                // that the search action was handled.
                return target.onEditorAction(p0, p1, p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_live_twitch_game_list_close_image_view, "method 'onClick'");
        closeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_live_twitch_game_list_search_image_view, "method 'onClick'");
        searchImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveTwitchGameListActivity target = this.target;
        // A second call fails here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.recyclerView = null;
        target.searchEditText = null;

        ((TextView) searchEditTextView).setOnEditorActionListener(null);
        searchEditTextView = null;
        closeImageView.setOnClickListener(null);
        closeImageView = null;
        searchImageView.setOnClickListener(null);
        searchImageView = null;


        // The parent is unbound last, which reverses the constructor's order.
        super.unbind();
    }
}
