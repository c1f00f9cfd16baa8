/*
 * Shows a popup card with another user's profile and lets the viewer follow, unfollow, report or
 * open that user. The caller passes an id to urlGetUserInfo, which asks MineApi to load the user.
 * The reply arrives later as a bus event in onMyInfo, which keeps the DetailUser and fills the
 * injected views through fillData. Clicks other than the hide icon need that stored user. The
 * follow button sends a request based on followState, and the answer event flips the button's look
 * and state.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.ImageDisplayListener;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class YugaoUserPopwindow extends BasePopWindow {

    private View popView;

    @InjectView(id = R.id.ci_profile)
    private CircleImageView ciProfile;
    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.tv_watch)
    private TextView tvWatch;
    @InjectView(id = R.id.iv_gender)
    private ImageView ivGender;
    @InjectView(id = R.id.tv_distance)
    private TextView tvDistance;
    @InjectView(id = R.id.iv_level)
    private ImageView ivLevel;
    @InjectView(id = R.id.tv_signature)
    private TextView tvSignature;
    @InjectView(id = R.id.tv_fans_num)
    private TextView tvFans_num;
    @InjectView(id = R.id.tv_live_num)
    private TextView tvLive_num;
    @InjectView(id = R.id.tv_watch_num)
    private TextView tvWatch_num;
    @InjectView(id = R.id.ll_watch, click = true)
    private LinearLayout llWatch;
    @InjectView(id = R.id.hide_info, click = true)
    private ImageView ivHideInfo;
    @InjectView(id = R.id.iv_report, click = true)
    private ImageView iveport;
    @InjectView(id = R.id.other_more_info, click = true)
    private LinearLayout otherMore_info;
    /**
     * 0 means the user is shown as not followed and any nonzero value means followed: fillData
     * uses 2 for followed, while onMyAttantion uses 1.
     */
    private int followState;

    private Context context;
    private DetailUser detailUser;

    /**
     * Static, so every instance shares it; it holds the id most recently passed to urlGetUserInfo
     * by any popup.
     */
    private static int createId;



    /**
     * Returns 0 until urlGetUserInfo has been called on some instance.
     */
    public static int getMCreateId() {
        return createId;
    }

    public YugaoUserPopwindow(Context context) {
        super(context);
        this.context = context;



    }


    @Override
    public View setPopview() {
        // Inflated without a parent because the base popup window hosts the view.
        popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_author, null);
        return popView;
    }


    /**
     * Nothing is returned here; the profile arrives asynchronously through the EVT_OTHER_INFO
     * event handled by onMyInfo.
     */
    public void urlGetUserInfo(int id) {
        createId = id;
        MineApi.loadOtherInfo(id);
    }

    @ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
    private void onMyInfo(String evtName, Object param) {
        LogMessage event = (LogMessage) param;
        DetailUser value;

        // A failed HTTP call shows the event's error text, and a non-OK result code is mapped to a
        // message through ApiConfig.
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {

            ToastUtils.show(context, event.getErrorMessage());
        } else {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                value = (DetailUser) result.getValue();

                // An OK result with no value only logs, so any earlier detailUser and the views
                // stay as they were.
                if (value == null) {
                    L.w("detailUser is null");

                } else {
                    // Kept so onClick can read the user's id; until this runs, most clicks only
                    // log a warning.
                    detailUser = value; // 保存对象
                    fillData(value);
                }
            } else {
                ToastUtils.show(context, ApiConfig.getResultMessage(resultCode));
            }
        }

    }

    public void fillData(DetailUser user) {
        // 姓名
        tvName.setText(user.getAlias());
        // 关注与取消关注
        if (user.getFollow() == 0) {
            //为0 则为未关注
            tvWatch.setText("+关注");
            tvWatch.setTextColor(Color.parseColor("#ff7e3a"));
            tvWatch.setBackgroundResource(R.drawable.btn_org);
            followState = 0;
        } else {
            tvWatch.setText("取消关注");
            tvWatch.setTextColor(Color.GRAY);
            tvWatch.setBackgroundResource(R.drawable.btn_gre);
            // Stored as 2 here but as 1 after a follow succeeds; setAttention only checks for
            // zero, so both behave the same.
            followState = 2;
        }
        // 性别
        if (Strings.isEmpty(user.getGender())) {
            ivGender.setVisibility(View.GONE);
        } else {
            ivGender.setVisibility(View.VISIBLE);
            // Any gender text other than "男" gets the female icon.
            ivGender.setBackgroundResource(user.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
        }
        // 地址及距离计算
        if (user.getLocation() == null) {
            tvDistance.setText("");
        } else {
            // Distance runs from the app-wide latitude and longitude to the user's location and is
            // shown after the address, separated by two spaces.
            String distance = CommonUtils.getDistance(QKApplication.latitude, QKApplication.longitude, user.getLocation().getLat(), user.getLocation().getLng());
            tvDistance.setText(user.getLocation().getAddr() + "  " + distance);
        }
        // 根据认证结果处理认证图标
        if (user.getState() == 0) {
            ivLevel.setVisibility(View.GONE);
        } else if (user.getState() == 1) {
            ivLevel.setBackgroundResource(R.drawable.iv_auth);
        } else if (user.getState() == 2) {
            ivLevel.setBackgroundResource(R.drawable.iv_vip);
        }


        // A signature of up to 12 characters is shown whole; a 15-character one becomes its first
        // 11 characters plus "...".
        if (user.getSign().length() <= 12) {
            tvSignature.setText(user.getSign());
        } else {
            tvSignature.setText(user.getSign().substring(0, 11) + "...");
        }
        // 粉丝及关注数目
        tvFans_num.setText(String.valueOf(user.getFans()));
        tvLive_num.setText(String.valueOf(user.getLiveCount()));
        tvWatch_num.setText(String.valueOf(user.getFollowers()));
        // 设置头像
        ImageLoader.getInstance().displayImage(user.getLogo(), ciProfile, CommonUtils.createImageOptions(R.drawable.login_me), new ImageDisplayListener());
    }

    @Override
    public void onClick(View v) {
        // Checked before the null test so the popup can be closed even before the profile has
        // loaded.
        if (v == ivHideInfo) {
            dismiss();
        } else if (detailUser == null) {
            L.w("detailUser is null");
        } else if (v == otherMore_info) {
            // Posts the user's id under this tag, then closes the popup.
            Logger.logTaggedData("CommonEvent.EVT_OTHERINFO", detailUser.getId());
            dismiss();
        } else if (v == llWatch) {
            // The button's look changes only when the EVT_ATTENTTION reply arrives, not at click
            // time.
            setAttention(detailUser.getId(), followState);


        } else if (v == iveport) {
            // The report event carries the user's id together with the value 3.
            Logger.logTaggedData("YugaoListView.EVT_JUBAO", new CommonEvent.Jubao_param(detailUser.getId(), 3));
            dismiss();
        } else {
            L.w("unknown view,%s", v.toString());
        }

    }

    private void setAttention(int userId, int is_follow) {
        // Passes true when followState is nonzero, that is, when the user is currently shown as
        // followed.
        UserService.setFollow(userId, !(is_follow == 0));
    }

    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onMyAttantion(String evtName, Object param) {
        LogMessage event = (LogMessage) param;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {

            ToastUtils.show(context, event.getErrorMessage());
        } else {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                // A success toggles the state: 0 becomes 1 with a grey "取消关注" button, and any
                // other value becomes 0 with the orange "+关注" button.
                if (followState == 0) {
                    tvWatch.setText("取消关注");
                    tvWatch.setTextColor(Color.GRAY);
                    tvWatch.setBackgroundResource(R.drawable.btn_gre);
                    followState = 1;

                } else {
                    tvWatch.setText("+关注");
                    // The orange is read from a color resource here, while fillData parses a hex
                    // string.
                    tvWatch.setTextColor(context.getResources().getColor(R.color.quk5orange));
                    tvWatch.setBackgroundResource(R.drawable.btn_org);
                    followState = 0;

                }

            } else {
                // On a non-OK code the button and followState stay unchanged.
                ToastUtils.show(context, ApiConfig.getResultMessage(resultCode));
            }
        }
    }


}
