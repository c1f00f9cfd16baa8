/*
 * Binds one row of the other-user profile list and turns its clicks into navigation, tab switches
 * or follow requests. The adapter builds each holder with itself as owner and sets position and
 * liveDetail while binding. onClick reads those fields, together with the static
 * OtherUserInfoType.Type, to pick a list from the owner. Tab clicks write Type and ask the owner
 * to redraw, so the next getCount and getView switch to the chosen list. The follow button stores
 * the row index in owner.clickedPosition before calling owner.sendAttention, and the owner reads
 * that index when the response arrives.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.custom.NGridView;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * 他人信息列表viewholder
 *
 */
class ItemHolder extends ViewHolder implements View.OnClickListener {
    /**
     * Index into the active list, already minus the two header rows; the adapter sets it on every
     * non-header bind.
     */
    int position;
    /**
     * Set only for live rows that have a real entry, so a capture click uses the entry this view
     * was last bound to.
     */
    LiveDetail liveDetail;
    /**
     * Adapter that supplies the context, the four lists and the follow request; the holder keeps
     * no list data of its own.
     */
    final OtherUserInfoAdapter owner;

    /**
     * The adapter reads the injected view fields right after this constructor returns, so
     * super(view) has to run first.
     */
    public ItemHolder(OtherUserInfoAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
    }

    @InjectView(id = R.id.ll_head)
    LinearLayout llHead;
    @InjectView(id = R.id.iv_head_sex)
    ImageView ivHead_sex;
    @InjectView(id = R.id.iv_head_level)
    ImageView ivHead_level;
    @InjectView(id = R.id.iv_loca_pic)
    ImageView ivLoca_pic;
    @InjectView(id = R.id.tv_shortAddress)
    TextView tvShortAddress;
    @InjectView(id = R.id.fl_slt_tag)
    FlowLayout flSlt_tag;
    @InjectView(id = R.id.iv_bg)
    ImageView ivBg;
    @InjectView(id = R.id.ll_tab)
    LinearLayout llTab;

    /**
     * Tab containers in the order live, group, attention and fans, which onClick maps to Type
     * values 0, 1, 2 and 3.
     */
    @InjectView(click = true, id = R.id.ll_mylive)
    LinearLayout llMylive;
    @InjectView(click = true, id = R.id.ll_mygroup)
    LinearLayout llMygroup;
    @InjectView(click = true, id = R.id.ll_my_attention)
    LinearLayout llMy_attention;
    @InjectView(click = true, id = R.id.ll_my_fans)
    LinearLayout llMy_fans;

    @InjectView(id = R.id.tv_mylive)
    TextView tvMylive;
    @InjectView(id = R.id.tv_mygroup)
    TextView tvMygroup;
    @InjectView(id = R.id.tv_my_attention)
    TextView tvMy_attention;
    @InjectView(id = R.id.tv_my_fans)
    TextView tvMy_fans;
    @InjectView(id = R.id.tv_live_bar)
    TextView tvLive_bar;
    @InjectView(id = R.id.tv_group_bar)
    TextView tvGroup_bar;
    @InjectView(id = R.id.tv_guanzhu_bar)
    TextView tvGuanzhu_bar;
    @InjectView(id = R.id.tv_fans_bar)
    TextView tvFans_bar;

    //直播列表
    @InjectView(id = R.id.ll_live)
    LinearLayout llLive;
    @InjectView(id = R.id.ll_has_watched)
    LinearLayout llHas_watched;
    @InjectView(click = true, id = R.id.fl_live_list)
    FrameLayout flLive_list;
    @InjectView(click = true, id = R.id.iv_capture)
    ImageView ivCapture;
    @InjectView(id = R.id.tv_live_name)
    TextView tvLive_name;
    @InjectView(id = R.id.tv_user_watched)
    TextView tvUserWatched;
    @InjectView(id = R.id.tv_like)
    TextView tvLike;
    @InjectView(id = R.id.tv_loc)
    TextView tvLoc;


    @InjectView(id = R.id.ll_group)
    LinearLayout llGroup;
    @InjectView(id = R.id.iv_group_profile)
    RoundRectImageView ivGroup_profile;
    @InjectView(id = R.id.tv_group_name)
    TextView tvGroup_name;
    @InjectView(id = R.id.tv_group_count)
    TextView tvGroup_count;
    @InjectView(id = R.id.tv_group_sign)
    TextView tvGroup_sign;
    @InjectView(click = true, id = R.id.tv_group_add)
    TextView tvGroup_add;
    @InjectView(click = true, id = R.id.rl_item)
    RelativeLayout rlItem;

    @InjectView(id = R.id.ll_guanzhu)
    LinearLayout llGuanzhu;
    @InjectView(click = true, id = R.id.iv_profile)
    CircleImageView ivProfile;
    @InjectView(id = R.id.tv_name)
    TextView tvName;
    @InjectView(id = R.id.iv_sex)
    ImageView ivSex;
    @InjectView(id = R.id.iv_level)
    ImageView ivLevel;
    @InjectView(click = true, id = R.id.tv_state)
    TextView tvState;


    // 自定义控件
    @InjectView(id = R.id.ngv_other_header)
    NGridView ngvOther_header;
    /**
     * Replaced with a new adapter each time the header row is bound with user data.
     */
    OtherUserPhotoAdapter photoAdapter;

    @Override
    public void onClick(View v) {
        // Only the share and activity live types open a player; any other live type ignores the
        // click.
        if (v == ivCapture) {
            // 1.直播入口
            if ("share".equals(liveDetail.getLiveType())) {
                AppNavigator.openImpromptuPlayer(liveDetail.getId(), owner.context);
            } else if ("activity".equals(liveDetail.getLiveType())) {
                AppNavigator.openActivityPlayer(liveDetail.getId(), owner.context);
            }
        }
        // Changing Type and then redrawing makes getCount and getView switch to the selected list;
        // the two header rows stay because their presence does not depend on Type.
        if (v == llMylive) {
            OtherUserInfoType.Type = 0;
            owner.notifyDataSetChanged();
        }
        if (v == llMygroup) {
            OtherUserInfoType.Type = 1;
            owner.notifyDataSetChanged();
        }
        if (v == llMy_attention) {
            OtherUserInfoType.Type = 2;
            owner.notifyDataSetChanged();
        }
        if (v == llMy_fans) {
            OtherUserInfoType.Type = 3;
            owner.notifyDataSetChanged();
        }
        // position indexes groupList here because group rows are only bound while Type is 1.
        if (v == rlItem) {
            AppNavigator.openGroupChat(owner.groupList.get(position), owner.context);
        }
        // Only the attention and fans tabs bind user rows, so any other Type value does nothing on
        // this click.
        if (v == ivProfile) {
            // 2.用户头像
            if (OtherUserInfoType.Type == 2) {
                AppNavigator.openOtherUserInfo(owner.attentionList.get(position).getId(), owner.context);
            } else if (OtherUserInfoType.Type == 3) {
                AppNavigator.openOtherUserInfo(owner.fansList.get(position).getId(), owner.context);
            }
        }
        // clickedPosition must be set before the request so the response handler updates this row;
        // action 0 is what the adapter later maps to follow state 1.
        if (v == tvState) {
            // 3.关注用户
            owner.clickedPosition = position;
            if (OtherUserInfoType.Type == 2) {
                owner.sendAttention(owner.attentionList.get(position).getId(), 0);
            } else if (OtherUserInfoType.Type == 3) {
                owner.sendAttention(owner.fansList.get(position).getId(), 0);
            }
        }
    }
}
