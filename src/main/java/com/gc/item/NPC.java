/*
 * Animated map character that opens a dialog when the hero bumps it. Its first message, linked
 * switch and whether it disappears come from a JSON entry keyed by floor, row and column. The
 * switch in Global.allSwitch chooses between the first and second message.
 */
package com.gc.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.util.ConstUtil;
import com.gc.util.Global;
import com.gc.util.ImageLibrary;

import org.json.JSONObject;

public class NPC extends BaseItem {
	private int mapRow;
	private int mapCol;
	private RectF rectF;
	private Bitmap[] image;
	private float size = 0;
	/**
	 * Animation counters: the frame advances on every sixth draw call and wraps at the end of the
	 * image array.
	 */
	private int times = 0;
	private int index = 0;
	private int npcIndex= 0 ;
	private int eventIndex = -1;
	public String info1 = "此功能还在开发中...";
	public String info2 = "不错，是个好哇";
	public boolean isDismiss = false;
	
	/**
	 * 
	 * @param x
	 *            最左边的x值
	 * @param y
	 *            最左边的y值
	 * @param size
	 *            图片的大小
	 * @param type
	 *            图片类型
	 * @param row
	 *            地图的行
	 * @param col
	 *            地图的列
	 */
	public NPC(float x, float y, float size, int type, int row, int col) {
		this.size = size;
		this.mapRow = row;
		this.mapCol = col;
		this.npcIndex = type;
		image = ImageLibrary.getMoveNPCBitmap(type);
		rectF = new RectF(x, y, x + size, y + size);
		JSONObject jsonObject;
		try {
			// The key joins floor, row and col, e.g. floor 2, row 5, col 3 gives "253". If the
			// entry or a field is absent, the exception is swallowed and the fields not yet read
			// keep their defaults.
			String str = Global.NPCInfoMap.get(""+Global.currentFloor+row+col);
			jsonObject = new JSONObject(str);
			eventIndex = getInt(jsonObject.getString("eventIndex"));
			info1 = jsonObject.getString("info");
			isDismiss = jsonObject.getBoolean("dismiss");
		} catch (Exception e) {
		}
	}


	@Override
	public void draw(Canvas canvas, Paint paint) {
		times++;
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
		Global.isDialogEvent = true;
		// 如果没有关联的事件
		if(Global.allSwitch.get(""+eventIndex) == null || eventIndex == -1){
			sendMessage(size, info1, ConstUtil.NPCTYPE, npcIndex,ConstUtil.NORMALDIALOG);
		}
		else{
			// 如果事件被触发过
			if(Global.allSwitch.get(""+eventIndex)){
				sendMessage(size, info2, ConstUtil.NPCTYPE, npcIndex,ConstUtil.NORMALDIALOG);
			}
			else{
				sendMessage(size, info1, ConstUtil.NPCTYPE, npcIndex,ConstUtil.NORMALDIALOG);
				Global.allSwitch.put(""+eventIndex, true);
			}
		}
		//die elements
		if(isDismiss)
			die(mapRow, mapCol, false);
	}

}
