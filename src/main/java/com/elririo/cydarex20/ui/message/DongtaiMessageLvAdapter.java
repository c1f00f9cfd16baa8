/*
 * Renders Notice rows for the dynamic list on top of BaseListAdapter, whose data and context it
 * uses. getView inflates each row once and keeps an ItemHolder as its tag; every bind writes the
 * current notice and sender id into that holder. The holder is also the click listener, so a tap
 * acts on whichever notice was last bound to that row. Tapping the avatar opens the sender's
 * profile, and tapping the whole row hands the notice to NoticeDispatcher.
 */
package com.elririo.cydarex20.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.message.Notice;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.NoticeDispatcher;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class DongtaiMessageLvAdapter extends BaseListAdapter<Notice> {
	public DongtaiMessageLvAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_dongtailv, null);
				// The holder is created only for a newly inflated row, and recycled rows reuse it
				// from the tag.
				convertView.setTag(new ItemHolder(this,convertView));
		}
		ItemHolder h = (ItemHolder) convertView.getTag();
		Notice g = this.data.get(position);
		// The avatar and message text are filled only when the notice has a sender; otherwise they are cleared.
		if(g.getFromUser()!=null){
			ImageLoader.getInstance().displayImage(g.getFromUser().getLogo(), h.ivProfile, CommonUtils.createImageOptions(R.drawable.a_share_cydarex));
			h.tvName.setText(g.getMsg());
		} else {
			// Cancelling the pending load stops an image started for an earlier notice on this
			// recycled row from landing after the placeholder is set.
			ImageLoader.getInstance().cancelDisplayTask(h.ivProfile);
			h.ivProfile.setImageResource(R.drawable.a_share_cydarex);
			h.tvName.setText("");
		}
		h.tv_message.setText(CommonUtils.formatDateTimeMinute(g.getCreate_time()));
		// Storing the notice and sender id on each bind keeps the click targets in step with what
		// the row currently shows.
		h.notice = g;
		h.fromUserId = g.getFrom_user_id();
		return convertView;
	}

	class ItemHolder extends ViewHolder implements OnClickListener  {
		@InjectView(click=true,id = R.id.iv_profile)ImageView ivProfile;
		@InjectView(id = R.id.tv_name)TextView tvName;
		@InjectView(id = R.id.tv_message)TextView tv_message;
		@InjectView(click=true,id = R.id.ll_totle)private LinearLayout llTotle;
		
		Notice notice;
		int fromUserId;
		final DongtaiMessageLvAdapter adapter;
		
		public ItemHolder(DongtaiMessageLvAdapter adapter,View view) {
			super(view);
			this.adapter = adapter;
		}

		@Override
		public void onClick(View view) {
			// Views are compared by identity, so only the avatar and the row container do
			// anything.
			if(view == ivProfile){
				/**跳转到他人的主页*/
				AppNavigator.openOtherUserInfo(fromUserId, adapter.getContext());
			}
			else if(view == llTotle){
				/**分派通知*/
				NoticeDispatcher.dispatch(notice, adapter.getContext());
			}
		}

	}
}
