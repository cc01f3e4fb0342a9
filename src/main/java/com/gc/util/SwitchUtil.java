/*
 * Holds global on/off movement switches, such as flying and passing walls, all off by default.
 */
package com.gc.util;

/**
 * 用于控制是否穿墙，飞行等开关
 */
public class SwitchUtil {
	/** 是否允许飞行 */
	public static boolean isFly = false;
	public static boolean isSearch = false;
	public static boolean isFoot = false;
	/** 是否可以穿墙，true表示可以穿墙 */
	public static boolean isOpenWall = false;
	public static boolean isOpenIce = false;

}
