/*
 * Shop counter three tiles wide: an animated middle tile between two static side pieces. The side
 * cells are marked through Global.setWallMap, and the dialog text comes from storeInfoMap keyed by
 * floor, row and column.
 */
package com.gc.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ConstUtil;
import com.gc.util.Global;
import com.gc.util.ImageLibrary;

public class Store extends BaseItem {
	private RectF[] rectF;
	private Bitmap[] image;//中间的重复动画
	private Bitmap[] leftOrRight;//左或者右
	private float size = 0;
	private int times = 0;
	private int index = 0;
	public String info = "";
	public Store(float x,float y,float size,int type,int row,int col) {
		this.size = size;
		info = Global.storeInfoMap.get(""+Global.currentFloor+row+col);
		image = ImageLibrary.getMoveStoreBitmap(type);
		leftOrRight = ImageLibrary.getLeftAndRightStoreBitmap(type);
		rectF = new RectF[3];
		// The three rects run from x - size to x + 2*size, centred on the store's own cell.
		rectF[0] = new RectF(x-size, y, x,y+size);
		rectF[1] = new RectF(x, y, x + size, y+size);
		rectF[2] = new RectF(x + size, y, x + 2 * size, y + size);
		Global.setWallMap(row, col-1);
		Global.setWallMap(row, col+1);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		times++;
		// Animates more slowly than NPCs and traps: one frame per 14 draw calls.
		if (times >= 14) {
			times = 0;
			index++;
			if (index == image.length) {
				index = 0;
			}
		}
		canvas.drawBitmap(leftOrRight[0], null, rectF[0], paint);
		canvas.drawBitmap(image[index], null, rectF[1], paint);
		canvas.drawBitmap(leftOrRight[1], null, rectF[2], paint);
	}

	@Override
	public void event() {
		// With no entry for this cell the text is null and bumping opens no dialog.
		if( info != null)
		{
			Global.isDialogEvent = true;
			// Passes the current animation frame as the image index.
			sendMessage(size, info, 3, index,ConstUtil.STOREDIALOG);
		}
	}

}
