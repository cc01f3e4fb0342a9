/*
 * Background thread that downloads the logo of one item. It fetches only when the item's package
 * name matches some entry in the shared list, ignoring case. It then stores the icon on the item
 * and sends message 5; the network fetch blocks this thread, not the UI.
 */
package com.landetia.vip.adlist;

import android.graphics.drawable.Drawable;

// 加载软件图标线程
class IconLoaderThread extends Thread
{
	final GEList list;
	
	private AdItem app = null;
	
	public IconLoaderThread(final GEList owner, final AdItem info)
	{
		super();
		list = owner;
		app = info;
	}
	@Override
	public void run()
	{			
		if (list.items != null)
		{
			for (int i = 0; i < list.items.size(); i++)
			{
				if (app == null) return;
				if (((AdItem) list.items.get(i)).getPackageName().equalsIgnoreCase(app.getPackageName()))
				{
					//访问网络	
					Drawable drawable = list.loadDrawable(app.getLogoUrl());
					app.setIcon(drawable);
					list.sendMessage(5, app);
					return;
				}
			}
		}
	}
}
