package com.landetia.vip.adlist;

class ToastRunnable implements Runnable
{
	final DownloadTask owner;
	
	private final String message;
	ToastRunnable(final DownloadTask o,final String m)
	{
		super();
		owner = o;
		message = m;
	}

	@Override
	public void run()
	{
		owner.list.showToast(message);				
	}
}
