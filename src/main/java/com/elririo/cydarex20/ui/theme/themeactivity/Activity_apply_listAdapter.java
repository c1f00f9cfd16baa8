package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动详情页的报名用户列表：头像和昵称
 */
public class Activity_apply_listAdapter extends BaseListAdapter<SimpleUser> {

	public Activity_apply_listAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_apply_user, null);
		}
		SimpleUser user = getItem(position);
		ImageLoader.getInstance().displayImage(user.getLogo(), (CircleImageView) convertView.findViewById(R.id.civ_profile));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getAlias());
		return convertView;
	}
}
