/*
 * Binds a GamesListActivity's pull-to-refresh container, empty-state text and list view from a
 * root view, and clears them on unbind. The parent binding is constructed first and unbound last,
 * so it wraps this class's own fields.
 */
package com.app.base.ui.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;

public class GamesListActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public GamesListActivity target;

    public GamesListActivity_ViewBinding(GamesListActivity target, View source) {
        super(target, source);
        
        this.target = target;

        // These lookups are required: a missing id, or a view of another class, raises
        // IllegalStateException with the quoted field name in its message.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.id_empty_error_text_view, "field 'emptyTextView'", AppCompatTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GamesListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any repeat unbind hits the check above instead
        // of nulling the fields again.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.emptyTextView = null;
        target.recyclerView = null;

        super.unbind();
    }
}
