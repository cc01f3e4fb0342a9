/*
 * Holds the game's shared static state and moves it between asset files, the database and the live
 * floor. That state is the map grid for every floor, the item definition maps read from assets,
 * and the switch and reached-floor flags. At start, init opens the database and loads images,
 * setItemInfoFromFile and setPlayMapDataFromFile fill the definition maps and playMap from JSON
 * assets, and setLevel turns one floor's cell codes into item objects. saveData and loadData write
 * and read one JSON text row per table, with the save slot as the row id. sendMessage posts UI
 * messages through the handler given to setHandler.
 */
package com.gc.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gc.db.DBProvider;
import com.gc.item.AttackDisplay;
import com.gc.item.BaseItem;
import com.gc.item.Door;
import com.gc.item.Enemy;
import com.gc.item.Hero;
import com.gc.item.NPC;
import com.gc.item.NormalItem;
import com.gc.item.PlayMapUtil;
import com.gc.item.Stair;
import com.gc.item.Store;
import com.gc.item.Trap;
import com.landetia.vip.main.GEInstance;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global {

	/**
	 * Database access used by every save and load method; it is null until init runs, so saving or
	 * loading before init throws, and that is caught and printed inside each method.
	 */
	public static DBProvider dbp;
	public static Activity context = null;
	public static Handler handler = null;
	/**
	 * Definition maps from id to the raw "data" text of each asset entry, filled by
	 * setItemInfoFromFile; stairInfoMap is also saved and restored per slot.
	 */
	public static Map<String,String> enemyInfoMap = new HashMap<String,String>();
	public static Map<String,String> doorInfoMap = new HashMap<String, String>();
	public static Map<String,String> storeInfoMap = new HashMap<String, String>();
	public static Map<String,String> stairInfoMap = new HashMap<String, String>();
	public static Map<String,String> normalItemInfoMap = new HashMap<String, String>();
	public static Map<String,String> NPCInfoMap = new HashMap<String, String>();
	/**
	 * Boolean flags keyed by string; only the keys already present are restored by setSwitch, so
	 * the five seeded in setItemInfoFromFile decide what a load can bring back.
	 */
	public static Map<String,Boolean> allSwitch = new HashMap<String,Boolean>();
	/**
	 * Keyed by 1-based floor number as a string, seeded false for every floor in
	 * setPlayMapDataFromFile and set true by setLevel on entering a floor.
	 */
	public static Map<String,Boolean> reachLevel = new HashMap<String,Boolean>();
	/**
	 * Indexed [floor - 1][row][column]; each floor is 10 rows by 11 columns. A cell holds type *
	 * 100 + index, so 312 is type 3, index 12.
	 */
	public static int[][][] playMap;   //存储整个的地图数据
	public static String[] floorName;
//	声明层层
	public static int currentFloor = 1; //游戏当前层，存于hero字段中
	public static int editFloor = 1;
	public static boolean isLoad = false;
	public static boolean isFlyNow = false;
	public static boolean isDialogEvent = false;
	public static boolean isBattleWin = false;
	public static int flyFloor;
	public static GEInstance geInstance;
	public static int score=0;
	
	/**
	 * Turns null or "" into 0; any other text that is not an integer makes parseInt throw
	 * NumberFormatException, which the callers catch.
	 */
	public static int getInt(String s){
		int value = 0;
		if( s != null && !s.equals("")){
			value = Integer.parseInt(s);
		}
		return value;
	}
	
	/**
	 * Reads the whole asset into a buffer sized by available(), decodes it with Encoding and
	 * parses it as a JSON array. Any failure is printed and null is returned.
	 */
	public static JSONArray getJSONArray(Context c,String name) {
		JSONArray array = null;
		try {
			AssetManager am = c.getAssets();
			InputStream is = am.open(name,
					AssetManager.ACCESS_STREAMING);
			byte b[] = new byte[is.available()];
			is.read(b);
			is.close();
			 String str = Encoding.getString(b);
			array = new JSONArray(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}
	
	/**
	 * Builds an id to data map from an array of JSON object strings. A null array throws inside
	 * the try, so the result is an empty map; a bad entry stops the loop and keeps the entries
	 * read so far.
	 */
	public static Map<String,String> getMapFromJSONArray(JSONArray array){
		Map<String,String> map = new HashMap<String,String>();
		try {
			JSONObject obj;
			for(int i=0;i<array.length();i++){
				obj = new JSONObject( array.getString(i) );
				map.put( obj.getString( "id" ), obj.getString("data" ) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	
	/**
	 * The map row decides whether the slot exists, and nothing else is touched when it is missing.
	 * setReachLevel runs before setHeroInfo because setHeroInfo calls setLevel, which marks the
	 * current floor as reached; the other order would let the saved flags overwrite that mark.
	 */
	public static boolean loadData( int slot ){
		boolean isPresent = setMapDataFromDB(slot);
		if( isPresent ){
			setSwitch(slot);
			setStair( slot );
			setReachLevel(slot);
			setHeroInfo(slot);
		}
		return isPresent;
	}
	
	/**
	 * Each save deletes the slot's row in its table and inserts one new row holding a JSON object
	 * as text, so a slot never holds two rows per table.
	 */
	public static void saveData( int slot ){
		saveMapData( slot );
		saveHeroInfo( slot );
		saveStair( slot );
		saveSwitch( slot );
		saveReachLevel(slot);
	}
	
	/**
	 * The floor is stored under the key "currectFloor", and setHeroInfo reads the same key, so
	 * both sides must change together.
	 */
	public static void saveHeroInfo(int slot){
		JSONObject obj = new JSONObject();
		try {
			dbp.exec("delete from hero where id = " + slot );
			 obj.put("currectFloor", currentFloor );
			 obj.put("row", Hero.getHero().getRow());
			 obj.put("col", Hero.getHero().getCol() );
			 obj.put("direction", Hero.getHero().direction);
			 obj.put( "hp" , Hero.getHero().hp );
			 obj.put( "attack", Hero.getHero().attack );
			 obj.put( "defence", Hero.getHero().defence );
			 obj.put( "yellowKey", Hero.getHero().yellowKey );
			 obj.put( "blueKey", Hero.getHero().blueKey );
			 obj.put( "redKey", Hero.getHero().redKey );
			 obj.put( "gold", Hero.getHero().gold );
			 obj.put( "exp", Hero.getHero().exp );  
			 obj.put("isFly", SwitchUtil.isFly );
			 obj.put("isSearch", SwitchUtil.isSearch );
			 obj.put("isFoot", SwitchUtil.isFoot );
			 obj.put("isOpenWall", SwitchUtil.isOpenWall );
			 obj.put("isOpenIce", SwitchUtil.isOpenIce );
			 dbp.exec("insert into hero values(" + slot + ",'" + obj.toString() + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keys join the floor, row and column with the letters i, j and k, so floor 2, row 3, column 4
	 * is saved under "i2j3k4". The loops assume 10 by 11 floors, matching setMapDataFromDB.
	 */
	public static void saveMapData( int slot ){
		JSONObject obj = new JSONObject();
		try {
			dbp.exec("delete from map where id = " + slot );
		 	for( int k=0; k< playMap.length; k++){
		 		for(int i=0; i< 10 ; i++){ 
		 			for(int j=0; j< 11; j++){
		 				obj.put( "i" + k +"j" + i + "k" + j , playMap[k][i][j] ); 
		 			}
		 		}
		 	}
		 	dbp.exec("insert into map values(" + slot + ",'" + obj.toString() + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Writes every floor flag; setReachLevel later reads only the keys that exist at load time.
	 */
	public static void saveReachLevel(int slot){
		JSONObject obj = new JSONObject();
		try {
			dbp.exec("delete from reachLevel where id = " + slot );
			Iterator<String> it = reachLevel.keySet().iterator();
			String tempString = "";
			while( it.hasNext() ){
				tempString = it.next();
				obj.put( tempString, reachLevel.get(tempString) );
			}
			dbp.exec("insert into reachLevel values(" + slot + ",'" + obj.toString() + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void saveStair(int slot){
		JSONObject obj = new JSONObject();
		try {
			dbp.exec("delete from stair where id = " + slot );
			Iterator<String> it = stairInfoMap.keySet().iterator();
			String tempString = "";
			while( it.hasNext() ){
				tempString = it.next();
				obj.put( tempString, stairInfoMap.get(tempString) );
			}
			dbp.exec("insert into stair values(" + slot + ",'" + obj.toString() + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveSwitch( int slot ){
		JSONObject obj = new JSONObject();
		try {
			dbp.exec("delete from switch where id = " + slot );
			Iterator<String> it = allSwitch.keySet().iterator();
			String tempString = "";
			while( it.hasNext() ){
				tempString = it.next();
				obj.put( tempString, allSwitch.get(tempString) );
			}
			dbp.exec("insert into switch values(" + slot + ",'" + obj.toString() + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * setHandler must have been called first.
	 */
	public static void sendMessage( float size, String info, int type , int index,int what){
		Message message = new Message();
		Bundle data = new Bundle();
		data.putFloat("size", size );
		data.putString("info", info);
		data.putInt("type", type);
		data.putInt("index", index);
		message.what = what;
		message.setData(data);
		handler.sendMessage(message);
	}
	
	public static void setHandler(Handler h){
		handler = h;
	}
	
	/**
	 * An empty database answer means no saved hero for the slot. Numbers are read back as strings
	 * and converted with getInt. The switch flags go into SwitchUtil, and a missing key throws and
	 * makes the result false.
	 */
	public static boolean setHeroInfo( int slot ){
		boolean isPresent = false;
		try {
			JSONObject obj; 
			String dbAnswer = dbp.getData("select data from hero where id = " + slot );
			if( dbAnswer.equals("") ){
				isPresent = false;
			}else{
				obj = new JSONObject(dbAnswer);
				int row = getInt(obj.getString("row"));
				int col = getInt( obj.getString("col") );
				
				currentFloor = getInt(obj.getString("currectFloor"));
				Hero.getHero().direction = getInt(obj.getString("direction"));
				Hero.getHero().attack = getInt(obj.getString("attack"));
				Hero.getHero().defence = getInt(obj.getString("defence"));
				Hero.getHero().hp = getInt(obj.getString("hp") );
				// realhp is kept at hp + 500; validateValue relies on this pair.
				Hero.getHero().realhp = getInt(obj.getString("hp") ) + 500;
				Hero.getHero().yellowKey = getInt(obj.getString("yellowKey"));
				Hero.getHero().blueKey = getInt(obj.getString("blueKey"));
				Hero.getHero().redKey = getInt(obj.getString("redKey"));
				Hero.getHero().gold = getInt(obj.getString("gold"));
				Hero.getHero().exp = getInt(obj.getString("exp"));
				SwitchUtil.isFly = obj.getBoolean("isFly");
				SwitchUtil.isSearch = obj.getBoolean("isSearch");
				SwitchUtil.isFoot = obj.getBoolean("isFoot");
				SwitchUtil.isOpenWall = obj.getBoolean("isOpenWall");
				SwitchUtil.isOpenIce = obj.getBoolean("isOpenIce");
			
				isPresent = true;
				// Rebuilds the floor objects at the saved position, using the floor just read into
				// currentFloor.
				setLevel( currentFloor,row,col,Hero.getHero().direction );
			}
		} catch (Exception e) {
			isPresent = false;
			e.printStackTrace();
		}
		return isPresent;
	}
	//在获取各项数据后 ，  将各种信息设置
	public static void setItemInfoFromFile(Context c){
		enemyInfoMap = getMapFromJSONArray( getJSONArray(c, "enemy.data") );
		normalItemInfoMap = getMapFromJSONArray( getJSONArray(c, "item.data") );
		doorInfoMap = getMapFromJSONArray( getJSONArray(c, "door.data") );
		NPCInfoMap = getMapFromJSONArray( getJSONArray(c, "npc.data"));
		storeInfoMap = getMapFromJSONArray( getJSONArray(c, "store.data"));  
		stairInfoMap = getMapFromJSONArray( getJSONArray(c, "stair.data"));  
		allSwitch.put("1", false);     //存储的，重要开关
		allSwitch.put("2", false);
		allSwitch.put("3", false);
		allSwitch.put("4", false);
		allSwitch.put("5", false);
	}
	
	/**
	 * isLoad is set before the bounds check, so it becomes true even when the call returns early
	 * without moving the hero. On success it rebuilds BaseItem's list and map from scratch, so
	 * objects from the floor being left are dropped.
	 */
	public static void setLevel(int levelIndex, int row,int col,int direction ){
		isLoad = true;
		if( levelIndex<1 || levelIndex>playMap.length || col <0 || col >11
				|| row <0 || row>10 )
		{
			return;
		}
		Hero.getHero().setPositionAndDirection(row, col, direction);
		currentFloor = levelIndex;
		// This put is what loadData's order protects; it marks the floor whenever the hero
		// arrives, including by loading.
		reachLevel.put( currentFloor+"", true);
		PlayMapUtil.setLevel( currentFloor );
		BaseItem.baseItemList.removeAll(BaseItem.baseItemList);// 清空baseitem对象
		BaseItem.baseItemMap.clear();
		// Each cell code is split into type (code / 100) and index (code % 100). Cell 3, 7 holding
		// 412 gives type 4 and index 12, and its object is stored under "37". Row indexes are
		// single digits, so row plus column strings stay unique.
		for( int i=0; i<PlayMapUtil.currentMap.length; i++ ){
			for(int j=0 ; j<PlayMapUtil.currentMap[i].length; j++){
				if( PlayMapUtil.currentMap[i][j] / 100 == ConstUtil.ENEMYTYPE ){
					Enemy enemy = new Enemy( PlayMapUtil.rectF[i][j].left,  PlayMapUtil.rectF[i][j].top, 
							PlayMapUtil.rectF[i][j].width(), PlayMapUtil.currentMap[i][j] %100 , i , j );       //建立敌人
					BaseItem.baseItemList.add( enemy );
					BaseItem.baseItemMap.put( i + "" + j, enemy );
				}else if( PlayMapUtil.currentMap[i][j] / 100 == ConstUtil.DOORTYPE ){
					Door door = new Door( PlayMapUtil.rectF[i][j].left, PlayMapUtil.rectF[i][j].top,
							PlayMapUtil.rectF[i][j].width(), PlayMapUtil.currentMap[i][j] % 100 , i ,j , false);   //建立门
					BaseItem.baseItemList.add( door );
					BaseItem.baseItemMap.put( i + "" + j, door );
				}else if( PlayMapUtil.currentMap[i][j] / 100 == ConstUtil.STAIRTYPE ){
					new Stair( PlayMapUtil.rectF[i][j].left, PlayMapUtil.rectF[i][j].top,
							PlayMapUtil.rectF[i][j].width(), PlayMapUtil.currentMap[i][j] % 100 , i ,j );   //建立楼梯，不加入baseItemList
				}else if( PlayMapUtil.currentMap[i][j] / 100 == ConstUtil.NPCTYPE ){
					NPC npc = new NPC(PlayMapUtil.rectF[i][j].left, PlayMapUtil.rectF[i][j].top,
							PlayMapUtil.rectF[i][j].width(), PlayMapUtil.currentMap[i][j] % 100 , i ,j );   //建立NPC
					BaseItem.baseItemList.add( npc );
					BaseItem.baseItemMap.put( i+""+j, npc);
				}else if( PlayMapUtil.currentMap[i][j] / 100 == ConstUtil.TRAPTYPE ){
					Trap trap = new Trap(PlayMapUtil.rectF[i][j].left, PlayMapUtil.rectF[i][j].top,
							PlayMapUtil.rectF[i][j].width(), PlayMapUtil.currentMap[i][j] % 100 , i ,j );   //陷阱
				 	BaseItem.baseItemList.add( trap );
				 	BaseItem.baseItemMap.put( i+""+j, trap);
				}else if( PlayMapUtil.currentMap[i][j] / 100 == ConstUtil.ITEMTYPE ){
					NormalItem normalItem = new NormalItem(  PlayMapUtil.rectF[i][j].left, PlayMapUtil.rectF[i][j].top,
							PlayMapUtil.rectF[i][j].width(), PlayMapUtil.currentMap[i][j] % 100 , i ,j );  //普通物品
					BaseItem.baseItemList.add( normalItem );
					BaseItem.baseItemMap.put( i+""+j, normalItem);
				}else if( PlayMapUtil.currentMap[i][j]/100 == ConstUtil.STORETYPE ){
					Store store = new Store( PlayMapUtil.rectF[i][j].left, PlayMapUtil.rectF[i][j].top,
							PlayMapUtil.rectF[i][j].width(), PlayMapUtil.currentMap[i][j] % 100 , i ,j );  //建立商店
					BaseItem.baseItemList.add( store );
					BaseItem.baseItemMap.put( i+""+j, store);
				}
			}
		}
		
	}
	
//	将当前层该格设为105
	public static void setMap( int x , int y ){
		// Both arrays are written, so the saved map and the visible floor agree. currentFloor is
		// 1-based, hence the -1.
		playMap[currentFloor-1][x][y] = 105;
		PlayMapUtil.currentMap[x][y] = 105;
	}
	
	/**
	 * Fills playMap in place, so playMap must already be sized by setPlayMapDataFromFile. A saved
	 * map with fewer floors than playMap throws on the first missing key, and the floors read
	 * before it stay overwritten while the result is false.
	 */
	public static boolean setMapDataFromDB(int slot  ){
		boolean isPresent = false;
		try {
			String dbAnswer = dbp.getData( "select data from map where id = "+ slot );   //从数据库获取存档的地图数据
			if( dbAnswer.equals("") ){
				isPresent = false;
			}else{
				JSONObject obj = new JSONObject( dbAnswer );
				for( int k=0; k< playMap.length; k++){
			 		for(int i=0; i<10 ; i++){ 
			 			for(int j=0; j< 11; j++){
			 				playMap[k][i][j] = getInt(obj.getString("i" + k + "j" + i + "k" + j ));  
			 			}
			 		}
			 	}
				isPresent = true;
			}
		} catch (Exception e) {
			isPresent = false;
			e.printStackTrace();
		}
		return isPresent;
	}
	
	/**
	 * Each cell string has the form "a#b&c#d". When c is "-1", the cell becomes a * 100 + b;
	 * otherwise it becomes c * 100 + d. "2#5&-1#0" gives 205 and "2#5&3#7" gives 307. An
	 * unreadable asset throws inside the try, leaving playMap and floorName as they were.
	 */
	public static void setPlayMapDataFromFile( Context c  ){
		int k;
		try {
			JSONObject obj;
			JSONObject dataobj;
			String tempString;
			String tempxyString ;
			String ty;
			JSONArray array = getJSONArray(c, "map.data");   //获取所有地图的数据
			// An empty array still gives playMap one blank floor, so code indexing playMap[0]
			// keeps working, while floorName is empty.
			if( array.length() == 0 ){   //没有数据时只分配一层地图
				playMap = new int[1][10][11];
				floorName = new String[0];
			}else{
				floorName = new String[array.length()];
				playMap = new int[array.length()][10][11];
				for( k=0; k< array.length(); k++){  //共好多层
					reachLevel.put( (k+1)+"", false);
					obj = new JSONObject( array.getString(k) );
					floorName[k] = obj.getString( "id" );
					dataobj = new JSONObject(obj.getString("data"));
					for(int  p = 0; p < 10; p++) {
							for(int q = 0; q < 11; q++) {
								tempString = dataobj.getString("" + p + q); 
								tempxyString = tempString.split("&")[0] ;
								ty= tempString.split("&")[1];
								if(	ty.split("#")[0].equals("-1") ) {
									playMap[k][p][q] = Integer.parseInt(tempxyString.split("#")[0]) * 100 + Integer.parseInt(tempxyString.split("#")[1] );
								}	else {
									playMap[k][p][q] = Integer.parseInt(ty.split("#")[0]) * 100 + Integer.parseInt(ty.split("#")[1] );
								}
							}
						}				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only keys already in reachLevel are updated; a key missing from the saved JSON throws, so
	 * only some floors may be restored, in the map's iteration order. Changing the value of an
	 * existing key during key iteration is allowed because it does not change the map's structure.
	 */
	public static void setReachLevel(int slot){
		JSONObject obj;
		try {
			String dbAnswer = dbp.getData("select data from reachLevel where id = " + slot );
			if( !dbAnswer.equals("") ){
				obj = new JSONObject(dbAnswer);
				Iterator<String> it = reachLevel.keySet().iterator();
				String temp = "";
				while( it.hasNext() ){
					temp = it.next();
					reachLevel.put( temp, obj.getBoolean(temp) );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like setReachLevel, it restores only the stair ids loaded from the asset, replacing their
	 * data text with the saved text.
	 */
	public static void setStair(int slot){
		JSONObject obj;
		try {
			String dbAnswer = dbp.getData("select data from stair where id = " + slot );
			if( !dbAnswer.equals("") ){
				obj = new JSONObject(dbAnswer);
				Iterator<String> it = stairInfoMap.keySet().iterator();
				String temp = "";
				while( it.hasNext() ){
					temp = it.next();
					stairInfoMap.put( temp, obj.getString(temp+"") );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A saved switch key that is not among the current keys is ignored, and a current key absent
	 * from the save throws and stops the restore.
	 */
	public static void setSwitch(int slot){
		JSONObject obj;
		try {
			String dbAnswer = dbp.getData("select data from switch where id = " + slot );
			if( !dbAnswer.equals("") ){
				obj = new JSONObject(dbAnswer);
				Iterator<String> it = allSwitch.keySet().iterator();
				String temp = "";
				while( it.hasNext() ){
					temp = it.next();
					allSwitch.put( temp, obj.getBoolean(temp+"") );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like setMap, writing 199 instead of 105 into both the saved grid and the shown floor.
	 */
	public static void setWallMap(int x , int y ){
		playMap[currentFloor-1][x][y] = 199;
		PlayMapUtil.currentMap[x][y] = 199;
	}
	
	/**
	 * Compares hp with realhp minus 500 from the hero that getHero(0,0) returns. On a mismatch it
	 * resets hp from realhp and returns true; it returns false when they already agree.
	 */
	public static boolean validateValue(){
		if( Hero.getHero().hp != Hero.getHero(0,0).realhp - 500 ){
			Hero.getHero().hp = Hero.getHero(0,0).realhp - 500;
			return true;
		}
		return false;
	}
	
	/**
	 * Resets the floor and dialog state but not playMap or the definition maps, which the file
	 * loaders fill. The numeric arguments are passed to ImageLibrary as given.
	 */
	public static void init(Activity con ){
		dbp = DBProvider.getDBProvider( con );        //获取与数据库的链接
		currentFloor = 1;
		isDialogEvent = false;
		ImageLibrary.setStairBitmap( con, 1, 3);     //加载楼梯图片
		ImageLibrary.setMapBitmap( con ,2 , 3);       //加载地图行的图片  
		ImageLibrary.setDoorBitmap( con , 4 , 4);
		ImageLibrary.setEnemyBitmap( con , 4 , 4);
		ImageLibrary.setHeroBitmap( con , 4 , 4);
		ImageLibrary.setNPCBitmap(con, 4, 4);
		ImageLibrary.setTrapBitmap(con, 2, 4);
		ImageLibrary.setStoreBitmap(con, 3, 4);
		ImageLibrary.setAttackBitmap( con, 2, 5);
		ImageLibrary.setLeftBgBitmap (con );
		ImageLibrary.setCtrlBitmap(con);
		ImageLibrary.setItemBitmap(con);
		ImageLibrary.setLoadBgBitmap(con);
		// Runs after all ImageLibrary calls, including setAttackBitmap.
		AttackDisplay.setAttackBitmap();
	}
	
}
