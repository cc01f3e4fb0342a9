/*
 * Holds the ad server address, the extra URL text, and the fallback score that GEInstance returns
 * before any score is saved.
 */
package com.sdk.core.config;

public class AppConfig
{
	//广告服务器地址
	public static String serverUrl = "http://localhost:8088/";

	//请求附加参数
	public static String urlSuffix = "";

	//默认积分
	public static int defaultScore = 0;
}
