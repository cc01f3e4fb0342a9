/*
 * Android service that turns each start Intent from AppInstaller into a DownloadItem and
 * DownloadController, and runs a DownloadTask for it on a shared thread pool. It gives tasks a
 * main-thread Handler, the resume database, the mirror hosts and a listener. Of the listener's
 * callbacks, only completion acts: it opens the system installer for a finished .apk file.
 */
package com.pelvodex.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.pelvodex.model.DownloadController;
import com.pelvodex.model.DownloadItem;
import com.pelvodex.util.DownloadDb;

//下载服务：按 AppInstaller 传来的地址多线程下载安装包，下载完成后打开系统安装界面
public class DownService extends Service {

	private static final String TAG = "DownService";
	public DownloadListener listener;
	public Handler handler;
	public ExecutorService executor; // 下载任务、下载线程和md5请求都在这里运行
	public DownloadDb downloadDb;
	public String[] mirrorHosts; // 提供相同路径的主机，默认是下载地址自己的主机

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper, so work posted here, such as toasts, runs on the UI thread
		// whichever pool thread posts it.
		handler = new Handler(Looper.getMainLooper());
		// A cached pool creates threads on demand, so a task, its segment threads and MD5 requests
		// can all run at once without waiting for a free worker.
		executor = Executors.newCachedThreadPool();
		downloadDb = new DownloadDb(this);
		listener = new DownloadListener() {

			public void onStart(DownloadController controller) {
			}

			public void onStop(DownloadController controller, int state) {
			}

			public void onProgress(DownloadItem item, int speed, int downloaded, int total) {
			}

			public void onComplete(DownloadItem item) {
				if (item.getSuffix().equals(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(item.getFile()),
							"application/vnd.android.package-archive");
					// Starting an activity from a Service context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}

			public void onError(DownloadItem item, int errorType) {
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("url");
		// A missing did becomes 0. Its text form is the item id that keys the resume rows in
		// DownloadDb.
		int did = intent.getIntExtra("did", 0);
		Uri address = Uri.parse(url);
		mirrorHosts = new String[] { address.getScheme() + "://" + address.getEncodedAuthority() };
		// Type 1 means the start of this download is reported, unlike type 0.
		DownloadItem item = new DownloadItem(String.valueOf(did), 1, url,
				intent.getStringExtra("fileName"), intent.getStringExtra("saveDir"));
		DownloadController controller = new DownloadController(did, item);
		executor.execute(new DownloadTask(this, controller));
		// The system will not restart the service to redeliver this request if it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public boolean checkSuffix(String path) {
		return path.endsWith(".apk");
	}

	public void dlog(String msg) {
		Log.d(TAG, msg);
	}

	public void logException(Exception e) {
		Log.w(TAG, e);
	}
}
