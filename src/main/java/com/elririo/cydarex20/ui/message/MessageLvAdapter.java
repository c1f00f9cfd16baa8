/*
 * Binds a list of Conversation records to the rows of a swipeable message list. Callers pass a new
 * list to refreshData, which redraws the list. getView fills a recycled or newly inflated row
 * through its Holder with the name, the last message with expression spans, the unread badge, the
 * time and the avatar. Each row's delete button asks the owning SwipeListView to close and then
 * dismiss that row.
 */
package com.elririo.cydarex20.ui.message;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.BadgeView;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.swipelv.SwipeListView;
import com.elririo.cydarex20.dao.Conversation;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;

import java.util.List;

public class MessageLvAdapter extends BaseAdapter{

	/**
	 * Null until the first refreshData call; getCount then reports 0, so getView is never asked
	 * for a row.
	 */
	private List<Conversation>  messages;
	Context context;
	SwipeListView swipeListView;

	private AnimateFirstDisplayListener animateDisplayListener;
	private DisplayImageOptions imageOptions;
	
	public MessageLvAdapter(Context context, SwipeListView swipeListView) {
		this.context = context;
		this.swipeListView = swipeListView;
		animateDisplayListener = new AnimateFirstDisplayListener();
		imageOptions = CommonUtils.getImageOptions(R.drawable.default_profile);
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show on the next redraw.
	 */
	public void refreshData(List<Conversation> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflate only when no recycled row is offered; a recycled row already carries its Holder
		// as its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
	
		Conversation conversation = messages.get(position);
		holder.tvName.setText(conversation.getName());
		
		// The pattern finds expression codes: an opening bracket, a 0 or 1, then two digits, such
		// as "[015". This covers "[000" through "[199".
		SpannableString spannableString = ExpressionUtil.getExpressionString(context, conversation.getLastMessage(), "\\[(0|1)[0-9]{2}");
		holder.tvLastChat.setText(spannableString);
		
		// A recycled row keeps the previous row's badge state, so both branches must set it.
		if(conversation.isRead()){
			holder.tvNoViewNum.setVisibility(View.GONE);
			holder.badgeView.hide();
		}else{
			holder.tvNoViewNum.setVisibility(View.VISIBLE);
			holder.badgeView.show();
			holder.badgeView.setText(""+conversation.getUnreadCount());
		}
		holder.tvTime.setText(CommonUtils.formatTime(conversation.getTime()));
		
		ImageLoader.getInstance().displayImage(conversation.getAvatar(), holder.ivProfile,imageOptions, animateDisplayListener);
		
		// A new listener is set on every bind so that a recycled row's button uses its current
		// position.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swipeListView.closeItem(position);
				swipeListView.dismissItem(position);
			}
		});
		
		return convertView;
	}

	class Holder {

		CircleImageView ivProfile;
		TextView tvName;
		TextView tvLastChat;
		TextView tvTime;
		TextView tvNoViewNum;
		BadgeView badgeView;
		TextView btnDelete;
		
		public Holder(View view) {
			ivProfile = (CircleImageView) view.findViewById(R.id.iv_profile);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvLastChat = (TextView) view.findViewById(R.id.tv_last_chat);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvNoViewNum = (TextView) view.findViewById(R.id.tv_num);
			// The badge is attached to the count view, so the read-state branches above show and
			// hide both together.
			badgeView = new BadgeView(context, tvNoViewNum);
			btnDelete = (TextView) view.findViewById(R.id.btn_delete);
			// One third of the screen width; a 1080 px wide screen gives a 360 px button.
			btnDelete.setWidth(1 * context.getResources().getDisplayMetrics().widthPixels / 3);
		}

	}

}
