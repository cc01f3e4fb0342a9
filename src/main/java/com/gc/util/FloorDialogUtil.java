/*
 * Shows a floor-travel dialog with one button per Global.floorName entry; floors marked reached in
 * Global.reachLevel are labelled and selectable, others are gray and show question marks. A touch
 * listener on the button layout highlights the pressed button and, on release over a selectable
 * one, sets Global.isFlyNow and Global.flyFloor to the button index. setLevel then reads that
 * floor's stair entry from Global.stairInfoMap, moves to level index + 1 at the stored row, column
 * and direction, and dismisses the dialog. The static dialog and items fields are filled by
 * showInfoDialog, which must run before the listener or setLevel use them.
 */
package com.gc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.magicTower.xm.R;

import org.json.JSONObject;

/**
 * 楼层信息显示工具类
 * 
 * 
 */
public class FloorDialogUtil {
    private static Dialog dialog;
    private static TextView[] items;
    /**
     * Background of selectable buttons, set to the normal button on each showInfoDialog call.
     */
    private static int resId;
    

    /**
     * The map key is the negated floor number as text, so index 0 reads "-1" and moves to level 1.
     * A missing or malformed entry ends in the catch, and the finally block still closes the
     * dialog and clears both flags.
     */
    public static void setLevel(int index) {
        try {
            JSONObject jsonObject = new JSONObject(Global.stairInfoMap.get(-(index + 1)
                    + ""));
            int direction = Global.getInt(jsonObject.getString("direction"));
            Global.setLevel(index + 1, Global.getInt(jsonObject
                    .getString("row")), Global.getInt(jsonObject
                    .getString("col")), direction);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Needs a dialog created by showInfoDialog; with none yet this line throws from the
            // finally block.
            dialog.dismiss();
            Global.isFlyNow = false;
            Global.isDialogEvent = false;
        }
    }

    /**
     * Shared by every dialog built here and reads the static items array, so it always works on
     * the latest set of buttons.
     */
    private static OnTouchListener listener = new OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Action 0 is ACTION_DOWN: the button under the finger turns yellow unless it is gray,
            // and every other button turns white.
            if (event.getAction() == 0) {
                for (int i = 0; i < items.length; i++) {
                    RectF rect = new RectF(items[i].getLeft(), items[i].getTop(),
                            items[i].getRight(), items[i].getBottom());
                    if (rect.contains(event.getX(), event.getY())) {
                        
                        // 按钮按下高亮显示
                        if ((Integer) items[i].getTag() != R.drawable.graybutton) {
                           
                            items[i].setTextColor(Color.YELLOW);
                            
                        }
                    } else {
                        items[i].setTextColor(Color.WHITE);
                    }
                }
                return true;
            } else if (event.getAction() == 3) {
                // 中断
                for (int i = 0; i < items.length; i++) {
                    // Action 3 is ACTION_CANCEL; all buttons go back to white and the method falls
                    // through to the final return.
                    items[i].setTextColor(Color.WHITE);
                }
            } else if (event.getAction() == 1) {
                // Action 1 is ACTION_UP; n stays -1 when the finger is released outside every
                // button.
                int n = -1;
                for (int i = 0; i < items.length; i++) {
                    // Child bounds are in the layout's own coordinates, which match the event
                    // because the listener sits on that layout.
                    RectF rect = new RectF(items[i].getLeft(), items[i].getTop(),
                            items[i].getRight(), items[i].getBottom());
                    if (rect.contains(event.getX(), event.getY())) {
                        n = i;
                        break;
                    }
                }
                for (int i = 0; i < items.length; i++) {
                    items[i].setTextColor(Color.WHITE);
                }
                // Only the flags are set here; the dialog stays open until setLevel dismisses it.
                if (n != -1 && (Integer) items[n].getTag() != R.drawable.graybutton) {
                    Global.isFlyNow = true;
                    Global.flyFloor = n;
                }
                return true;
            }
            // Moves and other actions are consumed too, so the layout keeps receiving the gesture.
            return true;
        }
    };

    /**
     * 显示楼层传送框
     * 
     * @param activity
     * @param width
     * @param MAPITEMWIDTH
     */
    public static void showInfoDialog(final Activity activity, int width, final float MAPITEMWIDTH) {
        
        View view = activity.getLayoutInflater().inflate(R.layout.floorfly,
                null);
       
       
        String[] floorName = Global.floorName;
        // One button per floor name, and the array is replaced on every call.
        items = new TextView[floorName.length];
        resId = R.drawable.button;

        LinearLayout linearLayout = (LinearLayout) view
                .findViewById(R.id.floorLayout);
        linearLayout.setOnTouchListener(listener);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialog = builder.create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Offset from width, for example width 500 and a cell width of 40 give x = 100.
        params.x = (int) (width - 10 * MAPITEMWIDTH);
        // The content view is set after show, since before show the alert layout installed when
        // the dialog is created would replace it.
        dialog.show();
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Global.isDialogEvent = false;
            }

        });
        // Here the cell width is cast before multiplying, so 40.7 gives a window of 440 by 400.
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                (int) MAPITEMWIDTH * 11, (int) MAPITEMWIDTH * 10));
        // One params object is shared by all buttons and cast after multiplying: a cell of 40.7
        // gives 203 by 61 with a bottom margin of 20.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                (int) (MAPITEMWIDTH * 5), (int) (1.5 * MAPITEMWIDTH));
        p.bottomMargin = (int) (MAPITEMWIDTH / 2 );
        p.gravity=Gravity.CENTER;
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextView(activity);
            items[i].setLayoutParams(p);
            items[i].setTextColor(Color.WHITE);
            // setTextSize with a float uses sp units, so the text is a third of a cell width in
            // sp.
            items[i].setTextSize((float) (MAPITEMWIDTH / 3 ));
            items[i].setGravity(Gravity.CENTER);

            // 初始化显示
            if (Global.reachLevel.get((i + 1) + "") != null
                    && Global.reachLevel.get((i + 1) + "")) {
                items[i].setBackgroundResource(resId);
                items[i].setText(floorName[i]);
                // The tag records the background so the touch listener can tell gray buttons apart
                // without reading the drawable.
                items[i].setTag(R.drawable.button);
            } else {
                // 还未到达的楼层显示为置灰色禁止点击
                items[i].setBackgroundResource(R.drawable.graybutton);
                items[i].setTag(R.drawable.graybutton);
                items[i].setText("?????");
            }
            linearLayout.addView(items[i]);
        }

    }

}
