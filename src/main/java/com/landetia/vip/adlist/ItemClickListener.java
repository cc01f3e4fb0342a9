/*
 * Click handler for the body of one ad row, bound to a fixed position. When the item is marked
 * installed it launches that app; otherwise it starts a DownloadTask with the item's details, so
 * tapping the row and its button do the same thing. A failed launch is caught and printed.
 */
package com.landetia.vip.adlist;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ItemClickListener implements OnClickListener
{
	final MessageAdapter adapter;
	
	private final int position;
	
	ItemClickListener(final MessageAdapter owner,final int pos)
	{
		super();
		adapter = owner;
		position = pos;
	}
	@Override
	public void onClick(final View view)
	{
		if (adapter.getItemAt(position).isInstalled())
		{
			try
			{
				Intent launchIntent = adapter.list.getPackageManager().getLaunchIntentForPackage(adapter.getItemAt(position).getPackageName());
				adapter.list.startActivity(launchIntent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else 
		{
			(new DownloadTask(adapter.list, adapter.list, adapter.getItemAt(position).getName(),adapter.getItemAt(position).getComment(),adapter.getItemAt(position).getDownloadUrl(),GEList.toBitmap(adapter.getItemAt(position).getIcon()),adapter.getItemAt(position).getPackageName(),adapter.getItemAt(position).getAppId())).execute();
		}
	}

}
