/*
 * Fetches one page of recommended ads on a background thread and reports to the owning GEList
 * through handler messages. Message 2 is sent before the request, message 1 after it whatever the
 * outcome, and message 0 only when parseAds returned true; parseAds itself sends each item as its
 * own message.
 */
package com.landetia.vip.adlist;

import android.os.AsyncTask;

import com.sdk.core.config.AppConfig;

class AdListLoadTask extends AsyncTask<Void,Void,Boolean>
{
	final GEList list;
	
	AdListLoadTask(final GEList owner)
	{
		super();
		list = owner;
	}

	//正在加载提醒
	protected void onPreExecute()
	{
		super.onPreExecute();
		list.sendEmptyMessage(2);
	}
	
	protected Boolean doInBackground(final Void... params)
	{
		//http请求
		final String str = list.postForm(AppConfig.serverUrl+"adrecommend.php?"+ "page=" + list.page + AppConfig.urlSuffix, "");
		return list.parseAds(str);
	}
	
	protected void onProgressUpdate(final Void... values)
	{
		super.onProgressUpdate(values);
	}

	protected void onPostExecute(final Boolean result)
	{
		// Set even when the request or parsing failed, so it only means that a load attempt has
		// finished.
		list.loaded = true;
		list.sendEmptyMessage(1);	
		if (result)
		{
			list.sendEmptyMessage(0);
		}
	}
	
	protected void onCancelled()
	{
		super.onCancelled();
	}

}
