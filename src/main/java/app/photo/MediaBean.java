/*
 * Mutable holder for one gallery item, either photo or video, with public fields and no behavior
 * beyond toString.
 */
package app.photo;

import android.net.Uri;

public class MediaBean {

    public String path; // 文件绝对路径
    public Uri uri; // 文件uri
    public String date; // 文件添加日期
    public int width;    // 图片宽度
    public int height;   // 图片高度
    public String size;  // 文件大小
    public int duration; // 视频时长
    public int orientation;  // 方向
    public boolean selected;    // 是否被选中
    public boolean isVideo;     // 是否是视频
    public boolean visible; // 是否可见

    @Override
    public String toString() {
        // The visible field is left out of this text, and uri and date print under the labels mUri
        // and mDate.
        return "MediaBean{" +
                "path='" + path + '\'' +
                ", mUri=" + uri +
                ", mDate='" + date + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", size='" + size + '\'' +
                ", duration=" + duration +
                ", orientation=" + orientation +
                ", selected=" + selected +
                ", isVideo=" + isVideo +
                '}';
    }
}
