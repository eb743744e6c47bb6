package com.github.scrobot.audiovisualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the audio-visualizer library's waveform view, which no served package has: it
 * draws one bar per slice of the audio file's bytes, as high as the bytes in that slice spread
 * (the file is not decoded).
 */
public class SoundWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] levels = new float[0];

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Takes the audio file's bytes and draws them in 200 bars. */
    public void setAudioData(byte[] data) {
        int bars = 200;
        levels = new float[data.length == 0 ? 0 : bars];
        for (int i = 0; i < levels.length; i++) {
            int from = (int) ((long) data.length * i / bars);
            int to = Math.max(from + 1, (int) ((long) data.length * (i + 1) / bars));
            int min = 255, max = 0;
            for (int j = from; j < to && j < data.length; j++) {
                int v = data[j] & 0xFF;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            levels[i] = Math.max(0, max - min) / 255f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levels.length == 0) return;
        float barWidth = getWidth() * 1f / levels.length;
        float mid = getHeight() / 2f;
        for (int i = 0; i < levels.length; i++) {
            float half = levels[i] * mid;
            canvas.drawRect(i * barWidth, mid - half, (i + 1) * barWidth - 1, mid + half, paint);
        }
    }
}
