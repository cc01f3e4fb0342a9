/*
 * The common base for map objects such as doors and enemies. It holds static registries shared
 * across the game and helpers that pass through to Global.
 */
package com.gc.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.gc.util.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseItem {

	public static List<BaseItem> baseItemList = new ArrayList<BaseItem>();
	public static List<BaseItem> tempItemList = new ArrayList<BaseItem>();
	public static Map<String, BaseItem> baseItemMap = new HashMap<String, BaseItem>();

	public boolean isDisplay = false;

	
	/**
	 * For a visible item, clears its map cell and drops its map entry, which is keyed by row then
	 * column, e.g. row 3, column 5 gives "35". A hidden item keeps its cell and entry. In both
	 * cases the item is added to tempItemList.
	 */
	public void die(int row, int column, boolean isHide) 

	{
		if(!isHide){
			Global.setMap(row, column);
			baseItemMap.remove(row+""+column);
		}
		tempItemList.add(this);
	}
	
	public void displayInfo(){
		
	}
	

	public abstract void event();

	public abstract void draw(Canvas canvas, Paint paint);
	
	public int getInt(String info){
		return Global.getInt(info);
	}
	
	public void sendMessage(float size, String info, int type, int index, int what){
		Global.sendMessage(size, info, type, index, what);
	}
}
