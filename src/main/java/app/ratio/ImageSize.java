/*
 * Immutable width and height pair with value equality, area-based ordering and Parcel support,
 * used as the elements of the sorted size groups.
 */
package app.ratio;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片尺寸
 */
public class ImageSize implements Comparable, Parcelable {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // 比较面积
    public int compareArea(ImageSize other) {
        // Negative, zero or positive as this area is smaller, equal or larger; 4x3 against 6x2
        // returns 0, so a sorted set treats equal-area sizes as the same element.
        return width * height - other.width * other.height;
    }

    // 实现 Comparable 接口，按面积排序
    @Override
    public int compareTo(@NonNull Object other) {
        return compareArea((ImageSize) other);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof ImageSize) {
            ImageSize that = (ImageSize) obj;
            return width == that.width && height == that.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same bit mixing as AspectRatio, e.g. 1920x1080 gives (1920 << 16) ^ 1080 = 125830200.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    public static final Creator<ImageSize> CREATOR = new Creator<ImageSize>() {
        @Override
        public ImageSize createFromParcel(Parcel in) {
            // Fields are read in the order writeToParcel writes them, width first.
            int w = in.readInt();
            int h = in.readInt();
            return new ImageSize(w, h);
        }

        @Override
        public ImageSize[] newArray(int size) {
            return new ImageSize[size];
        }
    };

    // 写入 Parcel
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
