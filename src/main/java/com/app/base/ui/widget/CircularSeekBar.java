package com.app.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The audio preview's round progress bar. Bare: issue 9 draws the played part and seeks.
 */
public class CircularSeekBar extends View {
    public CircularSeekBar(Context context) {
        super(context);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
