/*
 * Caches the inflater and the widgets of one ad row, so a recycled row need not look its views up
 * again.
 */
package com.landetia.vip.adlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder
{
	final GEList list;

	LayoutInflater inflater;

	ImageView icon;

	TextView name;

	TextView comment;

	Button downButton;

	LinearLayout linearLayout;

	ViewHolder(final GEList owner, final Context context)
	{
		super();
		list = owner;
		inflater = LayoutInflater.from(context);
	}
}
