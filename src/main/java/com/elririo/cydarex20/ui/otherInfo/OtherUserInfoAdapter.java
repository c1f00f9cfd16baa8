/*
 * Feeds a single list that shows another user's profile: row 0 is the profile header, row 1 is the
 * tab bar with counts, and the remaining rows come from one of four lists chosen by the static
 * OtherUserInfoType.Type. Callers push data through the refresh methods, and each one replaces a
 * list or the user and then redraws. Every row inflates the same layout, and getView hides all
 * sections before showing only the one that the position needs. Follow requests go out through
 * UserService and come back as an EventBus event, which updates the clicked user's follow state in
 * the active list.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.TagViews;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.util.Strings;

public class OtherUserInfoAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing lists for the four tabs; only the list matching Type is counted and bound, and the
     * others keep their data while hidden.
     */
    private List<LiveDetail> liveList = new ArrayList<>();
    List<Group> groupList = new ArrayList<>();
    List<User> attentionList = new ArrayList<>();
    List<User> fansList = new ArrayList<>();

    private DetailUser detailUser;
    /**
     * Index into attentionList or fansList, written by ItemHolder before sendAttention and read
     * when the follow response arrives.
     */
    int clickedPosition;
    /**
     * Action of the request in flight; on success, 0 maps to follow state 1 and 1 maps to state 2.
     */
    private int followAction;

    public OtherUserInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新视频列表数据接口
     */
    public void refreshData(List<LiveDetail> list) {
        // Clears and refills the owned list, so later changes to the caller's list are not
        // reflected here.
        liveList.clear();
        liveList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 更新群组列表数据接口
     */
    public void refreshGroupData(List<Group> list) {
        groupList.clear();
        groupList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 更新关注列表数据接口
     */
    public void refreshGuanzhuData(List<User> list) {
        attentionList.clear();
        attentionList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 更新粉丝列表数据接口
     */
    public void refreshFunsData(List<User> list) {
        fansList.clear();
        fansList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Set by refreshUserData and reset when the header row binds with user data.
     */
    boolean userLoaded;

    /**
     * 更新用户信息接口
     */
    public void refreshUserData(DetailUser detailUser) {
        // Row 0 and the counts in row 1 stay unfilled until this has been called with a non-null
        // user.
        this.detailUser = detailUser;
        userLoaded = true;
        notifyDataSetChanged();
    }

    /**
     * 刷新选项卡栏
     */
    public void refreshDataBar() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Active list size plus the two header rows; for example, Type 1 with three groups gives 5
        // rows, and an unknown Type gives just the 2 headers.
        return OtherUserInfoType.Type == 0 ? liveList.size() + headerCount : OtherUserInfoType.Type == 1 ? groupList.size() + headerCount
                : OtherUserInfoType.Type == 2 ? attentionList.size() + headerCount
                : OtherUserInfoType.Type == 3 ? fansList.size() + headerCount
                : headerCount;
    }

    /**
     * Number of fixed rows before the list items; getView also tests rows 0 and 1 directly, so
     * changing this value alone would misalign them.
     */
    int headerCount = 2;

    @Override
    public Object getItem(int position) {
        // Positions 0 and 1 return the user; any other position returns the whole active list
        // rather than one element, with liveList as the fallback.
        return position < headerCount ? detailUser
                : OtherUserInfoType.Type == 0 ? liveList
                : OtherUserInfoType.Type == 1 ? groupList
                : OtherUserInfoType.Type == 2 ? attentionList
                : OtherUserInfoType.Type == 3 ? fansList : liveList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;

        // Rows are recycled, so a reused view may have shown any section before; the holder is
        // kept in the view tag to skip another inflate and injection.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_otherinfo_list, null);
            holder = new ItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // 设置数据前先重置 可视性
        holder.llHead.setVisibility(View.GONE);
        holder.llLive.setVisibility(View.GONE);
        holder.llGuanzhu.setVisibility(View.GONE);
        holder.llGroup.setVisibility(View.GONE);
        holder.llTab.setVisibility(View.GONE);
        if (position == 0) {
            // header 为用户数据
            holder.llHead.setVisibility(View.VISIBLE);
            // Without user data the header is still shown, but its views keep their current
            // content.
            if (detailUser != null) {
                // A new photo adapter is built on each bind, so the grid shows the photo list, or
                // the logo alone when there are no photos, or otherwise stays empty.
                userLoaded = false;
                holder.photoAdapter = new OtherUserPhotoAdapter(context);
                holder.ngvOther_header.setAdapter(holder.photoAdapter);
                if (detailUser.getPhotoList() != null && !detailUser.getPhotoList().isEmpty()) {
                    holder.photoAdapter.refreshData(detailUser.getPhotoList());
                } else if (detailUser.getLogo() != null) {
                    List<String> listLocal = new ArrayList<>();
                    listLocal.clear();
                    listLocal.add(detailUser.getLogo());
                    holder.photoAdapter.refreshData(listLocal);
                }
                // 1.用户信息 性别 为空时设为Gone 否则按性别显示图标
                if (Strings.isEmpty(detailUser.getGender())) {
                    holder.ivHead_sex.setVisibility(View.GONE);
                } else {
                    holder.ivHead_sex.setVisibility(View.VISIBLE);
                    // Any non-empty gender other than the male value shows the female icon.
                    holder.ivHead_sex.setBackgroundResource(detailUser.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
                }
                // 2.级别
                if (detailUser.getState() == 1) {
                    // States 1 and 2 each set an icon; any other state leaves the icon as it was.
                    holder.ivHead_level.setBackgroundResource(R.drawable.iv_auth);
                } else if (detailUser.getState() == 2) {
                    holder.ivHead_level.setBackgroundResource(R.drawable.iv_vip);
                }
                // 3.位置标签
                if (detailUser.getLocation() != null && !"".equals(detailUser.getLocation().getAddr()) && !"".equals(detailUser.getLocation().getLat())) {
                    // Shown only when a location exists and neither addr nor lat is the empty
                    // string; the text joins the label with the distance that
                    // CommonUtils.getDistance computes from the app's stored latitude and
                    // longitude.
                    holder.ivLoca_pic.setVisibility(View.VISIBLE);
                    holder.tvShortAddress.setText(detailUser.getLocation().getLabel() + " " + CommonUtils.getDistance(detailUser.getLocation().getLat(), detailUser.getLocation().getLng(), QKApplication.latitude, QKApplication.longitude));
                } else {
                    holder.ivLoca_pic.setVisibility(View.GONE);
                    holder.tvShortAddress.setText("");
                }

                // 4.TAG标签
                List<String> tagList = detailUser.getTagList();
                // Old tags are removed only when new ones exist, so a user with no tags leaves the
                // flow layout's current children in place.
                if (tagList != null && !tagList.isEmpty()) {
                    holder.flSlt_tag.removeAllViews();
                    for (int i = 0; i < tagList.size(); i++) {
                        TextView tv = TagViews.createTextTag(context, tagList.get(i));
                        holder.flSlt_tag.addView(tv);
                    }
                }
                //5.背景图 无背景图时用默认图片显示
                ImageLoader.getInstance().displayImage("", holder.ivBg, CommonUtils.getImageOptions(R.drawable.other_bg));
            }
        } else if (position == 1) {
            // 需要先获取到数据 才能显示作品个数 群组个数等
            // 1.选项卡
            holder.llTab.setVisibility(View.VISIBLE);
            // All four tabs are reset to grey text and a white bar first, and then the tab
            // matching Type gets the accent color, so a recycled row never shows two active tabs.
            holder.tvMylive.setTextColor(Color.parseColor("#a0a0a0"));
            holder.tvMygroup.setTextColor(Color.parseColor("#a0a0a0"));
            holder.tvMy_attention.setTextColor(Color.parseColor("#a0a0a0"));
            holder.tvMy_fans.setTextColor(Color.parseColor("#a0a0a0"));
            holder.tvLive_bar.setBackgroundColor(Color.WHITE);
            holder.tvGroup_bar.setBackgroundColor(Color.WHITE);
            holder.tvGuanzhu_bar.setBackgroundColor(Color.WHITE);
            holder.tvFans_bar.setBackgroundColor(Color.WHITE);
            if (OtherUserInfoType.Type == 0) {
                holder.tvMylive.setTextColor(Color.parseColor("#ff7e3a"));
                holder.tvLive_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
            } else if (OtherUserInfoType.Type == 1) {
                holder.tvMygroup.setTextColor(Color.parseColor("#ff7e3a"));
                holder.tvGroup_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
            } else if (OtherUserInfoType.Type == 2) {
                holder.tvMy_attention.setTextColor(Color.parseColor("#ff7e3a"));
                holder.tvGuanzhu_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
            } else if (OtherUserInfoType.Type == 3) {
                holder.tvMy_fans.setTextColor(Color.parseColor("#ff7e3a"));
                holder.tvFans_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
            }

            // Counts are written only once the user has loaded; each label is the number, a line
            // break and the tab name.
            if (detailUser != null) {
                holder.tvMylive.setText(String.valueOf(detailUser.getLiveCount()) + "\n作品");
                holder.tvMygroup.setText(String.valueOf(detailUser.getGroupCount()) + "\n群组");
                holder.tvMy_attention.setText(String.valueOf(detailUser.getFollowers()) + "\n关注");
                holder.tvMy_fans.setText(String.valueOf(detailUser.getFans()) + "\n粉丝");
            }
        } else {
            // 列表项位置需减去头部个数
            holder.position = position - headerCount;
            // Example: with the headers at positions 0 and 1, position 3 binds list index 1 and
            // stores 1 in the holder for its clicks.
            if (OtherUserInfoType.Type == 0) {
                LiveDetail lb = liveList.get(position - headerCount);
                holder.llLive.setVisibility(View.VISIBLE);
                holder.llHas_watched.setVisibility(View.GONE);
                holder.flLive_list.setVisibility(View.GONE);
                // An id of 9999 shows only the ll_has_watched block and hides the capture frame,
                // leaving liveDetail unchanged.
                if (lb.getId() == 9999) {
                    holder.llHas_watched.setVisibility(View.VISIBLE);
                } else {
                    holder.flLive_list.setVisibility(View.VISIBLE);
                    holder.liveDetail = lb;
                    //1.封面
                    ImageLoader.getInstance().displayImage(lb.getCapture(), holder.ivCapture, CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
                    //2.直播名字
                    holder.tvLive_name.setText(lb.getName());
                    //3.观看人数点赞个数
                    if (lb.getCounter() != null) {
                        // Counter and location text are set only when present. Otherwise they
                        // are cleared.
                        holder.tvUserWatched.setText("" + lb.getCounter().getAccess_count());
                        holder.tvLike.setText("" + lb.getCounter().getPraise_count());
                    } else {
                        holder.tvUserWatched.setText("");
                        holder.tvLike.setText("");
                    }
                    //4.位置信息
                    if (lb.getLocationInfo() != null && !"".equals(lb.getLocationInfo().getAddr()) && !"".equals(lb.getLocationInfo().getLat())) {
                        // Uses the same location rule as the header: the label plus the computed
                        // distance, otherwise empty text.
                        holder.tvLoc.setText(lb.getLocationInfo().getLabel() + " " + CommonUtils.getDistance(lb.getLocationInfo().getLat(), lb.getLocationInfo().getLng(), QKApplication.latitude, QKApplication.longitude));
                    } else {
                        holder.tvLoc.setText("");
                    }
                }
            } else if (OtherUserInfoType.Type == 1) {
                holder.llGroup.setVisibility(View.VISIBLE);
                Group group = groupList.get(position - headerCount);
                holder.rlItem.setVisibility(View.VISIBLE);
                holder.tvGroup_name.setText(group.getName());
                holder.tvGroup_count.setText(group.getMemberCount() + "人");
                holder.tvGroup_sign.setText(group.getDescription());
                ImageLoader.getInstance().displayImage(group.getLogo(), holder.ivGroup_profile, CommonUtils.getImageOptions(R.drawable.group_pic));
                // The join button is hidden in every group row.
                holder.tvGroup_add.setVisibility(View.GONE);
            } else {
                holder.llGuanzhu.setVisibility(View.VISIBLE);
                User users;
                // Type 2 reads attentionList; any other Type that reaches this branch reads
                // fansList.
                if (OtherUserInfoType.Type == 2) {
                    users = attentionList.get(position - headerCount);
                } else {
                    users = fansList.get(position - headerCount);
                }
                ImageLoader.getInstance().displayImage(users.getLogo(), holder.ivProfile, CommonUtils.getImageOptions(R.drawable.login_me));
                holder.tvName.setText(users.getAlias());
                if (Strings.isEmpty(users.getGender())) {
                    holder.ivSex.setVisibility(View.GONE);
                } else {
                    holder.ivSex.setVisibility(View.VISIBLE);
                    holder.ivSex.setBackgroundResource(users.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
                }
                // State 0 hides the level icon; any state other than 0, 1 and 2 shows the icon
                // with its previous background.
                if (users.getState() == 0) {
                    holder.ivLevel.setVisibility(View.GONE);
                } else {
                    holder.ivLevel.setVisibility(View.VISIBLE);
                    if (users.getState() == 1) {
                        holder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
                    } else if (users.getState() == 2) {
                        holder.ivLevel.setBackgroundResource(R.drawable.iv_vip);
                    }
                }
                // Only the not-followed state stays clickable, so follow requests are only sent
                // for users shown as +关注; follow values outside 0 to 2 leave the button as it was.
                if (users.getFollow() == 0) {             //未关注
                    holder.tvState.setText("+关注");
                    holder.tvState.setClickable(true);
                    holder.tvState.setTextColor(Color.parseColor("#ff7e3a"));
                } else if (users.getFollow() == 1) {       //已关注
                    holder.tvState.setText("已关注");
                    holder.tvState.setClickable(false);
                    holder.tvState.setTextColor(Color.GRAY);
                } else if (users.getFollow() == 2) {       //互相
                    holder.tvState.setText("互相关注");
                    holder.tvState.setClickable(false);
                    holder.tvState.setTextColor(Color.GRAY);
                }
            }
        }  //end else
        return convertView;
    }


    /**
     * 关注粉丝
     */
    final void sendAttention(int userId, int action) {
        // Stored so the response handler knows which follow state to apply.
        followAction = action;
        // Registration comes before the request so the response event is not missed; the handler
        // unregisters on entry.
        EventBus.registerAnnotatedReceiver(this);
        // Action 0 passes false as the second argument, and any other value passes true.
        UserService.setFollow(userId, action != 0);
    }

    /**
     * Because it unregisters on entry, each sendAttention registration handles one response event;
     * returnData is cast to LogMessage, and its data to Result when the status is not a failure.
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String eventName, Object returnData) {
        EventBus.unregisterAnnotatedReceiver(this);
        LogMessage res = (LogMessage) returnData;
        // A network failure only shows its message and leaves the lists untouched.
        if (res.getStatus().equals("HTTP_RESPONSE_FAIL")) { // 根据响应事件类型进行相应操作 //网络错误 返回失败
            ToastUtils.show(context, res.getMessage());
        } else { // 获取请求的结果
            // A result code other than RESULT_OK is turned into a user message through ApiConfig.
            String resultTarget = ((Result) res.getData()).getResult();
            if (!"RESULT_OK".equals(resultTarget)) {
                ToastUtils.show(context, ApiConfig.getResultMessage(resultTarget));
            } else {
                // Which list gets updated depends on the Type at response time, so clickedPosition
                // must still index that list.
                if (OtherUserInfoType.Type == 2) {
                    if (followAction == 0)
                        attentionList.get(clickedPosition).setFollow(1);
                    else if (followAction == 1) {
                        attentionList.get(clickedPosition).setFollow(2);
                    }
                    notifyDataSetChanged();
                } else if (OtherUserInfoType.Type == 3) {
                    if (followAction == 0)
                        fansList.get(clickedPosition).setFollow(1);
                    else if (followAction == 1) {
                        fansList.get(clickedPosition).setFollow(2);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }
}
