/*
 * A door or hidden wall that opens when the hero triggers it, then plays an opening animation and
 * removes itself. event decides whether it opens: by spending a key of the matching colour, by a
 * switch flag, or by scripted data from Global.doorInfoMap. draw advances the frames and calls die
 * when the frame index reaches 4. Global.isDialogEvent stays true while the door opens or a
 * message shows, and draw clears it at the end.
 */
package com.gc.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ConstUtil;
import com.gc.util.Global;
import com.gc.util.ImageLibrary;
import com.gc.util.SwitchUtil;

import org.json.JSONObject;

public class Door extends BaseItem {
	
	private Bitmap[] image;
	private int times = 0;
	private int index = 0;
	private RectF rectF;
	private int row ;
	private int column;
	private int doorIndex = 0;
	private float size;
	private String info = "";	
	private int eventIndex = -1;
	private boolean isOver = false;
	private boolean isHide = false;
	
	public Door(float x, float y, float size, int index, int row, int column, boolean isHide) {
		this.image = ImageLibrary.getMoveDoorBitmap(index);
		this.rectF = new RectF(x, y, x + size, y + size);
		this.size = size;
		this.doorIndex = index;
		this.row = row;
		this.isHide = isHide;
		this.column = column;
		// Only these door types read scripted data, keyed by floor, row and column joined as a
		// string. An entry that fails to parse is caught, and eventIndex stays -1, so the key
		// rules apply.
		if (index >= 6 || index == 3) {
			try {
				JSONObject jsonObject = new JSONObject(Global.doorInfoMap
						.get("" + Global.currentFloor + row
								+ column));
				this.eventIndex = getInt(jsonObject.getString("eventIndex"));
				this.info = jsonObject.getString("info");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(image[index], null, rectF, paint);
		// After opening starts, the frame index moves up once every third draw, so reaching index
		// 4 takes 12 draws.
		if(isOver){
			times++;
			if(times==3){
				index++;
				times=0;
			}
		}
		if(index==4){
			Global.isDialogEvent = false;
			this.die(row, column, this.isHide);
		}
	}

	@Override
	public void event() {
		if (eventIndex == -1) {
			Global.isDialogEvent = true;
			switch (doorIndex) {
			case 0:
				if (Hero.getHero().yellowKey>0) {
					Hero.getHero().yellowKey--;
			    	isOver = true;	
				}			
				break;
			case 1:
				if (Hero.getHero().blueKey>0) {
					Hero.getHero().blueKey--;
					isOver = true;
				}
				break;
			case 2:
				if (Hero.getHero().redKey>0) {
					Hero.getHero().redKey--;
					isOver = true;
				}
				break;
			case ConstUtil.HIDEICEWALL:
				if(SwitchUtil.isOpenIce){
					isOver = true;
				}
				break;
			case ConstUtil.HIDEWALL:
				if(SwitchUtil.isOpenWall){
					isOver = true;
				}
				break;
			default:
				isOver = false;
				break;
			}
			// Coloured doors (indices 0 to 2) send the no-key message; other unopened types just
			// clear the dialog flag.
			if(!isOver&&doorIndex<3){
				info = "没钥匙，打不开!";
				sendMessage(size, info, ConstUtil.DOORTYPE, doorIndex, ConstUtil.NORMALDIALOG);
			}else if(!isOver){
				Global.isDialogEvent = false;
			}
		} else {
			// eventIndex 0 opens the door at once. Any other value opens it only when that switch
			// is true in Global.allSwitch; otherwise the door's info text is shown, if it has any.
			if(eventIndex==0){
				isOver = true;
			}else if(Global.allSwitch.get(""+eventIndex) != null && Global.allSwitch.get(""+eventIndex)){
				isOver = true;
			}else if(!info.equals("")){
				Global.isDialogEvent = true;
				sendMessage(size, info, ConstUtil.DOORTYPE, doorIndex, ConstUtil.NORMALDIALOG);
			}
		}
	}
}
