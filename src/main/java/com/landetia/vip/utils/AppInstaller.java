/*
 * Starts DownService with an APK's URL, download id, target file name and save directory. The
 * service then downloads the file and opens the installer.
 */
package com.landetia.vip.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pelvodex.service.DownService;

//交给下载服务下载安装包,下载完成后由服务打开系统安装界面
public class AppInstaller
{
	private Context context;
	private String url;
	private String packageName;
	private int did;

	public AppInstaller(final Context context, final String name, final String comment, final String url, final Bitmap icon, final String packageName, final int did)
	{
		super();
		this.context = context;
		this.url = url;
		this.packageName = packageName;
		this.did = did;
	}

	public void install()
	{
		Intent intent = new Intent(context, DownService.class);
		intent.putExtra("url", url);
		intent.putExtra("did", did);
		// The file is named after the package, so downloads of the same package reuse one file
		// name in the directory.
		intent.putExtra("fileName", packageName + ".apk");
		// Saves into the app's own directory on external storage.
		intent.putExtra("saveDir", context.getExternalFilesDir(null).getPath());
		context.startService(intent);
	}
}
