/*
 * Wires DrawOverAppsPermissionActivity's views: the constructor looks up the container and both
 * buttons in the source view and routes each button's clicks through a debouncing listener to the
 * target's onClick. unbind reverses this, clearing the target fields and the listeners before
 * calling the parent's unbind.
 */
package com.app.base.ui.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.utils.base.LBaseSupportActivity_ViewBinding;
import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DrawOverAppsPermissionActivity_ViewBinding extends LBaseSupportActivity_ViewBinding {
    public DrawOverAppsPermissionActivity activity;

    public View negativeButtonView;
    public View positiveButtonView;


    public DrawOverAppsPermissionActivity_ViewBinding(final DrawOverAppsPermissionActivity target, View source) {
        super(target, source);

        this.activity = target;

        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.id_draw_over_apps_layout_container, "field 'layoutContainer'", ConstraintLayout.class);
        // The negative button is both injected into a field and given a listener, so the view is
        // kept here for unbind; the positive button only gets a listener.
        View view = Utils.findRequiredView(source, R.id.id_draw_over_apps_negative_button, "field 'negativeButton' and method 'onClick'");
        target.negativeButton = Utils.castView(view, R.id.id_draw_over_apps_negative_button, "field 'negativeButton'", AppCompatButton.class);
        negativeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_draw_over_apps_positive_button, "method 'onClick'");
        positiveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        final DrawOverAppsPermissionActivity target = activity;
        // A second unbind call throws, because activity is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        activity = null;

        target.layoutContainer = null;
        target.negativeButton = null;

        // Listeners are removed because each one still holds the target activity and would call
        // its onClick.
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;


        super.unbind();
    }
}
