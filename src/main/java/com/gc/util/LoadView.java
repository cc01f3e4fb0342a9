/*
 * Paints the loading screen: the loading background stretched over the whole w by h area, then
 * PlayView.message in white at x width/2 - 2*MAPITEMWIDTH, y 6*MAPITEMWIDTH.
 */
package com.gc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.view.PlayView;

public class LoadView {
    private RectF rectF;
    private Bitmap loadBitmap;
    private Paint paint;
    private int width;


    public LoadView(int w, int h) {
        width = w;
        rectF = new RectF(0, 0, w, h);
        // Read once here, so setLoadBgBitmap must run before construction.
        loadBitmap = ImageLibrary.getLoadBgBitmap();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ConstUtil.MAPITEMWIDTH);
    }

    //绘制加载中
    public void draw(Canvas canvas) {
        canvas.drawBitmap(loadBitmap, null, rectF, paint);

        canvas.drawText(PlayView.message, width / 2 - 2.0F * ConstUtil.MAPITEMWIDTH, 6.0F * ConstUtil.MAPITEMWIDTH, paint);
    }
}
