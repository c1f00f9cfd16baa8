package com.elririo.cydarex20.ui.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.UnreadBadge;

class MessageIndexAdapter$Holder {
	TextView atView;
	UnreadBadge badge;
	LinearLayout frontLayout;
	TextView lastChatView;
	final MessageIndexAdapter adapter;
	TextView nameView;
	TextView numView;
	TextView timeView;
	CircleImageView profileImage;
	
	public MessageIndexAdapter$Holder(MessageIndexAdapter adapter, View paramView) {
		this.adapter = adapter;
		this.frontLayout = ((LinearLayout) paramView.findViewById(R.id.ll_front));
		this.profileImage = ((CircleImageView) paramView.findViewById(R.id.iv_profile));
		this.nameView = ((TextView) paramView.findViewById(R.id.tv_name));
		this.atView = ((TextView) paramView.findViewById(R.id.tv_at));
		this.lastChatView = ((TextView) paramView.findViewById(R.id.tv_last_chat));
		this.timeView = ((TextView) paramView.findViewById(R.id.tv_time));
		this.numView = ((TextView) paramView.findViewById(R.id.tv_num));
		this.badge = new UnreadBadge(adapter.context, this.numView);
	}
}
