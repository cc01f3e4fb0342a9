/*
 * A splash activity that shows the welcome image while a background thread loads shared game data
 * into Global. The worker only posts message 0, so the fade-out starts on the UI thread through
 * the Handler. A Timer then runs Jump once the 500 ms fade has finished. Jump opens PlayActivity,
 * finishes this activity and cancels its own timer.
 */
package com.gc.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gc.magicTower.xm.R;
import com.gc.util.Global;

import java.util.Timer;
import java.util.TimerTask;

public class Login extends Activity implements Runnable{
	
	private ImageView welcome;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		welcome = (ImageView)findViewById(R.id.view);
		new Thread(this).start();
	}

	@Override
	public void run() {
		Global.init(this);
		Global.setPlayMapDataFromFile(this);
		Global.setItemInfoFromFile(this);
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0 :
					Animation fadeOut = new AlphaAnimation(1, 0);
					fadeOut.setDuration(500);
					fadeOut.setFillAfter(true);
					welcome.startAnimation(fadeOut);
					timer = new Timer();
					// The delay matches the fade duration, so the screen switches just as the
					// image becomes fully transparent.
					timer.schedule(new Jump(), 500);
					break;
				default:
					break;
			}
		}
	};
	
    class Jump extends TimerTask{
		@Override
		public void run() {
				Intent i = new Intent();
				i.setClass(Login.this, PlayActivity.class);
				Login.this.startActivity(i);
				Login.this.finish();
				// Cancelling from inside the one-shot task lets the timer's thread end after this
				// run.
				timer.cancel();
		}
    }
}
