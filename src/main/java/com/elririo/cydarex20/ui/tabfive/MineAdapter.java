/*
 * Backs a list that shows a user's profile as a header row, followed by rows for that user's live
 * recordings. Callers push data through refreshUserData and refreshLiveData, and each of them
 * calls notifyDataSetChanged. getView inflates one shared layout for every row and switches
 * between a header section and a record section by position. ItemHolder binds the row views by
 * annotation and turns taps into activity launches or EventBus events, using the adapter's current
 * user and the live item last bound to that holder.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseHolder;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.event.EventBus;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.tabfive.mygift.MineGiftActivity;
import com.elririo.cydarex20.ui.tabfive.mygroup.MineGroupActivity;
import com.elririo.cydarex20.ui.tabfive.mytopic.MineTopicActivity;
import com.elririo.cydarex20.ui.tabfive.setting.PersonalSettingActivity;
import com.elririo.cydarex20.ui.tabfive.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class MineAdapter extends BaseAdapter {

    /**
     * Kept package-visible so ItemHolder can build intents and start activities through
     * adapter.context.
     */
    Context context;
    // 记录数据
    DetailUser user = new DetailUser();
    /**
     * The adapter owns this list: refreshLiveData replaces its contents in place and does not keep
     * the caller's list object.
     */
    private ArrayList<LiveDetail> liveList = new ArrayList<>();
    private final int itemType = 1;

    public MineAdapter(Context context) {
        this.context = context;
    }

    // 刷新数据
    public void refreshUserData(DetailUser user) {
        // A null user is ignored, so the header keeps showing the previous user, or the empty
        // DetailUser created when the field was initialized.
        if (user != null) {
            this.user = user;
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the items into liveList and redraws; data must not be null, because addAll would
     * throw.
     */
    public void refreshLiveData(List<LiveDetail> data) {
        liveList.clear();
        liveList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 头部一项，列表为空时仍占一项用于显示默认图
        int count = liveList.size() == 0 ? 1 : liveList.size();
        // Example: no recordings gives 1 + 1 = 2 rows (header plus placeholder); three recordings
        // give 3 + 1 = 4 rows, with positions 1 to 3 mapping to list indexes 0 to 2.
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only position 0 returns the user; every other position returns the whole live list
        // rather than a single item.
        return position == 0 ? user : liveList;
    }

    @Override
    public long getItemId(int position) {
        // The row id equals the position, so ids do not follow items when the data is refreshed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Every row uses the same layout, so any recycled view can be rebound to header or record
        // content; the holder is cached in the view's tag to avoid injecting the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_charlie_info, null);
            holder = new ItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Both sections are hidden before one is turned back on, because a recycled view may still
        // show the section of the row it last held.
        holder.llRecord_list.setVisibility(View.GONE);
        holder.llHead.setVisibility(View.GONE);

        if (position == 0) {
            holder.llHead.setVisibility(View.VISIBLE);
            if (user != null) {
                holder.tv_cydarex_num.setText("ID:" + user.getCydarexNo());
                if (Strings.isEmpty(user.getGender())) {
                    holder.ivSex.setVisibility(View.GONE);
                } else {
                    holder.ivSex.setVisibility(View.VISIBLE);
                    // Any non-empty gender other than this exact literal gets the female icon.
                    holder.ivSex.setBackgroundResource(user.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
                }

                // A state of 1 selects the VIP badge; every other state value shows the auth
                // badge.
                if (user.getState() == 1) {
                    holder.ivLevel.setImageResource(R.drawable.iv_vip);
                } else {
                    holder.ivLevel.setImageResource(R.drawable.iv_auth);
                }
                // 标签：整体情况是有就显示，如果没有就不显示
                if (user.getTagList() != null && user.getTagList().size() != 0) {
                    // Only the first five tags are ever shown. Each size branch sets all five
                    // containers explicitly, because a recycled header can carry visibility left
                    // over from an earlier bind.
                    if (user.getTagList().size() >= 5) {
                        holder.llTag1.setVisibility(View.VISIBLE);
                        holder.tvUser_sign1.setText(user.getTagList().get(0));
                        holder.llTag2.setVisibility(View.VISIBLE);
                        holder.tvUser_sign2.setText(user.getTagList().get(1));
                        holder.llTag3.setVisibility(View.VISIBLE);
                        holder.tvUser_sign3.setText(user.getTagList().get(2));
                        holder.llTag4.setVisibility(View.VISIBLE);
                        holder.tvUser_sign4.setText(user.getTagList().get(3));
                        holder.llTag5.setVisibility(View.VISIBLE);
                        holder.tvUser_sign5.setText(user.getTagList().get(4));
                    } else if (user.getTagList().size() == 4) {
                        holder.llTag1.setVisibility(View.VISIBLE);
                        holder.tvUser_sign1.setText(user.getTagList().get(0));
                        holder.llTag2.setVisibility(View.VISIBLE);
                        holder.tvUser_sign2.setText(user.getTagList().get(1));
                        holder.llTag3.setVisibility(View.VISIBLE);
                        holder.tvUser_sign3.setText(user.getTagList().get(2));
                        holder.llTag4.setVisibility(View.VISIBLE);
                        holder.tvUser_sign4.setText(user.getTagList().get(3));
                        holder.llTag5.setVisibility(View.GONE);
                    } else if (user.getTagList().size() == 3) {
                        holder.llTag1.setVisibility(View.VISIBLE);
                        holder.tvUser_sign1.setText(user.getTagList().get(0));
                        holder.llTag2.setVisibility(View.VISIBLE);
                        holder.tvUser_sign2.setText(user.getTagList().get(1));
                        holder.llTag3.setVisibility(View.VISIBLE);
                        holder.tvUser_sign3.setText(user.getTagList().get(2));
                        holder.llTag4.setVisibility(View.GONE);
                        holder.llTag5.setVisibility(View.GONE);
                    } else if (user.getTagList().size() == 2) {
                        holder.llTag1.setVisibility(View.VISIBLE);
                        holder.tvUser_sign1.setText(user.getTagList().get(0));
                        holder.llTag2.setVisibility(View.VISIBLE);
                        holder.tvUser_sign2.setText(user.getTagList().get(1));
                        holder.llTag3.setVisibility(View.GONE);
                        holder.llTag4.setVisibility(View.GONE);
                        holder.llTag5.setVisibility(View.GONE);
                    } else if (user.getTagList().size() == 1) {
                        holder.llTag1.setVisibility(View.VISIBLE);
                        holder.tvUser_sign1.setText(user.getTagList().get(0));
                        holder.llTag2.setVisibility(View.GONE);
                        holder.llTag3.setVisibility(View.GONE);
                        holder.llTag4.setVisibility(View.GONE);
                        holder.llTag5.setVisibility(View.GONE);
                    }
                } else {
                    holder.llTag1.setVisibility(View.GONE);
                    holder.llTag2.setVisibility(View.GONE);
                    holder.llTag3.setVisibility(View.GONE);
                    holder.llTag4.setVisibility(View.GONE);
                    holder.llTag5.setVisibility(View.GONE);
                    L.d("user.getTagList() == null or user.getTagList() == 0");
                }

                holder.tvName.setText(user.getAlias());
                holder.tvMy_attention_num.setText(CommonUtils.formatUserCount(user.getFollowers()));
                holder.tvMy_fans_num.setText(CommonUtils.formatUserCount(user.getFans()));
                // The same logo URL fills both the background image and the round profile image,
                // with login_me passed to the options as the fallback drawable.
                ImageLoader.getInstance().displayImage(user.getLogo(), holder.ivBg, CommonUtils.getImageOptions(R.drawable.login_me));
                ImageLoader.getInstance().displayImage(user.getLogo(), holder.ivProfile, CommonUtils.getImageOptions(R.drawable.login_me));

                // tag item
                holder.tvCount_group.setText(user.getGroupCount() + "");
                // Counts are concatenated with an empty string so setText receives a CharSequence;
                // an int argument would be treated as a string resource id.
                holder.tvCount_gift.setText(user.getGiftCount() + "");
                holder.tvCount_topic.setText(user.getTopicCount() + "");
                holder.tvCount_live.setText(user.getLiveCount() + "");

                // 关联数据
                holder.tvCount_praise.setText(user.getPraiseCount() + "");
            }
        } else {
            // 个人信息录像表
            holder.llRecord_list.setVisibility(View.VISIBLE);
            // Record rows start at position 1, so position 1 reads liveList index 0.
            int realPosition = position - 1;
            // With no recordings, position 1 is the placeholder row counted by getCount; only the
            // default image is shown and the list is not read.
            if (liveList == null || liveList.size() == 0) {
                // 显示默认数据
                holder.ivNo_item_show.setVisibility(View.VISIBLE);
                // An empty URI is passed, so what appears depends on the options
                // CommonUtils.getImageOptions builds from default_rock.
                ImageLoader.getInstance().displayImage("", holder.ivNo_item_show, CommonUtils.getImageOptions(R.drawable.default_rock));
            } else {
                holder.ivNo_item_show.setVisibility(View.GONE);
                LiveDetail liveDetail = liveList.get(realPosition);
                // id为9999的项显示已观看区域
                if (liveDetail.getId() == 9999L) {
                    holder.llHas_watched.setVisibility(View.VISIBLE);
                    // Within a row, the watched area and the live card are never shown together.
                    holder.flLive_list.setVisibility(View.GONE);
                } else {
                    holder.llHas_watched.setVisibility(View.GONE);
                    holder.flLive_list.setVisibility(View.VISIBLE);
                }

                // Stored so that a later tap on flLive_list in this row sends the item bound here;
                // it changes every time the view is rebound to another position.
                holder.liveDetail = liveDetail;
                holder.tvLive_name.setText(liveDetail.getName());
                // Without counter data, the watched and like texts keep whatever an earlier bind
                // of this recycled view put there.
                if (liveDetail.getCounter() != null) {
                    holder.tvUserWatched.setText(CommonUtils.formatCount(liveDetail.getCounter().getAccess_count()));
                    holder.tvLike.setText(CommonUtils.formatCount(liveDetail.getCounter().getPraise_count()));
                }

                // The location line is built only when location info exists and neither its
                // address nor its latitude is an empty string. It reads the label, a space, then
                // the distance from the coordinates held in QKApplication.
                if (liveDetail.getLocationInfo() != null && !"".equals(liveDetail.getLocationInfo().getAddr())
                        && !"".equals(liveDetail.getLocationInfo().getLat())) {
                    holder.tvLoc.setText(
                            liveDetail.getLocationInfo().getLabel()
                                    + " "
                                    + CommonUtils.getDistance(liveDetail.getLocationInfo().getLat(), liveDetail.getLocationInfo()
                                            .getLng(), QKApplication.latitude, QKApplication.longitude));
                } else {
                    holder.tvLoc.setText("");
                }
                // The background view also gets an empty URI and relies on the poster_shadow
                // options for its image.
                ImageLoader.getInstance().displayImage("", holder.ivLive_background, CommonUtils.getImageOptions(R.drawable.poster_shadow));
                ImageLoader.getInstance().displayImage(liveDetail.getCapture(), holder.ivCapture,
                        CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
            }
        }
        return convertView;
    }

    /**
     * Holds the views of one row, declared with InjectView annotations keyed by layout ids. It
     * also keeps a reference to the adapter, so click handling reads the adapter's current context
     * and user rather than values captured when the holder was built.
     */
    static class ItemHolder extends BaseHolder implements View.OnClickListener {
        final MineAdapter adapter;

        public ItemHolder(MineAdapter adapter, View container) {
            super(container, adapter.context);
            this.adapter = adapter;
        }

        @InjectView(id = R.id.iv_level)
        ImageView ivLevel;

        /**
         * onHandleClick tests only fields declared with click = true; the other fields are only
         * bound in getView.
         */
        @InjectView(click = true, id = R.id.iv_user_info)
        ImageView ivUser_info;
        @InjectView(id = R.id.tv_cydarex_num)
        TextView tv_cydarex_num;
        @InjectView(click = true, id = R.id.iv_myinfo_edit)
        ImageView ivMyinfo_edit;
        @InjectView(id = R.id.iv_sex)
        ImageView ivSex;

        @InjectView(id = R.id.tv_user_sign1)
        TextView tvUser_sign1;
        @InjectView(id = R.id.tv_user_sign2)
        TextView tvUser_sign2;
        @InjectView(id = R.id.tv_user_sign3)
        TextView tvUser_sign3;
        @InjectView(id = R.id.tv_user_sign4)
        TextView tvUser_sign4;
        @InjectView(id = R.id.tv_user_sign5)
        TextView tvUser_sign5;

        @InjectView(id = R.id.ll_tag1)
        LinearLayout llTag1;
        @InjectView(id = R.id.ll_tag2)
        LinearLayout llTag2;
        @InjectView(id = R.id.ll_tag3)
        LinearLayout llTag3;
        @InjectView(id = R.id.ll_tag4)
        LinearLayout llTag4;
        @InjectView(id = R.id.ll_tag5)
        LinearLayout llTag5;

        @InjectView(click = true, id = R.id.tv_count_praise)
        TextView tvCount_praise;
        @InjectView(click = true, id = R.id.iv_profile)
        CircleImageView ivProfile;
        @InjectView(id = R.id.tv_name)
        TextView tvName;
        @InjectView(id = R.id.ll_head)
        LinearLayout llHead;

        // statistics
        @InjectView(click = true, id = R.id.ll_my_fans)
        LinearLayout llMy_fans;
        @InjectView(id = R.id.tv_my_fans_num)
        TextView tvMy_fans_num;
        @InjectView(click = true, id = R.id.ll_my_attention)
        LinearLayout llMy_attention;
        @InjectView(id = R.id.tv_my_attention_num)
        TextView tvMy_attention_num;
        @InjectView(click = true, id = R.id.iv_bg)
        ImageView ivBg;

        // tag item
        @InjectView(click = true, id = R.id.ll_gift)
        LinearLayout llGift;
        @InjectView(click = true, id = R.id.ll_group)
        LinearLayout llGroup;
        @InjectView(click = true, id = R.id.ll_topic)
        LinearLayout llTopic;
        // 关联统计
        @InjectView(id = R.id.tv_count_gift)
        TextView tvCount_gift;
        @InjectView(id = R.id.tv_count_group)
        TextView tvCount_group;
        @InjectView(id = R.id.tv_count_topic)
        TextView tvCount_topic;
        @InjectView(id = R.id.tv_count_live)
        TextView tvCount_live;

        // local videos
        @InjectView(id = R.id.ll_record_list)
        LinearLayout llRecord_list;
        @InjectView(id = R.id.tv_live_name)
        TextView tvLive_name;
        @InjectView(id = R.id.iv_live_background)
        ImageView ivLive_background;
        @InjectView(id = R.id.iv_capture)
        ImageView ivCapture;
        @InjectView(click = true, id = R.id.fl_live_list)
        FrameLayout flLive_list;
        @InjectView(id = R.id.tv_user_watched)
        TextView tvUserWatched;
        @InjectView(id = R.id.tv_like)
        TextView tvLike;
        @InjectView(id = R.id.tv_loc)
        TextView tvLoc;
        @InjectView(id = R.id.ll_has_watched)
        LinearLayout llHas_watched;
        @InjectView(id = R.id.iv_no_item_show)
        ImageView ivNo_item_show;

        LiveDetail liveDetail;

        /**
         * Compares the clicked view by identity against the holder's fields; a view with no
         * matching branch does nothing.
         */
        @Override
        public void onHandleClick(View v) {
            if (v == llMy_fans) {
                // 我的粉丝界面
                Intent intent = new Intent(adapter.context, MyFansActivity.class);
                adapter.context.startActivity(intent);
            } else if (v == llMy_attention) {
                Intent intent = new Intent(adapter.context, MyAttentionActivity.class);
                adapter.context.startActivity(intent);
            } else if (v == ivMyinfo_edit) {
                // 个人资料编辑界面
                Intent intent = new Intent(adapter.context, PersonalSettingActivity.class);
                adapter.context.startActivity(intent);
            } else if (v == ivUser_info) {
                Intent intent = new Intent(adapter.context, SettingActivity.class);
                adapter.context.startActivity(intent);
            } else if (v == ivProfile) {
                // 全屏头像界面
                Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
                intent.putExtra("image_index", 0);
                // When the user has photos, the whole list is sent and the pager opens at index 0;
                // the cast requires getPhotoList to return an ArrayList instance. Otherwise, a
                // one-item list holding the logo URL is sent.
                if (adapter.user.getPhotoList() != null && adapter.user.getPhotoList().size() != 0) {
                    ArrayList<String> photoList = (ArrayList<String>) adapter.user.getPhotoList();
                    intent.putStringArrayListExtra("image_urls", photoList);
                } else {
                    List<String> list = new ArrayList<>();
                    list.clear();
                    list.add(adapter.user.getLogo());
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) list);
                }
                adapter.context.startActivity(intent);
            } else if (v == ivBg) {
                // Tapping the background image only posts an event carrying the value 1; what
                // happens next is decided by whatever receives that event.
                EventBus.sendEvent("CommonEvent.EVT_MY_POP", 1);
            } else if (v == llGroup) {
                // 我的群组
                Intent intent = new Intent(adapter.context, MineGroupActivity.class);
                adapter.context.startActivity(intent);
            } else if (v == llGift) {
                // 我的礼物
                Intent intent = new Intent(adapter.context, MineGiftActivity.class);
                adapter.context.startActivity(intent);
            } else if (v == llTopic) {
                // 我的话题
                Intent intent = new Intent(adapter.context, MineTopicActivity.class);
                adapter.context.startActivity(intent);
            } else if (v == flLive_list) {
                // Posts the live item last bound to this holder in getView, not an item looked up
                // by position at click time.
                EventBus.sendEvent("CommonEvent.EVT_MIDEFY", liveDetail);
            }
        }
    }
}
