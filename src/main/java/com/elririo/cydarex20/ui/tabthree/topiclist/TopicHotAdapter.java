/*
 * Shows discovery topics as list rows, each with a poster, a title, the creator's logo and a
 * badge. getView reuses the ItemHolder stored on a recycled row, or makes one for a new row. It
 * then fills the views, using the shared ImageLoader for both images. The holder records which
 * position it was last bound to, and its click handler reads adapter.data at that position, so a
 * tap always acts on the item the row currently shows.
 */
package com.elririo.cydarex20.ui.tabthree.topiclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.BaseViewHolder;
import com.elririo.cydarex20.custom.CircleImageView;
import org.droidparts.annotation.inject.InjectView;

public class TopicHotAdapter extends BaseListAdapter<Topic> {

    public TopicHotAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Topic item = data.get(position);
        ItemHolder holder;

        // A row is inflated only when no recycled view is passed in; the holder goes into the
        // view's tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hottopic_list, null);
            holder = new ItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(item.getPoster(), holder.ivTopic_poster, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
        // The title is wrapped in '#' on both sides, so a title Movies is shown as #Movies#.
        holder.tvTopic_title.setText("#" + item.getTitle() + "#");
        if (item.getCreator() != null) {
            ImageLoader.getInstance().displayImage(item.getCreator().getLogo(), holder.cirUser_logo, CommonUtils.createImageOptions(R.drawable.logo_5_0));

            // Any state other than 1 or 2, including 0, hides the badge, so a reused row never
            // keeps an earlier row's badge.
            User user = item.getCreator();
            // state 1: verified user, state 2: VIP
            if (user.getState() == 0) {
                holder.iv_user_state.setVisibility(View.GONE);
            } else if (user.getState() == 1) {
                holder.iv_user_state.setVisibility(View.VISIBLE);
                holder.iv_user_state.setImageResource(R.drawable.iv_auth);
            } else if (user.getState() == 2) {
                holder.iv_user_state.setVisibility(View.VISIBLE);
                holder.iv_user_state.setImageResource(R.drawable.iv_vip);
            } else {
                holder.iv_user_state.setVisibility(View.GONE);
            }

        } else {
            // With no creator, the load still pending for this reused logo view is cancelled so an
            // earlier row's logo can't arrive later; the default logo is set and the badge is
            // hidden.
            ImageLoader.getInstance().cancelDisplayTask(holder.cirUser_logo);
            holder.cirUser_logo.setImageResource(R.drawable.logo_5_0);
            holder.iv_user_state.setVisibility(View.GONE);
        }

        // Set on every bind because a holder moves between rows as views are recycled, and
        // handleClick looks up the item by this index.
        holder.position = position;
        return convertView;
    }

    /**
     * Holds one row's views and a reference back to the adapter, which handleClick needs to reach
     * its data list and context.
     */
    static class ItemHolder extends BaseViewHolder {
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
         * Index into adapter.data of the item this row shows; only getView writes it.
         */
        int position;

        public ItemHolder(TopicHotAdapter adapter, View view) {
            super(view, adapter.getContext());
            this.adapter = adapter;
        }

        /**
         * Compares the clicked view with the poster and the logo. A poster tap opens the topic by
         * id; a logo tap opens the creator's profile, and only when the item has a creator.
         */
        @Override
        protected void handleClick(View view) {
            if (view == ivTopic_poster) {
                AppNavigator.openTopic(adapter.data.get(position).getId(), adapter.getContext());
            } else if (view == cirUser_logo) {// 用户头像
                if (adapter.data.get(position).getCreator() != null && adapter.data.get(position).getCreator() != null) {
                    AppNavigator.openOtherUserInfo(adapter.data.get(position).getCreator().getId(), adapter.getContext());
                }
            }
        }
    }
}
