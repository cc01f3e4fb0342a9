/*
 * Shows a modal info dialog with a text message, a close image and, for enemies and NPCs, the
 * first animation frame of that index. The static dialog field lets the close listener cancel
 * whatever dialog was shown last. Closing or cancelling clears Global.isDialogEvent, and closing
 * after a won fight against enemy index 55 sets Menu.isWin, resets Global.isBattleWin and stops
 * PlayView. The dialog is shown first and only then given its content view, sized in map cells.
 */
package com.gc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.magicTower.xm.R;
import com.gc.view.Menu;
import com.gc.view.PlayView;

/**
 * 弹出信息框工具类
 * 
 * 
 */
public class DialogUtil {
   
    /**
     * Each call overwrites this field, and close listeners read it only when clicked, so they act
     * on the most recently shown dialog.
     */
    private static Dialog dialog;
    public static void showInfoDialog(final Activity activity,float MAPITEMWIDTH,
            String text, final int type, final int index) {
        Bitmap b = null;
        // Only enemy and NPC types pick an image; any other type leaves b null and the image view
        // keeps no background.
        switch (type) {
            case ConstUtil.ENEMYTYPE:
                b = ImageLibrary.getMoveEnemyBitmap(index)[0];
                break;
            case ConstUtil.NPCTYPE:
                b = ImageLibrary.getMoveNPCBitmap(index)[0];
        }

        View view = activity.getLayoutInflater().inflate(R.layout.dialog, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ImageView closeDialog = (ImageView) view.findViewById(R.id.closeDialog);
        ImageView bitmap = (ImageView) view.findViewById(R.id.bitmap);
        if (b != null) {
            bitmap.setBackgroundDrawable(new BitmapDrawable(b));
        }
        dialog = builder.create();
        closeDialog.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                Global.isDialogEvent = false;

                // 如果战斗成功并跟BOSS战斗时唯一胜利判定
                if (type == ConstUtil.ENEMYTYPE && index == 55
                        && Global.isBattleWin) {
                    Menu.isWin = true;
                    Global.isBattleWin = false;
                    PlayView.isStart = false;
                }
            }

        });
        dialog.show();
        // Back press and outside touches no longer cancel, so the close image is the way out.
        dialog.setCancelable(false);
        TextView dialogText = (TextView) view.findViewById(R.id.dialogText);
        // Also fires when the close image calls cancel, clearing the flag a second time.
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Global.isDialogEvent = false;
            }

        });

        dialogText.setTextColor(Color.BLACK);
        dialogText.setText(text);

        // The float is cast to int before multiplying, so a cell width of 40.7 gives a dialog of
        // 440 by 200.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                (int) MAPITEMWIDTH * 11, (int) MAPITEMWIDTH * 5));
       
    }
}
