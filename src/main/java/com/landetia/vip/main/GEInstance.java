/*
 * Entry point of the ad SDK. It keeps a static Context, a shared listener holder, the list's title
 * and skin, and a score kept in the "spname" preferences. initialize must be called first, because
 * every other method that touches preferences or starts the list uses the stored context.
 */
package com.landetia.vip.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.landetia.vip.adlist.GEList;
import com.sdk.core.config.AppConfig;

public class GEInstance
{
	/**
	 * 调试模式,打开后输出日志
	 */
	public static boolean isOpenTest = false;

	public static ListenerManager listenerManager = new ListenerManager();

	static Context context;

	public void initialize(final Context context, final String appId, final String channel)
	{
		GEInstance.context = context;
	}

	public void setOnGEListener(final GEListener listener)
	{
		listenerManager.listener = listener;
	}

	public static void setListName(final String name)
	{
		GEList.title = name;
	}

	public static void setListSkin(final String skin)
	{
		GEList.theme = skin;
	}

	//打开广告列表
	public static void loadListAd()
	{
		context.startActivity(new Intent(context, GEList.class));
	}

	public void setSocreUnit(final String unit)
	{
		// Stored under the key "buttonunit" in the same preferences file as the score.
		getPreferences().edit().putString("buttonunit", unit).commit();
	}

	public void setScoreParam(final float param)
	{
		getPreferences().edit().putFloat("scoreParam", param).commit();
	}

	public void setDefalutScore(final int score)
	{
		AppConfig.defaultScore = score;
	}

	public int getScore()
	{
		// Before any score is saved, this falls back to AppConfig.defaultScore, so setDefalutScore
		// only affects users who have no stored score yet.
		return getPreferences().getInt("score", AppConfig.defaultScore);
	}

	public int addScore(final int value)
	{
		int score = getScore() + value;
		// The stored total never goes below zero. For example, a score of 5 plus -8 is saved and
		// returned as 0, not -3.
		if (score < 0)
		{
			score = 0;
		}
		getPreferences().edit().putInt("score", score).commit();
		return score;
	}

	private SharedPreferences getPreferences()
	{
		return context.getSharedPreferences("spname", Context.MODE_PRIVATE);
	}
}
