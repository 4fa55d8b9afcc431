/*
 * blur shrinks the source, copies it to a mutable ARGB_8888 bitmap, runs boxBlur four times over
 * int pixels, passing them between pixels and tmp, then writes them back and optionally paints
 * overlay on top.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Plain Java blur: the bitmap is shrunk by scale, box-blurred twice along each axis (close to a
 * gaussian) and optionally covered with an overlay colour.
 */
public class BitmapBlurUtils {

    public static Drawable blur(Bitmap source, Context context, int scale, int radius) {
        return blur(source, context, scale, radius, 0);
    }

    public static Drawable blur(Bitmap source, Context context, int scale, int radius, int overlay) {
        // A scale of 0 or below acts as 1; a 1000 x 600 source at scale 4 becomes 250 x 150, and
        // the size never drops below 1 x 1.
        int w = Math.max(1, source.getWidth() / Math.max(1, scale));
        int h = Math.max(1, source.getHeight() / Math.max(1, scale));
        // createScaledBitmap can return the source itself, which may be immutable; the copy gives
        // setPixels a mutable ARGB_8888 target.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(0, radius);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r);
            // The first call writes tmp transposed (h x w), so the second gets swapped sizes and
            // transposes back into pixels.
            boxBlur(tmp, pixels, h, w, r);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (overlay != 0) new Canvas(bitmap).drawColor(overlay);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    // Blurs each row of src (w x h) with a running sum and writes it transposed into dst (h x w),
    // so calling it twice blurs both axes and restores the orientation.
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24; red += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window: at x = 0 with r = 2 the clamped window 0, 0, 0, 1, 2 drops
                // pixel 0 and gains pixel 3, giving 0, 0, 1, 2, 3.
                int in = src[row + Math.min(x + r + 1, w - 1)];
                int out = src[row + Math.max(x - r, 0)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 255) - ((out >> 16) & 255);
                g += ((in >> 8) & 255) - ((out >> 8) & 255);
                b += (in & 255) - (out & 255);
            }
        }
    }
}
