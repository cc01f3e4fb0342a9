/*
 * Downloads one item held by a download controller. The file is split into byte ranges that
 * download threads fetch in parallel from a set of mirror hosts. The result is checked against an
 * MD5 from the server or, for APKs, by parsing the package. run calls downloadWithRetry, which
 * calls downloadFile and turns its result code (1 finished, 4 cancelled, 6 already on disk and
 * verified, anything else an error) into listener callbacks and database cleanup. downloadFile
 * checks its threads once a second, restarts failed ranges, moves slow threads through
 * balanceThreads and reports progress. Speed samples, the preferred fast URL, cached MD5s and
 * retry counters are instance fields, so they persist across retries of the same task.
 */
package com.pelvodex.service;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvodex.model.DownloadController;
import com.pelvodex.model.DownloadItem;
import com.pelvodex.model.DownloadSegment;
import com.pelvodex.util.DownloadThread;
import com.pelvodex.util.HttpRequester;
import com.pelvodex.util.Md5Util;
import com.pelvodex.util.NetworkUtil;

/**
 * Each instance holds its own counters and caches, so retries within one run share them and
 * separate tasks do not.
 */
final class DownloadTask implements Runnable {

	private static final int maxCount = 4; // 最多重试次数
	private int retryCount; // 出错重试次数
	private int networkRetryCount; // 断网重试次数
	private DownloadController controller; // 下载控制信息
	/**
	 * Keys are tick % interval as strings, so at most 20 one-second samples are kept and older
	 * ones are overwritten.
	 */
	private Map<String, Integer> speedSamples; // 下载速度集合
	private static final int interval = 20; // 测速周期
	private int balanceInterval; // 第几秒时调配一次线程
	/**
	 * Holds only the key "url", which balanceThreads sets to the fastest thread's source and which
	 * is cleared after a long stall.
	 */
	private Map<String, String> preferredUrl; // 优选出的高速url
	/**
	 * Only the keys matter; every value stored is null.
	 */
	private Map<String, Object> activeIds; // 记录有活动的下载的id
	/**
	 * Filled by requestServerMd5; a null value records that the server reply gave no MD5 for the
	 * item.
	 */
	private Map<String, Object> serverMd5s; // 记录服务端文件的md5值
	private static final int repeatIdleMax = 20; // 没有数据时，暂停后重新启动前轮询的次数
	private Map<String, String> redirectUrls; // 控制不匹配的，重定向url的集合
	final DownService service;
	/**
	 * Counters start at zero, and the scheduled rebalance happens on the fifteenth one-second tick
	 * of the monitoring loop.
	 */
	public DownloadTask(DownService service, DownloadController controller) {
		this.service = service;
		retryCount = 0;
		networkRetryCount = 0;
		serverMd5s = new HashMap<String, Object>();
		activeIds = new HashMap<String, Object>();
		redirectUrls = new HashMap<String, String>();
		speedSamples = new HashMap<String, Integer>();
		balanceInterval = 15;
		preferredUrl = new HashMap<String, String>();
		this.controller = controller;
	}

