/*
 * Binds a list of topics to item_mine_topic rows and opens a topic when its row is tapped.
 * refreashData replaces the adapter's own copy of the list and notifies the ListView. Each row's
 * user-name text is the alias that the constructor reads once from the session's current user, not
 * a per-topic value. Each row's holder keeps the id of the topic it currently shows, and a click
 * on its ll_live_show layout passes that id to AppNavigator.openTopic.
 */
package com.elririo.cydarex20.ui.mine.mytopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseViewHolder;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class MineTopicAdapter extends BaseAdapter
{
    /**
     * The adapter's own copy; later changes to the caller's list are not shown until refreashData
     * is called again.
     */
    List<Topic> topics = new ArrayList<>();
    Context context;
    String alias;

    public MineTopicAdapter(Context context)
    {
        this.context = context;
        // Read once at construction, so a current user must exist by then, and a later alias
        // change is not picked up.
        alias = AppSession.getInstance().getCurrentUser().getAlias();
    }

    public void refreashData(List<Topic> topics)
    {
        // The contents are swapped in place before notifyDataSetChanged, so the ListView sees the
        // new size and items when it redraws.
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return topics.size();
    }

    @Override
    public Object getItem(int position)
    {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id; the topic's own id is kept in the holder instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A view is inflated only when the ListView has none to recycle; the holder stored in its
        // tag lets later binds reuse the injected child views.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_topic, null);
            convertView.setTag(new ItemHolder(this, convertView));
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();

        Topic topic = topics.get(position);

        // Overwritten on every bind so a tap on a recycled row opens the topic it now shows, not
        // the one it showed before.
        holder.topicId = topic.getId();
        holder.tvUser_name.setText(alias);
        holder.tvLive_name.setText(topic.getTitle());
        // The image options come from CommonUtils, built around the iv_video_image_bg drawable.
        ImageLoader.getInstance().displayImage(topic.getPoster(),
                holder.ivLive_capture, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));

        // Without a create time the text is cleared, so a recycled row does not keep the time of the
        // topic it showed before.
        if (topic.getCreateTime() != null)
        {
            long time = topic.getCreateTime().getTime();
            holder.tvPosttime.setText(CommonUtils.formatTimeAgoShort(time));
        }
        else
        {
            holder.tvPosttime.setText("");
        }

        // The access count is shown as plain decimal text.
        holder.tvAccess_count.setText(String.valueOf(topic.getTopicAccess()));

        return convertView;
    }

    /**
     * Holds one row's injected views plus the id of the topic bound to it; the adapter reference
     * supplies the context for navigation.
     */
    static class ItemHolder extends BaseViewHolder
    {
        final MineTopicAdapter adapter;

        @InjectView(id = R.id.tv_user_name, click = false)
        TextView tvUser_name;

        @InjectView(id = R.id.iv_live_capture, click = false)
        RoundRectImageView ivLive_capture;

        @InjectView(id = R.id.tv_live_name, click = false)
        TextView tvLive_name;

        @InjectView(id = R.id.tv_posttime, click = false)
        TextView tvPosttime;

        @InjectView(id = R.id.tv_access_count, click = false)
        TextView tvAccess_count;

        @InjectView(id = R.id.ll_live_show, click = true)
        LinearLayout llLive_show;

        long topicId;//话题ID

        public ItemHolder(MineTopicAdapter adapter, View view)
        {
            super(view, adapter.context);
            this.adapter = adapter;

        }

        @Override
        protected void handleClick(View v)
        {
            // ll_live_show is the only field here injected with click = true, so other taps in the
            // row do nothing in this method.
            if (v == llLive_show)
            {
                AppNavigator.openTopic(topicId, adapter.context);
            }
        }

    }
}
