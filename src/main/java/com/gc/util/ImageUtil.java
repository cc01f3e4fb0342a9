/*
 * Cuts a bitmap into xParam rows by yParam columns of equal tiles, returned row by row; integer
 * division drops any leftover edge pixels.
 */
package com.gc.util;

import android.graphics.Bitmap;

//图片工具
public class ImageUtil {


    //图片切块（按顺序）（行列等分）,xParam纵向等分数,yParam横向等分数
    public static Bitmap[] getBitmap(Bitmap bitmap, int xParam, int yParam) {
        Bitmap[] bitmaps = new Bitmap[xParam * yParam];

        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = Bitmap.createBitmap(bitmap, i % yParam * bitmap.getWidth() / yParam, i / yParam * bitmap.getHeight() / xParam,
                    bitmap.getWidth() / yParam, bitmap.getHeight() / xParam);

        }

        return bitmaps;
    }
}
