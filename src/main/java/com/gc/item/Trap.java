/*
 * Animated floor hazard that the hero walks onto rather than being stopped by; each landing costs
 * 100 hp unless the isFoot switch is on.
 */
package com.gc.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ImageLibrary;
import com.gc.util.SwitchUtil;

public class Trap extends BaseItem {
	private RectF rectF;
	private Bitmap[] image;//陷阱的重复动画
	private int times = 0;
	private int index=0;
	private int damage = 100;
	public Trap(float x,float y,float size,int index,int row,int col) {
		// row and col are not stored; Hero finds the trap through baseItemMap.
		this.image = ImageLibrary.getMoveTrapBitmap(index);
		rectF = new RectF(x, y, x+size, y+size);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		times++;//绘制的次数，每六次切换一帧
		// Frame advances on every sixth draw call.
		if (times >= 6) {
			times = 0;
			index++;
			if (index == image.length) {
				index = 0;
			}
		}
		canvas.drawBitmap(image[index], null, rectF, paint);
	}

	@Override
	public void event() {
		if( SwitchUtil.isFoot == false){
            Hero.getHero().hp -= damage;
            // hp is floored at 1, so a trap never kills; e.g. hp 60 drops to -40, is raised to 1,
            // and realhp becomes 501.
            if (Hero.getHero().hp <= 0)
                Hero.getHero().hp = 1;
            Hero.getHero().realhp = Hero.getHero().hp + 500;
        }
	}

}
