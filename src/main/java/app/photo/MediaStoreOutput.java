/*
 * Creates MediaStore entries under Movies/WideCamera and Pictures/WideCamera, each named with the
 * current time in milliseconds. createOutput inserts an empty MP4 row and returns its Uri together
 * with a writable FileDescriptor for a recorder to fill. saveJpeg inserts an image row with its
 * width, height and byte size, then copies the bytes in. The RELATIVE_PATH column needs Android 10
 * (API 29) or later.
 */
package app.photo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Pair;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Rows in MediaStore for the app's photos and videos.
 */
public abstract class MediaStoreOutput {

    /**
     * Folder under both Pictures and Movies. GalleryActivity's query matches on this name, so
     * renaming it hides files saved earlier from the gallery.
     */
    public static final String FOLDER = "WideCamera";

    /**
     * Inserts a video row and opens it for writing.
     */
    public static Pair<Uri, FileDescriptor> createOutput(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "VID_" + System.currentTimeMillis() + ".mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + FOLDER);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try {
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
            return new Pair<>(uri, pfd.getFileDescriptor());
        } catch (FileNotFoundException e) {
            // A row that cannot be opened surfaces as an unchecked IllegalStateException that
            // wraps the original cause.
            throw new IllegalStateException("Failed to open " + uri, e);
        }
    }

    /**
     * Inserts a JPEG row in Pictures and writes the bytes.
     */
    public static Uri saveJpeg(ContentResolver resolver, byte[] data, int width, int height) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + FOLDER);
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);
        // SIZE records the byte count written below, so a 2,097,152-byte array is stored as
        // 2,097,152.
        values.put(MediaStore.Images.Media.SIZE, data.length);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the stream even when write throws, and any failure reaches the
        // caller through throws Exception.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(data);
        }
        return uri;
    }
}
