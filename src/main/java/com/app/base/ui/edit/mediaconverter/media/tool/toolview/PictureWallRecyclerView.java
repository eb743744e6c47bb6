/*
 * Horizontal strip of images filled by a PictureWallBinder, with a half-width spacer at each end
 * like MultiTrackBar's track list, so both stay aligned when scrolled by the same amounts. The
 * item count is the binder's count plus two, or zero when no binder is set. setBinder rebinds the
 * whole strip.
 */
package com.app.base.ui.edit.mediaconverter.media.tool.toolview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minisoft.screenrecorder.R;

public class PictureWallRecyclerView extends AvoidNestScrollRecyclerView {
    private PictureWallBinder binder;
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            int width = PictureWallRecyclerView.this.getWidth();
            // Type 1 is a spacer half this view's width at creation time; any other type becomes
            // an ImageView with a fixed size taken from dimensions.
            if (viewType == 1) {
                View spacerView = new View(viewGroup.getContext());
                spacerView.setLayoutParams(new RecyclerView.LayoutParams(width / 2, ViewGroup.LayoutParams.MATCH_PARENT));
                return new PlaceholderHolder(spacerView);
            }
            ImageView imageView = new ImageView(PictureWallRecyclerView.this.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(PictureWallRecyclerView.this.getContext().getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_frame_width), PictureWallRecyclerView.this.getContext().getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_height)));
            return new ImageHolder(imageView);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is a spacer while no binder is set.
            return (binder == null || position == 0 || position == getItemCount() - 1) ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 2 && (holder instanceof ImageHolder) && binder != null) {
                // The binder gets the adapter position, which counts the leading spacer, so with
                // 10 images it is called with 1 through 10.
                binder.bindItem((ImageHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            if (binder == null) {
                return 0;
            }
            return binder.getCount() + 2;
        }
    };

    public PictureWallRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setBinder(PictureWallBinder binder) {
        this.binder = binder;
        adapter.notifyDataSetChanged();
    }

    public interface PictureWallBinder {
        int getCount();

        void bindItem(ImageHolder holder, int index);
    }

    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
            // Assumes itemView is an ImageView; images are centered without scaling.
            image.setScaleType(ImageView.ScaleType.CENTER);
        }
    }
}
