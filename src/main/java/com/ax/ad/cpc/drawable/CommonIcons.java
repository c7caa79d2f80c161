/*
 * Each icon is drawn once into a bitmap of its own pixel size on the first request, then that
 * bitmap is returned on every later call.
 */
package com.ax.ad.cpc.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The SDK's icons, plain placeholder shapes made in code: CLOSE a dark circle marked "×", CORNER
 * a grey tag reading "广告".
 */
public enum CommonIcons {
    CLOSE(48, 48, "×"),
    CORNER(80, 20, "广告");

    private final int width;
    private final int height;
    private final String word;
    /**
     * Null until the first getBitmap call. Enum constants are single instances, so every caller
     * shares this bitmap.
     */
    private Bitmap bitmap;

    CommonIcons(int width, int height, String word) {
        this.width = width;
        this.height = height;
        this.word = word;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(0x99, 0x33, 0x33, 0x33));
            RectF rect = new RectF(0, 0, width, height);
            // Half the height rounds the ends fully: CLOSE at 48×48 with radius 24 becomes a
            // circle, and CORNER at 80×20 with radius 10 becomes a pill.
            float radius = height / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(height * 0.7f);
            // The baseline is the centre minus half of (descent + ascent). Ascent is negative, so
            // this shifts the text down and centres it vertically; CLOSE's text size is 33.6 px.
            canvas.drawText(word, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        return bitmap;
    }
}
