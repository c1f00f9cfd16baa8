/*
 * Binds Notice objects to rows of item_message_lv for the activity message list. refreshData
 * replaces the adapter's own copy of the data and notifies the ListView, which then calls getCount
 * and getView. getView reuses rows through a Holder kept as the view tag and fills in the title,
 * time and source. When a notice has an activity, it overrides the name and fills in the activity
 * fields. Each row also gets a click that opens the activity player for the notice's relation id.
 */
package com.elririo.cydarex20.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.message.ActivityMessage;
import com.elririo.cydarex20.bean.message.Notice;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageLvAdapter extends BaseAdapter{

	Context context;
	/**
	 * This is the adapter's own list; it starts empty and is never reassigned here, so getCount
	 * returns 0 until the first refreshData.
	 */
	List<Notice> items = new ArrayList<Notice>();
	public ActivityMessageLvAdapter(Context context) {
		super();
		this.context = context;
	}
	public void refreshData(List<Notice> items){
		// Clearing before adding makes each call a full replacement, so repeated calls never pile
		// up duplicate rows.
		this.items.clear();;
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so an id names a different notice once the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		// A new row is inflated and its TextViews are looked up only once; a recycled row reuses
		// the Holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_lv, null);
			
			holder = new Holder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.viewDetailText = (TextView) convertView.findViewById(R.id.tv_view_detail);
			holder.creatorText = (TextView) convertView.findViewById(R.id.tv_creator);
			holder.activityTimeText = (TextView) convertView.findViewById(R.id.tv_activity_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.fromText = (TextView) convertView.findViewById(R.id.tv_from);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		Notice m = items.get(position);
		holder.nameText.setText(m.getTitle());
		holder.timeText.setText(CommonUtils.formatDateTimeMinute(m.getCreate_time()));
		holder.fromText.setText("来源 : "+m.getFrom_user_alias());
		
		ActivityMessage activity = m.getActivity();
		// Address, start time and creator come from the activity and are blanked when none is attached.
		if(activity!=null){
			// When an activity is attached, its name replaces the notice title set above.
			holder.nameText.setText(activity.getName());
			holder.addressText.setText(activity.getAddr());
			holder.activityTimeText.setText(CommonUtils.formatDateTimeMinute(activity.getStart()));
			holder.creatorText.setText(activity.getCreator());
		}else{
			holder.addressText.setText("");
			holder.activityTimeText.setText("");
			holder.creatorText.setText("");
		}
		
		// A fresh listener is set on every bind, and it reads items at click time, so a recycled
		// row opens the notice at its current position.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppNavigator.openActivityPlayer(items.get(position).getRelation_id(), context);
			}
		});
		
		return convertView;
	}
	
	class Holder{
		TextView nameText,timeText,addressText,creatorText,activityTimeText,fromText,viewDetailText; 
	}

}
