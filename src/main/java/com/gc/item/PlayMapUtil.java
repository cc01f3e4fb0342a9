/*
 * Shared tile codes and screen rects for the current floor, 10 rows by 11 columns. Each code is
 * type * 100 + image index. draw paints map tiles by code and puts MAPTYPE image 5 under every
 * other cell, over which items draw themselves. initRectF must run before draw or any movement,
 * since the rects start null.
 */
package com.gc.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ConstUtil;
import com.gc.util.Global;
import com.gc.util.ImageLibrary;

public class PlayMapUtil {
	public static int[][] currentMap = new int[10][11];
	public static RectF[][] rectF = new RectF[10][11];
	/**
	 * 画出游戏地图
	 * 
	 * @param canvas
	 * @param paint
	 */
	public static void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < currentMap.length; i++) {
			for (int j = 0; j < currentMap[i].length; j++) {
				// Zero codes, codes of any other type and image index 99 all fall back to the
				// default tile.
				if (currentMap[i][j] != 0 && 
						currentMap[i][j] / 100 == ConstUtil.MAPTYPE && currentMap[i][j] % 100 != 99)
					canvas.drawBitmap(ImageLibrary.getBitmapByType(currentMap[i][j] / 100)
							[currentMap[i][j] % 100], null, rectF[i][j], paint);
				else
					canvas.drawBitmap(ImageLibrary.getBitmapByType(ConstUtil.MAPTYPE)
							[5], null, rectF[i][j], paint);
			}
		}
	}
	public static void initRectF(int width,float size){
		for (int i = 0; i < rectF.length; i++) {
			for (int j = 0; j < rectF[i].length; j++) {
				// Right-aligned: column j starts at width - size*(11-j), so column 10 ends at
				// width and column 0 starts at Hero's spaceLeft.
				rectF[i][j] = new RectF(width - size * (11 - j),
						i * size, width - size * (11 - j) + size, i * size
								+ size);
			}
		}
	}
	/**
	 * 设置楼层
	 * @param level
	 */
	public static void setLevel(int level) {
		// level is 1-based. The floor's array itself is assigned, so edits to currentMap also
		// change Global.playMap.
		currentMap = Global.playMap[level-1];
	}
	
}
