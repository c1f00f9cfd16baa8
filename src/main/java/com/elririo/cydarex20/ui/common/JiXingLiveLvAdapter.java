package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * A user's 即兴 (impromptu) lives, one row each: the capture, the name and when it started.
 */
public class JiXingLiveLvAdapter extends BaseListAdapter<ActivityInfo> {

	class Holder extends ViewHolder {
		@InjectView(id = R.id.iv_capture)
		ImageView ivCapture;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.tv_time)
		TextView tvTime;

		public Holder(View view) {
			super(view);
		}
	}

	public JiXingLiveLvAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jixing_live_lv, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ActivityInfo live = getItem(position);
		holder.tvName.setText(live.getName());
		holder.tvTime.setText(CommonUtils.formatDateTimeMinute(live.getStartTime()));
		ImageLoader.getInstance().displayImage(live.getCapture(), holder.ivCapture, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
		return convertView;
	}
}
