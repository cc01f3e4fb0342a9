/*
 * Callbacks through which the SDK reports ad failure, success with a score, and loaded info lists.
 */
package com.landetia.vip.main;

import com.landetia.vip.adinfo.GESingleInfo;

import java.util.List;

public interface GEListener
{
	void onAdFailed(String msg);

	void onAdSucceed(int score);

	void onDumutipleInfo(List infos);

	void onSingleInfo(GESingleInfo info);
}
