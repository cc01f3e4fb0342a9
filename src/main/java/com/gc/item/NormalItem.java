/*
 * Map pickup that, when touched, applies its effect to the shared Hero, removes itself from the
 * map and shows a message. The image index picks the effect: 0–2 add keys, 3 and 5–8 turn on tool
 * switches, and the rest add stat bonuses read from JSON.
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

public class NormalItem extends BaseItem{
	//绘制
	private Bitmap image;
	private RectF rectF;
	//类型
	private int index = 0;
	private float size;
	private String info = "";
	private int attack = 0;
	private int defence = 0;
	private int gold = 0;
	private int exp = 0;
	private int hp = 0;
	private int mapRow;
	private int mapCol;
	/**
	 * x,y最左边的值，图片大小，图片类型
	 */
	public NormalItem(float x,float y,float size,int index,int row,int col) {
		image = ImageLibrary.getNormalItem(index);
		rectF = new RectF(x,y,x+size,y+size);
		this.size = size;
		this.mapRow = row;
		this.mapCol = col;
		this.index = index;
		// Stats and text are read only for index 4 and from 6 up; indexes 0–3 and 5 keep zero
		// stats and get their text in event.
		if (index >= 6 || index == 4)
		{
			JSONObject jsonObject;
			try {
				// Keyed by item index alone, so every pickup of one kind shares the same values,
				// unlike NPCs and stairs, which are keyed by position.
				String str = Global.normalItemInfoMap.get("" + index);
				jsonObject = new JSONObject(str);
				hp = getInt(jsonObject.getString("hp"));
				gold = getInt(jsonObject.getString("gold"));
				exp = getInt(jsonObject.getString("exp"));
				attack = getInt(jsonObject.getString("attack"));
				defence = getInt(jsonObject.getString("defence"));
				info = jsonObject.getString("info");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(image, null, rectF, paint);
	}

	@Override
	public void event() {
		
		if (index == 0) {
			info = "获得黄钥匙";
			Hero.getHero().yellowKey++;
		}
		else if (index == 1) {
			info = "获得蓝钥匙";
			Hero.getHero().blueKey++;
		}
		else if (index == 2) {
			info = "获得红钥匙";
			Hero.getHero().redKey++;
		}
		//info用于显示信息的内容
		else if (index == 3) {
			info = "获得怪物图鉴\n点击怪物可以查看详细信息...";
			SwitchUtil.isSearch = true;
		}
		else if (index == 5) {
			info = "获得楼层飞行器\n可以在到达过的楼层间快速传送...";
			SwitchUtil.isFly = true;
		}
		else if (index == 6) {
			info = "获得破冰镐\n可以破坏某些冰墙...";
			SwitchUtil.isOpenIce = true;
		}
		else if (index == 7) {
			info = "获得破墙镐\n可以破坏某些墙壁...";
			SwitchUtil.isOpenWall = true;
		}
		else if (index == 8) {
			info = "获得自然之靴\n可在陷阱上自由行走";
			SwitchUtil.isFoot = true;
		}
		//其他，增加相应的属性
		else {
			Hero.getHero().addHp(hp);
			Hero.getHero().attack+=attack;
			Hero.getHero().defence+=defence;
			Hero.getHero().gold+=gold;
			Hero.getHero().exp+=exp;
		}
		// Set before the message is sent, so Hero.event ignores further bumps while the dialog is
		// open.
		Global.isDialogEvent = true;
		die(mapRow,mapCol,false);
		sendMessage(size, info, ConstUtil.ITEMTYPE, index,ConstUtil.NORMALDIALOG);
	}

}
