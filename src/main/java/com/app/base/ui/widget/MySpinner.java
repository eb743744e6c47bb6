/*
 * Spinner that also calls an extra listener on every setSelection call, even when the position
 * does not change, passing the selected view and an id of 0.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MySpinner extends androidx.appcompat.widget.AppCompatSpinner {
    public OnItemSelectedListener mListener;

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (this.mListener != null) {
            this.mListener.onItemSelected(this, getSelectedView(), position, 0L);
        }
    }
}
