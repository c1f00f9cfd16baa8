/*
 * Backs a list of ranked hot-search entries: each row shows an activity's name, a 1-based ranking
 * badge and a medal, with the first three rows styled apart from the rest. Rows are recycled
 * through a Holder kept in the row view's tag, and tapping a row opens ActivityDetailActivity for
 * that entry.
 */
package com.elririo.cydarex20.ui.discovery.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter{
	private List<SimpleActivityInfo> data;
	Context context;
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; each instance
	 * lives in its row's tag.
	 */
	class Holder{
		TextView tvRanking;
		TextView tvTitle;
		ImageView ivRanking;
		ImageView ivArrow;
	}
	public HotSearchAdapter(Context context,List<SimpleActivityInfo> data){
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its Holder
		// built once; otherwise the Holder comes back from the tag.
		if (null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_search_adapter_item_layout, null);
			holder = new Holder();
			holder.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.ivRanking = (ImageView) convertView.findViewById(R.id.iv_ranking);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		final SimpleActivityInfo info = data.get(position);
		holder.tvTitle.setText(info.getName());
		// the first three places get their own highlighted look
		if (position == 0){
			holder.tvRanking.setBackgroundResource(R.drawable.corner_title_red);
			holder.tvRanking.setTextColor(Color.WHITE);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal1);
		}else if (position == 1){
			holder.tvRanking.setBackgroundResource(R.drawable.corner_title_org);
			holder.tvRanking.setTextColor(Color.WHITE);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal2);
		}else if (position == 2){
			holder.tvRanking.setBackgroundResource(R.drawable.corner_title_yellow);
			holder.tvRanking.setTextColor(Color.WHITE);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal3);
		}else {
			holder.tvRanking.setBackgroundResource(R.drawable.corner_title_grey);
			holder.tvRanking.setTextColor(0xff333333);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal4);
		}
		// A String is built here because setText with a plain int would treat it as a resource id;
		// position 0 shows "1".
		holder.tvRanking.setText(""+(position + 1));
		// The listener is replaced on every bind so it captures this position's info, not the
		// entry the recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityDetailActivity.class);
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
