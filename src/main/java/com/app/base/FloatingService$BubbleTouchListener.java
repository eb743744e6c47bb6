package com.app.base;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.PrefsManager;

/**
 * The bubble's touch handling: a drag moves the bubble and shows the close target, a drop on the
 * target stops the service, any other drop snaps the bubble to the nearer side edge and keeps its
 * place (posX/posY); a plain tap opens the menu. While dragging, inputLocked keeps the long-press
 * action off.
 */
public class FloatingService$BubbleTouchListener implements View.OnTouchListener {
    public final FloatingService service;
    public final Point origin = new Point();
    public final PointF down = new PointF();
    public boolean dragging;

    public FloatingService$BubbleTouchListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final FloatingService s = this.service;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                s.handler.removeCallbacks(s.hideBubbleTask);
                s.bubbleView.animate().cancel();
                s.bubbleView.setScaleX(1.0f);
                s.bubbleView.setScaleY(1.0f);
                s.bubbleIcon.setAlpha(1.0f);
                origin.set(s.bubbleParams.x, s.bubbleParams.y);
                down.set(event.getRawX(), event.getRawY());
                dragging = s.inputLocked = s.clickSuppressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - down.x);
                int dy = (int) (event.getRawY() - down.y);
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(s).getScaledTouchSlop())
                    break;
                dragging = s.inputLocked = s.clickSuppressed = true;
                s.closeView.setVisibility(View.VISIBLE);
                s.bubbleParams.x = origin.x + dx;
                s.bubbleParams.y = origin.y + dy;
                s.windowManager.updateViewLayout(s.bubbleView, s.bubbleParams);
                break;
            case MotionEvent.ACTION_UP:
                s.closeView.setVisibility(View.GONE);
                if (!dragging) {
                    if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout())
                        s.onClick(view);
                    break;
                }
                Rect bubble = new Rect(s.bubbleParams.x, s.bubbleParams.y, s.bubbleParams.x + s.bubbleView.getWidth(), s.bubbleParams.y + s.bubbleView.getHeight());
                if (bubble.intersect(s.closeParams.x, s.closeParams.y, s.closeParams.x + s.closeView.getWidth(), s.closeParams.y + s.closeView.getHeight())) {
                    s.stopSelf();
                    break;
                }
                int screenWidth = s.windowManager.getDefaultDisplay().getWidth();
                int edge = bubble.centerX() < screenWidth / 2 ? 0 : screenWidth - s.bubbleView.getWidth();
                ValueAnimator snap = ValueAnimator.ofInt(s.bubbleParams.x, edge);
                snap.addUpdateListener(animator -> {
                    s.bubbleParams.x = (Integer) animator.getAnimatedValue();
                    s.windowManager.updateViewLayout(s.bubbleView, s.bubbleParams);
                });
                snap.setDuration(300L).start();
                PrefsManager.getInstance().put("posX", edge);
                PrefsManager.getInstance().put("posY", s.bubbleParams.y);
                s.handler.postDelayed(s.hideBubbleTask, 1500L);
                break;
        }
        return false;
    }
}
