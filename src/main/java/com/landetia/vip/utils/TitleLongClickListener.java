/*
 * On a long press of the list title, flips the boolean "testID" in the "spname" preferences and
 * shows a toast with the new state.
 */
package com.landetia.vip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.Toast;

import com.landetia.vip.adlist.GEList;

//长按标题切换测试模式
public class TitleLongClickListener implements OnLongClickListener
{
	final GEList list;

	public TitleLongClickListener(final GEList owner)
	{
		super();
		list = owner;
	}

	@Override
	public boolean onLongClick(final View view)
	{
		SharedPreferences sp = list.getSharedPreferences("spname", Context.MODE_PRIVATE);
		boolean test = !sp.getBoolean("testID", false);
		sp.edit().putBoolean("testID", test).commit();
		Toast.makeText(list, test ? "测试模式已开启" : "测试模式已关闭", Toast.LENGTH_SHORT).show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
