/*
 * Binds TakeTourNotificationHelpFragment's two buttons. Each is looked up in source, cast into the
 * fragment's field and given a debounced listener that calls the fragment's onClick. The raw view
 * is kept so that unbind can remove the listener.
 */
package com.app.base.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.minisoft.screenrecorder.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TakeTourNotificationHelpFragment_ViewBinding implements Unbinder {

    public TakeTourNotificationHelpFragment_ViewBinding(final TakeTourNotificationHelpFragment target, View source) {
        View view;
        // findRequiredView throws if the id is absent. The same view is then cast to
        // AppCompatButton for the field and kept in negativeView for unbind.
        target.negativeButton = Utils.castView(view = Utils.findRequiredView(source, R.id.id_take_tour_negative_button, "field 'negativeButton' and method 'onClick'"), R.id.id_take_tour_negative_button, "field 'negativeButton'", AppCompatButton.class);
        negativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.positiveButton = Utils.castView(view = Utils.findRequiredView(source, R.id.id_take_tour_positive_button, "field 'positiveButton' and method 'onClick'"), R.id.id_take_tour_positive_button, "field 'positiveButton'", AppCompatButton.class);
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // target is set only after both buttons are bound, and unbind treats a null target as
        // already cleared.
        this.target = target;
    }

    public View positiveView;
    public TakeTourNotificationHelpFragment target;
    public View negativeView;

    @Override
    public void unbind() {
        TakeTourNotificationHelpFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.negativeButton = null;
        target.positiveButton = null;

        // Listeners come off the kept views, since the fragment's button fields were nulled just
        // above.
        negativeView.setOnClickListener(null);
        negativeView = null;

        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
