/*
 * Draws an on-screen direction pad and turns a touch point into one of four directions around its
 * center.
 */
package com.gc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TouchCtrl {

	private int height;
	private RectF rectF;
	private Bitmap [] image;
	private int index;
	private float X = 0, Y = 0;
	
	public TouchCtrl(int width, int height) {
		this.height = height;
		// Centers a block 11 tenths of the height wide; integer division drops remainders.
		this.X = (width - (this.height / 10 * 11)) / 2;
		this.Y = this.height /  10 * 22 / 3 + this.height / 10 / 2;
		this.image = ImageLibrary.getCtrlBitmap();
		initCtrlRectF();
	}
	
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(image[index], null, rectF, paint);
	}
	
	/**
	 * 通过传入的参数判断点击的方向
	 * @return 点击的方向
	 */
	public int getDirection(float x, float y) {
		// The larger offset wins and ties go horizontal: center (100,300), touch (110,250) gives
		// |dy| 50 > |dx| 10 and y < Y, so 1. The index also picks the drawn bitmap.
		if(Math.abs(y - Y) > Math.abs(x - X)) {
			if(y < Y)
				index = 1;
			else
				index = 2;
		} else {
			if(x < X)
			index = 3;
		else
			index = 4;
		}
		return index;
	}
	
	public RectF getRectF() {
		return rectF;
	}
	
	public void initCtrlRectF() {
		float mapRectWidth = this.height / 10;
		// A square four tenths of the height per side, centered on (X, Y).
		this.rectF = new RectF(X - mapRectWidth * 2, Y - mapRectWidth * 2, X + mapRectWidth * 2, Y + mapRectWidth * 2);
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
}
