/*
 * Copies the bitmap's pixels into an int array and blurs them with two rounds of separable box
 * blur, each a horizontal then a vertical pass. The result goes into a new ARGB_8888 bitmap, and
 * the source bitmap is only read.
 */
package com.sohu.auto.helpernew.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture for the account page's header (a box blur, run twice).
 */
public class ImageRender {
    private final Context mContext;

    public ImageRender(Context context) {
        mContext = context;
    }

    public Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius below 1 counts as 1, so each window covers at least three pixels away from the
        // edges.
        int r = Math.max(1, radius);
        int[] tmp = new int[w * h];
        // The horizontal pass writes into tmp and the vertical pass writes back into pixels, so
        // after each round the result is in pixels again.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so fewer pixels are averaged there: r=2 at
                // i=0 takes k=0..2, n=3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha from picking up the sign bit; the other
                    // channels are masked to one byte.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                // Integer division truncates, and every average is at most 255, so each channel
                // fits back into its byte.
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
