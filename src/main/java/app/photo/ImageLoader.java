/*
 * Thin wrappers over Glide that load a URI or a path into an ImageView with preset request
 * options. All three skip the disk cache, so each load decodes the source again unless Glide's
 * memory cache already holds the result. The placeholder and error constants point at the same
 * color resource, and only the two loaders other than the thumbnail one use them.
 */
package app.photo;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.branerex.panocamera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * 图片加载工具类
 */
public abstract class ImageLoader {

    public static final int placeholderRes = R.color.image_placeholder;
    /**
     * An error shows the same color as loading, so a failed image looks the same as one still
     * pending.
     */
    public static final int errorRes = placeholderRes;

    /**
     * 加载 300x300 的缩略图
     */
    public static void loadImage(Context context, Uri uri, ImageView iv) {
        // centerCrop fills the 300x300 target and trims the overflow; no placeholder or error
        // drawable is set for this request.
        RequestOptions options = new RequestOptions().centerCrop()
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide.with(context) ties the request to that context's lifecycle, and into(iv) replaces
        // any earlier request on the same view.
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(iv);
    }

    public static void loadCroppedImage(Context context, Uri uri, ImageView iv) {
        // The 300 ms cross-fade blends the placeholder into the loaded image instead of swapping
        // it in at once.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300)
                .setCrossFadeEnabled(true)
                .build();
        // No size or crop transform is applied, so the view's own scale type decides how the image
        // fits.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.with(factory))
                .into(iv);
    }

    /**
     *  加载带边角的图片
     */
    public static void loadImageWithCorners(Context context, String path, ImageView iv, final int radius) {
        // The radius is passed unchanged to CornerTransformation, which runs as a Glide transform
        // on the decoded image.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .transform(new CornerTransformation(radius))
                .error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(iv);
    }
}
