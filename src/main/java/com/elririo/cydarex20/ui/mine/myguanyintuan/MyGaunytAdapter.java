/*
 * Binds each ActivityGyt in the adapter's list to an item_mine_gyt row: a capture image loaded
 * through ImageLoader with movielist_back as placeholder, the name, and the start time formatted
 * to the minute. Rows are inflated once and reused, with the view holder stored as the view's tag
 * so later binds skip the view lookups.
 */
package com.elririo.cydarex20.ui.mine.myguanyintuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityGyt;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class MyGaunytAdapter extends BaseListAdapter<ActivityGyt> {

	public MyGaunytAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_mine_gyt, null);
			
			// The holder is created only for a new row; a recycled convertView already carries it,
			// so the cast below relies on every row of this adapter being inflated here.
			convertView.setTag(new ItemHolder(this, convertView));
		}
		ItemHolder holder = (ItemHolder) convertView.getTag();
		// get item data
		ActivityGyt gyt = data.get(position);

		ImageLoader.getInstance().displayImage(gyt.getCapture(), holder.ivLogo,
				CommonUtils.createImageOptions(R.drawable.movielist_back));
		holder.tv_name.setText(gyt.getName());
		holder.tvTime.setText(CommonUtils.formatDateTimeMinute(gyt.getStart_time()));

		return convertView;
	}

	static class ItemHolder extends ViewHolder {
		final MyGaunytAdapter adapter;
		
		@InjectView(id = R.id.iv_logo)
		private ImageView ivLogo;
		
		@InjectView(id = R.id.tv_name)
		private TextView tv_name;
		
		@InjectView(id = R.id.tv_time)
		private TextView tvTime;


		
		public ItemHolder(MyGaunytAdapter adapter, View root) {
			super(root);
			this.adapter = adapter;
		}
	}
}
