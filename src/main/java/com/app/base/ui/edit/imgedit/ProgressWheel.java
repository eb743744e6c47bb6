package com.app.base.ui.edit.imgedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinning wheel shown while a filter works. Bare: issue 12 draws and spins it.
 */
public class ProgressWheel extends View {
    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
