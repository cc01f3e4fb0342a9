/*
 * A plain stand-in for the ad service that the offer-wall SDK (com.landetia.vip) talks to; the
 * real service is not rebuilt. It reads its offers from offers.tsv beside it, keeps its state in
 * memory, and answers adrecommend.php, adcustom.php, down.php and success.php, and serves each
 * offer's logo (/logo/<appid>.png, drawn at start) and APK (/apk/<packagename>.apk, made at
 * start with aapt; "padding" bytes of random data stored as an asset give it size), honouring
 * Range requests.
 *
 * Run from the repository root: java stubs/adserver/AdServer.java [port]   (default 8088)
 * Tests: AdServer.start() starts a fresh one on a free port and returns the port;
 * AdServer.markDone(did) marks a download done, so that success.php pays its points once;
 * AdServer.stop() stops it. Like a billing stand-in it pays nothing unless a test marked it.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class AdServer {
	static final int PAGE_SIZE = 10;

	static HttpServer server;
	static ExecutorService executor;
	static List<String[]> offers; // appid, title, recommend, sendtype, egg, packagename, padding
	static Map<String, byte[]> files; // "/logo/1.png", "/apk/x.apk"
	static Map<Integer, Integer> didOfApp; // appid -> download id given
	static Map<Integer, String[]> offerOfDid;
	static Set<Integer> done;
	static Set<Integer> paid; // appids whose points were paid
	static int nextDid;

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("ad server stand-in on http://localhost:" + port + "/");
	}

	/** Starts a fresh stand-in on a free port; returns the port. */
	public static int start() throws Exception {
		return start(0);
	}

	static synchronized int start(int port) throws Exception {
		stop();
		offers = new ArrayList<>();
		files = new HashMap<>();
		didOfApp = new HashMap<>();
		offerOfDid = new HashMap<>();
		done = new HashSet<>();
		paid = new HashSet<>();
		nextDid = 1;
		List<String> lines = Files.readAllLines(new File("stubs/adserver/offers.tsv").toPath(), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			String[] o = line.split("\t");
			offers.add(o);
			files.put("/logo/" + o[0] + ".png", logo(Integer.parseInt(o[0])));
			files.put("/apk/" + o[5] + ".apk", apk(o[5], Integer.parseInt(o[6])));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", AdServer::handle);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** A test's own call: the download with this id is done, so success.php may pay it once. */
	public static synchronized void markDone(int did) {
		done.add(did);
	}

	static byte[] logo(int appid) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor(appid * 0.3f, 0.7f, 0.9f);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, color.getRGB());
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static byte[] apk(String packageName, int padding) throws Exception {
		Path dir = Files.createTempDirectory("adserver");
		Path manifest = dir.resolve("AndroidManifest.xml");
		Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
				+ packageName + "\"><application android:hasCode=\"false\"/></manifest>");
		List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-M", manifest.toString(),
				"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", dir.resolve("out.apk").toString()));
		if (padding > 0) {
			Path assets = Files.createDirectory(dir.resolve("assets"));
			byte[] bytes = new byte[padding];
			new Random(padding).nextBytes(bytes);
			Files.write(assets.resolve("padding.bin"), bytes);
			cmd.addAll(List.of("-0", "bin", "-A", assets.toString()));
		}
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IOException("aapt failed for " + packageName);
		byte[] apk = Files.readAllBytes(dir.resolve("out.apk"));
		Files.walk(dir).sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		return apk;
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getQuery();
		if (query != null)
			for (String kv : query.split("&"))
				if (kv.contains("="))
					q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "localhost:" + server.getAddress().getPort()) + "/";
		if (files.containsKey(path))
			sendFile(ex, files.get(path), path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
		else if (path.endsWith("/adrecommend.php"))
			sendJson(ex, offerList(base, Integer.parseInt(q.getOrDefault("page", "0")) * PAGE_SIZE, PAGE_SIZE));
		else if (path.endsWith("/adcustom.php"))
			sendJson(ex, offerList(base, 0, offers.size()));
		else if (path.endsWith("/down.php"))
			sendJson(ex, down(q.getOrDefault("appid", "0")));
		else if (path.endsWith("/success.php"))
			sendJson(ex, success(q.getOrDefault("did", "0")));
		else
			send(ex, 404, "text/plain", "not found".getBytes(), null);
	}

	static synchronized String offerList(String base, int from, int count) {
		StringBuilder data = new StringBuilder();
		int n = 0;
		for (int i = from; i < offers.size() && n < count; i++) {
			String[] o = offers.get(i);
			n++;
			data.append(n > 1 ? "," : "").append('"').append(n).append("\":{\"appid\":").append(o[0])
					.append(",\"title\":").append(str(o[1])).append(",\"recommend\":").append(str(o[2]))
					.append(",\"sendtype\":").append(str(o[3])).append(",\"egg\":").append(o[4])
					.append(",\"packagename\":").append(str(o[5]))
					.append(",\"install\":").append(paid.contains(Integer.parseInt(o[0])) ? 1 : 0)
					.append(",\"download\":").append(str(base + "apk/" + o[5] + ".apk"))
					.append(",\"logo\":").append(str(base + "logo/" + o[0] + ".png")).append('}');
		}
		return n == 0 ? "{\"status\":0}" : "{\"status\":1,\"data\":{" + data + "}}";
	}

	static synchronized String down(String appid) {
		int id = Integer.parseInt(appid);
		String[] offer = null;
		for (String[] o : offers)
			if (o[0].equals(appid))
				offer = o;
		if (offer == null)
			return "{\"status\":0,\"did\":0,\"message\":\"没有这个应用\"}";
		Integer did = didOfApp.get(id);
		if (did != null)
			return "{\"status\":0,\"did\":" + did + ",\"message\":\"已经下载过了\"}";
		did = nextDid++;
		didOfApp.put(id, did);
		offerOfDid.put(did, offer);
		return "{\"status\":1,\"did\":" + did + ",\"message\":\"开始下载\"}";
	}

	static synchronized String success(String didText) {
		int did = Integer.parseInt(didText);
		String[] offer = offerOfDid.get(did);
		if (offer == null || !done.remove(did))
			return "{\"status\":0}";
		paid.add(Integer.parseInt(offer[0]));
		return "{\"status\":1,\"egg\":" + offer[4] + "}";
	}

	static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), null);
	}

	static void sendFile(HttpExchange ex, byte[] body, String type) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, type, body, null);
			return;
		}
		String[] r = range.substring(6).split("-", -1);
		long start = Long.parseLong(r[0]);
		long end = r[1].isEmpty() ? body.length - 1 : Math.min(Long.parseLong(r[1]), body.length - 1);
		byte[] part = java.util.Arrays.copyOfRange(body, (int) start, (int) end + 1);
		send(ex, 206, type, part, "bytes " + start + "-" + end + "/" + body.length);
	}

	static void send(HttpExchange ex, int code, String type, byte[] body, String contentRange) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (contentRange != null)
			ex.getResponseHeaders().set("Content-Range", contentRange);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ex.close();
	}
}
