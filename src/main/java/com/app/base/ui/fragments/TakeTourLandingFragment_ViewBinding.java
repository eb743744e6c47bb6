/*
 * Connects a TakeTourLandingFragment to its inflated layout. Each required view is looked up in
 * source by id, cast to its field type and stored into the fragment. Only the positive button gets
 * a click listener, which forwards to the fragment's onClick. unbind undoes this once, nulling the
 * fragment's fields and detaching that listener, and a second call throws.
 */
package com.app.base.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TakeTourLandingFragment_ViewBinding implements Unbinder {
    public TakeTourLandingFragment target;

    /**
     * Kept apart from the fragment's field so that unbind can still remove the click listener
     * after positiveButton has been nulled.
     */
    public View positiveView;

    public TakeTourLandingFragment_ViewBinding(final TakeTourLandingFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an IllegalStateException naming the quoted field when the id is
        // absent from source or the view has another type, so a layout without these views fails
        // at bind time.
        target.galleryImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_gallery, "field 'galleryImage'", AppCompatImageView.class);
        target.gameImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_record_game, "field 'gameImage'", AppCompatImageView.class);
        target.liveImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_go_live, "field 'liveImage'", AppCompatImageView.class);
        target.moreImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_more_option, "field 'moreImage'", AppCompatImageView.class);
        target.negativeButton = Utils.findRequiredViewAsType(source, R.id.id_take_tour_negative_button, "field 'negativeButton'", AppCompatButton.class);
        // One lookup serves both the field and the click listener, so the description names both
        // uses for the error message.
        view = Utils.findRequiredView(source, R.id.id_take_tour_positive_button, "field 'positiveButton' and method 'onClick'");
        target.positiveButton = Utils.castView(view, R.id.id_take_tour_positive_button, "field 'positiveButton'", AppCompatButton.class);
        positiveView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.recorderImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_record_video, "field 'recorderImage'", AppCompatImageView.class);
        target.screenshotImage = Utils.findRequiredViewAsType(source, R.id.id_take_tour_floating_take_screenshot, "field 'screenshotImage'", AppCompatImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.id_take_tour_title_text, "field 'titleText'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        TakeTourLandingFragment target = this.target;
        // A null target means the bindings were already cleared. target is nulled before the
        // fields, so a repeat call fails here and touches nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.galleryImage = null;
        target.gameImage = null;
        target.liveImage = null;
        target.moreImage = null;
        target.negativeButton = null;
        target.positiveButton = null;
        target.recorderImage = null;
        target.screenshotImage = null;
        target.titleText = null;

        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
