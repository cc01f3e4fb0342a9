/*
 * Shows a dialog where the player spends points to buy keys or stat boosts for the hero.
 * showChangeItemDialog inflates the layout, keeps its widgets in static fields and wires all six
 * buttons to one shared listener, which tells which was pressed by comparing the view against
 * those fields. Global.score is reloaded from Global.geInstance before the dialog appears, and
 * each purchase replaces it with the value addScore returns and refreshes the label. Leaving
 * through the back button clears Global.isDialogEvent.
 */
package com.gc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.item.Hero;
import com.gc.magicTower.xm.R;

public class NormalItemEventUtil {
	/**
	 * Static so the shared listener can update the balance text; reassigned every time the dialog
	 * is built.
	 */
	public static TextView score;
	public static Button yellowKey, blueKey, redKey;
	public static Button addHp, addAttack, addDefence;

	/**
	 * 普通物品,包括黄钥匙,蓝钥匙,加血,加攻击,加防御
	 * 需要点券
	 */
	public static void showChangeItemDialog(final Activity main, final float scale) {
		View view = main.getLayoutInflater().inflate(R.layout.setnormalitem, null);
		score = (TextView)view.findViewById(R.id.score);
		yellowKey = (Button)view.findViewById(R.id.yellowKey);
		blueKey = (Button)view.findViewById(R.id.blueKey);
		redKey = (Button)view.findViewById(R.id.redKey);
		addHp = (Button)view.findViewById(R.id.addHp);
		addAttack = (Button)view.findViewById(R.id.addAttack);
		addDefence = (Button)view.findViewById(R.id.addDefence);

		yellowKey.setOnClickListener(itemShopClickListener);
		blueKey.setOnClickListener(itemShopClickListener);
		redKey.setOnClickListener(itemShopClickListener);
		addHp.setOnClickListener(itemShopClickListener);
		addAttack.setOnClickListener(itemShopClickListener);
		addDefence.setOnClickListener(itemShopClickListener);

		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		// Reload the balance before display, because the listener checks prices against this
		// cached Global.score, not a fresh read.
		Global.score = Global.geInstance.getScore();
		score.setText("当前点卷:" + Global.score);
		score.setTextColor(Color.parseColor("#00dd00"));
		builder.setTitle("点卷商店(点卷可在主菜单获得)")
		.setView(view)
		.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Global.isDialogEvent = false;
			}
		});

		Dialog dialog = builder.create();
		// Not cancelable, so the negative button is the only way out and Global.isDialogEvent is
		// always cleared on close.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	static View.OnClickListener itemShopClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each branch needs both the matching button and enough points; with score 20,
			// yellowKey (15) and blueKey (20) pass, redKey (25) does not.
			if(view == yellowKey && Global.score >= 15) {
				// Store the balance that addScore returns so later checks and the label match it.
				Global.score = Global.geInstance.addScore(-15);
				score.setText("当前点卷:" + Global.score);
				Hero.getHero().yellowKey++;
			} else if (view == blueKey && Global.score >= 20) {
				Global.score = Global.geInstance.addScore(-20);
				score.setText("当前点卷:" + Global.score);
				Hero.getHero().blueKey++;
			} else if (view == redKey && Global.score >= 25) {
				Global.score = Global.geInstance.addScore(-25);
				score.setText("当前点卷:" + Global.score);
				Hero.getHero().redKey++;
			} else if (view == addHp && Global.score >= 30){
				Global.score = Global.geInstance.addScore(-30);
				score.setText("当前点卷:" + Global.score);
				// Stat purchases add fixed amounts: 3500 hp here, 20 attack or defence below, each
				// for 30 points.
				Hero.getHero().hp += 3500;
			} else if (view == addAttack && Global.score >= 30){
				Global.score = Global.geInstance.addScore(-30);
				score.setText("当前点卷:" + Global.score);
				Hero.getHero().attack += 20;
			} else if (view == addDefence && Global.score >= 30){
				Global.score = Global.geInstance.addScore(-30);
				score.setText("当前点卷:" + Global.score);
				Hero.getHero().defence += 20;
			} else {
				Toast.makeText(Global.context, "点卷不足!", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(Global.context, "购买成功!", Toast.LENGTH_SHORT).show();
		}
	};

}
