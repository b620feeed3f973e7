/*
 * Holds a crop view and a source bitmap, pushes optional compression settings onto the view, then
 * hands the bitmap and target URI to the view's own save, which reports through the callback.
 */
package app.crop.save;

import android.graphics.Bitmap;
import android.net.Uri;

import com.cropview.simplecropview.CropImageView;

import callback.UriCallback;

/**
 * 裁剪图片保存器
 */
public class CropSaver {
    public CropImageView cropView;
    public Bitmap bitmap;
    public Bitmap.CompressFormat compressFormat; // 可选图片压缩格式
    public int compressQuality = -1; // 图片压缩质量，小于 0 时不设置

    public CropSaver(CropImageView cropView, Bitmap bitmap) {
        this.cropView = cropView;
        this.bitmap = bitmap;
    }

    /**
     * 应用图片压缩参数
     */
    public final void applyCompressSettings() {
        // Unset values (null format, negative quality) leave the view's current settings
        // untouched; values applied here stay on the view after the save.
        if (compressFormat != null) {
            cropView.setCompressFormat(compressFormat);
        }
        if (compressQuality >= 0) {
            cropView.setCompressQuality(compressQuality);
        }
    }

    /**
     * 保存裁剪后的图片
     * @param callback URI 回调
     */
    public void save(Uri uri, UriCallback callback) {
        // 应用压缩参数
        applyCompressSettings();
        // 交由裁剪视图保存图片
        cropView.save(uri, bitmap, callback);
    }
}
