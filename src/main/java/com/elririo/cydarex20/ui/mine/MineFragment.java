/*
 * Shows the signed-in user's profile page and routes its taps to other screens. Each onResume,
 * fillData reads the user from AppSession into the user field, draws avatar, name, city,
 * background, gender and badge, and starts a background getUserInfo request. The reply arrives on
 * the event bus in onGetUserInfo, which stores the fresh user in the session and updates the
 * follow and fan counters. Changing the background is a chain: uploadImage, then onUploadImage,
 * then modifyBackground, then onModifyBackground. The chain passes the new URL through bgUrl and
 * keeps loadingDialog showing until the last step.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.GlobalVar;
import com.elririo.cydarex20.business.common.CommonBusiness;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.UserInfo;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.DampView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.group.MyGroupActivity;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.mylogo.MyLiveLogoActivity;
import com.elririo.cydarex20.ui.mine.setting.AboutUsActivity;
import com.elririo.cydarex20.ui.mine.setting.PersonalSettingActivity;
import com.elririo.cydarex20.ui.mine.setting.SettingActivity;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";
    /**
     * Snapshot of the session user taken in fillData. getUserInfo, onGetUserInfo, the profile
     * popup and onModifyBackground all read it, so it must be set by onResume before any of them
     * run.
     */
    User user;
    private View rootView;
    @InjectView(click = true, id = R.id.iv_bg)
    private ImageView ivBg;
    private TabMainActivity activity;
    @InjectView(id = R.id.scroll_view)
    private DampView scrollView;
    @InjectView(click = true, id = R.id.iv_profile)
    private CircleImageView ivProfile;
    @InjectView(id = R.id.iv_sex)
    private ImageView ivSex;
    @InjectView(id = R.id.iv_level)
    private ImageView ivLevel;
    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.tv_region)
    private TextView tvRegion;
    @InjectView(click = true, id = R.id.ll_my_activity)
    private LinearLayout llMyActivity;
    @InjectView(click = true, id = R.id.ll_my_group)
    private LinearLayout llMyGroup;
    @InjectView(click = true, id = R.id.ll_who_visited_me)
    private LinearLayout llWhoVisitedMe;
    @InjectView(click = true, id = R.id.ll_my_e_ticket)
    private LinearLayout llMyETicket;
    @InjectView(click = true, id = R.id.ll_check_ticket)
    private LinearLayout llCheckTicket;
    @InjectView(click = true, id = R.id.ll_about)
    private LinearLayout llAbout;
    @InjectView(click = true, id = R.id.ll_recommend_to_friend)
    private LinearLayout llRecommendToFriend;
    @InjectView(click = true, id = R.id.ll_setting)
    private LinearLayout llSetting;
    @InjectView(click = true, id = R.id.ll_my_live_logo)
    private LinearLayout llMyLiveLogo;
    @InjectView(click = true, id = R.id.ll_my_jixing_live)
    private LinearLayout llMyJixingLive;
    @InjectView(click = true, id = R.id.tv_user_info)
    private TextView tvUserInfo;
    @InjectView(click = true, id = R.id.tv_my_attention)
    private TextView tvMyAttention;
    @InjectView(click = true, id = R.id.tv_my_fans)
    private TextView tvMyFans;

    private LinearLayout llPersonalSetting;
    /**
     * Each of the three popups is built on first use in onHandleClick and reused on later taps.
     */
    private UserInfoPopuWindow userInfoPopuWindow;
    private PickPicturePopu pickPicturePopu;
    /**
     * URL returned by the image upload. It is kept here so the later modify-background request and
     * its success handler use the same value.
     */
    String bgUrl;
    private AppSharePopu appSharePopu;
    private AnimateFirstDisplayListener animateFirstDisplayListener;

    @Override
    public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
    }

    @Override
    protected void initView() {
        // The cast requires the host to be a TabMainActivity, whose getInflate() supplies the
        // anchor view for every popup shown here.
        activity = (TabMainActivity) getActivity();
        scrollView.setImageView(ivBg);
        // Counters start from GlobalVar and are replaced by the server's numbers once
        // onGetUserInfo succeeds.
        tvMyAttention.setText("关注  " + GlobalVar.getInstance().getFollowCount());
        tvMyFans.setText("粉丝  " + GlobalVar.getInstance().getFansCount());
        animateFirstDisplayListener = new AnimateFirstDisplayListener();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");

    }

    @Override
    public void onResume() {
        // fillData runs before super.onResume, so the views and the user field are refreshed on
        // every return to this page, not only on first display.
        fillData();
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    private void fillData() {

        user = AppSession.getInstance().getUser();
        if (user != null) {
            imageLoader.displayImage(user.getLogo(), ivProfile,
                    CommonUtils.getImageOptions(R.drawable.default_profile));
            tvName.setText(user.getAlias());
            tvRegion.setText(user.getCity());
            imageLoader.displayImage(user.getBackground_url(), ivBg,
                    CommonUtils.getImageOptions(R.drawable.other_bg), animateFirstDisplayListener);
            // An empty gender hides the icon. Any non-empty value other than "男" shows the female
            // drawable.
            if (Strings.isEmpty(user.getGender())) {
                ivSex.setVisibility(View.GONE);
            } else {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setBackgroundResource(user.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
            }
            // Level 1 takes precedence and shows the VIP badge. Otherwise state 1 shows the auth
            // badge. When neither holds, ivLevel keeps whatever background it already had.
            if (user.getLevel() == 1) {
                ivLevel.setBackgroundResource(R.drawable.iv_vip);
            } else if (user.getState() == 1) {
                ivLevel.setBackgroundResource(R.drawable.iv_auth);
            }
            getUserInfo();
        }
    }

    /**
     * Runs the request off the main thread. The result is not returned here but posted as
     * UserBusiness.EVT_GETUSERINFO and handled by onGetUserInfo.
     */
    private void getUserInfo() {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                UserBusiness.getUserInfo(user.getId());
            }
        });
    }

    @ReceiveEvents(name = "UserBusiness.EVT_GETUSERINFO")
    private void onGetUserInfo(String action, Object data) {
        CydarexEvent event = (CydarexEvent) data;
        // A failed HTTP response or a non-OK result code is ignored without any message, leaving
        // the current display unchanged.
        if (!event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                UserInfo userInfo = (UserInfo) result.getValue();
                // The reply is applied only if it is for the same user id as the cached user. The
                // fetched user then takes over the cached user's ofpwd before being stored, so
                // that value survives the session update.
                if (userInfo.getUser().getId() == user.getId()) {
                    userInfo.getUser().setOfpwd(user.getOfpwd());
                    AppSession.getInstance().setUser(userInfo.getUser());
                    tvMyAttention.setText("关注  " + userInfo.getFollowCount());
                    tvMyFans.setText("粉丝  " + userInfo.getFansCount());
                }

            }
        }
    }

    @Override
    public void onHandleClick(View v) {

        switch (v.getId()) {
            // tv_title_right and ll_setting both open SettingActivity.
            case R.id.tv_title_right:
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_profile:
                if (userInfoPopuWindow == null) {
                    userInfoPopuWindow = new UserInfoPopuWindow(activity);
                }
                // The profile popup is given the cached user from the last fillData, not the
                // session user that onGetUserInfo may have replaced since.
                userInfoPopuWindow.showAtLocation(user, activity.getInflate(), Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_bg:
                 if (pickPicturePopu ==null) {
                     pickPicturePopu =new PickPicturePopu(activity);
                 }
                 pickPicturePopu.showAtLocation(activity.getInflate(), Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_my_live_logo:
                Intent intentLogo = new Intent(activity,MyLiveLogoActivity.class);
                startActivity(intentLogo);
                break;
            case R.id.ll_my_activity:
                Intent intent1 = new Intent(activity,MyActivityActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_my_jixing_live:
                Intent intent2 = new Intent(activity,MyJiXingLiveActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_my_group:
                Intent intent3 = new Intent(activity,MyGroupActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_who_visited_me:
                Intent intent4 = new Intent(activity,WhoVisitedMeActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_my_e_ticket:
                Intent intent5 = new Intent(activity,MyETicketActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_check_ticket:
                Intent intent6 = new Intent(activity,CheckTicketActivityLvActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_about:
                Intent intent7 = new Intent(activity,AboutUsActivity.class);
                startActivity(intent7);
                break;
            case R.id.ll_recommend_to_friend:
                if (appSharePopu ==null) {
                    appSharePopu =new AppSharePopu(activity);
                }
                appSharePopu.showAtLocation(activity.getInflate(), Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_setting:
                Intent intent8 = new Intent(activity,SettingActivity.class);
                startActivity(intent8);
                break;
            case R.id.tv_user_info:
                Intent personal_info = new Intent(activity,PersonalSettingActivity.class);
                startActivity(personal_info);
                break;
            case R.id.tv_my_attention:
                Intent my_attention = new Intent(activity,MyAttentionActivity.class);
                startActivity(my_attention);
                break;
            case R.id.tv_my_fans:
                Intent my_fans = new Intent(activity,MyFansActivity.class);
                startActivity(my_fans);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the background-change chain. The dialog is shown here and stays up through a
     * successful upload and the following modifyBackground call. It is dismissed only on an upload
     * failure or in onModifyBackground.
     */
    public void uploadImage(final File file){
        if (loadingDialog==null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show(R.string.submiting);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CommonBusiness.uploadImage(file);
            }
        });
    }
    @ReceiveEvents(name = "BaseBusiness.EVT_UPLOADIMAGE")
    private void onUploadImage(String action, Object data) {

        CydarexEvent event = (CydarexEvent) data;
        // Both failure branches dismiss the dialog and show a toast. In that case the picture
        // popup stays open and bgUrl is not touched.
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils.show(activity, event.getErrorMessage());
        } else {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                // On success the picker is closed and the returned value is cast to a String URL,
                // which modifyBackground then sends to the server.
                pickPicturePopu.dismiss();
                bgUrl = (String) result.getValue();
                modifyBackground();
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(activity, ApiConfig.getResultMessage(resultCode));
            }
        }

    }
    /**
     * Reads bgUrl when the background task runs, so bgUrl must already be set by onUploadImage.
     */
    private void modifyBackground(){
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                UserBusiness.modifyBackground(bgUrl);
            }
        });

    }

    @ReceiveEvents(name = "UserBusiness.EVT_MODIFY_BACKGROUND")
    private void onModifyBackground(String action, Object data) {
        // The dialog is closed first, so it goes away for every outcome of the final step.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        CydarexEvent event = (CydarexEvent) data;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(activity, event.getErrorMessage());
        } else {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                // The cached user gets the new URL and is stored back into AppSession. The image
                // is then loaded with null display options instead of the default background
                // placeholder used in fillData.
                user.setBackground_url(bgUrl);
                AppSession.getInstance().setUser(user);
                imageLoader.displayImage(bgUrl, ivBg, null, new AnimateFirstDisplayListener());
            } else {
                ToastUtils.show(activity, ApiConfig.getResultMessage(resultCode));
            }
        }

    }

}
