/*
 * Runnable that calls the task's requestServerMd5 for an item and URL, so the request can run on a
 * pool thread.
 */
package com.pelvodex.service;

import com.pelvodex.model.DownloadItem;

//后台获取服务端文件的md5
class ServerMd5Fetcher implements Runnable {

	private final DownloadTask task;
	private final DownloadItem item;
	private final String url;

	ServerMd5Fetcher(DownloadTask task, DownloadItem item, String url) {
		this.task = task;
		this.item = item;
		this.url = url;
	}

	@Override
	public void run() {
		task.requestServerMd5(item, url);
	}
}
