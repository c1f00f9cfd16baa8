/*
 * Backs the topic list with its own list of topics, which refreashData replaces wholesale before
 * asking the list to redraw. getView inflates a row only when no recycled view is given, keeps its
 * ItemHolder in the view tag, and rebinds every field on each call. The user alias is read once
 * from the session and shown on every row.
 */
package com.elririo.cydarex20.ui.tabfive.mytopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MineTopicAdapter extends BaseAdapter {
	
	Context context;
	List<com.elririo.cydarex20.bean.topic.Topic> topics = new ArrayList<Topic>();
	String userAlias;
	
	public MineTopicAdapter(Context context) {
		this.context = context;
		// Needs a logged-in session user at construction; later changes to the alias are not
		// picked up.
		userAlias = AppSession.getInstance().getUser().getAlias();
	}
	public void refreashData(List<com.elririo.cydarex20.bean.topic.Topic> topics){
		// Clearing and then copying keeps a separate list, so later changes to the caller's list
		// do not reach the adapter. A null argument makes addAll throw.
		this.topics.clear();
		this.topics.addAll(topics);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_topic, null);
			convertView.setTag(new ItemHolder(this, convertView));
		}
		ItemHolder holder = (ItemHolder) convertView.getTag();
		Topic topic = topics.get(position);
		holder.topicId = topic.getId();
		holder.tvUser_name.setText(userAlias);
		holder.tvLive_name.setText(topic.getTitle());
		ImageLoader.getInstance().displayImage(topic.getPoster(), holder.ivLive_capture, CommonUtil.getImageOptions(R.drawable.iv_video_image_bg));
		// A missing creation time clears the text, so a recycled row does not keep the previous
		// topic's time.
		if(topic.getCreateTime()!= null){
			long createTime = topic.getCreateTime().getTime();
			holder.tvPosttime.setText(CommonUtil.formatTime(createTime));
		} else {
			holder.tvPosttime.setText("");
		}
		holder.tvAccess_count.setText(String.valueOf(topic.getTopicAccess()));
		
		return convertView;
	}
}
