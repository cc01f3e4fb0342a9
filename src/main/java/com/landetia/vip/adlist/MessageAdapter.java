/*
 * Adapter that shows the shared AdItem list as rows with an icon, name, comment and action button.
 * Each getView call also refreshes the activity's score label, reads the current score multiplier
 * for the button text, and attaches new click listeners to the button and the row body. Row views
 * are reused through a ViewHolder kept in the view tag.
 */
package com.landetia.vip.adlist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class MessageAdapter extends BaseAdapter
{
	final GEList list;
	
	/**
	 * Same object as GEList.items. After finish sets that field to null, this reference still
	 * holds the cleared list.
	 */
	private List items;
	
	public MessageAdapter(final GEList owner,final List items)
	{
		super();
		list = owner;
		this.items = items;
	}

	public AdItem getItemAt(final int position)
	{
		return (AdItem) items.get(position);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		if (list.scoreText != null)
		{
        	list.scoreText.setText(String.valueOf(list.getScore()));
		}
		
		float scoreParam = list.getScoreParam();
		
		ViewHolder holder;			
		// Only a new row inflates the layout and looks up its child views; a recycled row reuses
		// the holder from its tag.
		if (convertView == null)
		{
			holder = new ViewHolder(list, list);
			
			convertView = holder.inflater.inflate(list.getResourceId(list, "layout", "gelistmessage"), parent, false);
			
			holder.icon = (ImageView)convertView.findViewById(list.getResourceId(list, "id", "gelistmessageIcon"));
			holder.name = (TextView)convertView.findViewById(list.getResourceId(list, "id", "gelistmessageName"));
			holder.comment = (TextView)convertView.findViewById(list.getResourceId(list, "id", "gelistmessageComm"));
			holder.downButton = (Button)convertView.findViewById(list.getResourceId(list, "id", "gelistmessageDownButton"));
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Items whose logo has not loaded yet, or failed to load, show the system default app
		// icon.
		if (getItemAt(position).getIcon() == null)
		{
			@SuppressWarnings("deprecation")
			Drawable drawable = list.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
			holder.icon.setBackgroundDrawable(drawable);
		}
		else
		{
			holder.icon.setBackgroundDrawable(getItemAt(position).getIcon());
		}
		holder.name.setText(getItemAt(position).getName());
		holder.comment.setText(getItemAt(position).getComment());	
		
		if (getItemAt(position).isInstalled()){
			holder.downButton.setText("已安装");
		}
		else
		{
			// The text is the send type, a fixed character, the reward scaled by the multiplier
			// and truncated, then the unit: egg 10 with multiplier 1.5 shows 15.
			holder.downButton.setText(getItemAt(position).getSendType() + "送" + (int) (scoreParam * getItemAt(position).getEgg()) + getItemAt(position).getUnit());
		}
		
		// Listeners are created on every bind, so the position they capture matches the row after
		// recycling.
		holder.downButton.setOnClickListener(new DownButtonListener(this, position));
		holder.downButton.setFocusable(false);
		
		// This lookup runs on every bind, not only when the holder is created.
		holder.linearLayout = (LinearLayout)convertView.findViewById(list.getResourceId(list, "id", "gelistmessageLinear"));
		
		holder.linearLayout.setFocusable(false);
		holder.linearLayout.setOnClickListener(new ItemClickListener(this,position));
		
		return convertView;
	}

}
