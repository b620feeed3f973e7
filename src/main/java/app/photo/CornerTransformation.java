/*
 * Draws the source bitmap through a clamped BitmapShader into a bitmap of the same size taken from
 * Glide's pool, as one rounded rectangle, so the pixels outside the corners stay transparent.
 * equals, hashCode and updateDiskCacheKey all combine the class ID with radius. Glide's memory and
 * disk caches therefore treat two instances with the same radius as one transformation and keep
 * different radii apart.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners by a radius in pixels.
 */
public class CornerTransformation extends BitmapTransformation {
    public static final String ID = "app.photo.CornerTransformation";
    public static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    public final int radius;

    public CornerTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size and ignores outWidth/outHeight. get, unlike getDirty,
        // hands back a cleared bitmap, so the cut-off corners start out transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Without alpha, the transparent corners could be drawn or encoded as opaque.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransformation && ((CornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes the ID hash with radius: radius 8 gives ID.hashCode() * 31 + 8. This keeps
        // hashCode consistent with equals.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Radius is written as 4 big-endian bytes, so radius 8 appends 00 00 00 08 after the ID
        // bytes and the disk key changes with the radius.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
