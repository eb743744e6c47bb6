package com.app.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * The bubble's touch handling: drag, snap to an edge, drop on the close target to stop the
 * service, a plain tap opens the menu. Bare: the bubble issue (6) writes it.
 */
public class FloatingService$BubbleTouchListener implements View.OnTouchListener {
    public final FloatingService service;

    public FloatingService$BubbleTouchListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
