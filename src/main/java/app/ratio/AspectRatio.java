/*
 * Represents a width:height ratio reduced by the greatest common divisor and interned through
 * of(), so 1920 by 1080 and 16 by 9 yield one shared instance. Instances order by their float
 * value, travel through Parcels as two ints and test image sizes for the same reduced ratio.
 */
package app.ratio;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

/**
 * 宽高比（基于约简后的宽高）
 */
public class AspectRatio implements Comparable, Parcelable {
    // 按约简后的宽、高缓存的实例
    public static final SparseArrayCompat cache = new SparseArrayCompat<>(16);

    // 常用预设比例
    public static final AspectRatio SQUARE = of(1, 1);
    /**
     * These presets call of(), which reads cache, so cache must stay declared above them; static
     * fields initialize in textual order.
     */
    public static final AspectRatio STANDARD = of(4, 3);
    public static final AspectRatio WIDESCREEN = of(16, 9);

    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // 计算最大公约数（用于约简宽高比）
    public static int gcd(int a, int b) {
        // Euclid's algorithm: gcd(1920, 1080) steps through remainders 840, 240, 120, 0 and
        // returns 120.
        while (b != 0) {
            int temp = b;
            b = a % b;
            a = temp;
        }
        return a;
    }

    public static AspectRatio of(int width, int height) {
        // When both values are zero, gcdVal is 0 and the divisions throw ArithmeticException; (0,
        // 5) reduces to 0:1.
        int gcdVal = gcd(width, height);
        width /= gcdVal;
        height /= gcdVal;

        // Two-level lookup: the outer key is the reduced width and the inner key the reduced
        // height, so each reduced pair maps to one instance.
        SparseArrayCompat set = (SparseArrayCompat) cache.get(width);
        if (set == null) {
            AspectRatio ratio = new AspectRatio(width, height);
            set = new SparseArrayCompat<>();
            set.put(height, ratio);
            cache.put(width, set);
            return ratio;
        } else {
            AspectRatio ratio = (AspectRatio) set.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(width, height);
                set.put(height, ratio);
            }
            return ratio;
        }
    }

    // 获取宽高比（float）
    public float getAspectRatio() {
        return (float) width / height;
    }

    // 比较两个宽高比数值大小
    public int compareRatio(AspectRatio other) {
        // Equal fields give 0; otherwise the sign follows the float ratios, e.g. 16:9 (1.78)
        // against 4:3 (1.33) gives 1.
        if (this.equals(other)) {
            return 0;
        } else if (this.getAspectRatio() - other.getAspectRatio() > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        return compareRatio((AspectRatio) obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof AspectRatio) {
            AspectRatio other = (AspectRatio) obj;
            return width == other.width && height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Swaps the 16-bit halves of width and XORs in height, e.g. 16:9 gives (16 << 16) ^ 9 =
        // 1048585.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so width is read before height, matching
            // writeToParcel, and the result is the cached instance.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    // 判断图片尺寸是否符合该宽高比
    public boolean matches(ImageSize size) {
        // Reduces the size the same way of() does; the comparison holds only when this instance
        // carries reduced values, e.g. 1920x1080 reduces to 16:9.
        int gcdVal = gcd(size.getWidth(), size.getHeight());
        int thatWidth = size.getWidth() / gcdVal;
        int thatHeight = size.getHeight() / gcdVal;
        return width == thatWidth && height == thatHeight;
    }
}
