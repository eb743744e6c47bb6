/*
 * Layout holding a full-size PulseView behind a centered ImageView with 10 px margins. startPulse
 * gives the pulse view a white circle background and assigns it an 800 ms pop_out animation, and
 * stopPulse makes that background transparent.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minisoft.screenrecorder.R;

public class PulsatorLayout extends RelativeLayout {
    public final PulseView pulseView;
    public final ImageView imageView;

    public PulsatorLayout(Context context) {
        this(context, null, 0);
    }

    public PulsatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulsatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The pulse view is added first, so the image draws above it.
        LayoutParams pulseViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        pulseView = new PulseView(getContext());
        addView(pulseView, pulseViewLayoutParams);
        LayoutParams layoutParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT,TRUE);
        layoutParams.setMargins(10,10,10,10);

        imageView = new ImageView(getContext());
        // getImageView exposes this centered image so callers can set its content.
        addView(imageView, layoutParams);
    }

    public void startPulse(){
        pulseView.setBackgroundResource(R.drawable.circle_color_white_back);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_out);
        animation.setDuration(800);
        pulseView.setAnimation(animation);
    }

    public void stopPulse(){
        pulseView.setBackgroundColor(Color.TRANSPARENT);
    }

    public ImageView getImageView() {
        return imageView;
    }
    /**
     * Plain View used here as the pulse background surface.
     */
    public class PulseView extends View{

        public PulseView(Context context) {
            super(context);
        }
    }
}
