/*
 * Abstract RecyclerView adapter for audio file rows. Its holder exposes views for an icon, name,
 * size, duration and creation time, plus delete, rename and share icons.
 */
package com.app.base.data.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.minisoft.screenrecorder.R;

/**
 * Rows are bound by AudioListAdapter$AudioListVH_ViewBinding, which attaches the delete, rename
 * and share icons to onClick. Nothing lists audio through it yet, so it stays abstract.
 */
public abstract class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setSelected(int position, boolean isSelected){
        throw null;
    }

    /**
     * Inner (non-static) holder, so each one is created through an enclosing adapter instance. Its
     * fields stay null until the binding class fills them.
     */
    public class AudioListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.id_file_image_view) public ImageView fileImage;
        @BindView(R.id.id_file_delete_image_view) public ImageView fileDelete;
        @BindView(R.id.id_file_share_image_view) public ImageView fileShare;
        @BindView(R.id.id_file_rename_image_view) public ImageView fileRename;
        @BindView(R.id.id_file_name_txt) public TextView fileName;
        @BindView(R.id.id_file_size_txt) public TextView fileSize;
        @BindView(R.id.id_file_duration_txt) public TextView fileDuration;
        @BindView(R.id.id_file_created_time_txt) public TextView fileCreatedTime;

        @OnClick public void onClick(View view){
            throw null;
        }

        protected AudioListVH(View itemView) {
            super(itemView);
        }
    }
}
