/*
 * Feeds a list of GEDumutipleInfo entries to a list view. Each row is inflated from a layout found
 * by name through the owning GEDumutipleInfo, then filled with the entry's icon, name and comment.
 */
package com.landetia.vip.adinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

//推荐列表数据适配器
class InfoAdapter extends BaseAdapter
{
	final GEDumutipleInfo owner;

	private Context context;

	/**
	 * Every element must be a GEDumutipleInfo, because getView casts it.
	 */
	private List infos;

	InfoAdapter(final GEDumutipleInfo owner, final Context context, final List infos)
	{
		super();
		this.owner = owner;
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount()
	{
		return infos.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return infos.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		// The row id is simply the position, so it changes when the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		// Rows are inflated only when the list view has no recycled row to hand back. A reused row
		// keeps its view tree and only has its icon and texts overwritten.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(owner.getResourceId(context, "layout", "geinfodumultiple"), parent, false);
		}
		GEDumutipleInfo info = (GEDumutipleInfo) infos.get(position);
		((ImageView) convertView.findViewById(owner.getResourceId(context, "id", "geInfoMultipleIcon"))).setImageBitmap(info.getSoftIcon());
		((TextView) convertView.findViewById(owner.getResourceId(context, "id", "geInfoMultipleName"))).setText(info.getSoftName());
		((TextView) convertView.findViewById(owner.getResourceId(context, "id", "geInfoMultipleComm"))).setText(info.getSoftComment());
		return convertView;
	}
}
