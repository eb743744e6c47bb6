/*
 * A Glide bitmap transformation that shrinks the source by sampleSize into an ARGB_8888 bitmap,
 * then blurs that smaller copy in place with RenderScriptBlur. If RenderScript throws
 * RSRuntimeException, FallbackBlur's result is used instead. The result is wrapped in a
 * BitmapResource tied to bitmapPool. updateDiskCacheKey writes nothing to the digest.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class BlurTransformation implements Transformation<Bitmap> {

    public Context context;
    public BitmapPool bitmapPool;

    public static int defaultSampleSize = 1;


	public int radius;

	public int sampleSize;

	public BlurTransformation(Context context, int radius) {
		this(context, Glide.get(context).getBitmapPool(), radius, defaultSampleSize);
	}

	public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {
		// Keeps the application context rather than the caller's; this is the context the
		// RenderScript blur receives.
		this.context = context.getApplicationContext();
		this.bitmapPool = pool;
		this.radius = radius;
		this.sampleSize = sampling;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int width = source.getWidth();
		int height = source.getHeight();
		// Integer division, so sampleSize must be at least 1 or this throws ArithmeticException.
		// For example, 1000x600 with sampleSize 4 gives 250x150. outWidth and outHeight play no
		// part in the size.
		int scaledWidth = width / sampleSize;
		int scaledHeight = height / sampleSize;

        // A pooled bitmap of the exact size and config is reused when the pool has one; otherwise
        // a new bitmap is allocated.
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        // Draw the source scaled down by the sample size before blurring
        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampleSize (0.25 for 4) makes the full-size source, drawn at the origin,
        // exactly fill the smaller bitmap.
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        try {
            RenderScriptBlur.blur(this.context, bitmap, radius);
        } catch (RSRuntimeException e) {
            bitmap = FallbackBlur.blur(bitmap, radius, true);
        }
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
