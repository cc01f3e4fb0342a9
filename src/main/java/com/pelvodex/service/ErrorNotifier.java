/*
 * Runnable that shows a download error as a long toast, using the task's service as the Context.
 */
package com.pelvodex.service;

import android.widget.Toast;

//在主线程提示下载错误
class ErrorNotifier implements Runnable {

	private final DownloadTask task;
	private final String error;

	ErrorNotifier(DownloadTask task, String error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		Toast.makeText(task.service, error, Toast.LENGTH_LONG).show();
	}
}
