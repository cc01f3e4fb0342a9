/*
 * Robolectric tests that start DownService against local HTTP servers and check that the installer
 * intent opens on a file whose bytes equal the served APK. serve() gives a test its own server: it
 * records every request in requests and changes its answers according to the cut and stall flags,
 * which must be set before the service starts. The handler threads write requests, cutEnds and
 * stopped while the test thread reads them. Sizes and ranges derive from the APK that the AdServer
 * stub builds.
 */
package com.pelvodex.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.content.Intent;
import com.landetia.vip.utils.AppInstaller;
import com.pelvodex.model.DownloadController;
import com.pelvodex.model.DownloadItem;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each entry is the path plus the raw Range header, or " null" for a request without one.
	 */
	List<String> requests = new CopyOnWriteArrayList<>();
	HttpServer server;
	boolean cut;
	/**
	 * Range ends already cut once, so each range is cut only on its first request.
	 */
	Set<Integer> cutEnds = ConcurrentHashMap.newKeySet();
	boolean stall;
	/**
	 * Start offsets of stalled parts whose writes failed because the client closed the connection.
	 */
	Set<Integer> stopped = ConcurrentHashMap.newKeySet();

	@After
	public void tearDown() {
		AdServer.stop();
		// Only serve() sets server; the tests that use only AdServer leave it null.
		if (server != null)
			server.stop(0);
	}

	// A download id from the ad server reaches AppInstaller; DownService fetches the 1.2 MB APK in 3 threads
	@Test
	public void offerApkDownloadsAndOpensInstaller() throws Exception {
		String base = "http://127.0.0.1:" + AdServer.start() + "/";
		// down.php answers with JSON carrying a new download id the first time it is called for an
		// appid.
		int did = new JSONObject(new String(new URL(base + "down.php?appid=2").openStream().readAllBytes(), "UTF-8")).getInt("did");
		String url = base + "apk/com.standin.ledger.apk";
		new AppInstaller(app, "随手记账", "记下每一笔开销", url, null, "com.standin.ledger", did).install();
		// The AppInstaller call must have started a service; its intent drives DownService here.
		Robolectric.buildService(DownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertInstallerOpens(new URL(url).openStream().readAllBytes());
	}

	// positions kept in the db are where the threads start again, and the file still ends whole
	@Test
	public void resumesFromRecordedPositions() throws Exception {
		byte[] apk = new URL("http://127.0.0.1:" + AdServer.start() + "/apk/com.standin.ledger.apk").openStream().readAllBytes();
		// The service is created but not started, so the positions below can be written to its
		// database first.
		ServiceController<DownService> controller = Robolectric.buildService(DownService.class, intent(serve(apk) + "/x.apk")).create();
		// One third of the length, rounded up: for 1,200,000 bytes, (1,200,002) / 3 gives 400,000.
		int blocks = (apk.length + 2) / 3;
		int[] kept = { 1000, blocks + 2000, 2 * blocks + 3000 };
		byte[] part = new byte[kept[2]];
		Set<String> expected = new HashSet<>(List.of("/x.apk null"));
		for (int i = 0; i < 3; i++) {
			// Part 0 covers 0..blocks and part i starts at i*blocks+1; with 400,000-byte blocks,
			// part 1 kept at 402,000 is requested as bytes=402000-800000.
			int start = i == 0 ? 0 : i * blocks + 1;
			// The file gets the correct bytes before each kept position and zeros after it, so
			// only a resume from exactly those positions yields the right APK.
			System.arraycopy(apk, start, part, start, kept[i] - start);
			// "7" matches the did extra that intent() puts on the intent.
			controller.get().downloadDb.updatePosition("7", i, kept[i]);
			expected.add("/x.apk bytes=" + kept[i] + "-" + Math.min((i + 1) * blocks, apk.length));
		}
		Files.write(new File(app.getFilesDir(), "x.apk").toPath(), part);
		controller.startCommand(0, 1);
		assertInstallerOpens(apk);
		// The requests must be exactly one unranged request and one range per part from its kept
		// position; as a set, repeated requests are not counted.
		assertEquals(expected, new HashSet<>(requests));
	}

	// a server that closes each range halfway the first time: the part is fetched again from where it stopped
	@Test
	public void partsCutShortAreFetchedAgain() throws Exception {
		byte[] apk = new URL("http://127.0.0.1:" + AdServer.start() + "/apk/com.standin.ledger.apk").openStream().readAllBytes();
		cut = true;
		Robolectric.buildService(DownService.class, intent(serve(apk) + "/x.apk")).create().startCommand(0, 1);
		assertInstallerOpens(apk);
	}

	// the first part fails more than ten times: the round is given up, and its other parts stop before the next round fetches them again
	@Test
	public void partsOfAGivenUpRoundStop() throws Exception {
		byte[] apk = new URL("http://127.0.0.1:" + AdServer.start() + "/apk/com.standin.ledger.apk").openStream().readAllBytes();
		stall = true;
		Robolectric.buildService(DownService.class, intent(serve(apk) + "/x.apk")).create().startCommand(0, 1);
		// Waits up to 40 s for a second unranged request, which marks the second round.
		for (int i = 0; i < 400 && rounds() < 2; i++)
			Thread.sleep(100);
		assertInstallerOpens(apk);
		// Waits up to 5 s for both trickling parts of the first round to hit a failed write.
		for (int i = 0; i < 50 && stopped.size() < 2; i++)
			Thread.sleep(100);
		assertEquals(2, stopped.size());
	}

	// 404 fails after the retries (4 requests), a wrong suffix and a file that is not an APK are refused
	@Test
	public void refusedDownloadsEndInOnError() throws Exception {
		String base = serve("not an apk".getBytes());
		assertEquals(1, error(base + "/404.apk"));
		// The 404 path was requested four times before the error was reported; requests keeps
		// growing across the following calls.
		assertEquals(4, requests.size());
		assertEquals(4, error(base + "/x.txt"));
		assertEquals(2, error(base + "/x.apk"));
	}

	Intent intent(String url) {
		// fileName is the last path segment and saveDir is the app's files directory, so the
		// download lands in getFilesDir()/<name>.
		return new Intent(app, DownService.class).putExtra("url", url).putExtra("did", 7)
				.putExtra("fileName", url.substring(url.lastIndexOf('/') + 1)).putExtra("saveDir", app.getFilesDir().getPath());
	}

	void assertInstallerOpens(byte[] apk) throws Exception {
		Intent install = null;
		// Polls for up to 300 × 50 ms, about 15 s, for the next started activity.
		for (int i = 0; i < 300 && install == null; i++) {
			Thread.sleep(50);
			install = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	// the listener's result: the error type, or 0 when the download completed
	int error(String url) throws Exception {
		BlockingQueue<Integer> result = new LinkedBlockingQueue<>();
		ServiceController<DownService> controller = Robolectric.buildService(DownService.class, intent(url)).create();
		// The listener is replaced after create() and before startCommand(), so this listener
		// receives the events of this run.
		controller.get().listener = new DownloadListener() {
			public void onStart(DownloadController c) {}
			public void onStop(DownloadController c, int state) {}
			public void onProgress(DownloadItem item, int speed, int downloaded, int total) {}
			public void onComplete(DownloadItem item) { result.add(0); }
			public void onError(DownloadItem item, int type) { result.add(type); }
		};
		controller.startCommand(0, 1);
		return result.poll(20, TimeUnit.SECONDS);
	}

	long rounds() {
		// Each request without a Range header is counted as the start of one download round.
		return requests.stream().filter(r -> r.endsWith(" null")).count();
	}

	// serves body with Range; any path with "404" answers 404; with cut, the first request of each range stops halfway;
	// with stall, in the first round the first part answers 500 and the others trickle until the client closes them
	String serve(byte[] body) throws Exception {
		// Port 0 makes the system pick a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool lets the ranged parts be served at once; otherwise a trickling stall
		// response would hold up the others.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			requests.add(ex.getRequestURI().getPath() + " " + range);
			int from = 0, to = body.length - 1;
			if (range != null) {
				// Strips "bytes=" and expects both ends, as in "bytes=1000-400000"; the end is
				// capped to the last byte of the body.
				String[] r = range.substring(6).split("-");
				from = Integer.parseInt(r[0]);
				to = Math.min(Integer.parseInt(r[1]), to);
			}
			if (ex.getRequestURI().getPath().contains("404")) {
				ex.sendResponseHeaders(404, -1);
			} else if (stall && range != null && rounds() == 1) {
				ex.getResponseHeaders().set("Connection", "close");
				ex.sendResponseHeaders(from == 0 ? 500 : 206, from == 0 ? -1 : to - from + 1);
				try {
					// The loop runs only for parts not starting at 0, writing 1 KB every 100 ms
					// until the range ends or a write fails.
					for (int i = from; from > 0 && i <= to; i += 1024) {
						ex.getResponseBody().write(body, i, Math.min(1024, to - i + 1));
						ex.getResponseBody().flush();
						Thread.sleep(100);
					}
				} catch (IOException | InterruptedException e) {
					stopped.add(from);
				}
			} else {
				ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
				// A full Content-Length is declared, but on the first request for a range end only
				// half of it is written, so the client sees the body end early.
				ex.getResponseBody().write(body, from, cut && range != null && cutEnds.add(to) ? (to - from + 1) / 2 : to - from + 1);
			}
			ex.close();
		});
		server.start();
		// The base has no trailing slash; callers append "/x.apk" and similar paths.
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
