/*
 * Applies list updates coming from worker threads, keyed by msg.what. It shows the adapter,
 * toggles the progress bar, inserts ad entries and starts each entry's icon loader, and refreshes
 * rows when icons arrive.
 */
package com.landetia.vip.adlist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//主线程处理列表消息
class MessageHandler extends Handler
{
	final GEList list;

	MessageHandler(final GEList owner)
	{
		super();
		list = owner;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		// Once the list's items are gone, every message is dropped.
		if (list.items == null) return;
		switch (msg.what)
		{
			case 0://显示列表
				list.listView.setAdapter(list.adapter);
				break;
			case 1://加载完成
				list.progressBar.setVisibility(View.GONE);
				break;
			case 2://正在加载
				list.progressBar.setVisibility(View.VISIBLE);
				break;
			case 3://已安装的排在后面
				list.items.add(msg.obj);
				new IconLoaderThread(list, (AdItem) msg.obj).start();
				break;
			case 4://未安装的排在前面
				// Scans past the leading uninstalled entries and inserts before the first
				// installed one. For example, with [A no, B no, C yes], a new entry goes to index
				// 2, so uninstalled entries keep arrival order at the front.
				int i = 0;
				while (i < list.items.size() && !((AdItem) list.items.get(i)).isInstalled())
				{
					i++;
				}
				list.items.add(i, msg.obj);
				new IconLoaderThread(list, (AdItem) msg.obj).start();
				break;
			case 5://图标加载完成
				list.adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
