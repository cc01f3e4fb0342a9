package com.gc.view;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.host.ShadowBitmapSurfaceView;
import com.gc.host.StartGame;
import com.gc.item.Hero;
import com.gc.magicTower.xm.R;
import com.gc.util.Global;
import com.gc.util.TouchCtrl;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test harness: the game started from Login as a phone starts it. PlayView's own thread is
 * stopped, and frame() does what one turn of its loop does, so each test is deterministic.
 */
public class Game {
    public static ShadowBitmapSurfaceView.Holder holder;
    public static PlayView view;
    public static Hero hero;
    /** Text of the last info dialog go() closed. */
    public static String said;
    private static RectF pad;

    public static void launch() throws Exception {
        holder = StartGame.launch();
        view = (PlayView) ((ViewGroup) Global.context.findViewById(android.R.id.content)).getChildAt(0);
        view.surfaceDestroyed(holder);
        Thread.sleep(100);
        hero = Hero.getHero();
        pad = new TouchCtrl(800, 480).getRectF();
    }

    public static void newGame() throws Exception {
        launch();
        tap(Menu.mainButtons[0]);
        waitStart();
    }

    public static void waitStart() throws InterruptedException {
        for (int i = 0; !PlayView.isStart && i < 200; i++) {
            Thread.sleep(10);
        }
        frame();
    }

    public static void frame() {
        if (Global.isLoad) {
            view.drawLoad();
            Global.isLoad = false;
        } else {
            view.drawPlay();
            view.logic();
        }
        shadowOf(getMainLooper()).idle();
    }

    public static void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    public static void tap(RectF r) {
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
    }

    /** Holds the pad towards each of U, D, L, R until the hero moves a cell, changes floor or a dialog shows. */
    public static void go(String path) {
        for (char d : path.toCharArray()) {
            float l = hero.left, t = hero.top;
            float x = pad.centerX() + (d == 'L' ? -48 : d == 'R' ? 48 : 0);
            float y = pad.centerY() + (d == 'U' ? -48 : d == 'D' ? 48 : 0);
            int floor = Global.currentFloor;
            touch(MotionEvent.ACTION_DOWN, x, y);
            for (int i = 0; i < 40 && l == hero.left && t == hero.top && floor == Global.currentFloor && dialog() == null; i++) {
                frame();
            }
            touch(MotionEvent.ACTION_UP, x, y);
            for (int i = 0; i < 4 && ((hero.left - 272) % 48 != 0 || hero.top % 48 != 0); i++) {
                frame();
            }
            View close = dialog() == null ? null : dialog().findViewById(R.id.closeDialog);
            if (close != null) {
                said = text();
                close.performClick();
            }
        }
    }

    /** A finger pressed and lifted on a view of a dialog; the view's parent takes the touch. */
    public static void press(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        float x = (v.getLeft() + v.getRight()) / 2f, y = (v.getTop() + v.getBottom()) / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** Text of the info dialog on screen. */
    public static String text() {
        return ((TextView) dialog().findViewById(R.id.dialogText)).getText().toString();
    }

    /** The dialog on screen, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
