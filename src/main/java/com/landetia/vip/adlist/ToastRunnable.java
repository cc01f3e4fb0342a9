/*
 * DownboxTask posts this to the main looper to show a server message through the activity's
 * centred long toast.
 */
package com.landetia.vip.adlist;

class ToastRunnable implements Runnable
{
	final DownloadTask owner;
	
	private final String message;
	ToastRunnable(final DownloadTask owner,final String message)
	{
		super();
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run()
	{
		owner.list.showToast(message);				
	}
}
