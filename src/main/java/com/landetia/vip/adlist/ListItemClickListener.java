/*
 * Item click handler set on the ListView that only writes a debug log; row taps are handled by
 * ItemClickListener on each row's inner layout.
 */
package com.landetia.vip.adlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ListItemClickListener implements OnItemClickListener
{
 	final GEList list;
 		
	ListItemClickListener(final GEList owner)
 	{
 		super();
 		list = owner;
	}
	
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position,final long id)
	{
		list.logDebug("moreButton--itemClick");
	}
}
