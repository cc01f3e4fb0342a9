/*
 * Tests the offer wall against a local AdServer. PlayActivity's handler message -2 starts GEList,
 * whose AsyncTasks fetch offers, icons, more pages and rewards. drain() and await() let those
 * tasks and their posted results finish before any assertion. install() registers a launchable
 * package so an offer can show as installed, and Global.geInstance holds a score that starts at
 * 25.
 */
package com.landetia.vip.adlist;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.gc.framework.PlayActivity;
import com.gc.magicTower.xm.R;
import com.gc.util.Global;
import com.gc.util.NormalItemEventUtil;
import com.pelvodex.service.DownService;
import com.sdk.core.config.AppConfig;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GEListTest {
	/**
	 * Its handler opens the wall, and install() changes its package manager.
	 */
	PlayActivity game;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server. serverUrl also builds the download url that
		// tappingOfferOpensInstalledAppOrDownloads expects.
		AppConfig.serverUrl = "http://127.0.0.1:" + AdServer.start() + "/";
		game = Robolectric.buildActivity(PlayActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		AdServer.stop();
	}

	// the title's earn-points button: PlayActivity's handler message -2
	GEList openWall() throws Exception {
		// Cleared so getNextStartedActivity returns the GEList intent from this call and not an
		// earlier one.
		shadowOf(game).clearNextStartedActivities();
		Global.handler.sendEmptyMessage(-2);
		shadowOf(getMainLooper()).idle();
		GEList list = Robolectric.buildActivity(GEList.class, shadowOf(game).getNextStartedActivity()).setup().get();
		drain();
		return list;
	}

	// waits for the AsyncTasks queued so far, then runs what they posted
	static void drain() throws Exception {
		// With AsyncTask's default serial executor, this empty task runs only after tasks queued
		// before it. So get() returning means they are done, and idling then runs what they
		// posted.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}
		}.execute().get();
		shadowOf(getMainLooper()).idle();
	}

	static void await(BooleanSupplier done) throws Exception {
		// Polls up to 400 times, 25 ms apart (about 10 s), idling the looper each time. It fails
		// if the condition still does not hold.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static View row(GEList list, int i) {
		// Builds a fresh row from the adapter, so it reflects the item's current state.
		return list.listView.getAdapter().getView(i, null, list.listView);
	}

	static Button button(GEList list, int i) {
		return (Button) row(list, i).findViewById(R.id.gelistmessageDownButton);
	}

	void install(String pkg) {
		// A MAIN/LAUNCHER filter makes the package count as installed and launchable.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		ShadowPackageManager pm = shadowOf(game.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void earnPointsButtonOpensWallWithOffers() throws Exception {
		// Only this package is installed, which is why row 9 shows the installed label while rows
		// 0 and 1 show point rewards.
		install("com.standin.ledger");
		GEList list = openWall();
		TextView title = (TextView) list.findViewById(R.id.gelistscreenTitle);
		assertEquals("热门应用推荐", title.getText().toString());
		assertEquals("25", list.scoreText.getText().toString());
		assertEquals(View.GONE, list.progressBar.getVisibility());
		View row = row(list, 0);
		assertEquals("星空日历", ((TextView) row.findViewById(R.id.gelistmessageName)).getText().toString());
		assertEquals("每天看看星空和节气", ((TextView) row.findViewById(R.id.gelistmessageComm)).getText().toString());
		assertEquals("下载送30点卷", button(list, 0).getText().toString());
		assertEquals("下载送20点卷", button(list, 1).getText().toString());
		assertEquals("已安装", button(list, 9).getText().toString());

		// A long click on the title stores testID in spname and toasts; the back button finishes
		// the wall.
		title.performLongClick();
		assertTrue(list.getSharedPreferences("spname", 0).getBoolean("testID", false));
		assertEquals("测试模式已开启", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.gelistscreenBackButton).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void noOffersWhenServerFails() throws Exception {
		// With the server stopped, no adapter is set, yet the progress bar still hides.
		AdServer.stop();
		GEList list = openWall();
		assertNull(list.listView.getAdapter());
		assertEquals(View.GONE, list.progressBar.getVisibility());
	}

	@Test
	public void tappingOfferOpensInstalledAppOrDownloads() throws Exception {
		install("com.standin.ledger");
		GEList list = openWall();
		// Row 9's app is installed, so its button launches that package and starts no service. Row
		// 0's app is not, so DownService starts with the id, the server url, the file name and the
		// external files dir.
		button(list, 9).performClick();
		drain();
		assertEquals("com.standin.ledger", shadowOf(list).getNextStartedActivity().getComponent().getPackageName());
		assertNull(shadowOf(list).getNextStartedService());

		button(list, 0).performClick();
		drain();
		Intent start = shadowOf(list).getNextStartedService();
		assertEquals(DownService.class.getName(), start.getComponent().getClassName());
		assertEquals(1, start.getIntExtra("did", 0));
		assertEquals(AppConfig.serverUrl + "apk/com.standin.calendar.apk", start.getStringExtra("url"));
		assertEquals("com.standin.calendar.apk", start.getStringExtra("fileName"));
		assertEquals(list.getExternalFilesDir(null).getPath(), start.getStringExtra("saveDir"));
	}

	@Test
	public void markedDownloadPaysPointsOnce() throws Exception {
		// Installing row 0's app pays nothing while the server has not marked offer 1 done, so the
		// score stays 25. After markDone(1) a click pays 30 (25 + 30 = 55), and another click pays
		// nothing.
		GEList list = openWall();
		button(list, 0).performClick();
		drain();
		install("com.standin.calendar");
		button(list, 0).performClick();
		drain();
		assertEquals(25, Global.geInstance.getScore());

		AdServer.markDone(1);
		button(list, 0).performClick();
		drain();
		assertEquals("恭喜你得到30点卷", ShadowToast.getTextOfLatestToast());
		assertEquals("55", list.scoreText.getText().toString());
		button(list, 0).performClick();
		drain();
		assertEquals(55, Global.geInstance.getScore());
		// A reopened wall and the point shop read the same 55 from Global.geInstance.
		assertEquals("55", openWall().scoreText.getText().toString());
		NormalItemEventUtil.showChangeItemDialog(game, 1f);
		assertEquals("当前点卷:55", NormalItemEventUtil.score.getText().toString());
	}

	@Test
	public void moreFooterAddsNextPageUntilTheLast() throws Exception {
		GEList list = openWall();
		// Ten offers fill the first page, and position 10 is the footer. One click adds the last
		// page's single offer, and a second click adds nothing.
		assertEquals(10, list.items.size());
		list.listView.getAdapter().getView(10, null, list.listView).performClick();
		drain();
		assertEquals(11, list.items.size());
		assertEquals("单词卡片", ((AdItem) list.items.get(10)).getName());
		list.listView.getAdapter().getView(10, null, list.listView).performClick();
		drain();
		assertEquals(11, list.items.size());
	}

	@Test
	public void iconsLoadAndInstallMarksOfferInstalled() throws Exception {
		GEList list = openWall();
		// Icons load in the background, so this waits for item 2's icon. It then checks that the
		// row uses that same drawable as its background.
		await(() -> ((AdItem) list.items.get(2)).getIcon() != null);
		assertSame(((AdItem) list.items.get(2)).getIcon(), row(list, 2).findViewById(R.id.gelistmessageIcon).getBackground());

		// A PACKAGE_ADDED broadcast for item 2's package turns its button to the installed label
		// once the looper runs.
		list.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.weather")));
		shadowOf(getMainLooper()).idle();
		assertEquals("已安装", button(list, 2).getText().toString());
	}
}
