/*
 * Connects MediaFragment to its views. The constructor fills the fragment's view fields from
 * source and sends delete-button clicks to onClick through a debouncing listener. unbind clears
 * those fields and the listener, and it can run only once.
 */
package com.app.base.ui.edit.mediaconverter.ui.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MediaFragment_ViewBinding implements Unbinder {
    public MediaFragment target;

    public View deleteButton;

    public MediaFragment_ViewBinding(final MediaFragment fragment, View source) {
        this.target = fragment;

        // Optional lookups leave the field null when the id is missing, while the required
        // btn_delete lookup throws if the view is absent.
        fragment.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mProgressBar = Utils.findOptionalViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
        fragment.mSwipeRefresh = Utils.findOptionalViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        fragment.frEmpty = Utils.findOptionalViewAsType(source, R.id.fr_empty, "field 'frEmpty'", LinearLayout.class);

        View btnDeleteView = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
        fragment.btnDelete = Utils.castView(btnDeleteView, R.id.btn_delete, "field 'btnDelete'", FrameLayout.class);
        // Kept so that unbind can detach the click listener after the fragment's fields are
        // cleared.
        deleteButton = btnDeleteView;
        btnDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MediaFragment fragment = this.target;
        // A second unbind finds the target already null and throws.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragment.mRecyclerView = null;
        fragment.mProgressBar = null;
        fragment.mSwipeRefresh = null;
        fragment.frEmpty = null;
        fragment.btnDelete = null;


        deleteButton.setOnClickListener(null);
        deleteButton = null;
    }
}
