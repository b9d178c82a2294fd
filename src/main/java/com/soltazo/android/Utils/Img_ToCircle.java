package com.soltazo.android.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/** Crops a bitmap to the circle inscribed in its centre square. */
public class Img_ToCircle {

    private final Bitmap mSource;

    public Img_ToCircle(Bitmap source) {
        mSource = source;
    }

    /** The circular bitmap (transparent outside the circle), or null when the source is null. */
    public Bitmap ToCircle() {
        if (mSource == null) {
            return null;
        }
        int size = Math.min(mSource.getWidth(), mSource.getHeight());
        int left = (mSource.getWidth() - size) / 2;
        int top = (mSource.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mSource, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
