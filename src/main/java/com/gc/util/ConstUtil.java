/*
 * Holds shared integer codes for kinds of map content, for the two animated enemy images and for
 * dialog and event kinds, plus one mutable static cell width. The groups reuse the same small
 * numbers, so a value only means something next to the group it is compared against; stair and
 * rope both use 5, so a check against either matches both.
 */
package com.gc.util;

/**
 * 图片常量类
 * 
 * 
 */
public class ConstUtil {
   
    // 图片位置x轴宽度
    public static float MAPITEMWIDTH;
    // 英雄类型
    public static final int HEROTYPE = 0;
    // 地图方块类型
    public static final int MAPTYPE = 1;
    // 门类型
    public static final int DOORTYPE = 2;
    //道具
    public static final int ITEMTYPE = 3;
    //敌人
    public static final int ENEMYTYPE = 4;
    //绳子和楼梯
    public static final int STAIRTYPE = 5;
    //绳子和楼梯
    public static final int RODETYPE = 5;
    //NPC
    public static final int NPCTYPE = 6;
    //机关
    public static final int TRAPTYPE = 7;
    //商店
    public static final int STORETYPE = 8;
    //事件
    public static final int EVENTTYPE = 9;
    //第一个怪物动图
    public static final int BIGENEMY1 = 1;
    //第二个怪物动图
    public static final int BIGENEMY2 = 2;
    
    //普通显示框类型
    public static final int NORMALDIALOG = 1;
    //商店类型商店信息框
    public static final int STOREDIALOG = 2;
    //飞楼层信息框
    public static final int FLYDIALOG = 3;
    //冰墙消失
    public static final int HIDEICEWALL = 4;
    //墙消失
    public static final int HIDEWALL = 5;
    
    /**
     * -1 lies outside every content code above, which run from 0 to 9.
     */
    public static final int OTHERTYPE = -1;
    
}
