/*
 * Holds one download: its source, target name and directory, the resulting file, progress
 * counters, final state, error code and the two MD5 values to compare.
 */
package com.pelvodex.model;

import java.io.File;

//下载元素：下载地址、保存位置和下载结果
public class DownloadItem {

	/**
	 * Used as the key of this download's rows in DownloadDb.
	 */
	private String id;
	private int type; // 为0时不通知开始下载
	private String url;
	private String fileName;
	private String saveDir;
	private File file;
	private long fileSize;
	private long downloadedSize;
	private int speed;
	private int state; // 1：下载完成
	private int errorType; // 1：404，2：验证失败，4：后缀不匹配
	private String fileMd5;
	private String serverMd5;

	public DownloadItem(String id, int type, String url, String fileName, String saveDir) {
		this.id = id;
		this.type = type;
		this.url = url;
		this.fileName = fileName;
		this.saveDir = saveDir;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSaveDir() {
		return saveDir;
	}

	/**
	 * Returns the text from the last dot on, dot included: "a.b.apk" gives ".apk" and "readme"
	 * gives "". DownService opens the installer only when this equals ".apk".
	 */
	public String getSuffix() {
		int index = fileName.lastIndexOf('.');
		return index < 0 ? "" : fileName.substring(index);
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getState() {
		return state;
	}

	/**
	 * Uses the state codes noted on the field, for example 1 for a finished download.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public void setServerMd5(String serverMd5) {
		this.serverMd5 = serverMd5;
	}
}
