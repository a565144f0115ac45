/*
 * A Glide bitmap transformation that redraws the source onto a same-sized ARGB_8888 bitmap. It
 * paints the source through a clamped bitmap shader into a rounded rectangle whose corner radius
 * is fixed at construction. Glide calls transform, which ignores the requested output size, and
 * folds updateDiskCacheKey into its cache key.
 */
package com.example.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CornersTransform extends BitmapTransformation {

    /**
     * Stored as a float; the int given to the constructor is widened, and that shows in the cache
     * key text.
     */
    private float radius;

    public CornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return cornersImage(pool, bitmap);
    }

    /**
     * 处理成圆角图片
     */
    private Bitmap cornersImage(BitmapPool pool, Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap == null) {
            return null;
        }
        try {
            // Reuses a pooled bitmap of the source's size when one is available, falling back to a
            // new one below.
            result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Only the rounded-rectangle area is painted; pixels outside the corners are left as
            // they were in the target bitmap.
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } catch (Exception e) {
            // On failure the stack trace is printed and whatever result holds is returned, which
            // may be null or a partly drawn bitmap.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The class name and radius are written to the digest, so differing radii produce different cache keys.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Example: radius 10 appends as 10.0, because the float is concatenated after the class
        // name.
        messageDigest.update((CornersTransform.class.getName() + radius).getBytes(CHARSET));
    }
}
