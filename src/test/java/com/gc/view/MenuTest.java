/*
 * Covers the title screen and in-game menu through the Game harness: a pressed button's highlight,
 * new game, save and load, leaving for the title, exit, and a full route to the win. The
 * assertions read Menu's static flags (isMain, isMenu, isSave, isWin, point) and PlayView.isStart.
 */
package com.gc.view;

import static android.os.Looper.getMainLooper;
import static com.gc.view.Game.go;
import static com.gc.view.Game.tap;
import static com.gc.view.Game.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.gc.host.ShadowBitmapSurfaceView;
import com.gc.util.Global;
import com.gc.util.Info;
import com.gc.util.SwitchUtil;
import com.landetia.vip.adlist.GEList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    /**
     * PlayView's thread is stopped, so this draws the menu once by hand. It then samples the
     * screen 6 pixels in from the button's left edge, at its vertical centre.
     */
    private static int pixel(RectF button) {
        Game.view.execMenu();
        Bitmap screen = Game.holder.screen();
        return screen.getPixel((int) button.left + 6, (int) button.centerY());
    }

    @Test
    public void titleHighlightsTheButtonAndOpensTheOfferWall() throws Exception {
        // Launch only, so the title shows. Holding button 2 changes its own pixel but not button
        // 1's, and releasing it starts GEList.
        Game.launch();
        int plain = pixel(Menu.mainButtons[2]);
        touch(MotionEvent.ACTION_DOWN, Menu.mainButtons[2].centerX(), Menu.mainButtons[2].centerY());
        assertNotEquals(plain, pixel(Menu.mainButtons[2]));
        assertEquals(plain, pixel(Menu.mainButtons[1]));
        touch(MotionEvent.ACTION_UP, Menu.mainButtons[2].centerX(), Menu.mainButtons[2].centerY());
        assertEquals(GEList.class.getName(),
                shadowOf(Global.context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newGameStartsOnFloorOneFacingUp() throws Exception {
        // A new game starts on floor 1, row 9, column 6, facing direction 1, with 1000 hp.
        Game.newGame();
        assertEquals(1, Global.currentFloor);
        assertEquals(9, Game.hero.getRow());
        assertEquals(6, Game.hero.getCol());
        assertEquals(1, Game.hero.direction);
        assertEquals(1000, Game.hero.hp);
    }

    @Test
    public void inGameMenuAsksBeforeLeaving() throws Exception {
        Game.newGame();
        tap(Info.infoButton[0]);
        // Save opens a confirm step that cancel backs out of; button 3 closes the menu.
        tap(Menu.buttons[1]);
        assertTrue(Menu.isSave);
        tap(Menu.cancel);
        assertFalse(Menu.isSave);
        tap(Menu.buttons[3]);
        assertFalse(Menu.isMenu);
        // The back key reopens the menu. Button 0 confirmed with enter leaves play and returns to
        // the title.
        Global.context.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Menu.isMenu);
        tap(Menu.buttons[0]);
        tap(Menu.enter);
        assertFalse(PlayView.isStart);
        assertTrue(Menu.isMain);
    }

    @Test
    public void saveAndLoadSlotOneFromMenuAndTitle() throws Exception {
        Game.launch();
        // Title button 1 continues a game, here at column 6. Saving after a step left and loading
        // after a step right brings back column 5. After leaving, the same title button loads that
        // save again.
        tap(Menu.mainButtons[1]);
        Game.waitStart();
        assertEquals(6, Game.hero.getCol());
        go("L");
        tap(Info.infoButton[0]);
        tap(Menu.buttons[1]);
        tap(Menu.enter);
        go("R");
        tap(Info.infoButton[0]);
        tap(Menu.buttons[2]);
        tap(Menu.enter);
        assertEquals(5, Game.hero.getCol());
        go("R");
        tap(Info.infoButton[0]);
        tap(Menu.buttons[0]);
        tap(Menu.enter);
        tap(Menu.mainButtons[1]);
        assertTrue(PlayView.isStart);
        assertEquals(5, Game.hero.getCol());
    }

    @Test
    public void routeFromNewGameToTheWinAndBackToTitle() throws Exception {
        Game.newGame();
        // The first walk reaches floor 2, and the second reaches floor 3 with both ice and wall
        // switches set.
        go("LLLLUURRRRURRUUUUULRU");
        assertEquals(2, Global.currentFloor);
        go("DDRRRULLLDLLLLLLUUUUDRRUUDRRDDDDLLLLDRRRRUUURRRUUUU");
        assertEquals(3, Global.currentFloor);
        assertTrue(SwitchUtil.isOpenIce && SwitchUtil.isOpenWall);
        // The last walk wins with 465 hp, which stops play. Holding back sets Menu.point to 1, and
        // releasing it returns to the title.
        go("LLLUUUUU");
        assertEquals(465, Game.hero.hp);
        assertTrue(Menu.isWin);
        assertFalse(PlayView.isStart);
        touch(MotionEvent.ACTION_DOWN, Menu.back.centerX(), Menu.back.centerY());
        assertEquals(1, Menu.point);
        touch(MotionEvent.ACTION_UP, Menu.back.centerX(), Menu.back.centerY());
        assertTrue(Menu.isMain && !Menu.isWin);
        tap(Menu.mainButtons[0]);
        Game.waitStart();
        // A second new game checks that the win does not carry over: a floor-3 monster is refused
        // for lack of attack, and isWin stays false.
        Global.setLevel(3, 3, 5, 4);
        go("R");
        assertEquals("攻击不够，伤不了它!", Game.said);
        assertFalse(Menu.isWin);
    }

    @Test
    public void exitClosesTheGame() throws Exception {
        Game.launch();
        tap(Menu.mainButtons[3]);
        // The activity reads as finishing only after the main looper runs what the exit tap
        // posted.
        shadowOf(getMainLooper()).idle();
        assertTrue(Global.context.isFinishing());
    }
}
