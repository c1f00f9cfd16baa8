package com.elririo.cydarex20.ui.tabthree.topiclist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseViewHolder;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;

/**
 * Row holder for the hot topic list. Taps on the poster and avatar, the views injected with click
 * = true, arrive in handleClick.
 */
class TopicHotAdapter$ItemHolder extends BaseViewHolder {
    final TopicHotAdapter adapter;

    @InjectView(id = R.id.iv_topic_poster, click = true)
    ImageView ivTopic_poster;
    @InjectView(id = R.id.tv_topic_title)
    TextView tvTopic_title;
    @InjectView(id = R.id.cir_user_logo, click = true)
    CircleImageView cirUser_logo;
    @InjectView(id = R.id.iv_user_state)
    ImageView iv_user_state;

    /**
     * Written by getView on each bind. It indexes adapter.data when a click arrives.
     */
    int position;

    public TopicHotAdapter$ItemHolder(TopicHotAdapter adapter, View view) {
        super(view, adapter.getContext());
        this.adapter = adapter;
    }

    @Override
    protected void handleClick(View view) {
        if (view == ivTopic_poster) {
            AppNavigator.openTopic(adapter.data.get(position).getId(), adapter.getContext());
        } else if (view == cirUser_logo) {// 用户头像
            // Tapping the avatar of a topic with no creator does nothing.
            if (adapter.data.get(position).getCreator() != null && adapter.data.get(position).getCreator() != null) {
                AppNavigator.openOtherUserInfo(adapter.data.get(position).getCreator().getId(), adapter.getContext());
            }
        }
    }
}
