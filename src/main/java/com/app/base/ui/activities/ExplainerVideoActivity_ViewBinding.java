/*
 * Binds ExplainerVideoActivity's drawing-screen views. The constructor finds each required view in
 * the source, injects six of them into fields on the target and gives seven buttons a debouncing
 * click listener that calls the target's single onClick, which must tell them apart by view id.
 * Two clickable views, the brush color and eraser buttons, are both injected and listened to; the
 * other five are held only in this binding's fields so unbind can detach them.
 */
package com.app.base.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.app.base.ui.edit.imgedit.fabric.DrawingView;
import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ExplainerVideoActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public ExplainerVideoActivity activity;

    public View brushColorButtonView;
    public View eraserButtonView;
    public View sizeBarCloseButtonView;
    public View resizerButtonView;
    public View clearButtonView;
    public View colorBarCloseButtonView;
    public View backgroundButtonView;

    /**
     * The lookups throw when an id is absent from the inflated layout, so dropping any of these
     * ids from the layout breaks construction.
     */
    public ExplainerVideoActivity_ViewBinding(final ExplainerVideoActivity target, View source) {
        super(target, source);

        this.activity = target;

        // The background view is only injected and gets no listener here.
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.id_explainer_video_act_background, "field 'backgroundView'", ConstraintLayout.class);
        View view = Utils.findRequiredView(source, R.id.id_explainer_color_bar_brush_button, "field 'brushColorButton' and method 'onClick'");
        target.brushColorButton = Utils.castView(view, R.id.id_explainer_color_bar_brush_button, "field 'brushColorButton'", ImageButton.class);
        brushColorButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The color seek bar and drawing view are looked up by type without listeners; a view of
        // another class under either id fails the cast.
        target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.id_color_bar_seek_bar_color, "field 'colorSeekBar'", ColorSeekBar.class);
        target.drawingView = Utils.findRequiredViewAsType(source, R.id.id_explainer_color_bar_drawing_view, "field 'drawingView'", DrawingView.class);
        view = Utils.findRequiredView(source, R.id.id_explainer_color_bar_eraser_button, "field 'eraserButton' and method 'onClick'");
        target.eraserButton = Utils.castView(view, R.id.id_explainer_color_bar_eraser_button, "field 'eraserButton'", ImageButton.class);
        eraserButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.sizeSeekbar = Utils.findRequiredViewAsType(source, R.id.id_explainer_size_seek_bar, "field 'sizeSeekbar'", SeekBar.class);
        // From here on, buttons are kept only in binding fields, and the target never gets a
        // reference to them.
        view = Utils.findRequiredView(source, R.id.id_explainer_size_bar_close_img_button, "method 'onClick'");
        sizeBarCloseButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_explainer_color_bar_resizer_button, "method 'onClick'");
        resizerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_explainer_color_bar_clear_button, "method 'onClick'");
        clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_color_bar_close_img_button, "method 'onClick'");
        colorBarCloseButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_explainer_color_bar_background_button, "method 'onClick'");
        backgroundButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        final ExplainerVideoActivity target = activity;
        // Guards against a second unbind, since activity is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        activity = null;

        // Clears the six injected target fields first, so the activity no longer holds these
        // views.
        target.backgroundView = null;
        target.brushColorButton = null;
        target.colorSeekBar = null;
        target.drawingView = null;
        target.eraserButton = null;
        target.sizeSeekbar = null;

        // Each stored button loses its listener before its reference is dropped; otherwise the
        // listener would still call onClick on the old target.
        brushColorButtonView.setOnClickListener(null);
        brushColorButtonView = null;
        eraserButtonView.setOnClickListener(null);
        eraserButtonView = null;
        sizeBarCloseButtonView.setOnClickListener(null);
        sizeBarCloseButtonView = null;
        resizerButtonView.setOnClickListener(null);
        resizerButtonView = null;
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        colorBarCloseButtonView.setOnClickListener(null);
        colorBarCloseButtonView = null;
        backgroundButtonView.setOnClickListener(null);
        backgroundButtonView = null;


        // The parent's unbind runs last, after this class has released its own views.
        super.unbind();
    }
}
