package com.app.base.data.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Rows are bound by AudioListAdapter$AudioListVH_ViewBinding, which attaches the delete, rename
 * and share icons to onClick.
 */
public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setSelected(int position, boolean isSelected){
        throw null;
    }

    public class AudioListVH extends RecyclerView.ViewHolder {
        @BindView public ImageView fileImage;
        @BindView public ImageView fileDelete;
        @BindView public ImageView fileShare;
        @BindView public ImageView fileRename;
        @BindView public TextView fileName;
        @BindView public TextView fileSize;
        @BindView public TextView fileDuration;
        @BindView public TextView fileCreatedTime;

        /**
         * This one handler serves all three icons, so the passed view is what tells them apart.
         */
        @OnClick public void onClick(View view){
            throw null;
        }

        protected AudioListVH() {
            super(null);
        }
    }
}
