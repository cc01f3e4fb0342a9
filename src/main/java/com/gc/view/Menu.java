/*
 * Draws the game's menu screens onto a Canvas from shared static state: a title screen with four
 * stacked buttons, an in-game panel of four buttons with an optional yes/no dialog, and a win
 * screen with one back button. initMenu must run before draw, because it lays out every rectangle
 * from the screen size and loads the bitmaps and paint that draw uses. The boolean flags and point
 * are set from outside. On each call, draw reads them to pick the screen and to decide which
 * button shows the highlighted bitmap.
 */
package com.gc.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gc.magicTower.xm.R;

/**
 * 菜单：主菜单、游戏中菜单（带确认框）、胜利画面
 */
public class Menu {

    /**
     * These flags choose what draw shows. isMain alone gives the title screen only while
     * PlayView.isStart is false; once play has started it instead opens the dialog asking whether
     * to return to the main menu.
     */
    public static boolean isMain = true;
    public static boolean isMenu = false;
    public static boolean isSave = false;
    public static boolean isLoad = false;
    public static boolean isWin = false;
    /**
     * 手指下的按钮，-1表示没有
     */
    public static int point = -1;
    /**
     * Set by initMenu and null until then. mainButtons holds the title screen layout and buttons
     * the in-game panel, each in the same index order as its text array.
     */
    public static RectF[] mainButtons = new RectF[4];
    public static RectF[] buttons = new RectF[4];
    public static RectF enter, cancel, back;

    private static String[] mainText = {"新游戏", "读取游戏", "获取点卷", "退出游戏"};
    private static String[] menuText = {"主菜单", "保存游戏", "读取游戏", "返回游戏"};
    private static RectF screen, titleRect, panel, dialogRect;
    private static Bitmap mainBg, title, title1, buttonWall, buttonWall1, dialog;
    private static Paint paint;
    private static float size;

    public static void initMenu(int width, int height, Resources res) {
        // The layout unit is one tenth of the height, truncated by integer division before it
        // becomes a float. For an 800 by 480 screen, size is 48 and x, half the width, is 400.
        size = height / 10;
        float x = width / 2;
        screen = new RectF(0, 0, width, height);
        titleRect = new RectF(x - size * 3, size / 2, x + size * 3, size * 5 / 2);
        // 主菜单四个按钮竖排，游戏中菜单的四个按钮在地图中间的面板上
        panel = new RectF(x - size * 5 / 2, size, x + size * 5 / 2, size * 9);
        for (int i = 0; i < 4; i++) {
            // Each button is 4 units wide and 1 tall, stepped down by 1.5 units. With size 48 the
            // first title button spans 144 to 192 and the second 216 to 264; panel buttons start
            // one unit higher.
            mainButtons[i] = new RectF(x - size * 2, size * (3 + i * 3 / 2f), x + size * 2, size * (4 + i * 3 / 2f));
            buttons[i] = new RectF(x - size * 2, size * (2 + i * 3 / 2f), x + size * 2, size * (3 + i * 3 / 2f));
        }
        dialogRect = new RectF(x - size * 3, size * 3, x + size * 3, size * 7);
        enter = new RectF(x - size * 5 / 2, size * 5, x - size / 2, size * 6);
        cancel = new RectF(x + size / 2, size * 5, x + size * 5 / 2, size * 6);
        back = new RectF(x - size * 2, size * 15 / 2, x + size * 2, size * 17 / 2);
        mainBg = BitmapFactory.decodeResource(res, R.drawable.mainbg);
        title = BitmapFactory.decodeResource(res, R.drawable.title);
        title1 = BitmapFactory.decodeResource(res, R.drawable.title1);
        buttonWall = BitmapFactory.decodeResource(res, R.drawable.buttonwall);
        buttonWall1 = BitmapFactory.decodeResource(res, R.drawable.buttonwall1);
        dialog = BitmapFactory.decodeResource(res, R.drawable.dialog);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Text is half a unit tall and centred horizontally, so drawText can be given a button's
        // centre x.
        paint.setTextSize(size / 2);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public static void draw(Canvas canvas) {
        if (isMain && !PlayView.isStart) {
            canvas.drawBitmap(mainBg, null, screen, paint);
            canvas.drawBitmap(title, null, titleRect, paint);
            for (int i = 0; i < mainButtons.length; i++) {
                drawButton(canvas, mainButtons[i], mainText[i], point == i);
            }
        } else if (isWin) {
            canvas.drawBitmap(mainBg, null, screen, paint);
            canvas.drawBitmap(title1, null, titleRect, paint);
            // 返回按钮按下时point为1
            drawButton(canvas, back, "返回", point == 1);
        } else {
            boolean isChoice = isMain || isSave || isLoad;
            canvas.drawBitmap(dialog, null, panel, paint);
            for (int i = 0; i < buttons.length; i++) {
                // Panel buttons stay unlit while the dialog is open, so that point then refers
                // only to the dialog's two buttons.
                drawButton(canvas, buttons[i], menuText[i], !isChoice && point == i);
            }
            // 确认框：0为确定，1为取消
            if (isChoice) {
                canvas.drawBitmap(dialog, null, dialogRect, paint);
                String question = isMain ? "返回主菜单?" : isSave ? "保存游戏?" : "读取游戏?";
                // The question sits at 4.3 units, inside the dialog's band from 3 to 7 units and
                // above its buttons at 5 to 6.
                canvas.drawText(question, dialogRect.centerX(), size * 4.3f, paint);
                drawButton(canvas, enter, "确定", point == 0);
                drawButton(canvas, cancel, "取消", point == 1);
            }
        }
    }

    private static void drawButton(Canvas canvas, RectF rect, String text, boolean light) {
        canvas.drawBitmap(light ? buttonWall1 : buttonWall, null, rect, paint);
        // The baseline is placed a sixth of a unit below the centre, because glyphs sit above
        // their baseline; this makes the text look vertically centred on the button.
        canvas.drawText(text, rect.centerX(), rect.centerY() + size / 6, paint);
    }
}
