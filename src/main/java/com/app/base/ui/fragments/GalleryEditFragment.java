/*
 * Shows a two-column grid of gallery edit actions. initData runs setupRecyclerView, which builds
 * the layout manager and an adapter of eight action tiles the first time it runs. Later calls
 * reuse both objects and only attach the adapter to the list again. recyclerView must already be
 * bound through the ButterKnife field binding before setupRecyclerView runs, because that method
 * reads it without a null check.
 */
package com.app.base.ui.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.data.adapter.GalleryEditAdapter;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

import unnamed.GalleryItem;

public class GalleryEditFragment extends LBaseFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    /**
     * Null until the first setupRecyclerView call, then kept for the fragment's lifetime, so the
     * tiles are built once and survive repeated setup calls.
     */
    public GalleryEditAdapter adapter;

    public static GalleryEditFragment newInstance() {
        return new GalleryEditFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        // Returns before touching any view or activityRef when the fragment is not attached to an
        // activity.
        if (!isAdded()) return;
        // Installs the layout manager only when none is set, so a repeated call keeps the existing
        // grid. With a span count of 2, the eight tiles fill 4 rows.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(activityRef.get().getApplicationContext(), 2));
        }
        // Guarding on null keeps later calls from adding the eight items a second time.
        if (adapter == null) {
            adapter = new GalleryEditAdapter(activityRef.get());
            // the last argument is the id of the edit action
            adapter.addItem(new GalleryItem(R.drawable.id_edit_image, R.string.id_edit_image_txt, 6502));
            // Insertion order is display order, so the first row holds the edit-image and convert
            // tiles, the second row trim and rotate, and so on.
            adapter.addItem(new GalleryItem(R.drawable.ic_btn_convert, R.string.txt_convert, 6511));
            adapter.addItem(new GalleryItem(R.drawable.ic_trim, R.string.txt_trim, 6505));
            adapter.addItem(new GalleryItem(R.drawable.ic_rotate, R.string.txt_rotate_video, 6506));
            adapter.addItem(new GalleryItem(R.drawable.ic_add_music, R.string.txt_add_music, 6507));
            adapter.addItem(new GalleryItem(R.drawable.ic_add_text, R.string.txt_add_text, 6508));
            adapter.addItem(new GalleryItem(R.drawable.ic_crop, R.string.txt_crop_video, 6509));
            adapter.addItem(new GalleryItem(R.drawable.ic_speed, R.string.txt_speed, 6510));

        }
        // Runs on every call, so an adapter that already exists is attached to the list again.
        recyclerView.setAdapter(adapter);
    }
}
