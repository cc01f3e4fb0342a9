/*
 * Callback through which AdManager reports a newly added package.
 */
package com.landetia.vip.adlist;

//应用安装完成监听
public interface InstallListener
{
	void onAppInstalled(String packageName);
}
