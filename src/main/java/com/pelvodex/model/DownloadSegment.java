/*
 * Tracks one segment of a download: its id, how many times it has failed, and the thread currently
 * fetching it. The thread can be swapped for a new one while the error count is kept.
 */
package com.pelvodex.model;

import com.pelvodex.util.DownloadThread;

//一个线程负责的下载分段
public class DownloadSegment {

	private int id;
	private int errorCount;
	private DownloadThread thread;

	public DownloadSegment(int id, int errorCount, DownloadThread thread) {
		this.id = id;
		this.errorCount = errorCount;
		this.thread = thread;
	}

	public DownloadThread getThread() {
		return thread;
	}

	public void setThread(DownloadThread thread) {
		this.thread = thread;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
}
