/*
 * Drives a fresh game through Game.go, Game.tap and Global.setLevel and checks how map cells
 * react: walls, traps, doors, pickups, fights, the monster manual, talk and stairs. Each test
 * launches a new game, which starts on floor 1 at row 9, column 6. Global.setLevel(floor, row,
 * column, …) drops the hero on any cell without walking there. A cell whose item or monster is
 * gone reads 105 in PlayMapUtil.currentMap.
 */
package com.gc.item;

import static com.gc.view.Game.dialog;
import static com.gc.view.Game.go;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.gc.host.ShadowBitmapSurfaceView;
import com.gc.util.Global;
import com.gc.util.SwitchUtil;
import com.gc.view.Game;
import com.gc.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The hero meets the items of map.data; Global.setLevel, as a stair does, brings him to a floor's cell. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemEventTest {
    /**
     * Taken from Game.hero after each launch, so it is the hero of the game this test drives.
     */
    private Hero hero;

    @Before
    public void newGame() throws Exception {
        // Launches from Login, taps the first title button, waits for PlayView.isStart and runs
        // one frame.
        Game.newGame();
        hero = Game.hero;
    }

    @Test
    public void edgeAndWallsBlockAndTrapsCostHpUnlessBoots() {
        // From row 9 the first step down reaches row 10 and the second is refused.
        go("DD");
        assertEquals(10, hero.getRow());
        // The walk ends 100 below the starting 1000 hp, which is the trap's cost.
        go("RRRUU");
        assertEquals(900, hero.hp);
        // After this walk isFoot is set and hp is still 900, so with the boots a trap no longer
        // costs hp.
        go("RDU");
        assertTrue(SwitchUtil.isFoot);
        assertEquals(900, hero.hp);
        go("RR");
        assertEquals(10, hero.getCol());
    }

    @Test
    public void doorsOpenOnlyWithKeyPickOrSwitch() {
        // The walk ends facing a yellow door with no key. go stores the closed dialog's text in
        // Game.said, and the hero stays on row 5.
        go("LUUUURU");
        assertEquals("没钥匙，打不开!", Game.said);
        assertEquals(5, hero.getRow());
        // With one key the same step opens the door, moves to row 4 and uses up the key.
        hero.yellowKey = 1;
        go("U");
        assertEquals(4, hero.getRow());
        assertEquals(0, hero.yellowKey);
        // A step down from row 6 is blocked until SwitchUtil.isOpenIce is set; then the same step
        // reaches row 7.
        Global.setLevel(2, 6, 6, 2);
        go("D");
        assertEquals(6, hero.getRow());
        SwitchUtil.isOpenIce = true;
        go("D");
        assertEquals(7, hero.getRow());
        // A plain step cannot open this door, and the hero stays on row 4;
        // npcTalkOpensTheEventDoorAndLeaves shows the talk that opens it.
        Global.setLevel(2, 4, 4, 1);
        go("U");
        assertEquals("这扇门要先和老人谈过才能打开", Game.said);
        assertEquals(4, hero.getRow());
    }

    @Test
    public void itemsGiveKeysToolsAndStats() {
        // One walk collects a yellow key and sets both isSearch and isFly. Game.said holds the
        // flyer's message, and cell [7][1] is cleared.
        go("LLLLUURRR");
        assertEquals(1, hero.yellowKey);
        assertTrue(SwitchUtil.isSearch && SwitchUtil.isFly);
        assertEquals("获得楼层飞行器\n可以在到达过的楼层间快速传送...", Game.said);
        assertEquals(105, PlayMapUtil.currentMap[7][1]);
        // From floor 1, row 3, column 6, a step left and back raises attack to 20 and hp to 1200.
        Global.setLevel(1, 3, 6, 1);
        go("LR");
        assertEquals(20, hero.attack);
        assertEquals(1200, hero.hp);
    }

    @Test
    public void battlesWinOrRefuseAndBigMonsterFreesItsCells() {
        // The first fight costs 35 hp (1000 → 965), the same loss the manual forecasts for cell
        // [5][5]. It pays 10 gold and 5 experience and clears the cell.
        go("UUU");
        assertEquals(" 战斗胜利\n 获得金币：10\n 获得经验：5", Game.said);
        assertEquals(965, hero.hp);
        assertEquals(105, PlayMapUtil.currentMap[5][5]);
        assertFalse(Menu.isWin);
        // Both floor-2 monsters are refused, one as too hard to hurt and one as deadly, so no
        // fight runs and hp stays 965.
        Global.setLevel(2, 8, 4, 2);
        go("D");
        assertEquals("攻击不够，伤不了它!", Game.said);
        go("RD");
        assertEquals("打不过，会被打死!", Game.said);
        assertEquals(965, hero.hp);
        // With attack set to 20 the big monster costs 300 hp (965 → 665) and clears [1][7]. A step
        // up from the column to its left then reaches row 4, so its other cell no longer blocks
        // either.
        Global.setLevel(2, 5, 8, 1);
        hero.attack = 20;
        go("U");
        assertEquals(5, hero.getRow());
        go("RU");
        assertEquals(665, hero.hp);
        assertEquals(105, PlayMapUtil.currentMap[1][7]);
        go("LU");
        assertEquals(4, hero.getRow());
    }

    @Test
    public void manualShowsMonsterStatsAndForecast() {
        // Before the walk that picks up the manual, a tap on a monster cell opens no dialog.
        // Afterwards the same tap lists the monster's name first and its forecast hp loss of 35
        // last.
        Game.tap(PlayMapUtil.rectF[5][5]);
        assertNull(dialog());
        go("LLLU");
        Game.tap(PlayMapUtil.rectF[5][5]);
        assertTrue(Game.text().startsWith("怪物名称 ：绿史莱姆"));
        assertTrue(Game.text().endsWith("战斗信息 ：损失生命值35"));
    }

    // on a display 485 high the map ends at 480: a tap below it is on no cell
    @Test
    @Config(qualifiers = "w800dp-h485dp-land")
    public void manualIgnoresTapsBelowTheMap() {
        // Setting isSearch directly skips the walk to the manual, so only the tap's position
        // decides whether a dialog opens.
        SwitchUtil.isSearch = true;
        Game.touch(MotionEvent.ACTION_DOWN, 400, 483);
        assertNull(dialog());
    }

    @Test
    public void npcTalkOpensTheEventDoorAndLeaves() {
        // Two steps down reach the old man and go closes his talk. Cell [5][3] is cleared, and
        // three steps up then pass the opened door to pick up the red key.
        Global.setLevel(2, 4, 4, 1);
        go("DD");
        assertEquals("勇士，我替你打开了那扇铁门，里面有红钥匙。", Game.said);
        assertEquals(105, PlayMapUtil.currentMap[5][3]);
        go("UUU");
        assertEquals(3, hero.getRow());
        assertEquals(1, hero.redKey);
    }

    @Test
    public void stairsChangeFloorAndHiddenStairNeedsWallPick() {
        // A step up from floor 1, row 3, column 6 takes the stair to floor 2, row 3.
        Global.setLevel(1, 3, 6, 1);
        go("U");
        assertEquals(2, Global.currentFloor);
        assertEquals(3, hero.getRow());
        // The hidden stair needs isOpenWall: the first step up stays on floor 2. After the flag is
        // set, the step reaches floor 3, row 8, and a step down returns to floor 2, row 2.
        Global.setLevel(2, 2, 9, 1);
        go("U");
        assertEquals(2, Global.currentFloor);
        SwitchUtil.isOpenWall = true;
        go("U");
        assertEquals(3, Global.currentFloor);
        assertEquals(8, hero.getRow());
        go("D");
        assertEquals(2, Global.currentFloor);
        assertEquals(2, hero.getRow());
    }
}
