/*
 * Click handler that closes the owning GEList through its finish, which also drops the handler and
 * the item list.
 */
package com.landetia.vip.adlist;

import android.view.View;
import android.view.View.OnClickListener;

class BackButtonListener implements OnClickListener
{
final GEList list;
	
	BackButtonListener(final GEList owner)
	{
		list = owner;
	}
	
	@Override
	public void onClick(final View view)
	{
		list.finish();
	}

}
