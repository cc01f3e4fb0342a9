/*
 * Runs the game screen on a SurfaceView. A background thread starts when the surface is created
 * and loops while it exists, and each frame draws the play scene, a loading screen or the menu
 * according to the static flags isStart, Global.isLoad, Menu.isMain and Menu.isWin, then runs game
 * logic and sleeps out the rest of the frame time. Touch events arrive on the UI thread, and
 * onTouchEvent routes each one to at most one listener by checking the Menu flags in a fixed
 * order. The listeners change those shared static flags and Menu.point, which the draw loop reads
 * on its next frame.
 */
package com.gc.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gc.item.BaseItem;
import com.gc.item.Hero;
import com.gc.item.PlayMapUtil;
import com.gc.util.ConstUtil;
import com.gc.util.FloorDialogUtil;
import com.gc.util.Global;
import com.gc.util.Info;
import com.gc.util.LoadData;
import com.gc.util.LoadView;
import com.gc.util.NormalItemEventUtil;
import com.gc.util.SwitchUtil;
import com.gc.util.TouchCtrl;

/**
 * 主要显示类
 */
public class PlayView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * 是否已经开始游戏
     */
    public static boolean isStart = false;
    /**
     * Status text set by the save, load and new-game paths; being static, it is shared by every
     * instance.
     */
    public static String message = "";
    private SurfaceHolder holder;
    /**
     * Target frame time in milliseconds; run sleeps off whatever part of it a frame did not use.
     */
    private int lag = 45;
    /**
     * Frame time for the single loading-screen frame shown during play, so that screen stays up
     * about half a second.
     */
    private int loadLag = 500;
    private Canvas canvas;
    private Paint paint;
    private Paint paintBg;
    /* ********** 关　键　声　明 *********/
    private Hero hero;
    private Info info;
    private LoadView loadView;
    /**
     * Keeps the run loop going; surfaceCreated sets it before starting the thread and
     * surfaceDestroyed clears it, ending the loop at its next check.
     */
    private boolean flag = false;
    private int width;
    private int height;
    /**
     * Edge of one map cell in pixels, also used as the text size.
     */
    private float size;
    private TouchCtrl touchCtrl;
    /**
     * Read together with direction by hero.logic in logic(); set on press or move inside the touch
     * pad, cleared on release.
     */
    private boolean isTouch = false;// 触摸状态
    private int direction;//方向

    public PlayView(Activity activity, int w, int h) {
        super(activity);
        holder = this.getHolder();
        holder.addCallback(this);
        width = w;
        height = h;
        // Integer division happens before widening to float, so heights of 480 and 485 both give
        // 48.
        size = height / 10;//单位字体大小
        paint = new Paint();
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setColor(Color.BLACK);
        hero = Hero.getHero(width, height);
        // The info panel gets the width left of the 11-cell map area, e.g. 800x480 gives 800 -
        // 48*11 = 272.
        info = new Info(w - h / 10 * 11, h);
        loadView = new LoadView(w, h);
        touchCtrl = new TouchCtrl(w, h);
        PlayMapUtil.initRectF(width, size);
        hero.reset();
    }

    /**
     * 显示刷新(load)
     */
    public void drawLoad() {
        // Clears the whole surface to black before drawing the loading view, then posts the frame.
        canvas = holder.lockCanvas();
        canvas.drawRect(0, 0, width, height, paintBg);
        loadView.draw(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * 显示刷新过程（真正）
     */
    public void drawPlay() {
        canvas = holder.lockCanvas();
        canvas.drawRect(0, 0, width, height, paintBg);
        // Later draws cover earlier ones: map, items, info panel, touch pad, hero, then the menu
        // on top.
        PlayMapUtil.draw(canvas, paint);
        //先画背景，再画前景
        for (int i = 0; i < BaseItem.baseItemList.size(); i++) {
            BaseItem.baseItemList.get(i).draw(canvas, paint);
        }
        info.draw(canvas);
        touchCtrl.draw(canvas, paint);
        hero.draw(canvas, paint);
        if (Menu.isMenu) {
            Menu.draw(canvas);
        }
        // While a load or save is pending, the finished game frame is blacked out again and
        // covered by the loading view.
        if (Global.isLoad) {
            canvas.drawRect(0, 0, width, height, paintBg);
            loadView.draw(canvas);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Handles the confirm/cancel prompt raised by Menu.isMain, isSave or isLoad. Down and move
     * mark Menu.enter as 0 or Menu.cancel as 1, and move sets -1 off both, so lifting outside both
     * buttons does nothing.
     */
    public void execChoiceListener(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            System.out.println("??????");
            if (Menu.enter.contains(x, y)) {
                Menu.point = 0;
            } else if (Menu.cancel.contains(x, y)) {
                Menu.point = 1;
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (Menu.enter.contains(x, y)) {
                Menu.point = 0;
            } else if (Menu.cancel.contains(x, y)) {
                Menu.point = 1;
            } else {
                Menu.point = -1;
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // Confirming main clears isStart but leaves Menu.isMain set, so the next touch goes to
            // execMainListener and the next frame to execMenu.
            if (Menu.point == 0) {
                System.out.println("Menu.isMenu = " + Menu.isMenu);
                if (Menu.isMain) {
                    Menu.isMenu = false;
                    isStart = false;
                } else if (Menu.isSave) {
                    Menu.isMenu = false;
                    // Setting Global.isLoad makes the run loop show the loading screen for one
                    // frame.
                    Global.isLoad = true;
                    Menu.isSave = false;
                    message = "保存中...";
                    Global.saveData(1);
                } else if (Menu.isLoad) {
                    Menu.isMenu = false;
                    Global.isLoad = true;
                    Menu.isLoad = false;
                    loadGame();
                }
                System.out.println("Menu.isMenu = " + Menu.isMenu);
            } else if (Menu.point == 1) {
                Menu.isMain = false;
                Menu.isLoad = false;
                Menu.isSave = false;
            }
            Menu.point = -1;
        }
    }

    /**
     * 进入游戏的控制
     */
    public void execGameListener(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        //按下去
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Setting Global.isDialogEvent stops hero movement in logic(); button 2 reacts only
            // while SwitchUtil.isFly is on.
            if (SwitchUtil.isFly && Info.infoButton[2].contains(x, y)) {
                Global.isDialogEvent = true;
                Global.sendMessage(size, "", 0, 0, ConstUtil.FLYDIALOG);
            } else if (Info.infoButton[0].contains(x, y)) {
                Menu.isMenu = !Menu.isMenu;
            } else if (Info.infoButton[1].contains(x, y)) {
                Global.isDialogEvent = true;
                NormalItemEventUtil.showChangeItemDialog(Global.context, size);
            }
            // Independently of the buttons, a press inside the touch pad starts movement in the
            // direction getDirection computes from the point.
            if (touchCtrl.getRectF().contains(x, y)) {
                isTouch = true;
                direction = touchCtrl.getDirection(x, y);
            }

            // The map fills the rightmost 11*size pixels and the top 10*size; with width 800 and
            // size 48 a tap at (400, 100) gives col (400-272)/48 = 2 and row 100/48 = 2.
            if (x >= width - size * 11 && x < width && y >= 0 && y < size * 10) {
                int col = (int) ((x - (width - size * 11)) / size);
                int row = (int) (y / size);
                // When search is on and the cell value divided by 100 equals ENEMYTYPE, the item
                // stored under the key row followed by col, e.g. "22", shows its info.
                if (SwitchUtil.isSearch && PlayMapUtil.currentMap[row][col] / 100 == ConstUtil.ENEMYTYPE) {
                    BaseItem.baseItemMap.get(row + "" + col).displayInfo();
                }
            }

        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchCtrl.getRectF().contains(x, y)) {
                isTouch = true;
                direction = touchCtrl.getDirection(x, y);
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // Releasing anywhere stops the hero and resets the touch pad index to 0.
            isTouch = false;
            touchCtrl.setIndex(0);
        }
    }

    /**
     * Main menu: down picks the Menu.mainButtons index under the finger. On up, 0 starts a new
     * game, 1 loads, and 2 and 3 send -2 and -1 to Global.handler.
     */
    public void execMainListener(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        //按下去的点
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < Menu.mainButtons.length; i++) {
                if (Menu.mainButtons[i].contains(x, y)) {
                    Menu.point = i;
                    break;
                }
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < Menu.mainButtons.length; i++) {
                if (Menu.mainButtons[i].contains(x, y)) {
                    Menu.point = i;
                    break;
                }
                Menu.point = -1;
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            if (Menu.point == 0) {
                Menu.isMain = false;
                newGame();
            } else if (Menu.point == 1) {
                Menu.isMain = false;
                Global.isLoad = true;
                loadGame();
            } else if (Menu.point == 2) {
                Global.handler.sendEmptyMessage(-2);
            } else if (Menu.point == 3) {
                Global.handler.sendEmptyMessage(-1);
            }
            Menu.point = -1;
        }
    }

    /**
     * 显示菜单
     */
    public void execMenu() {
        // Draws only the menu, with no background clear; lockCanvas can return null before the
        // surface is ready, so the null check guards both drawing and posting.
        try {

            // 界面刷新锁定
            canvas = holder.lockCanvas();
            if (canvas != null)
                // 显示菜单
                Menu.draw(canvas);
        } catch (Exception e) {
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * In-game menu: buttons 0, 1 and 2 raise the main, save and load prompts that onTouchEvent
     * then routes to execChoiceListener; 3 closes the menu.
     */
    public void execMenuListener(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        //按下去
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < Menu.buttons.length; i++) {
                if (Menu.buttons[i].contains(x, y)) {
                    Menu.point = i;
                    break;
                }
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < Menu.buttons.length; i++) {
                if (Menu.buttons[i].contains(x, y)) {
                    Menu.point = i;
                    break;
                }
                Menu.point = -1;
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            if (Menu.point == 0) {
                Menu.isMain = true;
            } else if (Menu.point == 1) {
                Menu.isSave = true;
            } else if (Menu.point == 2) {
                Menu.isLoad = true;
            } else if (Menu.point == 3) {
                Menu.isMenu = false;
            }
            Menu.point = -1;
        }
    }

    /**
     * A failed Global.loadData starts a new game only when no game is running, so a failed load
     * mid-game keeps the current state.
     */
    public void loadGame() {
        message = "读取中...";
        if (!Global.loadData(1)) {
            if (!isStart) {
                newGame();
            }
        } else {
            isStart = true;
        }
    }

    /*
     * 游戏逻辑
     */
    public void logic() {
        // 当对话事件结束或者没有菜单展示的时候进行移动
        if (!Global.isDialogEvent && !Menu.isMenu) {
            // The hero moves only while no dialog event and no menu is active.
            hero.logic(direction, isTouch);
        }
        // Removing queued items here, after drawPlay's loop on the same thread, keeps the list
        // from changing while it is being drawn.
        BaseItem.baseItemList.removeAll(BaseItem.tempItemList);
        if (Global.isFlyNow) {
            FloorDialogUtil.setLevel(Global.flyFloor);
        }
    }

    public void newGame() {
        message = "加载中...";
        // LoadData runs on its own thread so the draw loop keeps showing the loading screen
        // meanwhile.
        new Thread(new LoadData()).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Order matters: the main menu owns touches only before a game starts; once started,
        // Menu.isMain means the confirm prompt. Returning true keeps the view receiving the rest
        // of each gesture.
        if ((Menu.isMain) && !isStart) {//显示主菜单
            execMainListener(e);
            return true;
        }
        if (Menu.isLoad || Menu.isSave || Menu.isMain) {
            execChoiceListener(e);
            return true;
        }
        if (Menu.isMenu) {//是否展示菜单
            execMenuListener(e);
            return true;
        }
        if (isStart) {
            execGameListener(e);
        } else {
            // On the win screen, holding on Menu.back highlights it, and lifting on it returns to
            // the main menu.
            if (Menu.isWin) {
                if ((Menu.back.contains(e.getX(), e.getY()))
                        && (e.getAction() != MotionEvent.ACTION_UP)) {
                    Menu.point = 1;
                } else if ((Menu.back.contains(e.getX(), e.getY()))
                        && (e.getAction() == MotionEvent.ACTION_UP)) {
                    Menu.point = -1;
                    Menu.isWin = false;
                    Menu.isMain = true;
                } else {
                    Menu.point = -1;
                }
            }
        }
        return true;
    }

    @Override
    public void run() {
        try {
            // A frame that took 15 ms sleeps 30 more. Any exception, including an interrupt during
            // sleep, ends the loop and the thread.
            while (flag) {
                long start = System.currentTimeMillis();
                int frameLag = lag;
                if (isStart) {// 游戏开始
                    if (!Global.isLoad) {
                        drawPlay();
                        logic();
                    } else {
                        // Shows the loading screen once for loadLag, then clears Global.isLoad so
                        // play resumes on the next frame.
                        drawLoad();
                        frameLag = loadLag;
                        Global.isLoad = false;
                    }
                } else {
                    // 判断是否显示主菜单或游戏胜利
                    if (Menu.isMain || Menu.isWin) {
                        execMenu();
                    } else {
                        // Before a game starts and with no menu or win screen, e.g. while LoadData
                        // runs, the loading screen is shown.
                        drawLoad();
                    }
                }
                long end = System.currentTimeMillis();
                if (end - start < frameLag) {

                    Thread.sleep(frameLag - (end - start));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        drawLoad();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before the thread starts so the loop condition holds on its first check;
        // each surface creation starts a new thread.
        flag = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        flag = false;
    }

}
