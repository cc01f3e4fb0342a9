/*
 * Pairs a download id with its DownloadItem and keeps running and cancelled flags for the task
 * that drives it.
 */
package com.pelvodex.model;

//一个下载空间：正在下载的元素及其运行状态
public class DownloadController {

	private int id;
	private DownloadItem item;
	private boolean running;
	private boolean cancelled;

	public DownloadController(int id, DownloadItem item) {
		this.id = id;
		this.item = item;
	}

	public int getId() {
		return id;
	}

	public DownloadItem getItem() {
		return item;
	}

	public void setItem(DownloadItem item) {
		this.item = item;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
