/*
 * Keeps the editor's image as an unchanged source, plus the chosen filter and mask indexes. Every
 * list tap, bar move or colour change calls render(), which renders the whole image from source on
 * a computation thread and shows it, dropping any render still running. getEditedBitmap renders
 * once more from the same settings on the calling thread. Index 0 in either list, and any index
 * the switches don't handle, leaves the image as it is.
 */
package com.app.base.ui.edit.imgedit.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.ui.edit.imgedit.ImageEditActivity;
import com.app.base.ui.edit.imgedit.OptionAdapter;
import com.app.base.ui.edit.imgedit.ProgressWheel;
import com.app.base.ui.edit.imgedit.colorseekbar.ColorSeekBar;
import com.google.android.utils.base.LBaseFragment;
import com.minisoft.screenrecorder.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Filters and masks for the image: a filter from the first list (R.array.image_filters), the
 * brightness (first bar) and contrast (second bar), then a mask from the second list
 * (R.array.image_masks) in the colour of the colour bar. Each change renders the image anew in the
 * background while the wheel turns.
 */
public class FiltersFragment extends LBaseFragment implements ImageEditActivity.EditTool {
    public AppCompatSeekBar brightnessSeekBar;
    public AppCompatSeekBar contrastSeekBar;
    public ColorSeekBar colorSeekBar;
    public FrameLayout drawLayout;
    public ImageView imgView;
    public RecyclerView mFilterList;
    public RecyclerView mMaskList;
    public ProgressWheel progressWheel;
    /**
     * The editor's image; every render starts from it, so settings never stack on a previous
     * preview.
     */
    private Bitmap source;
    private int filter;
    private int mask;
    /**
     * The render in flight, kept so a newer render can dispose it.
     */
    private Disposable rendering;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_edit_filters;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle state) {
        source = ((ImageEditActivity) getActivity()).getBitmap();
        imgView.setImageBitmap(source);
        progressWheel.setVisibility(View.GONE);
        mFilterList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFilterList.setAdapter(new OptionAdapter(getResources().getStringArray(R.array.image_filters), null, position -> {
            filter = position;
            render();
        }));
        mMaskList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mMaskList.setAdapter(new OptionAdapter(getResources().getStringArray(R.array.image_masks), null, position -> {
            mask = position;
            render();
        }));
        // both bars start in the middle: 100 is the image as it is
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                render();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (AppCompatSeekBar bar : new AppCompatSeekBar[]{brightnessSeekBar, contrastSeekBar}) {
            // setMax comes first so that 100 is the middle of the bar.
            bar.setMax(200);
            bar.setProgress(100);
            // The listener is set after setProgress, so setting the start values renders nothing.
            bar.setOnSeekBarChangeListener(listener);
        }
        // The colour itself isn't kept here; each render reads getColor again.
        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> render());
    }

    private void render() {
        if (rendering != null)
            rendering.dispose();
        progressWheel.setVisibility(View.VISIBLE);
        // Read into locals here on the main thread, because the callable runs on another thread
        // and must not touch the views.
        int filter = this.filter, mask = this.mask, color = colorSeekBar.getColor();
        int brightness = brightnessSeekBar.getProgress(), contrast = contrastSeekBar.getProgress();
        rendering = Single.fromCallable(() -> render(source, filter, brightness, contrast, mask, color))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    imgView.setImageBitmap(bitmap);
                    progressWheel.setVisibility(View.GONE);
                }, Throwable::printStackTrace);
        disposables.add(rendering);
    }

    @Override
    public Bitmap getEditedBitmap() {
        // Renders again on the calling thread with the current settings, so the result doesn't
        // depend on a background render having finished.
        return render(source, filter, brightnessSeekBar.getProgress(), contrastSeekBar.getProgress(), mask,
                colorSeekBar.getColor());
    }

    /** The source through the filter, brightness and contrast (bars' 0 to 200), and the mask. */
    private static Bitmap render(Bitmap source, int filter, int brightnessBar, int contrastBar, int mask, int color) {
        // A new bitmap the size of the source; the source is only read.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        ColorMatrix matrix = new ColorMatrix();
        switch (filter) {
            case 1:
                // Filter 1 removes all colour, leaving greys.
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                ColorMatrix brown = new ColorMatrix();
                // Filter 2 goes grey first, then keeps red, takes green to 0.9 and blue to 0.7,
                // for a warm tint.
                brown.setScale(1f, 0.9f, 0.7f, 1f);
                matrix.postConcat(brown);
                break;
            case 3:
                // Filter 3 turns each colour channel into 255 minus itself and keeps alpha.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4:
                // Filter 4 raises saturation to 1.8.
                matrix.setSaturation(1.8f);
                break;
            case 5:
                // Filter 5 lowers red to 0.85 and raises blue to 1.2.
                matrix.setScale(0.85f, 1f, 1.2f, 1f);
                break;
        }
        // The brightness bar's 0 to 200 maps to -128 to +128 added to each channel; 100 adds
        // nothing.
        float brightness = (brightnessBar - 100) * 1.28f;
        // The contrast bar's 0 to 200 maps to a factor from 0 to 2.
        float contrast = contrastBar / 100f;
        // The shift keeps mid-grey 128 fixed while contrast scales. At bar 150 (factor 1.5) with
        // brightness 0, the shift is -64, so 200 becomes 236 and 128 stays 128; results outside 0
        // to 255 are clamped.
        float shift = (1 - contrast) * 128 + brightness;
        // postConcat applies brightness and contrast after the filter.
        matrix.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift, 0, 0, 0, 1, 0}));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);

        int w = out.getWidth(), h = out.getHeight();
        // The chosen colour at half opacity, used by masks 1 and 3.
        int half = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        Paint maskPaint = new Paint();
        switch (mask) {
            case 1:
                // Mask 1 is a flat, half-opaque layer of the colour.
                maskPaint.setColor(half);
                break;
            case 2:
                // Mask 2 is clear out to half the radius, then fades to the full colour at the
                // corners; the radius is half the diagonal.
                maskPaint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2,
                        new int[]{Color.TRANSPARENT, Color.TRANSPARENT, color}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));
                break;
            case 3:
                // Mask 3 runs top to bottom, from clear to the half-opaque colour.
                maskPaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, half, Shader.TileMode.CLAMP));
                break;
            default:
                // Mask 0, or any other index, adds no layer.
                return out;
        }
        canvas.drawRect(0, 0, w, h, maskPaint);
        return out;
    }
}
