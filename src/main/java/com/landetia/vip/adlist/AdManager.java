/*
 * Subscribes a listener to the system broadcast sent when a package is added, and reports the new
 * package's name to it.
 */
package com.landetia.vip.adlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

//监听应用安装广播
public class AdManager
{
	public void attach(final InstallListener listener)
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// The package-added broadcast carries a "package:" URI. The filter only matches when this
		// scheme is declared, and getSchemeSpecificPart then yields the package name.
		filter.addDataScheme("package");
		((Context) listener).registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(final Context context, final Intent intent)
			{
				listener.onAppInstalled(intent.getData().getSchemeSpecificPart());
			}
		}, filter);
	}
}
