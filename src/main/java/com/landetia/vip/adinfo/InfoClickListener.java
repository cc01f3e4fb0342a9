/*
 * Handles taps on a recommended entry. On a background thread it asks the ad server's down.php for
 * a download id for that app, and on status 1 hands the entry's URL, package name and id to
 * AppInstaller.
 */
package com.landetia.vip.adinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ad.sdk.config.AppConfig;
import com.landetia.vip.utils.AppInstaller;
import com.landetia.vip.utils.NetUtil;

import java.util.List;

import org.json.JSONObject;

//点击推荐条目,获取did后下载安装
class InfoClickListener implements OnItemClickListener
{
	final GEDumutipleInfo owner;

	private List infos;

	InfoClickListener(final GEDumutipleInfo owner, final List infos)
	{
		super();
		this.owner = owner;
		this.infos = infos;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		final GEDumutipleInfo info = (GEDumutipleInfo) infos.get(position);
		// The request runs off the UI thread, because Android does not allow network access on the
		// main thread.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// With an empty queryParams the URL ends in a bare '&'. If NetUtil.request
					// fails it returns the text "Null", which JSONObject cannot parse, so the
					// failure lands in the catch below.
					JSONObject json = new JSONObject(NetUtil.request(AppConfig.baseUrl + "down.php?appid=" + info.getSoftID() + "&" + AppConfig.queryParams, null, null));
					if (json.getInt("status") == 1)
					{
						// Any status other than 1 ends the tap silently. The did from the response
						// is passed on and later becomes the download's record key.
						new AppInstaller(owner.context, info.getSoftName(), info.getSoftComment(), info.getSoftDownUrl(), info.getSoftIcon(), info.getSoftPackageName(), json.getInt("did")).install();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
}
