/*
 * Copies chosen EXIF tags between image files, turns the orientation tag into a rotation angle,
 * and writes GPS coordinates into an image opened through a content URI. Each method builds its
 * own ExifInterface, so no state is shared between calls, and each method catches its own failures
 * instead of throwing. The two copy methods use the same fixed list of 27 tags. They then set the
 * model tag to the running device and the software tag to a fixed name, and nothing reaches disk
 * until saveAttributes() runs. FileUtils.decodeRotatedBitmap calls readRotationDegrees to turn
 * decoded bitmaps upright.
 */
package app.photo;

import android.content.ContentResolver;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

/**
 *  EXIF 工具类
 *  EXIF (Exchangeable Image File，可交换图像文件) 数据就是嵌入图像文件中的元数据，这些数据描述文件本身的信息
 */
public abstract class ExifUtils {

    /**
     *  从一个文件读取 EXIF 数据写入另一个文件
     */
    public static boolean copyExifAttributes(String originPath, String targetPath) {
        // success stays true unless some step throws, from opening either file through to saving.
        boolean success = true;
        // TAG_MODEL is not in this list, because the target's model comes from the running device
        // further down.
        ArrayList<String> exAttributes = new ArrayList<>();
        exAttributes.add(ExifInterface.TAG_DATETIME);
        exAttributes.add(ExifInterface.TAG_MAKE);
        exAttributes.add(ExifInterface.TAG_EXPOSURE_TIME);
        exAttributes.add(ExifInterface.TAG_FLASH);
        exAttributes.add(ExifInterface.TAG_WHITE_BALANCE);
        exAttributes.add(ExifInterface.TAG_GPS_LATITUDE);
        exAttributes.add(ExifInterface.TAG_GPS_LATITUDE_REF);
        exAttributes.add(ExifInterface.TAG_GPS_LONGITUDE);
        exAttributes.add(ExifInterface.TAG_GPS_LONGITUDE_REF);
        exAttributes.add(ExifInterface.TAG_GPS_ALTITUDE);
        exAttributes.add(ExifInterface.TAG_GPS_ALTITUDE_REF);
        exAttributes.add(ExifInterface.TAG_BRIGHTNESS_VALUE);
        exAttributes.add(ExifInterface.TAG_EXPOSURE_BIAS_VALUE);
        exAttributes.add(ExifInterface.TAG_FOCAL_LENGTH);
        exAttributes.add(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM);
        exAttributes.add(ExifInterface.TAG_DATETIME_ORIGINAL);
        exAttributes.add(ExifInterface.TAG_COLOR_SPACE);
        exAttributes.add(ExifInterface.TAG_RESOLUTION_UNIT);
        exAttributes.add(ExifInterface.TAG_ISO_SPEED_RATINGS);
        exAttributes.add(ExifInterface.TAG_SHUTTER_SPEED_VALUE);
        exAttributes.add(ExifInterface.TAG_APERTURE_VALUE);
        exAttributes.add(ExifInterface.TAG_F_NUMBER);
        exAttributes.add(ExifInterface.TAG_MAX_APERTURE_VALUE);
        exAttributes.add(ExifInterface.TAG_LIGHT_SOURCE);
        exAttributes.add(ExifInterface.TAG_SATURATION);
        exAttributes.add(ExifInterface.TAG_CONTRAST);
        exAttributes.add(ExifInterface.TAG_EXIF_VERSION);

        try {
            // If the target's format cannot be rewritten, saveAttributes throws and the method
            // returns false.
            ExifInterface oldExif = new ExifInterface(originPath);
            ExifInterface newExif = new ExifInterface(targetPath);
            for (String attribute : exAttributes) {
                // A tag that the source lacks yields null here, and that null is passed to
                // setAttribute as it is.
                String value = oldExif.getAttribute(attribute);
                newExif.setAttribute(attribute, value);
            }
            // The target's model and software tags come from the running device and a fixed name,
            // never from the source file.
            newExif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
            newExif.setAttribute(ExifInterface.TAG_SOFTWARE, "WideCamera");
            // The target file is only rewritten by this call, so every setAttribute above stays in
            // memory until here.
            newExif.saveAttributes();
        } catch (Exception e) {
            // Failures are only printed, and the caller learns of them only through the false
            // result.
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     *  从一个文件读取 EXIF 数据写入另一个文件
     *  并写入分辨率大小
     */
    public static boolean copyExifWithSize(String originPath, String targetPath, int width, int height) {
        // The tag list repeats copyExifAttributes entry for entry; the only difference is the two
        // size tags written below.
        boolean success = true;
        ArrayList<String> exAttributes = new ArrayList<>();
        exAttributes.add(ExifInterface.TAG_DATETIME);
        exAttributes.add(ExifInterface.TAG_MAKE);
        exAttributes.add(ExifInterface.TAG_EXPOSURE_TIME);
        exAttributes.add(ExifInterface.TAG_FLASH);
        exAttributes.add(ExifInterface.TAG_WHITE_BALANCE);
        exAttributes.add(ExifInterface.TAG_GPS_LATITUDE);
        exAttributes.add(ExifInterface.TAG_GPS_LATITUDE_REF);
        exAttributes.add(ExifInterface.TAG_GPS_LONGITUDE);
        exAttributes.add(ExifInterface.TAG_GPS_LONGITUDE_REF);
        exAttributes.add(ExifInterface.TAG_GPS_ALTITUDE);
        exAttributes.add(ExifInterface.TAG_GPS_ALTITUDE_REF);
        exAttributes.add(ExifInterface.TAG_BRIGHTNESS_VALUE);
        exAttributes.add(ExifInterface.TAG_EXPOSURE_BIAS_VALUE);
        exAttributes.add(ExifInterface.TAG_FOCAL_LENGTH);
        exAttributes.add(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM);
        exAttributes.add(ExifInterface.TAG_DATETIME_ORIGINAL);
        exAttributes.add(ExifInterface.TAG_COLOR_SPACE);
        exAttributes.add(ExifInterface.TAG_RESOLUTION_UNIT);
        exAttributes.add(ExifInterface.TAG_ISO_SPEED_RATINGS);
        exAttributes.add(ExifInterface.TAG_SHUTTER_SPEED_VALUE);
        exAttributes.add(ExifInterface.TAG_APERTURE_VALUE);
        exAttributes.add(ExifInterface.TAG_F_NUMBER);
        exAttributes.add(ExifInterface.TAG_MAX_APERTURE_VALUE);
        exAttributes.add(ExifInterface.TAG_LIGHT_SOURCE);
        exAttributes.add(ExifInterface.TAG_SATURATION);
        exAttributes.add(ExifInterface.TAG_CONTRAST);
        exAttributes.add(ExifInterface.TAG_EXIF_VERSION);

        try {
            ExifInterface oldExif = new ExifInterface(originPath);
            ExifInterface newExif = new ExifInterface(targetPath);
            for (String attribute : exAttributes) {
                String value = oldExif.getAttribute(attribute);
                newExif.setAttribute(attribute, value);
            }
            // The caller's pixel size replaces any size the source recorded, written as decimal
            // text, so a width of 4000 becomes "4000".
            newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
            newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
            newExif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
            newExif.setAttribute(ExifInterface.TAG_SOFTWARE, "WideCamera");
            newExif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     *  获取照片的旋转角度
     */
    public static int readRotationDegrees(String originPath) {
        // degree stays 0 when the file can't be read, so an unreadable file is treated as upright.
        int degree = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(originPath);
            // A missing orientation tag defaults to ORIENTATION_NORMAL and so yields 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Mirrored and transposed orientations also land here and yield 0, since only the
                // three pure rotations are mapped.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     *  保存 GPS 地址
     */
    public static void writeGpsLocation(Uri uri, ContentResolver resolver, Location location) {
        // A null URI is ignored and nothing is opened.
        if (uri == null) {
            return;
        }

        // The mode "rw" is needed because ExifInterface reads the file through this descriptor
        // and then rewrites it through the same descriptor, which is closed when the try ends.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "rw")) {
            // openFileDescriptor can return null, and in that case nothing is written.
            if (pfd == null) {
                return;
            }
            FileDescriptor fd = pfd.getFileDescriptor();
            // The EXIF already in the file is read through the descriptor, so all other tags are
            // kept and only the four GPS tags set below change on save.
            ExifInterface exif = new ExifInterface(fd);

            // Set GPS Latitude attribute
            double latitude = location.getLatitude();
            // The absolute value becomes degrees:minutes:seconds text, so 31.2304 becomes
            // "31:13:49.44"; the sign is carried by the ref tag instead.
            String latitudeStr = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
            String[] split = latitudeStr.split(":");
            String[] secondParts = split[2].split("[.,]");    // 秒只取整数部分
            // Seconds are truncated, not rounded, so 15.99 becomes 15. The decimal separator
            // follows the locale, so "15,99" splits the same. When there is no fractional part,
            // secondParts[0] is the whole seconds string.
            String second = secondParts.length == 0 ? split[2] : secondParts[0];

            // Each part becomes an EXIF rational with denominator 1, so the example above gives
            // "31/1,13/1,49/1".
            String latitudeRational = split[0] + "/1," +
                    split[1] + "/1," + second + "/1";
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitudeRational);
            // Set GPS Latitude Ref attribute
            // 表示赤道以北的纬度值
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude > 0 ? "N" : "S");

            // Set GPS Longitude attribute
            double longitude = location.getLongitude();
            // Longitude goes through the same steps, so -121.5 gives "121:30:0", then
            // "121/1,30/1,0/1", with the ref "W".
            String longitudeStr = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);
            split = longitudeStr.split(":");
            secondParts = split[2].split("[.,]");
            second = secondParts.length == 0 ? split[2] : secondParts[0];
            String longitudeRational = split[0] + "/1," +
                    split[1] + "/1," + second + "/1";
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitudeRational);
            // Set GPS Longitude Ref Attribute
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude > 0 ? "E" : "W");

            // The file is rewritten through the same read-write descriptor before
            // try-with-resources closes it.
            exif.saveAttributes();
        } catch (Exception e) {
            // Any failure, including a null location reaching getLatitude, is printed and dropped,
            // and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
