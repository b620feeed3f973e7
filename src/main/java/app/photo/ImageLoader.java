package app.photo;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.branerex.panocamera.R;

/**
 * 图片加载工具类
 */
public abstract class ImageLoader {

    public static final int placeholderRes = R.color.image_placeholder;
    /**
     * Errors show the same resource as the placeholder, so a failed load looks the same as one
     * still loading.
     */
    public static final int errorRes = placeholderRes;

    /**
     * 加载 300x300 的缩略图
     */
    public static void loadImage(Context context, Uri uri, ImageView iv) {
        U.e_2 options = new U.e_2().g()
                .W(300, 300)
                .k(D.i.e);
        x.d.t(context)
                .o(uri)
                .c(options)
                .o(iv);
    }

    public static void loadCroppedImage(Context context, Uri uri, ImageView iv) {
        W.a_2 factory = new W.a_2.a_3(300)
                .b(true)
                .a();
        U.e_2 options = new U.e_2()
                .X(placeholderRes)
                .n(errorRes)
                .k(D.i.e);
        x.d.t(context)
                .o(uri)
                .c(options)
                .v(N.c_2.i(factory))
                .o(iv);
    }

    /**
     *  加载带边角的图片
     */
    public static void loadImageWithCorners(Context context, String path, ImageView iv, final int radius) {
        // The image is loaded from a string path here, while the other loaders take a Uri.
        U.e_2 options = new U.e_2()
                .X(placeholderRes)
                .g0(new CornerTransformation(radius))
                .n(errorRes)
                .k(D.i.e);
        x.d.t(context)
                .p(path)
                .c(options)
                .o(iv);
    }
}
