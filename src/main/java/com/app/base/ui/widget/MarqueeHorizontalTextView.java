/*
 * Draws single-line text that, when wider than the view, scrolls left by offset pixels per frame
 * after a delayMillis pause and, once scrolled past its own width, re-enters from the right edge.
 * Width is capped at half the screen. onDraw drives the animation by invalidating itself, isStart
 * gates whether a frame advances, and setText and setTextColor reset or restart it.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.EmptyUtils;

/**
 * 横向跑马灯视图
 */
public class MarqueeHorizontalTextView extends AppCompatTextView {
    public float mTextWidth = 0;
    /**
     * Left scroll offset in pixels; 0 means the next wide draw starts the initial delay.
     */
    public float mX = 0;
    public Paint mPaint = null;
    public boolean isStart = false;
    public int baseline;
    public String text = "";
    public long delayMillis = 1000;
    public int offset = 2;

    public MarqueeHorizontalTextView(Context context) {
        super(context);
        init(context);
    }

    public MarqueeHorizontalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarqueeHorizontalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setMaxWidth (context.getResources().getDisplayMetrics().widthPixels/2);
        mPaint = getPaint();
        mPaint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
        text = getText().toString();// 画笔跟TextView设置一致
        if (EmptyUtils.isNullOrEmpty(text)) {
            return;
        }
        mTextWidth = mPaint.measureText(text);
        isStart = true;
    }

    public void restartScroll() {
        isStart = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Centers the text vertically; fm.top is negative, so e.g. height 40, top -30 and bottom 8
        // give (40 - 8 + 30) / 2 = 31.
        baseline = (getHeight() - fm.bottom - fm.top) / 2;
        // Text that fits is drawn once at x 0 with no animation.
        if (mTextWidth <= getWidth()) {
            canvas.drawText(text, 0, baseline, mPaint);
            return;
        }
        // 绘制字符串
        canvas.drawText(text, - mX, baseline, mPaint);
        if (!isStart) {
            return;
        }
        // At offset 0 one delayed restart is posted, and isStart is cleared so draws before it
        // fires do not post again.
        if (mX ==0){ //延迟滚动
            postDelayed(() -> {
                mX = 1;
                isStart = true;
                invalidate();
            }, delayMillis);
            isStart = false;
            return;
        }
        // 每次画的时候多移动 offset 个单位，字符串完全移出左侧后从右侧重新开始
        mX += offset;
        // Past its full width the text jumps to -getWidth(), which draws it starting at the right
        // edge, e.g. width 300 puts it at x = 300.
        if (mX > mTextWidth) {
            mX = -getWidth();
        }
        // 继续调用onDraw()方法，不断画，达到动画效果
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // read back through getText, which holds "" for a null text
        this.text = getText().toString();
        // Re-measured with the current paint and mX reset, so new text starts again with the
        // delay.
        mTextWidth = getPaint().measureText(this.text);
        mX = 0;
        restartScroll();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mPaint.setColor(color);
        restartScroll();
    }
}
