/*
 * Holds the ad server base address and the extra query text that request URLs append after their
 * own parameters.
 */
package com.ad.sdk.config;

public class AppConfig
{
	//广告服务器地址
	public static String baseUrl = "http://localhost:8088/";

	//请求参数
	public static String queryParams = "";
}
