/*
 * Shows a list of gallery edit options, each with an icon and a title, and starts ChooseActivity
 * with a matching edit task type when a row is tapped. Rows are appended through addItem. The
 * holder binds its views with ButterKnife and listens for taps on the whole row. It maps the
 * tapped item's type to a task type only when the adapter's context is a GalleryActivity.
 */
package com.app.base.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.base.ui.activities.GalleryActivity;
import com.app.base.ui.edit.mediaconverter.ui.choose.ChooseActivity;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.GalleryItem;

public class GalleryEditAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to decide in onClick whether a tap starts anything.
     */
    public Context context;
    /**
     * Stays null until the first addItem, so getItemCount reports 0 for an empty adapter.
     */
    public List<GalleryItem> items;

    public GalleryEditAdapter (Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryEditVH(LayoutInflater.from(context).inflate(R.layout.custom_gallery_edit_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION){
            return;
        }
        // A null entry leaves the recycled row showing whatever it displayed last.
        final GalleryItem item = items.get(position);
        if (item != null){
            GalleryEditVH vh = (GalleryEditVH) holder;
            vh.textView.setText(item.getTitle());
            vh.imageView.setImageResource(item.getIconRes());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends to the end and notifies only that one position. Adding to a list of 3 items notifies
     * position 3.
     */
    public void addItem(GalleryItem item){
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public class GalleryEditVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.id_gallery_edit_row_img) public ImageView imageView;
        @BindView(R.id.id_gallery_edit_row_txt_view) public TextView textView;
        public GalleryEditVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(GalleryEditVH.this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the holder has no current adapter position, so the tap
            // is dropped rather than read from the wrong index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION){
                return;
            }
            if (context instanceof GalleryActivity){
                GalleryItem item = items.get(position);
                if (item != null) {
                    // Maps the item type to the edit task type passed to ChooseActivity
                    switch (item.getType()) {
                        // For example, an item of type 6505 starts ChooseActivity with task type
                        // 2. Any type not listed here does nothing.
                        case 6502:
                            startChooseActivity(context, 1);
                            break;
                        case 6505:
                            startChooseActivity(context, 2);
                            break;
                        case 6506:
                            startChooseActivity(context, 3);
                            break;
                        case 6507:
                            startChooseActivity(context, 4);
                            break;
                        case 6508:
                            startChooseActivity(context, 5);
                            break;
                        case 6509:
                            startChooseActivity(context, 6);
                            break;
                        case 6510:
                            startChooseActivity(context, 7);
                            break;
                        case 6511:
                            startChooseActivity(context, 8);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds the intent from the given context but leaves the launch to ActivityNavigator, with
     * fade-in and fade-out animations. The task type travels under the EXTRA_EDIT_TASK_TYPE key.
     */
    public static void startChooseActivity(Context context, int taskType){
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra("EXTRA_EDIT_TASK_TYPE", taskType);
        ActivityNavigator.startWithAnimation(intent, R.anim.fade_in, R.anim.fade_out);
    }
}
