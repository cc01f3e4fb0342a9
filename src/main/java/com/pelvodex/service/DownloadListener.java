/*
 * Callbacks that report a download's start, stop, progress, completion and errors.
 */
package com.pelvodex.service;

import com.pelvodex.model.DownloadController;
import com.pelvodex.model.DownloadItem;

//下载状态的监听
public interface DownloadListener {

	void onStart(DownloadController controller);

	void onStop(DownloadController controller, int state);

	void onProgress(DownloadItem item, int speed, int downloaded, int total);

	void onComplete(DownloadItem item);

	void onError(DownloadItem item, int errorType);
}
