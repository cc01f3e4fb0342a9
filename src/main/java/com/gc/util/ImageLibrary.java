/*
 * Keeps process-wide static caches of game sprites. Most public set methods decode a drawable
 * resource or asset and cut it into frames with ImageUtil.getBitmap, and for animated kinds they
 * derive a static array with one frame per id. The get methods return those arrays or gather an
 * id's animation frames by index arithmetic. Every public set method returns early once its cache
 * is filled, so repeat calls never reload. Getters only see what the matching set call stored:
 * before that, array getters return null and per-id getters throw NullPointerException.
 */
package com.gc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.gc.magicTower.xm.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageLibrary {

    /**
     * Arrays named ...All hold every sliced frame, and each matching ...Static array keeps one
     * frame per id taken from it.
     */
    private static Bitmap[] hero, enemyAll, enemyStatic, item, doorAll, doorStatic;
    private static Bitmap[] NPCAll, NPCStatic, trapStatic, trapAll, stair, bg, ctrl;
    private static Bitmap[] attack, storeAll, storeStatic;
    private static Bitmap wrong, loadBg, leftBg, shop;


    public static Bitmap[] getAttackBitmap() {
        return attack;
    }


    /**
     * Maps a ConstUtil type to an array: doors, enemies, NPCs, traps and stores give the
     * one-frame-per-id static array, not the full frame set, and an unmatched type gives null.
     */
    public static Bitmap[] getBitmapByType(int type){

        Bitmap[] bitmap = null;
        switch (type) {
            case ConstUtil.HEROTYPE:
                bitmap = hero;
                break;

            case ConstUtil.MAPTYPE:
                bitmap = bg;
                break;

            case ConstUtil.DOORTYPE:
                bitmap = doorStatic;
                break;

            case ConstUtil.ITEMTYPE:
                bitmap = item;
                break;

            case ConstUtil.ENEMYTYPE:
                bitmap = enemyStatic;
                break;

            case ConstUtil.STAIRTYPE:
                bitmap = stair;
                break;

            case ConstUtil.NPCTYPE:
                bitmap = NPCStatic;
                break;

            case ConstUtil.TRAPTYPE:
                bitmap = trapStatic;
                break;

            case ConstUtil.STORETYPE:
                bitmap = storeStatic;
                break;

            default:
                break;
        }

        return bitmap;
    }

    public static Bitmap[] getCtrlBitmap() {
        return ctrl;
    }


    public static Bitmap[] getInfoBitmap() {
        // Builds a new five-entry array from item slots 0, 1, 2, 3 and 5, skipping slot 4; Info
        // draws entries 0 to 2 and the last one, so setItemBitmap must have run first.
        return new Bitmap[]{item[0], item[1],
                item[2], item[3], item[5]};
    }


    public static Bitmap[] getLeftAndRightStoreBitmap(int id)    //商店的左右两张图
    {
        Bitmap[] bitmaps = new Bitmap[2];

        for (int i = 0; i < bitmaps.length; i++) {
            // Each store id owns four consecutive slots and this takes the even ones, e.g. id 1
            // gives slots 4 and 6, while getMoveStoreBitmap takes the odd ones, 5 and 7.
            bitmaps[i] = storeAll[id * 4 + i * 2];
        }

        return bitmaps;
    }


    public static Bitmap getLeftBgBitmap() {
        return leftBg;
    }

    public static Bitmap getLoadBgBitmap() {
        return loadBg;
    }


    public static Bitmap[] getMoveDoorBitmap(int id)    //门动画
    {

        Bitmap[] bitmaps = new Bitmap[4];

        for (int i = 0; i < bitmaps.length; i++) {
            // Reads doorAll as blocks of 16 in which an id's four frames sit 4 slots apart: id 5
            // gives 5/4*16 + 5%4 = 17, then 21, 25 and 29; setStaticDoorBitmap uses the same base,
            // so frame 0 here is also the static door.
            bitmaps[i] = doorAll[id / 4 * 16 + id % 4 + i * 4];
        }

        return bitmaps;
    }


    public static Bitmap[] getMoveEnemyBitmap(int id) {
        Bitmap[] bitmaps = new Bitmap[4];

        for (int i = 0; i < bitmaps.length; i++) {
            // An enemy id's four frames are consecutive, e.g. id 2 gives slots 8 to 11, and slot
            // id*4 is also its enemyStatic entry.
            bitmaps[i] = enemyAll[id * 4 + i];
        }
        return bitmaps;
    }


    public static Bitmap[] getMoveHeroBitmap() {
        return hero;
    }


    public static Bitmap[] getMoveNPCBitmap(int id) {
        Bitmap[] bitmaps = new Bitmap[4];

        for (int i = 0; i < bitmaps.length; i++) {
            // Same layout as enemies: an NPC id owns slots id*4 to id*4+3.
            bitmaps[i] = NPCAll[id * 4 + i];
        }

        return bitmaps;
    }


    public static Bitmap[] getMoveStoreBitmap(int id) {
        Bitmap[] bitmaps = new Bitmap[2];

        for (int i = 0; i < bitmaps.length; i++) {
            // Odd slots of the id's block; the second one, id*4+3, is also the frame
            // setStaticStoreBitmap picks.
            bitmaps[i] = storeAll[id * 4 + i * 2 + 1];
        }

        return bitmaps;
    }


    public static Bitmap[] getMoveTrapBitmap(int id) {
        Bitmap[] bitmaps = new Bitmap[4];
        for (int i = 0; i < bitmaps.length; i++) {
            // Four consecutive frames per trap id; an id above trapAll.length/4 - 1 runs past the
            // array.
            bitmaps[i] = trapAll[id * 4 + i];
        }

        return bitmaps;
    }


    public static Bitmap getNormalItem(int id)    //静态物品
    {
        return item[id];
    }


    public static Bitmap getShop() {
        return shop;
    }


    public static Bitmap[] getStairBitmap() {
        return stair;
    }

    public static Bitmap getWrongBitmap(Context context) {
        // Unlike the other images, this one is decoded on first request, so it needs a Context
        // here instead of an earlier set call.
        if (wrong == null) {
            wrong = BitmapFactory.decodeResource(context.getResources(), R.drawable.wrong);
        }
        return wrong;
    }

    public static void setAttackBitmap(Context context, int xParam, int yParam) {
        try {
            // xParam and yParam are the row and column counts for slicing; exceptions are printed
            // and swallowed, and since attack stays null a later call tries again.
            if (attack == null) {
                attack = ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.attack), xParam, yParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void setCtrlBitmap(Context context) {
        if (ctrl == null) {
            // Five fixed slots with no slicing: index 0 is default_no, and 1 to 4 are up, down,
            // left and right.
            ctrl = new Bitmap[5];
            ctrl[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_no);
            ctrl[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_up);
            ctrl[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_down);
            ctrl[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_left);
            ctrl[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_right);
        }

    }


    //从第一个空位起依次放入切好的图
    private static void setDoorAll(Bitmap[] bitmaps)
    {
        // Scanning for the first empty slot makes each call append after what earlier calls
        // stored; if the new frames do not fit in the remaining slots, the copy throws
        // ArrayIndexOutOfBoundsException partway through.
        for (int i = 0; i < doorAll.length; i++) {
            if (doorAll[i] == null) {

                for (int j = 0; j < bitmaps.length; j++) {
                    doorAll[i + j] = bitmaps[j];
                }
                break;
            }
        }

    }


    public static void setDoorBitmap(Context context, int xParam, int yParam) {
        try {
            if (doorAll == null) {
                // The 32 slots must hold the frames of both sheets. doorAll is assigned before
                // loading, so a failed load leaves it partly filled and later calls skip
                // reloading.
                doorAll = new Bitmap[32];
                setDoorAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.door), xParam, yParam));
                // The second sheet comes from assets, not resources, and try-with-resources closes
                // the stream even when decoding throws.
                try (InputStream in = context.getAssets().open("door2.png")) {
                    setDoorAll(ImageUtil.getBitmap(BitmapFactory.decodeStream(in), xParam, yParam));
                }
                // Must follow both appends, because the static doors are picked from the filled
                // doorAll.
                setStaticDoorBitmap();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void setEnemyAll(Bitmap[] bitmaps) {
        for (int i = 0; i < enemyAll.length; i++) {
            if (enemyAll[i] == null) {
                for (int j = 0; j < bitmaps.length; j++) {
                    enemyAll[i + j] = bitmaps[j];
                }

                break;
            }
        }

    }


    public static void setEnemyBitmap(Context context, int xParam, int yParam) {
        if (enemyAll == null) {
            // The 224 slots are shared by 14 sheets. Append order fixes enemy ids, so enemy09
            // follows enemy01 and comes before enemy02, and inserting a sheet shifts every later
            // id.
            enemyAll = new Bitmap[224];
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy01), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy09), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy02), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy03), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy04), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy05), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy06), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy07), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy08), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy10), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy11), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy12), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy13), xParam, yParam));
            setEnemyAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.enemy14), xParam, yParam));
            // Runs after all appends so enemyStatic takes slot id*4 of each id; its 224/4 = 56
            // entries stay null for ids that no sheet filled.
            setStaticEnemyBitmap();
        }
    }


    public static void setHeroBitmap(Context context, int xParam, int yParam) {
        if (hero == null) {
            hero = ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hero), xParam, yParam);
        }
    }


    private static void setItemAll(Bitmap[] bitmaps) {

        for (int i = 0; i < item.length; i++) {
            if (item[i] == null) {

                for (int j = 0; j < bitmaps.length; j++) {
                    item[i + j] = bitmaps[j];
                }

                break;
            }
        }

    }


    public static void setItemBitmap(Context context) {
        if (item == null) {
            // The 37 slots exactly fit the four sheets: 3x3 + 3x4 + 2x5 + 2x3 = 9 + 12 + 10 + 6.
            // The grids are fixed here, not taken from parameters, and item ids run through
            // item1's frames first, then item2, item3 and item4.
            item = new Bitmap[37];
            // shop is only loaded here, so getShop returns null until setItemBitmap runs.
            shop = BitmapFactory.decodeResource(context.getResources(), R.drawable.shop);
            setItemAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.item1), 3, 3));
            setItemAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.item2), 3, 4));
            setItemAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.item3), 2, 5));
            setItemAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.item4), 2, 3));
        }
    }


    public static void setLeftBgBitmap(Context context) {
        try {
            if (leftBg == null) {
                leftBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setLoadBgBitmap(Context context) {
        try {
            if (loadBg == null) {
                loadBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void setMapBitmap(Context context, int xParam, int yParam) {
        try {
            if (bg == null) {
                try (InputStream in = context.getAssets().open("bg.png")) {
                    bg = ImageUtil.getBitmap(BitmapFactory.decodeStream(in), xParam, yParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private static void setNPCAll(Bitmap[] bitmaps) {
        for (int i = 0; i < NPCAll.length; i++) {
            if (NPCAll[i] == null) {

                for (int j = 0; j < bitmaps.length; j++) {
                    NPCAll[i + j] = bitmaps[j];
                }

                break;
            }
        }

    }


    public static void setNPCBitmap(Context context, int xParam, int yParam) {
        if (NPCAll == null) {
            // The 32 slots hold both NPC sheets appended in order, so npc1's frames take the lower
            // ids.
            NPCAll = new Bitmap[32];
            setNPCAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.npc1), xParam, yParam));
            setNPCAll(ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.npc2), xParam, yParam));
            setStaticNPCBitmap();
        }
    }


    public static void setStairBitmap(Context context, int xParam, int yParam) {
        try {
            if (stair == null) {
                stair = ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.stair), xParam, yParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void setStaticDoorBitmap() {
        if (doorStatic == null) {
            // One static door per four frames gives 32/4 = 8 entries, each at the same block-of-16
            // base as getMoveDoorBitmap, e.g. i 5 reads slot 17.
            doorStatic = new Bitmap[doorAll.length / 4];

            for (int i = 0; i < doorStatic.length; i++) {
                doorStatic[i] = doorAll[i / 4 * 16 + i % 4];
            }
        }

    }

    private static void setStaticEnemyBitmap() {
        if (enemyStatic == null) {
            enemyStatic = new Bitmap[enemyAll.length / 4];

            for (int i = 0; i < enemyStatic.length; i++) {
                enemyStatic[i] = enemyAll[i * 4];
            }
        }

    }

    private static void setStaticNPCBitmap() {
        if (NPCStatic == null) {
            NPCStatic = new Bitmap[NPCAll.length / 4];

            for (int i = 0; i < NPCStatic.length; i++) {
                NPCStatic[i] = NPCAll[i * 4];
            }
        }

    }

    private static void setStaticStoreBitmap() {
        if (storeStatic == null) {
            // Integer division drops a trailing partial block when the sheet's frame count is not
            // a multiple of 4.
            storeStatic = new Bitmap[storeAll.length / 4];

            for (int i = 0; i < storeStatic.length; i++) {
                // Slot 3 of each four-slot store block, the same frame getMoveStoreBitmap returns
                // second.
                storeStatic[i] = storeAll[i * 4 + 3];
            }
        }

    }

    private static void setStaticTrapBitmap() {
        if (trapStatic == null) {
            trapStatic = new Bitmap[trapAll.length / 4];

            for (int i = 0; i < trapStatic.length; i++) {
                trapStatic[i] = trapAll[i * 4];
            }
        }

    }


    public static void setStoreBitmap(Context context, int xParam, int yParam) {

        try {
            if (storeAll == null) {
                try (InputStream in = context.getAssets().open("store.png")) {
                    // The whole store sheet becomes storeAll directly, so its xParam*yParam frames
                    // form the four-slot blocks the store getters index.
                    storeAll = ImageUtil.getBitmap(BitmapFactory.decodeStream(in), xParam, yParam);
                }
                setStaticStoreBitmap();    //静态（每个静态一张图）
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTrapBitmap(Context context, int xParam, int yParam) {
        if (trapAll == null) {
            // trapAll is the sliced sheet itself, with no append step as for doors or enemies.
            trapAll = ImageUtil.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.trap), xParam, yParam);
            setStaticTrapBitmap();        //静态（每个静态只有一张图）
        }
    }


    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap bitmapDest = null;

        // A null source yields null instead of throwing.
        if (bitmap == null) {
            return null;
        }

        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        // 计算缩放比例
        float ratioX = ((float) newWidth) / oldWidth;
        // Separate ratios let width and height scale by different amounts, e.g. 64x32 to 32x32
        // gives 0.5 and 1.0.
        float ratioY = ((float) newHeight) / oldHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The createBitmap call below applies this matrix to the whole source, and its final true
        // turns on filtering so the scaled result is smoothed.
        matrix.postScale(ratioX, ratioY);

        // 得到新的图片
        bitmapDest = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

        return bitmapDest;
    }
}
