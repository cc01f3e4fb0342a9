/*
 * Starts AdServer on a local port, points AppConfig.baseUrl at it and runs GEDumutipleInfo for two
 * offers on a bare activity. The listener's onDumutipleInfo stores the list it is given. The alert
 * dialog's ListView shows both rows, and a click on the second row starts a service for that
 * offer's file.
 */
package com.landetia.vip.adinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.ad.sdk.config.AppConfig;
import com.gc.magicTower.xm.R;
import com.landetia.vip.main.GEInstance;
import com.landetia.vip.main.GEListener;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GEDumutipleInfoTest {
	/**
	 * Written by the listener callback and read only after the task and the main looper have run.
	 */
	List told;

	@After
	public void tearDown() {
		// Stopped after every test, so the next test's start() opens a new port.
		AdServer.stop();
	}

	@Test
	public void recommendationDialogListsOffersAndRowDownloads() throws Exception {
		AppConfig.baseUrl = "http://127.0.0.1:" + AdServer.start() + "/";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new GEInstance().setOnGEListener(new GEListener() {
			public void onAdFailed(String msg) {
			}

			public void onAdSucceed(int score) {
			}

			public void onDumutipleInfo(List infos) {
				told = infos;
			}

			public void onSingleInfo(GESingleInfo info) {
			}
		});
		// get() waits for the background work; idling the looper then delivers the result and
		// shows the dialog.
		new GEDumutipleInfo(activity, 2).useNormalScreen(true).execute().get();
		shadowOf(getMainLooper()).idle();
		assertEquals(2, told.size());

		// The dialog's custom panel holds the ListView as its first child.
		ListView listView = (ListView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals(2, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(1, null, listView);
		assertEquals("随手记账", ((TextView) row.findViewById(R.id.geInfoMultipleName)).getText().toString());
		assertEquals("记下每一笔开销", ((TextView) row.findViewById(R.id.geInfoMultipleComm)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.geInfoMultipleIcon)).getDrawable());

		listView.performItemClick(row, 1, 1);
		Intent start = null;
		// The service is not started by the time the click returns, so this polls up to 400 times,
		// 25 ms apart (about 10 s).
		for (int i = 0; i < 400 && start == null; i++) {
			Thread.sleep(25);
			start = shadowOf(activity).getNextStartedService();
		}
		// Row 1's service intent carries did 1 and that offer's apk file name.
		assertEquals(1, start.getIntExtra("did", 0));
		assertEquals("com.standin.ledger.apk", start.getStringExtra("fileName"));
	}
}
