/*
 * Plays the shared attack animation over one enemy's rectangle, one frame per draw call. Past the
 * last frame it resets index and raises isDead and isOver, which the enemy's own draw checks right
 * after.
 */
package com.gc.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ImageLibrary;

public class AttackDisplay {
	public static Bitmap[] attack;
	public static boolean isDead = true;
	public static boolean isOver = false;
	private static int index = 0;
	public static void draw(Canvas canvas, Paint paint, RectF rectF){
		index++;
		if(index>=attack.length){
			index = 0;
			isDead = true;
			isOver = true;
		}else{
			canvas.drawBitmap(attack[index], null, rectF, paint);
		}
	}
	
	public static void setAttackBitmap(){
		if(attack==null){
			attack = ImageLibrary.getAttackBitmap();
		}
	}
}
