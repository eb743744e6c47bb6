/*
 * Provides the shared base for editing panels: it holds the preview path, the player, the total
 * duration and one action listener, and reports attach and detach to that listener with the
 * subclass's getType value. The constructor calls initView, so subclasses build their views there.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.base.ui.widget.player.IjkVideoView;

import unnamed.EditEffects;

/**
 * EditView, sub View classes should extend this.
 */
public abstract class EditView extends RelativeLayout {

    public String previewPath;// 视频路径
    public IjkVideoView videoView; //视频view
    /**
     * Total length; EditVideoWithMultiTrack treats 0 or less as not yet known.
     */
    public long duration;// 视频总长
    public EditViewActionListener actionListener;

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditView(Context context, AttributeSet attrs, int defStyledAttr) {
        super(context, attrs, defStyledAttr);
        new Handler();
        // initView runs inside the constructor chain before any subclass field initializers or
        // constructor bodies, so values it assigns must not be overwritten by subclass field
        // initializers.
        initView();
    }

    public abstract void initView();

    public abstract int getType();

    /**标准化*/
    public float[] normalize(int[] point, int width, int height) {
        return new float[]{point[0] * 1.0f/ width * 1.0f, point[1] * 1.0f / height * 1.0f};
    }

    /**
     * Pauses a new player and rewinds it to 0; null just clears the reference.
     */
    public void setVideoView(IjkVideoView ijkVideoView) {
        this.videoView = ijkVideoView;
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            videoView.seekTo(0L, null);
        }
    }

    public void setPreview(String previewPath) {
        try {
            this.previewPath = previewPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void prepareContent();

    public abstract void releaseContent();

    /**
     * setAction and setOnAction both replace the single listener.
     */
    public void setAction(EditViewActionListener actionListener) {
        this.actionListener = actionListener;
    }
    public void setOnAction(EditViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onDetachedFromWindow() {  //重写了onDetachedFromWindow，当这个view不显示
        super.onDetachedFromWindow();
        // Read into a local so the null check and the call use the same listener.
        EditViewActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            actionListener.onDetached(getType());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EditViewActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            actionListener.onAttached(getType());
        }
    }

    public static interface EditViewActionListener {
        public void onDataChanged(int type, EditEffects param);
        public void onEnabledChanged(int type, boolean enable);

        public void onAttached(int type);

        public void onDetached(int type);
    }

}
