/*
 * Lays out a topic's detail list as one header row plus one row per live stream. A single item
 * layout is used, and its head and body sections are toggled per position. The topic comes from
 * refreshDataTopic and the lives from refreshPage, and each call redraws the list. When the first
 * live is marked hot, it is drawn inside the header instead of as its own row. So both the row
 * count and the mapping from position to live depend on liveInfos.get(0).isHot(). getCount and
 * getView must apply the same rule, or rows get skipped or are indexed past the end of the list.
 */
package com.elririo.cydarex20.ui.theme.themetopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class TopicListAdapter extends BaseAdapter {
    Context context;

    /**
     * The adapter keeps its own list, so later changes to the list a caller passed in are not seen
     * until the next refreshPage.
     */
    List<LiveInfo> liveInfos = new ArrayList();// 话题直播列表

    /**
     * Null until refreshDataTopic is called; until then the header row is made visible but none of
     * its topic fields are set.
     */
    private Topic topic;// 话题信息

    public void refreshDataTopic(Topic topic) {
        this.topic = topic;
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so each call replaces the whole list; a paging caller must pass all
     * items accumulated so far, not just the newest page.
     */
    public void refreshPage(List<LiveInfo> data) {
        liveInfos.clear();
        liveInfos.addAll(data);
        notifyDataSetChanged();
    }

    public TopicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Counts one header row plus the lives, minus one when the first live is hot, because that
     * live is drawn inside the header. For example, five lives with a hot first one give 5 rows
     * (the header plus 4), five lives without give 6, and no lives give 1, the header alone.
     */
    @Override
    public int getCount() {

        int size = 0;
        if (liveInfos.size() > 0) {
            if (liveInfos.get(0).isHot()) {
                size = liveInfos.size();
            } else {
                size = liveInfos.size() + 1;
            }
        } else {
            size = liveInfos.size() + 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return liveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        // View recycling keeps the holder in the row's tag, so every visibility and text set below
        // must be reset on reuse, or values from another position would remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_topiclist, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Both sections are hidden first because a recycled row may still show the section its
        // previous position used.
        holder.llHead.setVisibility(View.GONE);
        holder.llBody.setVisibility(View.GONE);
        // Row 0 is the header in all three cases below, and the body section stays hidden for it.
        if (position == 0) { // 头部：话题信息
            holder.llHead.setVisibility(View.VISIBLE);
            if (topic != null) {

                // No lives: only the topic block is filled, and the featured-live block, the
                // new-works heading and the divider are all hidden.
                if (liveInfos.size() == 0) {
                    // 设置海报
                    ImageLoader.getInstance().displayImage(topic.getPoster(),
                            holder.ivPoster,
                            CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
                    // 标题
                    holder.tvTitle.setText(topic.getTitle());
                    // 副标题
                    if (topic.getCreator() != null)
                        holder.tvSubTitle.setText(topic.getCreator().getAlias());
                    // 观看次数
                    holder.tvWatched.setText(topic.getTopicAccess() + "");
                    // 直播个数
                    holder.tvLiveNum.setText(topic.getTopicVideoNum() + "");
                    // 简介
                    holder.tvContent.setText(topic.getContent());

                    holder.flTop.setVisibility(View.GONE);
                    holder.llNew.setVisibility(View.GONE);

                    holder.tvDivLine.setVisibility(View.GONE);
                } else if (liveInfos.size() > 0 && !liveInfos.get(0).isHot()) {// 首条不是热门直播
                    ImageLoader.getInstance().displayImage(topic.getPoster(),
                            holder.ivPoster,
                            CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
                    // 标题
                    holder.tvTitle.setText(topic.getTitle());
                    // 副标题
                    if (topic.getCreator() != null)
                        holder.tvSubTitle.setText(topic.getCreator().getAlias());
                    // 观看次数
                    holder.tvWatched.setText(topic.getTopicAccess() + "");
                    // 直播个数
                    holder.tvLiveNum.setText(topic.getTopicVideoNum() + "");
                    // 简介
                    holder.tvContent.setText(topic.getContent());

                    holder.flTop.setVisibility(View.GONE);
                    if (liveInfos.size() == 1) {
                        holder.llNew.setVisibility(View.GONE);
                        holder.tvDivLine.setVisibility(View.GONE);
                    } else {
                        holder.llNew.setVisibility(View.VISIBLE);
                        holder.tvDivLine.setVisibility(View.VISIBLE);
                    }

                } else { // 首条热门直播显示在头部
                    // 设置海报
                    ImageLoader.getInstance().displayImage(topic.getPoster(),
                            holder.ivPoster,
                            CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
                    // 标题
                    holder.tvTitle.setText(topic.getTitle());
                    // 副标题
                    if (topic.getCreator() != null)
                        holder.tvSubTitle.setText(topic.getCreator().getAlias());
                    // 观看次数
                    holder.tvWatched.setText(topic.getTopicAccess() + "");
                    // 直播个数
                    holder.tvLiveNum.setText(topic.getTopicVideoNum() + "");
                    // 简介
                    holder.tvContent.setText(topic.getContent());

                    // Hot first live: the featured block is filled from liveInfos.get(0), which
                    // the body branch never draws as a row in this case.
                    holder.flTop.setVisibility(View.VISIBLE);
                    holder.llNew.setVisibility(View.VISIBLE);

                    holder.tvDivLine.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(
                            liveInfos.get(0).getCreator().getLogo(), holder.ciUser,
                            CommonUtils.createImageOptions(R.drawable.login_me));
                    holder.tvUserName
                            .setText(liveInfos.get(0).getCreator().getAlias());

                    // 海报
                    ImageLoader.getInstance().displayImage(
                            liveInfos.get(0).getCapture(), holder.ivHeadcapture,
                            CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
                    // 直播名称
                    holder.tvHeadame.setText(liveInfos.get(0).getName());
                    // 标签

                    List<String> tagList = liveInfos.get(0).getCreator()
                            .getTagList();
                    // All three tag views are reset to visible, and then those beyond the tag
                    // count are hidden; only the first three tags are shown. For example, two tags
                    // fill tvTag1 and tvTag2 and hide tvTag3.
                    holder.tvTag1.setVisibility(View.VISIBLE);
                    holder.tvTag2.setVisibility(View.VISIBLE);
                    holder.tvTag3.setVisibility(View.VISIBLE);
                    if (tagList.size() == 0) {
                        holder.tvTag1.setVisibility(View.GONE);
                        holder.tvTag2.setVisibility(View.GONE);
                        holder.tvTag3.setVisibility(View.GONE);
                    } else if (tagList.size() == 1) {
                        holder.tvTag1.setText(tagList.get(0));
                        holder.tvTag2.setVisibility(View.GONE);
                        holder.tvTag3.setVisibility(View.GONE);
                    } else if (tagList.size() == 2) {
                        holder.tvTag1.setText(tagList.get(0));
                        holder.tvTag2.setText(tagList.get(1));
                        holder.tvTag3.setVisibility(View.GONE);
                    } else if (tagList.size() >= 3) {
                        holder.tvTag1.setText(tagList.get(0));
                        holder.tvTag2.setText(tagList.get(1));
                        holder.tvTag3.setText(tagList.get(2));
                    }

                    // 观看次数 点赞数
                    if (liveInfos.get(0).getCounter() != null) {
                        holder.tvHeaduserWatched.setText(liveInfos.get(0)
                                .getCounter().getAccess_count() + "");
                        holder.tvHeadLike.setText(liveInfos.get(0).getCounter()
                                .getPraise_count() + "");
                    } else {
                        holder.tvHeaduserWatched.setText("");
                        holder.tvHeadLike.setText("");
                    }
                    // 距离
                    if (liveInfos.get(0).getLocationInfo() != null
                            && !"".equals(liveInfos.get(0).getLocationInfo()
                            .getAddr())
                            && !"".equals(liveInfos.get(0).getLocationInfo()
                            .getLat())) {
                        // Distance is shown only when a location exists with a non-empty address
                        // and latitude. It joins the location label and the distance from the
                        // app's stored current coordinates with a space.
                        holder.tvHeadloc.setText(liveInfos.get(0).getLocationInfo()
                                .getLabel()
                                + " "
                                + CommonUtils.formatDistance(
                                liveInfos.get(0).getLocationInfo().getLat(),
                                liveInfos.get(0).getLocationInfo().getLng(),
                                QKApplication.latitude, QKApplication.longitude));
                    } else {
                        holder.tvHeadloc.setText("");
                    }
                    // These listeners read liveInfos.get(0) when clicked, not when bound, so they
                    // follow the list as it is at tap time. The poster opens the player by live
                    // id, and the avatar opens the creator's group live page by user id.
                    holder.ivHeadcapture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.openImpromptuPlayer(liveInfos.get(0).getId(),
                                    context);
                        }
                    });
                    holder.ciUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.openGroupLive(liveInfos.get(0).getUser_id(),
                                    context);
                        }
                    });
                }
            }
        } else { // 直播条目
            holder.llBody.setVisibility(View.VISIBLE);
            // Final so that the click listener below captures the live bound to this particular
            // row.
            final LiveInfo tempLifeInfo;
            // 获取正确的直播
            if (liveInfos.get(0).isHot()) {
                // With a hot first live, index 0 is already in the header, so position maps
                // straight to the list; otherwise position 1 maps to index 0. For example,
                // position 3 shows liveInfos.get(3) in the hot case and liveInfos.get(2)
                // otherwise.
                tempLifeInfo = liveInfos.get(position);
            } else {
                tempLifeInfo = liveInfos.get(position - 1);
            }

            // 海报
            ImageLoader.getInstance().displayImage(tempLifeInfo.getCapture(),
                    holder.ivCapture,
                    CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
            // 直播名称
            holder.tvName.setText(tempLifeInfo.getName());
            // 观看次数 点赞数
            if (tempLifeInfo.getCounter() != null) {
                holder.tvUserWatched.setText(tempLifeInfo.getCounter()
                        .getAccess_count() + "");
                holder.tvLike.setText(tempLifeInfo.getCounter().getPraise_count()
                        + "");
            } else {
                holder.tvUserWatched.setText("");
                holder.tvLike.setText("");
            }
            // 距离
            if (tempLifeInfo.getLocationInfo() != null
                    && !"".equals(tempLifeInfo.getLocationInfo().getAddr())
                    && !"".equals(tempLifeInfo.getLocationInfo().getLat())) {
                holder.tvLoc.setText(tempLifeInfo.getLocationInfo().getLabel()
                        + " "
                        + CommonUtils.formatDistance(tempLifeInfo.getLocationInfo()
                        .getLat(), tempLifeInfo.getLocationInfo().getLng(),
                        QKApplication.latitude, QKApplication.longitude));
            } else {
                holder.tvLoc.setText("");
            }
            // Set again on every bind so that a recycled row opens the live it currently shows,
            // not the one it showed before.
            holder.ivCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openImpromptuPlayer(tempLifeInfo.getId(),
                            context);
                }
            });
        }

        return convertView;
    }

    /**
     * One holder serves both the header and the body section of the shared item layout; its
     * annotated fields are injected from the row view passed to the constructor.
     */
    class ItemHolder extends ViewHolder {
        // 头部直播
        @InjectView(click = true, id = R.id.iv_head_capture)
        ImageView ivHeadcapture;

        /**
         * Name of the featured hot live shown in the header.
         */
        @InjectView(id = R.id.tv_head_name)
        TextView tvHeadame;

        @InjectView(id = R.id.tv_tag1)
        TextView tvTag1;

        @InjectView(id = R.id.tv_tag2)
        TextView tvTag2;

        @InjectView(id = R.id.tv_tag3)
        TextView tvTag3;

        @InjectView(id = R.id.tv_head_user_watched)
        TextView tvHeaduserWatched;

        @InjectView(id = R.id.tv_head_like)
        TextView tvHeadLike;
        
        /**
         * Location label plus distance of the featured live, or empty when its location is
         * incomplete.
         */
        @InjectView(id = R.id.tv_head_loc)
        TextView tvHeadloc;
        /**
         * Featured live creator's avatar; tapping it opens that creator's group live page.
         */
        @InjectView(click = true, id = R.id.ci_user)
        CircleImageView ciUser;
        /**
         * Alias of the featured live's creator.
         */
        @InjectView(id = R.id.tv_user_name)
        TextView tvUserName;

        // 父布局
        @InjectView(id = R.id.ll_head)
        LinearLayout llHead;

        // 话题描述部分
        // 海报
        @InjectView(id = R.id.iv_poster)
        ImageView ivPoster;
        // 标题
        @InjectView(id = R.id.tv_title)
        TextView tvTitle;
        // 副标题
        @InjectView(id = R.id.tv_sub_title)
        TextView tvSubTitle;
        // 观看次数
        @InjectView(id = R.id.tv_watched)
        TextView tvWatched;
        // 直播个数
        @InjectView(id = R.id.tv_live_num)
        TextView tvLiveNum;
        // 简介
        @InjectView(id = R.id.tv_topic_content)
        TextView tvContent;

        // 最新作品
        @InjectView(id = R.id.fl_top)
        FrameLayout flTop;
        /**
         * Visible in the hot case, and otherwise only when there are two or more lives; hidden
         * when there are none.
         */
        @InjectView(id = R.id.ll_new_work)
        LinearLayout llNew;

        /**
         * Toggled together with llNew in every header case.
         */
        @InjectView(id = R.id.tv_div_line)
        TextView tvDivLine;


        // 直播条目
        @InjectView(id = R.id.ll_body)
        LinearLayout llBody;

        // 直播海报
        @InjectView(id = R.id.iv_capture, click = true)
        ImageView ivCapture;
        // 直播名称
        @InjectView(id = R.id.tv_name)
        TextView tvName;
        // 观看次数
        @InjectView(id = R.id.tv_user_watched)
        TextView tvUserWatched;
        // 点赞数
        @InjectView(id = R.id.tv_like)
        TextView tvLike;
        // 距离
        @InjectView(id = R.id.tv_loc)
        TextView tvLoc;

        public ItemHolder(View view) {
            super(view);
        }
    }
}
