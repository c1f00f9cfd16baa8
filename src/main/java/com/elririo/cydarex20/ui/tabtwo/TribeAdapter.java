/*
 * Binds a list of posts to list rows, with a single placeholder row when no posts are loaded.
 * refreshData copies the caller's posts into the adapter's own list and asks the list to redraw.
 * getView reuses recycled rows through the HolderBig kept in each row's tag, then fills title,
 * body, author, time and counters. It shows one media block, chosen in this order: a vote card
 * with two options, then a live capture, then up to three pictures. Click listeners keep only the
 * row position and look the post up again when tapped.
 */
package com.elririo.cydarex20.ui.tabtwo;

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
import com.elririo.cydarex20.bean.thread.Thread;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class TribeAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and passed to the navigator calls when a row, avatar or tribe name is
     * tapped.
     */
    Context context;
    /**
     * The adapter's own copy of the posts. getCount, getView and every click listener read from
     * it, and it changes only through refreshData.
     */
    List<Thread> threads = new ArrayList<>();

    public TribeAdapter(Context c) {
        context = c;
    }

    /**
     * Clears before adding, so the list holds exactly the given posts. Callers therefore pass
     * their whole accumulated list rather than just a new page, as TribeListView does after each
     * page arrives.
     */
    public void refreshData(List<Thread> data) {
        threads.clear();
        threads.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // an empty list still shows one placeholder row
        return threads.size() == 0 ? 1 : threads.size();
    }

    /**
     * Indexes straight into the post list, so it is meaningful only while at least one post is
     * loaded; the placeholder row has no backing item.
     */
    @Override
    public Object getItem(int position) {
        return threads.get(position);
    }

    /**
     * The position doubles as the id, so ids follow row order and are not tied to a post across
     * refreshes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle. Its holder is stored as the
        // tag so that later binds of the same row skip the view lookups.
        HolderBig holderBig = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_plaza_tribe, null);
            holderBig = new HolderBig(convertView);
            convertView.setTag(holderBig);
        } else {
            holderBig = (HolderBig) convertView.getTag();
        }
        // With no posts, the single row that getCount reports shows only the fill-in layout.
        if (threads.size() == 0) {
            holderBig.llFill.setVisibility(View.VISIBLE);
            holderBig.llThread.setVisibility(View.GONE);
        } else if (threads.get(position) != null) {
            holderBig.llFill.setVisibility(View.GONE);
            holderBig.llThread.setVisibility(View.VISIBLE);
            if (threads.get(position).getTribe() != null) {
                // A fixed suffix is appended to the tribe's name before it is shown.
                holderBig.tvTribeName.setText(threads.get(position).getTribe().getName() + "部落");
            }
            // A null title and an empty title both hide the title bar, so the row starts with the
            // body text.
            if (threads.get(position).getTitle() != null) {
                if (!threads.get(position).getTitle().equals("")) {
                    holderBig.llTitle.setVisibility(View.VISIBLE);
                    holderBig.tvTitle.setText(threads.get(position).getTitle());
                } else {
                    holderBig.llTitle.setVisibility(View.GONE);
                }
            } else {
                holderBig.llTitle.setVisibility(View.GONE);
            }

            // Plain text is shown as is, and html goes through CommonUtils.parseHtml first. Any
            // other content type leaves the body text unchanged.
            if ("text".equals(threads.get(position).getContentType())) {
                holderBig.tvContent.setText(threads.get(position).getDescription());
            } else if ("html".equals(threads.get(position).getContentType()))
                holderBig.tvContent.setText(CommonUtils.parseHtml(threads.get(position).getDescription()));

            if (threads.get(position).getUser() != null) {
                // The avatar loads from the user's logo with a default drawable as its
                // placeholder. Tapping it opens that user's profile by the post's user id.
                ImageLoader.getInstance().displayImage(threads.get(position).getUser().getLogo(), holderBig.ciCreator, CommonUtils.getImageOptions(R.drawable.logo_5_0));
                holderBig.tvAlias.setText(threads.get(position).getUser().getAlias());
                holderBig.ciCreator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openOtherUserInfo(threads.get(position).getUserId(), context);
                    }
                });
            } else {
                // The pending image load is cancelled first, so a download started for this
                // recycled row cannot later overwrite the default logo. The alias and the avatar
                // listener are cleared for the same reason.
                ImageLoader.getInstance().cancelDisplayTask(holderBig.ciCreator);
                holderBig.ciCreator.setImageResource(R.drawable.logo_5_0);
                holderBig.tvAlias.setText("");
                holderBig.ciCreator.setOnClickListener(null);
            }
            if (threads.get(position).getCreateTime() != null) {
                holderBig.tvTime.setText(CommonUtils.formatTime(threads.get(position).getCreateTime().getTime()));
            }
            if (threads.get(position).getCounter() != null) {
                // Counts are concatenated with an empty string because setText with an int would
                // be read as a resource id.
                holderBig.tvGiftNum.setText("" + threads.get(position).getCounter().getGift_count());
                holderBig.tvCommentNum.setText("" + threads.get(position).getCounter().getComment_count());
            }
            // Listeners are set on every bind, replacing those of the recycled row. The captured
            // position is used to fetch the post only when the row is tapped.
            holderBig.llThread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openThread(threads.get(position).getId(), context);
                }
            });
            holderBig.tvTribeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (threads.get(position).getTribe() == null) {
                        return;
                    }
                    QKApplication.getInstance();
                    // Before the tribe opens, the visit is recorded with the kind, the tribe id as
                    // a string and the source screen.
                    QKApplication.contactStore.recordVisit("tribe", "" + threads.get(position).getTribe().getId(), "plaza");
                    AppNavigator.openTribe(threads.get(position).getTribe().getId(), context);
                }
            });
            // Only isVote equal to 1 counts as a vote. Only the first two options are shown, so a
            // vote post with fewer than two shows no vote card.
            if (threads.get(position).getIsVote() == 1) {
                if (threads.get(position).getOptList() != null && threads.get(position).getOptList().size() >= 2) {
                    if (threads.get(position).getOptList().get(0) != null && threads.get(position).getOptList().get(1) != null) {
                        // The vote card replaces video and pictures, and the early return skips
                        // the media code below, so a vote post never shows its live capture or
                        // images.
                        holderBig.flVote.setVisibility(View.VISIBLE);
                        holderBig.flVideo.setVisibility(View.GONE);
                        holderBig.llPicThread.setVisibility(View.GONE);
                        holderBig.tvVoteName1.setText(threads.get(position).getOptList().get(0).getDescription());
                        holderBig.tvVoteName2.setText(threads.get(position).getOptList().get(1).getDescription());
                        // Each count gets a fixed suffix. For example, a getNum of 12 shows as 12
                        // followed by that suffix.
                        holderBig.tvVoteNum1.setText(threads.get(position).getOptList().get(0).getNum() + "票");
                        holderBig.tvVoteNum2.setText(threads.get(position).getOptList().get(1).getNum() + "票");
                        return convertView;
                    } else
                        holderBig.flVote.setVisibility(View.GONE);
                } else
                    holderBig.flVote.setVisibility(View.GONE);
            } else {
                holderBig.flVote.setVisibility(View.GONE);
            }
            // A live capture takes the media slot ahead of pictures, and only the capture image is
            // loaded.
            if (threads.get(position).getLiveInfo() != null) {
                holderBig.flVideo.setVisibility(View.VISIBLE);
                holderBig.llPicThread.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(threads.get(position).getLiveInfo().getCapture(), holderBig.ivVideo, CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
            } else {
                holderBig.flVideo.setVisibility(View.GONE);
                // At most three pictures show; a post with five image urls loads only the first
                // three. Unused slots are INVISIBLE rather than GONE, so one or two pictures keep
                // the size and place they would have in a row of three.
                if (threads.get(position).getImgList() != null) {
                    if (threads.get(position).getImgList().size() != 0) {
                        holderBig.llPicThread.setVisibility(View.VISIBLE);
                        if (threads.get(position).getImgList().size() == 1) {
                            holderBig.ivThread1.setVisibility(View.VISIBLE);
                            holderBig.ivThread2.setVisibility(View.INVISIBLE);
                            holderBig.ivThread3.setVisibility(View.INVISIBLE);
                            ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(0), holderBig.ivThread1, CommonUtils.getImageOptions(R.drawable.group_bg));

                        } else if (threads.get(position).getImgList().size() == 2) {
                            holderBig.ivThread1.setVisibility(View.VISIBLE);
                            holderBig.ivThread2.setVisibility(View.VISIBLE);
                            holderBig.ivThread3.setVisibility(View.INVISIBLE);
                            ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(0), holderBig.ivThread1, CommonUtils.getImageOptions(R.drawable.group_bg));
                            ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(1), holderBig.ivThread2, CommonUtils.getImageOptions(R.drawable.group_bg));
                        } else if (threads.get(position).getImgList().size() >= 3) {
                            holderBig.ivThread1.setVisibility(View.VISIBLE);
                            holderBig.ivThread2.setVisibility(View.VISIBLE);
                            holderBig.ivThread3.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(0), holderBig.ivThread1, CommonUtils.getImageOptions(R.drawable.group_bg));
                            ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(1), holderBig.ivThread2, CommonUtils.getImageOptions(R.drawable.group_bg));
                            ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(2), holderBig.ivThread3, CommonUtils.getImageOptions(R.drawable.group_bg));
                        }
                    } else
                        holderBig.llPicThread.setVisibility(View.GONE);
                } else
                    holderBig.llPicThread.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Holds a row's child views, each field annotated with its view id in the row layout passed to
     * the constructor. getView creates one per inflated row and keeps it in that row's tag.
     */
    class HolderBig extends ViewHolder {

        @InjectView(id = R.id.ll_thread, click = true)
        LinearLayout llThread;
        @InjectView(id = R.id.ll_fill_blank)
        LinearLayout llFill;
        //title
        @InjectView(id = R.id.ll_post_title)
        LinearLayout llTitle;
        @InjectView(id = R.id.tv_thread_title)
        TextView tvTitle;
        //content
        @InjectView(id = R.id.tv_tribe_name, click = true)
        TextView tvTribeName;
        @InjectView(id = R.id.ci_creator)
        CircleImageView ciCreator;
        @InjectView(id = R.id.tv_alias)
        TextView tvAlias;
        @InjectView(id = R.id.tv_time)
        TextView tvTime;
        @InjectView(id = R.id.tv_thread_content)
        TextView tvContent;
        //video
        @InjectView(id = R.id.fl_video_thread)
        FrameLayout flVideo;
        @InjectView(id = R.id.iv_video_thread)
        ImageView ivVideo;
        //image
        @InjectView(id = R.id.ll_pic_thread)
        LinearLayout llPicThread;
        @InjectView(id = R.id.iv_thread_pic1)
        ImageView ivThread1;
        @InjectView(id = R.id.iv_thread_pic2)
        ImageView ivThread2;
        @InjectView(id = R.id.iv_thread_pic3)
        ImageView ivThread3;

        @InjectView(id = R.id.fl_vote_thread)
        FrameLayout flVote;
        @InjectView(id = R.id.tv_vote_name1)
        TextView tvVoteName1;
        @InjectView(id = R.id.tv_vote_name2)
        TextView tvVoteName2;
        @InjectView(id = R.id.tv_vote_num1)
        TextView tvVoteNum1;
        @InjectView(id = R.id.tv_vote_num2)
        TextView tvVoteNum2;

        @InjectView(id = R.id.tv_gift_number)
        TextView tvGiftNum;
        @InjectView(id = R.id.tv_comment_number)
        TextView tvCommentNum;

        public HolderBig(View view) {
            super(view);
        }
    }
}
