/*
 * Holds one entry of the ad list. The installed flag and the icon can be changed after
 * construction; all other fields stay fixed.
 */
package com.landetia.vip.adlist;

import android.graphics.drawable.Drawable;

//广告条目
class AdItem
{
	private boolean installed;
	private int appId;
	private String downloadUrl;
	private Drawable icon;
	private String name;
	private String comment;
	private String sendType;
	private String unit;
	private int egg;
	private String packageName;
	private String logoUrl;

	AdItem(final int install, final int appId, final String downloadUrl, final Drawable icon, final String name, final String comment, final String sendType, final String unit, final int egg, final String packageName, final String logoUrl)
	{
		super();
		// The server sends the installed state as an int. Only 1 counts as installed, and any
		// other value, such as 0 or 2, gives false. MessageHandler relies on this flag to sort
		// uninstalled entries first.
		this.installed = install == 1;
		this.appId = appId;
		this.downloadUrl = downloadUrl;
		this.icon = icon;
		this.name = name;
		this.comment = comment;
		this.sendType = sendType;
		this.unit = unit;
		this.egg = egg;
		this.packageName = packageName;
		this.logoUrl = logoUrl;
	}

	boolean isInstalled()
	{
		return installed;
	}

	void setInstalled(final boolean installed)
	{
		this.installed = installed;
	}

	int getAppId()
	{
		return appId;
	}

	String getDownloadUrl()
	{
		return downloadUrl;
	}

	Drawable getIcon()
	{
		return icon;
	}

	/**
	 * The icon can be set after construction, so an entry can be listed before its image has
	 * arrived.
	 */
	void setIcon(final Drawable icon)
	{
		this.icon = icon;
	}

	String getName()
	{
		return name;
	}

	String getComment()
	{
		return comment;
	}

	String getSendType()
	{
		return sendType;
	}

	String getUnit()
	{
		return unit;
	}

	int getEgg()
	{
		return egg;
	}

	String getPackageName()
	{
		return packageName;
	}

	String getLogoUrl()
	{
		return logoUrl;
	}
}
