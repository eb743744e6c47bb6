/*
 * Opens a focusable, wrap-content popup at an anchor and sets the activity window's alpha to the
 * chosen value while it shows. The dismiss listener always sets the alpha back to 1. Windows are
 * made only through the Builder, which writes its alpha and outside-touch settings into the window
 * it holds.
 */
package com.app.base.ui.widget.smartpopupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup of a content view shown beside an anchor, dimming the screen behind it to alpha.
 */
public class SmartPopupWindow extends PopupWindow {
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;

    private final Activity activity;
    /**
     * At the default of 1, showing the popup leaves the screen unchanged.
     */
    private float alpha = 1f;

    private SmartPopupWindow(Activity activity, View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    private void setWindowAlpha(float value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = value;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Shows the popup above (1) or below (2) the anchor; horizontal 1 lines its right edge up with
     * the anchor's, any other value its left edge.
     */
    public void showAtAnchorView(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        // The content is measured before it is shown, so its size can be used in the offsets
        // below.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: an anchor 200 px wide and content 120 px wide give x = 80, which lines up the
        // right edges.
        int x = horizontal == 1 ? anchor.getWidth() - content.getMeasuredWidth() : 0;
        // With no offset the popup sits under the anchor. For above, a 48 px anchor and 100 px
        // content give y = -148, so the popup's bottom meets the anchor's top.
        int y = vertical == VERTICAL_ABOVE ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        setWindowAlpha(alpha);
        showAsDropDown(anchor, x, y);
    }

    public static class Builder {
        private final SmartPopupWindow window;

        private Builder(Activity activity, View content) {
            window = new SmartPopupWindow(activity, content);
        }

        public static Builder build(Activity activity, View content) {
            return new Builder(activity, content);
        }

        public Builder setAlpha(float alpha) {
            window.alpha = alpha;
            return this;
        }

        public Builder setOutsideTouchDismiss(boolean dismiss) {
            window.setOutsideTouchable(dismiss);
            // The transparent background is set whichever value is passed.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return this;
        }

        public SmartPopupWindow createPopupWindow() {
            return window;
        }
    }
}
