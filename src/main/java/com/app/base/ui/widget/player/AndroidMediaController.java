/*
 * Hooks show and hide to keep an action bar in step with the controller. It also gates the
 * previous and next listeners through two flags read at click time, so the flags can change
 * without setting the listeners again.
 */
package com.app.base.ui.widget.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.app.ActionBar;

/**
 * The app's player controls: the host's MediaController, which also shows and hides the screen's
 * action bar with itself, hands the back key to its back listener, and offers previous and next
 * only while IjkVideoView says there is such an item.
 */
public class AndroidMediaController extends MediaController {
    private ActionBar actionBar;
    private View.OnClickListener backListener;
    private boolean canPrev = true;
    private boolean canNext = true;

    public AndroidMediaController(Context context) {
        super(context);
    }

    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        // The bar is matched to the controller's present state at once, since later syncing
        // happens only in show and hide.
        if (isShowing()) actionBar.show();
        else actionBar.hide();
    }

    public void setOnBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setCanPrev(boolean canPrev) {
        this.canPrev = canPrev;
    }

    public void setCanNext(boolean canNext) {
        this.canNext = canNext;
    }

    @Override
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
        // A null listener is passed on as null rather than wrapped. The flags are read on each
        // click, and both start as true.
        super.setPrevNextListeners(next == null ? null : v -> {
            if (canNext) next.onClick(v);
        }, prev == null ? null : v -> {
            if (canPrev) prev.onClick(v);
        });
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (actionBar != null) actionBar.show();
    }

    @Override
    public void hide() {
        super.hide();
        if (actionBar != null) actionBar.hide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backListener != null) {
            // Both the down and the up of back are consumed, but the listener runs only on the up,
            // so one press calls it once.
            if (event.getAction() == KeyEvent.ACTION_UP) backListener.onClick(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