	/**
	 * Returns the index of the last entry equal to url, or 0 when none matches, so an unknown URL
	 * is treated like the first mirror.
	 */
	private int indexOfUrl(String url, String urls[]) {
		int index = 0;
		for (int i = 0; i < urls.length; i++) {
			if (url.equals(urls[i])) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Stores this tick's speed in its slot, then averages up to ten slots counting back from the
	 * current tick, limited by how many slots exist. Example: at tick 25 with all 20 slots filled,
	 * keys 5, 4, 3, 2, 1, 0, 19, 18, 17 and 16 are summed and divided by 10; at tick 3 only keys 3
	 * and 2 exist, so two samples are averaged. A missing slot counts as zero, and any exception
	 * yields 0.
	 */
	private synchronized int calcAverageSpeed(int tick, final int speed,
			final Map<String, Integer> speedSamples) {
		String key = "0";
		try {
			speedSamples.put(String.valueOf(tick % interval), speed);
			int size = speedSamples.size();
			int sec = 0;
			int totalSpeed = 0;
			while (size > 0 && sec < 10) {
				int k = (tick - sec) % interval;
				key = "" + k;
				Integer sample = speedSamples.get(key);
				if (null == sample) {
					service.dlog("************  ahahaahahahahahahah  ****************");
					sample = 0;
				}
				size--;
				sec++;
				totalSpeed = sample + totalSpeed;
			}
			return totalSpeed / (sec == 0 ? 1 : sec);
		} catch (Exception e) {
			service.dlog("出错的key = "+key);
			service.logException(e);
		}
		return 0;
	}

	/**
	 * Items whose type is 0 start without an onStart callback. A task cancelled before it begins
	 * reports stop code 7 and drops its item without using the network. Otherwise it downloads and
	 * marks the controller as not running however the attempt ends.
	 */
	@Override
	public void run() {
		if (controller.getItem().getType() != 0) {
			if (service.listener != null) {
				service.listener.onStart(controller);
			}
		}
		if (controller.isCancelled()) {
			if (service.listener != null) {
				service.listener.onStop(controller, 7);
			}
			controller.setRunning(false);
			controller.setItem(null);
		} else {
			downloadWithRetry();
			controller.setRunning(false);
		}

	}

	/**
	 * Each error calls this method again after raising a counter, so call depth grows by one per
	 * retry. The fourth request error, or the hundredth failure while the network is down, gives
	 * up.
	 */
	private void downloadWithRetry() {
		service.dlog(controller.getId()+" 号下载空间，下载开始下载，重复次数为："
				+ retryCount);
		int errorCode = downloadFile(retryCount);
		DownloadItem item = controller.getItem();
		switch (errorCode) {
		case 1:
			/******************************** 下载完成 ****************************************/
			service.dlog(controller.getId()+" 号下载空间，下载元素："
					+ item.getId() + " 完成,正在进行md5验证...");
			// The server MD5 may still be arriving from the background fetch started in
			// downloadFile; verifyMd5 reads whatever the cache holds at this moment.
			boolean verified = verifyMd5(item, item.getFile());
			if (verified) {
				service.dlog(controller.getId()+" 号下载空间，下载元素："
						+ item.getId() + " 完成，验证成功");
				service.downloadDb.deleteRecord(item.getId());
				controller.setItem(null);
				controller.setRunning(false);
				if (service.listener != null) {
					service.listener.onComplete(item);// 通知界面下载成功
				}
			} else {
				// The stored record is removed whether or not verification passes; a failure is
				// reported with error type 2.
				service.downloadDb.deleteRecord(item.getId());
				service.dlog(controller.getId()+" 号下载空间，下载元素："
						+ item.getId() + " 完成，md5验证失败");
				controller.setItem(null);
				controller.setRunning(false);
				if (service.listener != null) {// 通知界面下载失败
					item.setErrorType(2);
					service.listener.onError(item, item.getErrorType());
				}
			}
			break;
		// Cancellation is reported with the same stop code as a cancel before start.
		case 4:
			controller.setRunning(false);
			if (service.listener != null) {
				service.listener.onStop(controller, 7);
			}
			controller.setItem(null);
			break;
		// The file was already complete on disk and was verified inside downloadFile, so no second
		// check runs here.
		case 6:
			service.downloadDb.deleteRecord(item.getId());
			controller.setItem(null);
			controller.setRunning(false);
			service.dlog(controller.getId()+" 号下载空间，下载元素："
					+ item.getId() + " 完成，验证成功");
			if (service.listener != null) {
				// 不需要验证md5 所以直接通知下载成功
				service.listener.onComplete(item);
			}
			break;
		default:
			// Every other result comes here, including 2 from an exception and 0 from a loop that
			// ended without finishing.
			if (NetworkUtil.isNetworkAvailable(service)) {// 是网络请求错误，非网络断开
				retryCount++;
				String error = "下载错误类为：" + controller.getItem().getErrorType() + " 重复下载次数为: "
						+ retryCount+"  资源id： "+controller.getItem().getId();
				service.dlog(error);
				// retryCount is also passed to downloadFile, which rotates the starting mirror by
				// it and drops to one thread when it is 3.
				if (retryCount < DownloadTask.maxCount) {// 次数小于限定的最大次数时，继续请求下载
					downloadWithRetry();
				} else {
					controller.setItem(null);
					controller.setRunning(false);
					if (service.listener != null) {// 次数已经用完，但还是出错了，
						service.listener.onError(item, item.getErrorType());
					}
					// The error text is also posted to the service's handler, so ErrorNotifier
					// runs on that handler's thread.
					service.handler.post(new ErrorNotifier(this, error));
					service.dlog(error);
				}
			} else {
				networkRetryCount++;
				/************ 网络断开后的重试代码 *****************/
				try {
					// Interruption is ignored, so the wait can end early but the retry still
					// follows.
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
				}
				// networkRetryCount is never reset, so the hundred waits are shared by every
				// network outage during this task's life.
				if (networkRetryCount < 100) { // 等待一段时间后看网络是否又开启
					downloadWithRetry();
				} else {
					controller.setItem(null);
					controller.setRunning(false);
					if (service.listener != null) {// 次数已经用完，但还是...
						service.listener.onError(item, item.getErrorType());
					}
				}
			}
			break;

		}

	}

	/**
	 * Returns 1 when every range finishes, 4 on cancel, 6 when a complete local copy verifies, 2
	 * on any exception and 0 otherwise. retryTime selects the mirror rotation and, at 3, a single
	 * thread.
	 */
	private int downloadFile(int retryTime) {
		DownloadItem item = controller.getItem();
		HttpURLConnection conn = null;
		DownloadSegment[] segments = null;
		if (!activeIds.containsKey(item.getId())) {// 有下载任务存在的记录
			activeIds.put(item.getId(), null);
		}
		try {
			conn = NetworkUtil.openConnection(item.getUrl());
			int responseCode = conn.getResponseCode();
			// A zero length, or -1 for an unknown length, counts as a failure and goes to the else
			// branch.
			if (responseCode == 200 && conn.getContentLength() > 0) {
				// getURL gives the address after any redirects the connection followed, which the
				// log lines call the long address.
				URL url = conn.getURL();
				int httpContentLen = conn.getContentLength();
				item.setFileSize(httpContentLen);
				File dir = new File(item.getSaveDir());
				dir.mkdirs();
				String destUrl = url.toString();
				String path = url.getPath();
				service.dlog(item.getId() + "   " + "得到的长地址路径：" + path);
				service.dlog(item.getId() + "   " + "得到的长地址: " + destUrl);
				service.dlog(item.getId() + "   " + "得到的数据大小：" + httpContentLen);
				// If checkSuffix rejects the final path, error type 1 is set when the path points
				// at a 404.html page and 4 otherwise. The throw then makes this attempt return 2.
				if (!service.checkSuffix(path)) {
					String redirectUrl = redirectUrls.get(item.getId());
					if (redirectUrl != null && !redirectUrl.equals("")) {
						service.checkSuffix(redirectUrl);
					}
					// 长连接匹配错误可以统计出来
					if (path != null && path.contains("404.html")) {
						item.setErrorType(1);
					} else {
						item.setErrorType(4);
					}
					throw new Exception(item.getId() + "   " + "错误类型：后缀不匹配\n"
							+ "请求地址：" + item.getUrl() + "\n" + "返回的长地址为：" + destUrl);
				}
				File file = new File(dir, item.getFileName());
				// createNewFile leaves an existing file untouched, so the length read below is the
				// size already on disk, or 0 for a new file.
				file.createNewFile();
				item.setFile(file);
				long localCacheLen = file.length();
				// A copy of exactly the remote size is verified first; if that fails, the code
				// falls through and downloads again from the saved positions.
				if (httpContentLen == localCacheLen) {
					// 本地文件大小与服务端一致，进行md5判断
					service.dlog(item.getId() + "   " + "本地已经存在，该文件：" + file.getAbsolutePath()
							+ "\n,正在进行md5验证");
					if (requestServerMd5(item, destUrl)) {
						if (verifyMd5(item, file)) {
							return 6;// 成功使用md5验证
						}
					} else {
						// 无法获取服务端md5时，做apk验证
						if (item.getSuffix().equals(".apk")
								&& verifyApk(file)) {
							service.dlog(item.getId() + "   " + "该文件："
									+ file.getAbsolutePath()
									+ "\n,无法获取服务端，md5值仅做简单 apk验证");
							return 6;
						}
					}

				} else if (localCacheLen > httpContentLen) { // 如果本地文件存在，且字节比实际大，则清空
					// A local file larger than the remote one cannot be resumed, so its saved
					// positions and the file itself are discarded.
					service.downloadDb.deleteRecord(item.getId());
					file.delete();
				} else if (localCacheLen == 0) {
					// An empty file means any saved positions are stale, so the record is dropped.
					service.downloadDb.deleteRecord(item.getId());
				}
				// 首先请求当前文件的md5
				fetchServerMd5(item, destUrl);
				String[] urls = buildMirrorUrls(destUrl);
				// Indexed by thread number below, so this array must hold at least threadCount
				// entries.
				long[] tempPositions = service.downloadDb.getPositions(item.getId());
				int threadCount = chooseThreadCount(httpContentLen);
				int blocks; // 每个线程负责下载的字节数
				// retryTime 3 is the fourth and last attempt, so it uses a single connection.
				if (retryTime == 3) {// 第三次重试时，下载线程变为一个
					threadCount = 1;
				}
				// Ceiling division. Example: 10 bytes over 3 threads gives blocks = 4, so the
				// ranges start at 0, 5 and 9 and end at 4, 8 and 10, with the last range always
				// ending at the content length.
				if (httpContentLen % threadCount == 0) 
					blocks = httpContentLen / threadCount;
				else
					blocks = httpContentLen / threadCount + 1;
				segments = new DownloadSegment[threadCount];
				for (int i = 0; i < threadCount; i++) { // 每个线程的起始和结束位置
					long position = i == 0 ? 0 : i * blocks + 1; // 开始位置：按字节计算每个下载任务的块的起始点
					long blockStart = position;
					// A saved position at or past the block start means those bytes are already
					// written, so the thread resumes from there.
					if (tempPositions[i] >= blockStart) {
						position = tempPositions[i]; // 记录中已经下载到的位置
					}
					long endPosition = (i + 1) * blocks; // 结束位置
					if (endPosition > httpContentLen)// 如果大于文件大小则等于文件大小
						endPosition = httpContentLen;
					if (i == threadCount - 1) {
						endPosition = httpContentLen;
					}
					service.dlog(item.getId() + "   " + i + " 号，线程"
							+ "下载到的数据大小为 -> "
							+ (position - blockStart)
							+ "  blockStart = " + blockStart
							+ "  startPosition =  " + position
							+ "    endPosition = " + endPosition);
					// Adding retryTime moves every thread to a different mirror on each retry.
					// Example: with 3 mirrors on retry 1, thread 0 uses urls[1] and thread 2 uses
					// urls[0].
					String currentUrl = urls[(i+retryTime) % urls.length]; // 设定当前使用的地址
					DownloadThread downThread = new DownloadThread(service,
							item, i, new URL(currentUrl), file, position,
							endPosition, position);
					segments[i] = new DownloadSegment(i, 0, downThread);
					// A range that is already fully downloaded gets no running thread; it is
					// marked finished so the completion check counts it.
					if (endPosition > position) {
						service.executor.execute(segments[i].getThread()); // 按每个startPosition
																	// 开始线程执行下载
					} else {
						segments[i].getThread().setFinished(true);
					}
					service.dlog(item.getId() + "   " + i + "号线程" + "，数据源  \n"
							+ "-> " + currentUrl + "\n"); // 写入到log
				}

				boolean isSuccess = false;
				// Each tick starts downloaded at this remainder before adding the per-thread
				// amounts.
				int remainder = httpContentLen % threadCount;
				long lastDownloaded = 0;
				int repeatIdle = 0;
				int timecount = 0; // 当前时间, 用来控制记录每一秒中的下载速度
				// Each pass takes about one second: restart failed ranges, check for completion,
				// compute speed, detect stalls and report progress.
				while (!isSuccess) { // 终止下载状态
					if (controller.isCancelled()) { // 清除了下载
						break;
					}
					long downloaded = remainder;
					timecount++;
					// The scheduled rebalance happens only once, at tick 15; any later rebalance
					// follows a range that finishes through the restart path.
					if(timecount == balanceInterval){
						balanceThreads(segments,preferredUrl); //（调配）调整 不成功的线程
					}
					for (int i = 0; i < segments.length; i++) {
						if (i == 0) {
							// Each range adds its thread's current position minus the previous
							// thread's end position.
							downloaded += segments[i].getThread().getCurrentPosition();
						} else {
							downloaded += (segments[i].getThread().getCurrentPosition() - segments[i - 1]
									.getThread().getEndPosition());
						}
						// While the network is down no thread is restarted, and recovery waits for
						// a later tick.
						if (NetworkUtil.isNetworkAvailable(service)) {// 先判断网络是否可用
							if (segments[i].getThread().hasError()
									&& !segments[i].getThread().isFinished()) {// 下载出错，重启该线程
								// Positions are read again from the database, so the restart
								// resumes from the last saved offset rather than the thread's
								// original start.
								long[] positions = service.downloadDb
										.getPositions(item.getId());
								int curid = segments[i].getThread()
										.getThreadId();
								segments[curid].setErrorCount(segments[curid].getErrorCount() + 1);
								// More than ten restarts of one range abort the whole attempt
								// through the catch block, which stops every thread.
								if (segments[curid].getErrorCount() > 10) {
									throw new Exception(item.getId() + "   " + curid
											+ " 号线程，错误次数太多了，算了吧，放弃！！等待下轮下载吧!" + "\n引用的下载地址："
											+ segments[curid].getThread().getUrl()
													.toString());
								}
								// Recomputes the range with the same arithmetic used at startup.
								long startPosition = curid == 0 ? 0 : curid
										* blocks + 1;
								if (positions[curid] >= startPosition)
									startPosition = positions[curid];
								long endPosition = (curid + 1) * blocks;
								if (endPosition > httpContentLen)
									endPosition = httpContentLen;
								if (startPosition < endPosition) {
									service.dlog(item.getId() + "   " + curid
											+ "号线程，错误次数： "+segments[curid].getErrorCount()+" 未完成分配的下载任务提前停止，现重新开启，继续下载..\n");
									// 选择不同的下载地址
									String currentUrl = segments[curid]
											.getThread().getUrl().toString();
									
									// The replacement source is the mirror after the failed one,
									// unless balanceThreads has recorded a faster URL that differs
									// from the failed one.
									String nextUrl = urls[(indexOfUrl(currentUrl, urls) + 1) % urls.length]; // 设定当前使用的地址
									String fastUrl = preferredUrl.get("url");
									if(fastUrl !=null && fastUrl.length() > 0 && !currentUrl.equals(fastUrl)){// 如果有已经调配好的高速地址，则使用该地址，否则使用下一个地址
										nextUrl = fastUrl;
										service.dlog(curid+"号线程，使用高速地址...\n");
									}
									service.dlog(item.getId() + "   " + curid
											+ "号线程，数据源 \n" + "-> " + nextUrl
											+ "\n");
									DownloadThread currentThread = new DownloadThread(
											service, item, curid, new URL(
													nextUrl), file,
											startPosition, endPosition,
											startPosition);
									segments[curid].setThread(currentThread);
									service.executor.execute(segments[curid]
											.getThread());
									// Waits half a second after each restart, which also delays
									// the rest of this tick.
									Thread.sleep(500);
								} else {
									// Nothing is left in this range, so it is marked finished and
									// the remaining sources are rebalanced.
									segments[i].getThread().setFinished(true);
									balanceThreads(segments,preferredUrl); //有线程下载完成，再次调配
								}
							}
						}
					}

					// Success requires every thread to be finished; the first unfinished thread
					// ends the scan.
					for (int i = 0; i < segments.length; i++) {
						DownloadThread cur = segments[i].getThread();
						if (!cur.isFinished()) {
							isSuccess = false;
							break;
						} else {
							isSuccess = true;
						}
					}

					if (isSuccess) {
						// The database record gets state 2 and the item gets state 1, which is the
						// value checked after the loop.
						service.downloadDb.updateState(2, item.getId());
						item.setState(1);
						break;
					}
					// Bytes gained since the previous tick, which is bytes per second given the
					// one-second sleep.
					int speed = (int) (downloaded - lastDownloaded);
					int averageSpeed = 0;
					if(timecount != 1){//第一秒不计算平均速度
						averageSpeed = calcAverageSpeed(timecount, speed,speedSamples);
					}
					/*************************20秒后，还没有数据就，提前停线程，重新开启*******************/
					if(speed == 0){
						repeatIdle++;
						// After twenty consecutive ticks with zero speed, every thread is paused
						// and stopped. The speed history and preferred source are cleared, so
						// averages and source choice start afresh.
						if (repeatIdle >= repeatIdleMax) {//20秒的时间没有下载下来数据
							for (int i = 0; i < segments.length; i++) {
								Thread.sleep(100);
								if(segments[i] != null){
									segments[i].getThread().setPaused(true);
									segments[i].getThread().setStopped(true);
								}
							}
							repeatIdle = 0;
							speedSamples.clear();
							preferredUrl.clear();
							service.dlog(item.getId()+ ": 等了 20秒了，还是没有数据，暂停之前的下载，重新开启");
						}
					}else{
						repeatIdle = 0;// 有速度 清0
					}
					item.setDownloadedSize(downloaded);
					item.setSpeed(averageSpeed);
					// 通知下载进度
					if (service.listener != null) {
						// downloaded is narrowed to int for the callback.
						service.listener.onProgress(item, averageSpeed, (int) downloaded,
								httpContentLen);
					}
					Thread.sleep(1000);
					// Updated only after the sleep, so the next tick's speed covers the last full
					// second.
					lastDownloaded = downloaded;
				}
				service.dlog(item.getId()+ ": 消耗了：" + timecount + "秒");  
				// Only the completion check above sets state 1, so a final full-progress event is
				// sent before returning.
				if (item.getState() == 1) {// 完成
					if (service.listener != null) {
						service.listener.onProgress(item, 0, httpContentLen,httpContentLen);
					}
					return 1;

				} else if (controller.isCancelled()) {// 执行取消
					// Every thread, finished or not, is told to pause and stop before cancellation
					// is reported.
					for (DownloadSegment segment : segments) {
						DownloadThread cur = segment.getThread();
						cur.setPaused(true); // 暂停
						cur.setStopped(true); // 销毁
					}
					return 4;
				}
			} else {
				// Only 404 sets an error type here; other codes and a non-positive length keep the
				// item's current error type.
				if (responseCode == 404) {
					item.setErrorType(1);
				}
				throw new Exception(item.getId() + ": " + "请求地址：" + item.getUrl() + "\n"
						+ "返回状态码：" + responseCode + "数据长度："
						+ conn.getContentLength());
			}
		} catch (Exception e) {
			service.logException(e);
			// segments is null if the failure came before the threads were built, and entries can
			// be null if it came partway through starting them.
			for (int i = 0; segments != null && i < segments.length; i++) {
				if (segments[i] != null) { // 已开启的线程先停下，重试时再重新开启
					segments[i].getThread().setPaused(true);
					segments[i].getThread().setStopped(true);
				}
			}
			return 2;// 是网络请求错误，非下载中错误
		} finally {
			// Runs on every exit path, including the early returns of 6 and 1.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return 0;
	}

	/**
	 * 负载均衡：记录最快线程的地址，暂停速度不及格的线程
	 * 
	 * @param segments
	 * @param preferredUrls 被存放的结果地址
	 */
	private void balanceThreads(DownloadSegment[] segments, Map<String, String> preferredUrls) {
		// Reads each thread's reported speed, records the fastest thread's URL, and stops threads
		// slower than 60 % of that speed unless they already use that URL. Example: with speeds
		// 100, 50 and 70 the threshold is 60, so thread 1 is stopped and thread 2 passes.
		DownloadThread[] threads = new DownloadThread[segments.length];
		for (int j = 0; j < segments.length; j++) {
			threads[j] = segments[j].getThread();
		}
		long[] speeds = new long[threads.length];
		for (int i = 0; i < threads.length; i++) {
			speeds[i] = threads[i].getSpeed();
		}
		long[] max = findMaxSpeedSource(speeds);
		// If no speed is above zero, thread 0 is taken as the fastest.
		service.dlog(max[1]+" 号下载最快，下载数据为：" + max[0]+"  数据源："+segments[(int) max[1]].getThread().getUrl());
		
		int maxid = (int) max[1];
		String maxurl = threads[maxid].getUrl().toString();
		preferredUrls.put("url", maxurl);
		for (int i = 0; i < speeds.length; i++) {
			if (max[0] * 0.6 > speeds[i]) {
				String url = threads[i].getUrl().toString();
				if(!url.equals(maxurl)){
					threads[i].setPaused(true); // 暂停
					threads[i].setStopped(true); // 销毁
					service.dlog(i + " 号，下载速度不及格，暂停"); // log
				} else {
					service.dlog(i + "虽然下载不及格,但已经使用高速地址，无需暂停重启\n");
				}
			} else {
				service.dlog(maxid + " 号线程已经完成任务， " + i + "号线程下载速度及格，无需转用地址 \n");
			}
		}
	}
	/**
	 * find max speed from the array
	 * 
	 * @param arr
	 *            speed array
	 * @return the max speed and which thread [speed,threadId]
	 */
	private long[] findMaxSpeedSource(long[] arr) {
		// Ties keep the earliest index; with no positive value the result stays [0, 0].
		long[] max = new long[2];
		for (int i = 0; i < arr.length; i++) {
			if (max[0] < arr[i]) {
				max[0] = arr[i];
				max[1] = i;
			}
		}
		return max;
	}

	/**
	 * @param remote 是长地址
	 * @return
	 * 			镜像地址数组，返回的长地址放在0位置
	 */
	private String[] buildMirrorUrls(String remote) {
		String[] urls = null;
		// Egg URLs get no mirrors, so every thread uses the one address.
		if (isEggUrl(remote)) {
			urls = new String[] { remote };
		}else {
			String suffix = remote.substring(remote.indexOf("/", 10),remote.length());
			String[] hosts = service.mirrorHosts;
			urls = new String[hosts.length];
			int index =0;
			for (int i = 0; i < urls.length; i++) {
				urls[i] = hosts[i].trim()+suffix;
				if(urls[i].equals(remote)){//如果使用的是返回的长地址，将长地址存放在数组的0位置 供后面的算法进行替换
					index = i;
				}
			}
			// If no mirror reproduces the remote address, index stays 0 and the remote address is
			// not in the array.
			if(index !=0){
				String tmp = urls[index];
				urls[index] = urls[0];
				urls[0] = tmp;
			}
		}
		
		return urls;
	}

	/**
	 * choose which mean thread count for that lenth
	 * 
	 * @param len
	 * @return
	 */
	private int chooseThreadCount(int len) {
		// Uses whole megabytes: under 1 MB gives 1 thread, 1 to 8 MB gives 3, 9 or 10 MB gives 1,
		// and over 10 MB gives 5. Example: 5,000,000 bytes is 4 MB, so 3 threads.
		int num = len / 1024 / 1024;
		return num < 1 ? 1 : (num < 9 ? 3 : (num > 10 ? 5 : 1));
	}
	/**
	 * Package-visible, unlike the other helpers. It makes up to five attempts but retries only on
	 * exceptions, and any parsed reply ends the loop. Only status 1 returns true and caches the
	 * MD5; a reply with another status caches null.
	 */
	final boolean requestServerMd5(DownloadItem item, String url) {
		boolean success = false;
		for (int i = 0; i < 5; i++) {
			try {
				String[] param = { "id", "url" };
				String[] values = { item.getId(), url };
				String response = HttpRequester.getInstance().request(
							"http://md5.example/md5.php", param, values);

				JSONObject json = new JSONObject(response);
				service.dlog(item.getId() + ":  " + "获取服务端md5,结果：" + response);
				String md5;
				if (json.getInt("status") == 1) {
					md5 = json.getJSONObject("data").getString("md5");
					serverMd5s.put(item.getId(), md5);
					success = true;
				} else {
					serverMd5s.put(item.getId(), null);
					success = false;
				}
			} catch (Exception e) {
				service.logException(e);
				continue;
			}
			break;
		}
		return success;
	}
	
	private void fetchServerMd5(DownloadItem item, String url) {
		// A cached non-empty value skips the request; otherwise the fetcher runs on the service
		// executor and this method returns at once.
		String md5 = (String) serverMd5s.get(item.getId());
		service.dlog(item.getId() + ":  " + "获取服务端md5");
		if (md5 != null && !md5.equals("")) {
			service.dlog("md5 已经有了,别在找阿明了");
		} else {
			ServerMd5Fetcher fetcher = new ServerMd5Fetcher(this, item, url);
			service.executor.execute(fetcher);
		}
	}

	/**
	 * decide if the url is on the egg host, which is used alone, without mirror urls
	 * 
	 * @param current
	 * @return
	 */
	private boolean isEggUrl(String current) {
		boolean isEgg = false;
		String type = "下载地址类型为 （正常资源）： ";
		if (current.indexOf("apkegg") == 7) {
			type  = "下载地址类型为 （金蛋）： "; 
			isEgg = true;
		}
		service.dlog(type + current);
		return isEgg;
	}

	/**
	 * verify
	 * 
	 * @return
	 */
	private boolean verifyMd5(DownloadItem item, File file) {
		String md5 = (String) serverMd5s.get(item.getId());
		String fileMd5 = Md5Util.getFileMd5(file.getAbsolutePath());
		item.setFileMd5(fileMd5);
		item.setServerMd5(md5);
		service.dlog(item.getId() + ": " + "serverMd5 = " + md5 + "\n"
				+ "fileMd5 = " + fileMd5);
		// Only the computed hash is lowercased; the server value is compared exactly as cached.
		if (md5 != null && fileMd5 != null && fileMd5.toLowerCase().equals(md5)) {
			return true;
		} else {
			service.dlog("该文件：" + file.getAbsolutePath() + "\n,无法获取服务端，md5值仅做简单 apk验证");
			// The APK fallback applies only when the server gave no MD5; a server MD5 that differs
			// always fails.
			if (md5 == null) {
				if (item.getSuffix().equals(".apk")
						&& verifyApk(file)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * simple check the current file,may be we will get the package from the apk
	 * file
	 * 
	 * @return
	 */
	private boolean verifyApk(File file) {
		try {
			// Success means only that the package manager could parse the archive; a null result
			// or an exception counts as failure.
			PackageInfo packageInfo = service.getPackageManager()
					.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null)
				return true;
		} catch (Exception e) {
			service.logException(e);
		}
		return false;
	}

}
