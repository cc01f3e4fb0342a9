/*
 * Shows a store dialog, built from JSON, offering hp, attack and defence upgrades at one shared
 * exp and gold price, plus a return entry. showInfoDialog parses prices and amounts into static
 * fields, picks a normal or gray background by affordability, and adds four TextViews to the
 * layout. The shared touch listener hit-tests those views: release over one of the first three
 * applies that upgrade and calls cost, release over the fourth dismisses the dialog and clears
 * Global.isDialogEvent. All state is static, so each call overwrites what the previous dialog
 * used.
 */
package com.gc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.item.Hero;
import com.gc.magicTower.xm.R;

import org.json.JSONObject;

/**
 * 商店,消耗经验与金币提升生命值,攻击力或防御力
 */
public class StoreDialogUtil {
	private static Dialog dialog;
	private static int exp, gold;
	private static int attack, defence, hp;
	/**
	 * Doubles as the affordability flag: graybutton means purchases are blocked.
	 */
	private static int resId;
	
	/**
	 * Indices 0 to 2 are the hp, attack and defence entries and 3 is return; the listener depends
	 * on this order.
	 */
	private static TextView [] items = new TextView[4];
	
	/**
	 * Deducts the price, then grays the buttons if the next purchase can't be paid: gold 50, price
	 * 30 leaves 20 < 30, so gray. The loop repaints only the first three entries.
	 */
	public static void cost () {
		Hero.getHero().exp -= exp;
		Hero.getHero().gold -= gold;
		if(Hero.getHero().gold < gold || Hero.getHero().exp < exp)
			resId = R.drawable.graybutton;
		for(int i=0; i < items.length - 1; i++) {
			items[i].setBackgroundResource(resId);
		}
	}
	
	private static View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {

				for(int i=0; i < items.length; i++) {
					if(new RectF(items[i].getLeft(), items[i].getTop(), items[i].getRight(), items[i].getBottom()).contains(event.getX(), event.getY())) {
						// Highlight only when affordable, or for the return entry, which always
						// works.
						if(resId != R.drawable.graybutton || i == items.length -1)
							items[i].setTextColor(Color.YELLOW);
					} else {
						items[i].setTextColor(Color.WHITE);
					}
				}
				return true;
			} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
				for(int i=0; i < items.length; i++) {
					System.out.println(items[i].getBottom() + " , " + items[i]);
					if(new RectF(items[i].getLeft(), items[i].getTop(), items[i].getRight(), items[i].getBottom()).contains(event.getX(), event.getY())) {
						if(resId != R.drawable.graybutton || i == items.length -1)
							items[i].setTextColor(Color.YELLOW);
					} else
						items[i].setTextColor(Color.WHITE);
				}
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				// Stays -1 when the finger lifts outside every entry, so nothing is bought or
				// closed.
				int index = -1;
				for(int i=0; i < items.length; i++) {
					if(new RectF(items[i].getLeft(), items[i].getTop(), items[i].getRight(), items[i].getBottom()).contains(event.getX(), event.getY())) {
						index = i;
						break;
					}
				}
				// Resets the first three entries; the break keeps the return entry's normal
				// background.
				for(int i=0; i < items.length; i++) {
					if(i == items.length -1)
						break;
					items[i].setTextColor(Color.WHITE);
					items[i].setBackgroundResource(resId);
				}
				// Purchases happen only while affordable; a gray state ignores indices 0 to 2.
				if(resId != R.drawable.graybutton)
					switch(index) {
					case 0:
						Hero.getHero().addHp(hp);
						cost();
						break;
					case 1:
						Hero.getHero().attack += attack;
						cost();
						break;
					case 2:
						Hero.getHero().defence += defence;
						cost();
						break;
				}
				// Return is checked apart from the affordability test, so it closes the dialog
				// even when grayed.
				if(index == 3) {
					dialog.dismiss();
					Global.isDialogEvent = false;
				}
				return true;
			}
			return true;
		}
	};
	
	/**
	 * @param mainActivity 当前活动
	 * @param width 需要显示的dialog的坐标x
	 * @param scale 图片的缩放比例
	 * @param data 需要的数据
	 */
	public static void showInfoDialog(final Activity mainActivity, int width, float scale, String data, int type, int index)  {
		try {
			JSONObject object = new JSONObject(data);
			String info = object.getString("info");
			// A missing key throws and the catch only prints it, so a failure before show leaves
			// no dialog.
			exp = Global.getInt(object.getString("exp"));  //获取需要消耗的经验值
			gold = Global.getInt(object.getString("gold")); //获取需要消耗的金币值
			hp = Global.getInt(object.getString("hp"));
			attack = Global.getInt(object.getString("attack"));
			defence = Global.getInt(object.getString("defence"));
			String [] text = {"生命值增加 " + hp, "攻击力增加 " + attack, "防御力增加 " + defence, "返回"};
			
			View view = mainActivity.getLayoutInflater().inflate(R.layout.store, null);
			TextView storeText = (TextView) view.findViewById(R.id.storeText);
			storeText.setText(info);
			
			LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialogLayout);
			// Reset to normal first, since a previous dialog may have left it gray.
			resId = R.drawable.button;
			if(Hero.getHero().gold < gold || Hero.getHero().exp < exp)
				resId = R.drawable.graybutton;
			dialogLayout.setOnTouchListener(listener);
			
			dialog = new AlertDialog.Builder(mainActivity).create();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        // With width 500 and scale 40, x is 500 - 400 = 100.
	        params.x = (int) (width - 10 * scale);
			params.height = 80;
			dialog.show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Global.isDialogEvent = false;
				}
			});
			// Content is set after show; scale is cast before multiplying, so scale 40.5 gives 40
			// * 11 = 440 wide.
			dialog.setContentView(view, new LinearLayout.LayoutParams((int) scale * 11, (int) scale * 10));
			// Every entry shares these params: 5 scale units wide, half a unit tall, equal weight.
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((int) (5 * scale), (int) scale / 2);
			textParams.bottomMargin = (int) (scale / 2);
			textParams.gravity = Gravity.CENTER;
			textParams.weight = 1;
			for(int i=0; i < items.length; i++) {
				items[i] = new TextView(mainActivity);
				items[i].setLayoutParams(textParams);
				items[i].setTextColor(Color.WHITE);
				// The return entry always keeps the normal background, whatever the prices.
				if(i != items.length - 1)
					items[i].setBackgroundResource(resId);
				else
					items[i].setBackgroundResource(R.drawable.button);
				items[i].setTextSize(scale / 4);
				items[i].setGravity(Gravity.CENTER);
				items[i].setText(text[i]);
				dialogLayout.addView(items[i]);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
