/*
 * Holds the GEListener set through GEInstance and forwards loaded info lists to it when one is
 * set.
 */
package com.landetia.vip.main;

import java.util.List;

public class ListenerManager
{
	GEListener listener;

	public void notifyInfosLoaded(final List infos)
	{
		if (listener != null)
		{
			listener.onDumutipleInfo(infos);
		}
	}
}
