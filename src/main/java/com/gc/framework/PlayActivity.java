/*
 * The main game activity: it sets up the GEInstance score service, sizes map cells from the screen
 * and hosts PlayView. Game code reaches it through the handler registered with Global. Message
 * codes -1 and -2 close the activity or load the ad list, and the remaining codes open one of
 * three dialogs. Back toggles the in-game menu or leaves the load/save screens instead of exiting.
 */
package com.gc.framework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.gc.util.ConstUtil;
import com.gc.util.DialogUtil;
import com.gc.util.FloorDialogUtil;
import com.gc.util.Global;
import com.gc.util.StoreDialogUtil;
import com.gc.view.Menu;
import com.gc.view.PlayView;
import com.landetia.vip.adinfo.GESingleInfo;
import com.landetia.vip.main.GEInstance;
import com.landetia.vip.main.GEListener;

import java.util.List;

public class PlayActivity extends Activity implements GEListener {
	
	private int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		Global.geInstance = new GEInstance();
		Global.geInstance.initialize(this, null, null);
		Global.geInstance.setOnGEListener(this);
		GEInstance.setListName("热门应用推荐");
		Global.geInstance.setSocreUnit("点卷");
		Global.geInstance.setScoreParam(1f);
		Global.geInstance.setDefalutScore(25);
		Global.score = Global.geInstance.getScore();
		Global.init(this);
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		width = dm.widthPixels;
	    int height = dm.heightPixels;
	    // swap so that width is always the longer side
	    if(width < height){
	    	// Swaps the two values without a temporary, e.g. 720x1280 gives width 2000, height
	    	// 720, then width 1280.
	    	width = width+height;
	    	height = width - height;
	    	width = width - height;
	    }
	    // A map cell is a tenth of the shorter side, e.g. 72 px when the short side is 720 px.
	    ConstUtil.MAPITEMWIDTH = height/10;
	    Menu.initMenu(width, height, PlayActivity.this.getResources());
	    Global.context = this;
	    Global.setHandler(handler);
		setContentView(new PlayView(this, width, height));
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==-1){
				PlayActivity.this.finish();
			}else if(msg.what==-2){
				GEInstance.setListSkin("blue");
				GEInstance.loadListAd();
			}else{
				// Dialog messages must carry info, size, type and index in their Bundle; a missing
				// type or index unboxes null and throws NullPointerException.
				String info = (String) msg.getData().get("info");
				Float size = (Float) msg.getData().get("size");
				int type = (Integer) msg.getData().get("type");
				int index = (Integer) msg.getData().get("index");
				if(msg.what == ConstUtil.NORMALDIALOG){
					DialogUtil.showInfoDialog(PlayActivity.this, size, info, type, index);
				}
				else if(msg.what == ConstUtil.STOREDIALOG){
					StoreDialogUtil.showInfoDialog(PlayActivity.this, width, size, info, type, index);
				}else if(msg.what == ConstUtil.FLYDIALOG){
					FloorDialogUtil.showInfoDialog(PlayActivity.this, width, size);
				}
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events are ignored, so holding Back toggles the menu only once. Back is
		// consumed in every case here, so it never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (PlayView.isStart) {
				// While the load or save screen is open, Back only closes that screen and leaves
				// the menu flag as it is.
				if(!Menu.isLoad && !Menu.isSave){
					Menu.isMenu = !Menu.isMenu;
				}else{
					Menu.isLoad = false;
					Menu.isSave = false;
				}
			
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAdFailed(String msg) {
		
	}

	@Override
	public void onAdSucceed(int score) {
		// Global.score takes the total returned after the reward is added.
		Global.score = Global.geInstance.addScore(score);
		
	}

	@Override
	public void onDumutipleInfo(List infos) {
		
		
	}

	@Override
	public void onSingleInfo(GESingleInfo info) {
		
		
	}
	
}
