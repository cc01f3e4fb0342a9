/*
 * Stair tile that either sends the hero to another floor or, when hidden, sits under a breakable
 * wall. Destination floor, row, column, facing direction, the hidden flag and the wall kind come
 * from a JSON entry keyed by floor, row and column. A hidden stair also adds a Door over its own
 * cell.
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
import com.gc.view.PlayView;

import org.json.JSONObject;

/**
 * 楼梯类，
 * 如果是默认的楼梯，触发事件前进到相应的楼层
 * 如果是隐藏的楼梯，触发事件得到door的对象，触发门的事件
 */
public class Stair extends BaseItem {

	private RectF rectF;
	private Bitmap image;
	private int mapRow;
	private int mapCol;
	private int row;
	private int col;
	private int heroDirection;
	private int floor = 0;
	private boolean isHide = false;
	private int hideType;
	private BaseItem hideDoor;
	
	public Stair(float x, float y, float size,int index,int row,int col) {
		image = ImageLibrary.getStairBitmap()[index];
		rectF = new RectF(x, y, x + size, y + size);
		this.mapRow = row;
		this.mapCol = col;
		JSONObject jsonObject;
		try {
			String str = Global.stairInfoMap.get(""+Global.currentFloor+row+col);
			jsonObject = new JSONObject(str);
			// These fields hold the destination; the constructor's row and col parameters, which
			// shadow them, are the stair's own cell.
			this.row = getInt(jsonObject.getString("row"));
			this.col = getInt(jsonObject.getString("col"));
			this.heroDirection = getInt(jsonObject.getString("direction"));
			this.floor =getInt(jsonObject.getString("floor")); 
			this.isHide = jsonObject.getBoolean("isHide");
			this.hideType = getInt(jsonObject.getString("hidetype"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		baseItemList.add(this);
		// Uses the parameters, so the stair registers under its own cell's "rowcol" key, which
		// Hero looks up.
		baseItemMap.put(""+row+col, this);
		//加入当前楼层的隐藏门
		if(isHide)
		{
			// hideType 0 gives a plain hidden wall; any other value gives a hidden ice wall.
			hideDoor = new Door(x,y,size,(hideType==0)? ConstUtil.HIDEWALL :ConstUtil.HIDEICEWALL,row, col,isHide);
			baseItemList.add(hideDoor);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(image, null, rectF, paint);
	}

	@Override
	public void event() {
		//初始的楼梯是隐藏的
		if(isHide) 
		{
			// Only the tool matching the wall kind opens it; without it, bumping does nothing.
			if((hideType == 0 && SwitchUtil.isOpenWall)||
					(hideType == 1 && SwitchUtil.isOpenIce))
			{
				isHide = false;
				// Rewrites the stored entry with isHide false, so a Stair rebuilt for this cell
				// later starts uncovered.
				setHideDoor();//将人物的位置从楼上离开map时应该改为没有hide，所以存map时要注意，获取现有这个时保证有这个属性
				hideDoor.event();
			}
		}
		else
		{
			PlayView.message = "加载中...";
			// Passes the destination read from JSON, not this stair's cell.
			Global.setLevel(floor, row, col, heroDirection);
		}
	}
	
	public void setHideDoor()
	{
		//改变如果隐藏门还在就没有了
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("floor", floor);
			jsonObject.put("direction", heroDirection);
			jsonObject.put("row", row);
			jsonObject.put("col", col);
			jsonObject.put("isHide", false);
			Global.stairInfoMap.put(""+Global.currentFloor+mapRow+mapCol, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
