/*
 * Draws the left status panel: a stretched background, three square buttons across the top, the
 * floor name, the hero's hp, attack, defence, gold and exp, and three key icons with their counts.
 * Every position derives from size, a tenth of the panel height. The constructor reads bitmaps
 * from ImageLibrary, so the left background and the item images must be loaded before an Info is
 * built.
 */
package com.gc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.item.Hero;

public class Info {
    private float width;
    private float size;
    private RectF rectBg;
    private Paint paint;

    public Bitmap bg;
    private static Bitmap[] infos;
    private static Bitmap shop;
    /**
     * Static and rebuilt by every constructor, so the last Info created sets the rectangles that
     * all instances share.
     */
    public static RectF[] infoButton;

    public Info(float halfW, float h) {

        width = halfW;
        // size is the layout unit: h 800 gives 80, a 32 px text size, and text rows at size*n/3,
        // e.g. hp at y 240 and attack at about 293.
        size = h / 10;

        rectBg = new RectF(0, 0, width, h);
        bg = ImageLibrary.getLeftBgBitmap();

        infos = ImageLibrary.getInfoBitmap();
        shop = ImageLibrary.getShop();

        paint = new Paint();
        paint.setTextSize(size * 2 / 5);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        initItemInfo(width, h);
    }

    //绘制属性、状态
    public void draw(Canvas canvas) {
        Hero hero = Hero.getHero();

        // currentFloor is 1-based.
        canvas.drawText(Global.floorName[Global.currentFloor - 1], 0, 60, paint);

        canvas.drawBitmap(bg, null, rectBg, paint);

        canvas.drawBitmap(hero.image[4], null, infoButton[0], paint);
        canvas.drawBitmap(shop, null, infoButton[1], paint);

        // The third button is only drawn while SwitchUtil.isFly is set, and it uses the last infos
        // entry.
        if (SwitchUtil.isFly)    //楼层转移
        {
            canvas.drawBitmap(infos[infos.length - 1], null, infoButton[2], paint);
        }

        canvas.drawText(Global.floorName[Global.currentFloor - 1], width / 2 - size * 4 / 5,
                size * 7 / 3, paint);
        canvas.drawText("生命", width / 2 - size * 8 / 5, size * 9 / 3,
                paint);
        canvas.drawText(hero.hp + "", width / 2 + size * 2 / 5, size * 9 / 3,
                paint);
        canvas.drawText("攻击", width / 2 - size * 8 / 5, size * 11 / 3,
                paint);
        canvas.drawText(hero.attack + "", width / 2 + size * 2 / 5, size * 11 / 3,
                paint);
        canvas.drawText("防御", width / 2 - size * 8 / 5, size * 13 / 3,
                paint);
        canvas.drawText(hero.defence + "", width / 2 + size * 2 / 5, size * 13 / 3,
                paint);
        canvas.drawText("金币", width / 2 - size * 8 / 5, size * 15 / 3,
                paint);
        canvas.drawText(hero.gold + "", width / 2 + size * 2 / 5, size * 15 / 3,
                paint);
        canvas.drawText("经验", width / 2 - size * 8 / 5, size * 17 / 3,
                paint);
        canvas.drawText(hero.exp + "", width / 2 + size * 2 / 5, size * 17 / 3,
                paint);
        // Each key icon is a size-by-size square whose top sits two thirds of a unit above its
        // count's baseline, here 19/3 against 21/3.
        canvas.drawBitmap(infos[0], null,
                new RectF(width / 2 - size * 8 / 5, size * 19 / 3,
                        width / 2 - size * 8 / 5 + size, size * 19 / 3 + size), paint);
        canvas.drawText(hero.yellowKey + "", width / 2 + size * 2 / 5, size * 21 / 3,
                paint);
        canvas.drawBitmap(infos[1], null,
                new RectF(width / 2 - size * 8 / 5, size * 22 / 3,
                        width / 2 - size * 8 / 5 + size, size * 22 / 3 + size), paint);
        canvas.drawText(hero.blueKey + "", width / 2 + size * 2 / 5, size * 24 / 3,
                paint);
        canvas.drawBitmap(infos[2], null,
                new RectF(width / 2 - size * 8 / 5, size * 25 / 3,
                        width / 2 - size * 8 / 5 + size, size * 25 / 3 + size), paint);
        canvas.drawText(hero.redKey + "", width / 2 + size * 2 / 5, size * 27 / 3,
                paint);
    }


    //初始化顶部三个按钮的区域
    public void initItemInfo(float halfW, float h) {
        // Three buttons plus four equal gaps fill halfW: halfW 400 and size 80 give space 40, so
        // the buttons span x 40-120, 160-240 and 280-360, each from y 40 to 120. If halfW is under
        // 3*size, the gap is negative and the buttons overlap.
        float space = (halfW - size * 3) / 4;

        infoButton = new RectF[3];

        infoButton[0] = new RectF(space, size / 2, size + space, size / 2 + size);
        infoButton[1] = new RectF(space * 2 + size, size / 2, space * 2 + size * 2, size / 2 + size);
        infoButton[2] = new RectF(space * 3 + size * 2, size / 2, space * 3 + size * 3, size / 2 + size);

    }

}
