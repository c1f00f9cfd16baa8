package com.elririo.cydarex20.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.IndexResponse.ActivityGroup;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.util.AppNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 活动首页列表：今天有开播的活动时第一行是"今日直播"，其后每个分类一行，行内是该分类的活动，点一个就去播放页
 */
public class IndexLvAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityGroup> groups = new ArrayList<ActivityGroup>();
	private List<SimpleActivity> liveToday = new ArrayList<SimpleActivity>();

	public IndexLvAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<ActivityGroup> groupList) {
		groups = groupList == null ? new ArrayList<ActivityGroup>() : groupList;
		liveToday = new ArrayList<SimpleActivity>();
		for (SimpleActivity activity : getActivityList()) {
			if (isToday(activity.getLiveStart())) {
				liveToday.add(activity);
			}
		}
		notifyDataSetChanged();
	}

	private static boolean isToday(long time) {
		if (time <= 0) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}

	public boolean isHasLiveToday() {
		return !liveToday.isEmpty();
	}

	/** 所有分类里的活动 */
	public List<SimpleActivity> getActivityList() {
		List<SimpleActivity> list = new ArrayList<SimpleActivity>();
		for (ActivityGroup group : groups) {
			if (group.getActivityList() != null) {
				list.addAll(group.getActivityList());
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return (isHasLiveToday() ? 1 : 0) + groups.size();
	}

	@Override
	public Object getItem(int position) {
		if (isHasLiveToday()) {
			return position == 0 ? liveToday : groups.get(position - 1).getActivityList();
		}
		return groups.get(position).getActivityList();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_index_group, parent, false);
		}
		TextView tvCategory = (TextView) convertView.findViewById(R.id.tv_category);
		LinearLayout llActivity = (LinearLayout) convertView.findViewById(R.id.ll_activity);
		List<SimpleActivity> activities;
		if (isHasLiveToday() && position == 0) {
			tvCategory.setText("今日直播");
			activities = liveToday;
		} else {
			ActivityGroup group = groups.get(isHasLiveToday() ? position - 1 : position);
			tvCategory.setText(group.getCategory());
			activities = group.getActivityList() == null ? new ArrayList<SimpleActivity>() : group.getActivityList();
		}
		llActivity.removeAllViews();
		for (final SimpleActivity activity : activities) {
			TextView tvName = new TextView(context);
			tvName.setText(activity.getName());
			tvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openActivityPlayer(activity.getId(), context);
				}
			});
			llActivity.addView(tvName);
		}
		return convertView;
	}
}
