// Stand-in for the native panorama stitching engine: joins the shots of a series into one image by
// laying them out in their pattern's grid (no blending, no warping). The projection mode is passed
// through but not applied.
package pano.engine;

import android.graphics.Bitmap;

import java.util.List;

public abstract class PanoramaEngine {

    /**
     * Rows and columns of a pattern, as ModeView draws it: 0 is a portrait strip of three rows,
     * 1 a landscape strip of three columns, 2 is 2×3 and 3 is 3×3.
     */
    public static int[] grid(int pattern) {
        switch (pattern) {
            case 0:
                return new int[]{3, 1};
            case 2:
                return new int[]{2, 3};
            case 3:
                return new int[]{3, 3};
            default:
                return new int[]{1, 3};
        }
    }

    /**
     * Lays the shots out cell by cell, left to right and top to bottom. Each cell is as large as
     * the largest shot; a series ended early keeps only the rows and columns it filled.
     * The projection (CameraConfig.mode) is accepted as the native engine takes it, and ignored.
     */
    public static Bitmap stitch(List<Bitmap> shots, int pattern, int projection) {
        int[] grid = grid(pattern);
        int cols = Math.min(grid[1], shots.size());
        int rows = Math.min(grid[0], (shots.size() + cols - 1) / cols);
        int cellWidth = 0, cellHeight = 0;
        for (Bitmap shot : shots) {
            cellWidth = Math.max(cellWidth, shot.getWidth());
            cellHeight = Math.max(cellHeight, shot.getHeight());
        }
        Bitmap result = Bitmap.createBitmap(cols * cellWidth, rows * cellHeight, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < Math.min(shots.size(), rows * cols); i++) {
            Bitmap shot = shots.get(i);
            int w = shot.getWidth(), h = shot.getHeight();
            int[] pixels = new int[w * h];
            shot.getPixels(pixels, 0, w, 0, 0, w, h);
            result.setPixels(pixels, 0, w, (i % cols) * cellWidth, (i / cols) * cellHeight, w, h);
        }
        return result;
    }
}
