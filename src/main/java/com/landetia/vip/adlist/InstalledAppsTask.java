/*
 * On a background thread, fills GEList.userPackages with the package names of apps that lack the
 * system flag, so parseAds can mark offers for apps the user already has. The list is only
 * appended to here, never cleared.
 */
package com.landetia.vip.adlist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.List;

class InstalledAppsTask extends AsyncTask<Void,Void,Boolean>
{
	final GEList list;
	InstalledAppsTask(final GEList owner)
	{
		super();
		list = owner;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	//只记录用户安装的软件，过滤系统软件
	protected Boolean doInBackground(final Void... params)
	{
		List<PackageInfo> packages = list.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++)
		{
			PackageInfo packageInfo = packages.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
			{
				list.userPackages.add(packageInfo.packageName);
			}
		}
		return true;
	}

}
