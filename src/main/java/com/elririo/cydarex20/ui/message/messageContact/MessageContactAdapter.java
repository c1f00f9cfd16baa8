package com.elririo.cydarex20.ui.message.messageContact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人（我关注的人）列表；点一行与此人聊天
 */
public class MessageContactAdapter extends BaseAdapter {
	private Context context;
	private List<User> users = new ArrayList<User>();

	public MessageContactAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<User> list) {
		users = new ArrayList<User>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_contact, null);
		final User user = users.get(position);
		ImageLoader.getInstance().displayImage(user.getLogo(), (ImageView) convertView.findViewById(R.id.iv_contact_logo),
				CommonUtils.createImageOptions(R.drawable.logo_5_0));
		((TextView) convertView.findViewById(R.id.tv_contact_alias)).setText(user.getAlias());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openUserChat(user, context);
			}
		});
		return convertView;
	}
}
