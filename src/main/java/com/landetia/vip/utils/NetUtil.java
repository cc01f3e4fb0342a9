/*
 * Holds two blocking network helpers used off the UI thread: a form POST that returns the body
 * text, and an image download that returns a Bitmap.
 */
package com.landetia.vip.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetUtil
{
	/**
	 * POST请求,失败时返回"Null"
	 */
	public static String request(final String url, final String[] names, final String[] values)
	{
		try
		{
			HttpPost httpPost = new HttpPost(url);
			if (names != null)
			{
				List<NameValuePair> postData = new ArrayList<NameValuePair>();
				for (int i = 0; i < names.length; i++)
				{
					postData.add(new BasicNameValuePair(names[i], values[i]));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
			}
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				// The body is decoded as UTF-8 whatever charset the server declares.
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Null";
	}

	/**
	 * 下载图片
	 */
	public static Bitmap toBitmap(final String url)
	{
		try
		{
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
