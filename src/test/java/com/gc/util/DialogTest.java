/*
 * Checks the game's Android dialogs in a fresh game: the floor-2 store, the floor flyer and the
 * point shop. Game.press sends a touch down and up to a row's parent, then runs one frame.
 * Game.dialog() returns only a dialog that is still showing, so null means it closed.
 */
package com.gc.util;

import static com.gc.view.Game.dialog;
import static com.gc.view.Game.go;
import static com.gc.view.Game.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.host.ShadowBitmapSurfaceView;
import com.gc.item.Hero;
import com.gc.magicTower.xm.R;
import com.gc.view.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogTest {

    @Test
    public void storeSellsWhileAffordableAndGreysOtherwise() throws Exception {
        Game.newGame();
        Hero hero = Game.hero;
        // A step down from floor 2, row 8, column 9 opens the store. After one press on child 1
        // attack reads 10, and child 3 closes the store.
        Global.setLevel(2, 8, 9, 2);
        go("D");
        ViewGroup items = (ViewGroup) dialog().findViewById(R.id.dialogLayout);
        press(items.getChildAt(1));
        assertEquals(10, hero.attack);
        press(items.getChildAt(3));
        assertNull(dialog());
        // With 60 gold, three presses end at attack 14 and gold 10, so buying stops once the gold
        // left is too little.
        hero.gold = 60;
        go("D");
        items = (ViewGroup) dialog().findViewById(R.id.dialogLayout);
        press(items.getChildAt(1));
        press(items.getChildAt(1));
        press(items.getChildAt(1));
        assertEquals(14, hero.attack);
        assertEquals(10, hero.gold);
        press(items.getChildAt(3));
        assertNull(dialog());
        // Closing the store must also clear Global.isDialogEvent, or later moves would still be
        // held by the event.
        assertFalse(Global.isDialogEvent);
    }

    @Test
    public void flyerListsReachedFloorsOnly() throws Exception {
        Game.newGame();
        // After this walk the flyer button lists three floors. An unreached floor shows question
        // marks, and pressing it leaves the hero on floor 1.
        go("LLU");
        Game.tap(Info.infoButton[2]);
        ViewGroup floors = (ViewGroup) dialog().findViewById(R.id.floorLayout);
        assertEquals(3, floors.getChildCount());
        assertEquals("?????", ((TextView) floors.getChildAt(2)).getText().toString());
        press(floors.getChildAt(2));
        assertEquals(1, Global.currentFloor);
        dialog().cancel();
        // Marking floors 2 and 3 reached through setLevel makes the flyer move the hero to each
        // floor's last cell: floor 1 at (3, 6), floor 3 at (8, 9). Each move closes the dialog.
        Global.setLevel(2, 3, 6, 2);
        Global.setLevel(3, 8, 9, 1);
        Game.frame();
        Game.tap(Info.infoButton[2]);
        press(((ViewGroup) dialog().findViewById(R.id.floorLayout)).getChildAt(0));
        assertEquals(1, Global.currentFloor);
        assertEquals(3, Game.hero.getRow());
        assertEquals(6, Game.hero.getCol());
        assertNull(dialog());
        Game.frame();
        Game.tap(Info.infoButton[2]);
        floors = (ViewGroup) dialog().findViewById(R.id.floorLayout);
        assertEquals("第3层", ((TextView) floors.getChildAt(2)).getText().toString());
        press(floors.getChildAt(2));
        assertEquals(3, Global.currentFloor);
        assertEquals(8, Game.hero.getRow());
        assertEquals(9, Game.hero.getCol());
    }

    @Test
    public void pointShopSpendsTheSdkBalance() throws Exception {
        Game.newGame();
        // addScore(40) makes the balance read 65, so it starts at 25. Attack and the red key are
        // bought, the yellow key press only toasts that points are short, and 10 remain.
        Global.geInstance.addScore(40);
        Game.tap(Info.infoButton[1]);
        assertEquals("当前点卷:65", NormalItemEventUtil.score.getText().toString());
        NormalItemEventUtil.addAttack.performClick();
        NormalItemEventUtil.redKey.performClick();
        NormalItemEventUtil.yellowKey.performClick();
        assertEquals("点卷不足!", ShadowToast.getTextOfLatestToast());
        assertEquals(30, Game.hero.attack);
        assertEquals(1, Game.hero.redKey);
        assertEquals(0, Game.hero.yellowKey);
        assertEquals(10, Global.geInstance.getScore());
    }
}
