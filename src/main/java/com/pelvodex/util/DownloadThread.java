/*
 * Runnable that fetches one byte range of a file over HTTP and writes it into the shared target
 * file at the same offsets. It records progress to DownloadDb as it goes, so the download can
 * resume later. Another thread can call setPaused or setStopped to end the read loop, and polls
 * the volatile progress, speed, finished and error fields.
 */
package com.pelvodex.util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import com.pelvodex.model.DownloadItem;
import com.pelvodex.service.DownService;

/**
 * 下载文件中[startPosition, endPosition]的一段（含两端，超出文件末尾的部分由服务端截去）。
 * currentPosition 是下一个要下载的字节，记录到数据库中供断点续传；
 * 整段下载完后它越过 endPosition（最后一段则等于文件大小）；分段中途不记录等于 endPosition 的位置，
 * 否则续传时这一段会被当作已完成。
 */
public class DownloadThread implements Runnable {

	private final DownService service;
	private final DownloadItem item;
	private final int threadId;
	private final URL url;
	private final File file;
	private final long startPosition;
	private final long endPosition;
	private volatile long currentPosition;
	private volatile long speed; // 每秒下载的字节数
	private volatile boolean error;
	private volatile boolean finished;
	private volatile boolean paused;
	private volatile boolean stopped;

	public DownloadThread(DownService service, DownloadItem item, int threadId, URL url,
			File file, long startPosition, long endPosition, long currentPosition) {
		this.service = service;
		this.item = item;
		this.threadId = threadId;
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.currentPosition = currentPosition;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		try {
			conn = NetworkUtil.openConnection(url.toString());
			// HTTP ranges include both ends, so this asks for every byte from the resume point
			// through endPosition.
			conn.setRequestProperty("Range", "bytes=" + currentPosition + "-" + endPosition);
			// Anything but 206 Partial Content means the server did not honour the range. Writing
			// its reply at this offset would corrupt the file, so the attempt fails instead.
			if (conn.getResponseCode() != 206) {
				throw new Exception(threadId + " 号线程，分段请求返回状态码：" + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			// For example, for a segment 0 to 999 resumed at 400, the server sends 600 bytes, so
			// last is 1000, one past endPosition.
			long last = currentPosition + conn.getContentLength(); // 响应声明的字节都写完才算这一段完成
			// "rw" creates the file if it is missing, and seek places this segment's bytes at
			// their own offset, so several threads can fill one file.
			out = new RandomAccessFile(file, "rw");
			out.seek(currentPosition);
			byte[] buffer = new byte[8192];
			long begin = System.currentTimeMillis();
			int len;
			// The flags are checked before each read, so a pause or stop takes effect after at
			// most one 8 KB buffer.
			while (!paused && !stopped && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				currentPosition += len;
				// Counts bytes from the segment start, including any resumed part, over elapsed
				// milliseconds. The +1 avoids division by zero. For example, 307200 bytes after
				// 999 ms gives 307200 bytes per second.
				speed = (currentPosition - startPosition) * 1000
						/ (System.currentTimeMillis() - begin + 1);
				if (currentPosition < endPosition) {
					service.downloadDb.updatePosition(item.getId(), threadId, currentPosition);
				}
			}
			in.close();
			// The final position is saved only when the whole declared response arrived and the
			// thread was not halted, which avoids recording a partial segment as complete.
			if (!paused && !stopped && currentPosition == last) {
				service.downloadDb.updatePosition(item.getId(), threadId, currentPosition);
				finished = true;
			}
		} catch (Exception e) {
			service.logException(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Ending for any reason without finishing, including a pause or stop, sets error.
			if (!finished) {
				error = true; // 未下完就结束了，由下载任务重新开启
			}
		}
	}

	public int getThreadId() {
		return threadId;
	}

	public URL getUrl() {
		return url;
	}

	public long getEndPosition() {
		return endPosition;
	}

	public long getCurrentPosition() {
		return currentPosition;
	}

	public long getSpeed() {
		return speed;
	}

	public boolean hasError() {
		return error;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
}
