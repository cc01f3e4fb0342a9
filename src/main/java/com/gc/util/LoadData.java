/*
 * Loads map, floor and item data, sets the starting level, resets the hero, and only then sets
 * PlayView.isStart.
 */
package com.gc.util;

import com.gc.item.Hero;
import com.gc.view.PlayView;

//异步加载道具、地图数据
public class LoadData implements Runnable {


    @Override
    public void run() {
        //取地图数据及楼层信息、道具数据
        Global.setPlayMapDataFromFile(Global.context);

        Global.setItemInfoFromFile(Global.context);
        Global.setLevel(1, 9, 6, 1);
        Hero.getHero().reset();

        PlayView.isStart = true;
    }
}
