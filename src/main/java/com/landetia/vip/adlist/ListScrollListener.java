/*
 * Tracks scrolling of the ad list. The flag becomes true when the scroll state reports a fling,
 * and no other state clears it. The onScroll callback reads that flag together with GEList.loaded.
 */
package com.landetia.vip.adlist;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollListener implements OnScrollListener
{
final GEList list;
	
	boolean scrolling;
	ListScrollListener(final GEList owner)
	{
		super();
		list = owner;
		scrolling = false;
	}
	
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
		if (scrolling && list.loaded)
		{
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int state)
	{
		switch (state)
		{
			case OnScrollListener.SCROLL_STATE_FLING://屏幕产生滚动惯性
				scrolling = true;
				break;
			default:
				break;
		}
	}

}
