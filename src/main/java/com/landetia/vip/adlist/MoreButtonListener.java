/*
 * Footer click handler that advances the page number and starts a new AdListLoadTask for it; the
 * page number is increased even if that load later fails.
 */
package com.landetia.vip.adlist;

import android.view.View;
import android.view.View.OnClickListener;

class MoreButtonListener implements OnClickListener
{
final GEList list;
	
	MoreButtonListener(final GEList owner)
	{
		list = owner;
	}
	
	@Override
	public void onClick(final View view)
	{
		list.logDebug("moreButton");
		list.page++;
		new AdListLoadTask(list).execute();
	}

}
