/*
 * File and bitmap helpers for saved photos: writing a bitmap as JPEG or raw bytes to a path,
 * copying files, and asking the media scanner to index a file. decodeRotatedBitmap decodes an
 * image, reads its EXIF angle through ExifUtils.readRotationDegrees, and turns it upright with
 * rotateBitmap. smearPixels edits a mutable bitmap in place, painting its left and right edges in
 * square blocks. The write helpers print I/O errors and still return the target File; only
 * copyFile reports success, as a boolean.
 */
package app.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  文件工具类
 */
public abstract class FileUtils {

    /**
     * 保存 Bitmap 到文件 （JPG 格式）
     */
    public static File saveBitmap(String targetPath, Bitmap bm) {
        File targetFile = new File(targetPath);
        try (OutputStream outputStream = new FileOutputStream(targetFile)) {

            // 将 Bitmap 以 JPEG 格式、质量 100 压缩到文件流
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This File is returned whether or not the write succeeded, and the file may already exist
        // because FileOutputStream creates it before compress runs.
        return targetFile;
    }

    /**
     *  将 byte[] 数组写入到文件上
     */
    public static File saveBytes(String targetPath, byte[] byteArray) {
        File targetFile = new File(targetPath);
        try (OutputStream outputStream = new FileOutputStream(targetFile)) {
            // The whole array is written in one call; a null array throws NullPointerException,
            // which is not an IOException and so propagates to the caller.
            outputStream.write(byteArray);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return targetFile;
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        try (InputStream inputStream = new FileInputStream(sourceFile);
             OutputStream outputStream = new FileOutputStream(targetFile)) {
            // The copy runs in 10 KiB chunks, and read returns -1 at end of stream, which ends the
            // loop.
            byte[] buffer = new byte[1024 * 10];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
            // true is returned only after the whole source has been written; a missing source or a
            // target that can't be written lands in the catch and gives false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把文件插入到系统MediaStore中，保证在相册里面显示
     */
    public static void scanMediaFile(Context context, File newFile) {
        // The broadcast asks the system media scanner to index this one file, and the scan runs
        // after this method has returned.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(newFile));
        context.sendBroadcast(intent);
    }

    /**
     * 获取自动旋转后的 Bitmap 对象
     */
    public static Bitmap decodeRotatedBitmap(String originPath, BitmapFactory.Options options) {
        Bitmap sourceBm;
        // With null options the default decode is used; passing options lets the caller set decode
        // settings such as inSampleSize.
        if (options == null) {
            sourceBm = BitmapFactory.decodeFile(originPath);
        } else {
            sourceBm = BitmapFactory.decodeFile(originPath, options);
        }
        // 获取旋转下方向
        int degree = ExifUtils.readRotationDegrees(originPath);
        // BitmapFactory ignores the EXIF orientation tag, so the angle is read separately; an
        // angle of 0 returns the decoded bitmap itself.
        return degree != 0 ? rotateBitmap(degree, sourceBm) : sourceBm;
    }

    /**
     * Returns a new bitmap rotated by degree, and the source is left as it is; 90 or 270 swaps the
     * dimensions, so 4000x3000 becomes 3000x4000. Filtering is off, which right-angle turns don't
     * need.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 将原图照片旋转正向(相当于用旋转矩阵截取Bitmap)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * 逐块用随机取样的颜色填充图片左右边缘的像素，直接修改传入的 Bitmap
     */
    public static void smearPixels(Bitmap originalBm, int radius) {
        // Any exception, such as setPixel on an immutable bitmap or a zero radius dividing by
        // zero, silently ends the pass and leaves the strips already painted in place.
        try {
            // The bitmap is walked in strips radius rows tall, and rows below the last full strip
            // are untouched; height 100 with radius 8 covers rows 0 to 95.
            for (int y = 0; y <= originalBm.getHeight() - (radius); y += radius) {
                // 生成一段区域内的随机索引值
                int index = (int) (Math.random() * radius * radius);
                // index lies in [0, radius*radius) and splits into a row and a column inside the
                // block; with radius 8, index 45 gives row 5, column 5.
                int pixelY = index / radius;
                int pixelX = index % radius;
                int color;
                // 获取随机点像素的颜色
                if (pixelX >= radius / 2) {
                    color = originalBm.getPixel(originalBm.getWidth() - 1 - (pixelX / 2), y + pixelY);
                } else {
                    color = originalBm.getPixel(pixelX, y + pixelY);
                }
                // 区域像素全部赋值
                for (int dy = 0; dy < radius; dy++) {
                    for (int dx = 0; dx < radius; dx++) {
                        // The one sampled color fills radius/2 columns on the left and the rest on
                        // the right; with radius 8 those are columns 0 to 3 and width-4 to
                        // width-1.
                        if (dx < radius / 2) {
                            originalBm.setPixel(dx, y + dy, color);
                        } else {
                            originalBm.setPixel(originalBm.getWidth() + dx - radius, y + dy, color);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
