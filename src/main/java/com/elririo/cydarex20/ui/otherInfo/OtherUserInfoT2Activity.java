/*
 * Shows another user's profile screen. It reads the user id from the launching intent, requests
 * the profile and the first page of that user's lives, and fills a header and a pull-to-refresh
 * list from replies delivered as bus events. Each network handler checks for a transport failure,
 * then the result code, before touching the UI. Own lives are paged through livePage into
 * liveList; once the last own page is reached, the watched lives are fetched and appended after
 * them. The follow, chat and menu buttons drive follow toggling, opening a chat, and a report or
 * blacklist flow chained through several events and popups.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.CommonEvent;
import com.elririo.cydarex20.ui.common.CommonEvent.Jubao_param;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonOtherinfoMenuPopwindow;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class OtherUserInfoT2Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        LoadingUI.OnLoadingRefresh {
    /**
     * Event name that getOtherPop listens for on the bus.
     */
    public static final String EVT_OTHER_POP = "OtherUserInfoActivity.EVT_OTHER_POP";
    OtherUserInfoT2Adapter adapter;
    @InjectView(id = R.id.lv_user_page)
    private QKListView lv_user_page;
    @InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;
    private View inflatedView;
    private int userId;
    @InjectView(click = true, id = R.id.btn_otherinfo_back)
    private ImageButton btnOtherinfo_back;
    @InjectView(click = true, id = R.id.rb_guanzhu)
    private Button rbGuanzhu;
    @InjectView(click = true, id = R.id.rb_chat)
    private Button RbChat;

    @InjectView(click = true, id = R.id.iv_other_menu)
    ImageView ivOther_menu;
    @InjectView(id = R.id.rl_title)
    RelativeLayout rlTitle;
    @InjectView(id = R.id.tv_alias)
    TextView tvAlias;
    @InjectView(id = R.id.tv_cydarexId)
    TextView tvCydarexId;

    private Page<User> fansPage = new Page<User>();
    private List<User> fansList = new ArrayList<User>();

    private Page<User> followPage = new Page<User>();
    private List<User> followList = new ArrayList<User>();
    /**
     * Paging metadata from the latest own-lives reply; onPullUpToRefresh and getWatchedList read
     * its indexes to decide what to load next.
     */
    Page<LiveDetail> livePage = new Page<LiveDetail>();
    /**
     * Everything handed to the adapter: own lives first, then the watched block appended by
     * onGetWatchedLive.
     */
    List<LiveDetail> liveList = new ArrayList<LiveDetail>();
    /**
     * While this list is empty, getWatchedList may request the watched lives, so a non-empty list
     * stops further requests until a reload clears it.
     */
    List<LiveDetail> watchedLiveList = new ArrayList<LiveDetail>();


    /**
     * Mirrors the follow button: unfollowValue or followValue. fillInfo sets it from the profile,
     * and a successful attention reply flips it.
     */
    private int followState;
    private final int unfollowValue = 0;
    private final int followValue = 9;

    DetailUser detailUser;
    CommonAskSurePopwindow askSurePopwindow;
    CommonOtherinfoMenuPopwindow otherinfoMenuPopwindow;
    CommonJuBaoPopwindow juBaoPopwindow;

    /**
     * Root view inflated in onPreInject; popups use it as their anchor.
     */
    public View getInflate() {
        return inflatedView;
    }

    @Override
    public void onPreInject() {
        // The layout is inflated here, before injection, so the @InjectView fields resolve against
        // it and the root view is kept for the popups.
        inflatedView = getLayoutInflater().inflate(R.layout.activity_othert2_user_info, null);
        super.setContentView(inflatedView);
    }

    private OtherUserInfoPop otherUserInfoPop;

    @Override
    protected void initView() {


        // A missing extra defaults to 0, which is treated as invalid: the activity closes without
        // sending any request.
        userId = getIntent().getIntExtra("userId", 0);
        if (userId==0) {
            org.droidparts.util.L.d("userId == 0");
            close();
        } else {
            OtherUserInfoType.Type = 0;
            loadingUI.setOnLoadingRefresh(this);
            // Mode BOTH turns on both callbacks: pull-down reloads, pull-up loads the next page.
            lv_user_page.initRefresh(this, PullToRefreshBase.Mode.BOTH, this);
            adapter = new OtherUserInfoT2Adapter(this);
            lv_user_page.setAdapter(adapter);
            // The profile and lives requests are independent; their replies arrive separately as
            // EVT_OTHER_INFO and EVT_MY_LIVE.
            MineApi.loadOtherInfo(userId);//获取用户信息

            // Page 1 with an empty page state starts the own lives from the beginning.
            getLiveByPage(1, "");

        }

    }

    public void getWatchedLive(int userId) {
        MineApi.loadWatchedLive(userId);

    }

    public void getLiveByPage(int pageIndex, String pageState) {
        MineApi.loadMyLive(userId, pageIndex, pageState);
    }

    public void getFollowByPage(int pageIndex) {
        // Same call as getFansByPage except for the third argument, 1 here and 2 there.
        MineApi.loadUserFollowsOrFans(userId, pageIndex, 1, "me");
    }

    public void getFansByPage(int pageIndex) {
        MineApi.loadUserFollowsOrFans(userId, pageIndex, 2, "me");
    }

    /**
     * On success, adds an extra entry whose only set field is a fixed id, then the watched lives,
     * to watchedLiveList, and appends that whole list to liveList. A null or empty value changes
     * nothing, so watchedLiveList stays empty and a later pull-up can request again.
     */
    @ReceiveEvents(name = "MineService.EVT_MY_WATCHED_LIVE")
    private void onGetWatchedLive(String tag, Object watchedLiveResp) {

        LogMessage evt = (LogMessage) watchedLiveResp;
        if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, evt.getMessage());
            return;
        }
        Result<List<LiveDetail>> result = (Result<List<LiveDetail>>) evt.getData();

        String errorcode = result.getResult();
        if (!"RESULT_OK".equals(errorcode)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(errorcode));
        } else {
            List<LiveDetail> watchedLiveList = result.getValue();
            if (watchedLiveList == null || watchedLiveList.isEmpty())
                return;

            LiveDetail liveDetail = new LiveDetail();
            liveDetail.setId(9999l);
            this.watchedLiveList.add(liveDetail);
            this.watchedLiveList.addAll(watchedLiveList);
            this.liveList.addAll(this.watchedLiveList);
            adapter.refreshLiveData(liveList);
        }
    }

    /**
     * When isRefresh is set, both lists are cleared before the new page is added, so a reload
     * replaces own and watched lives alike and allows the watched lives to be fetched again. An
     * empty page returns before clearing, so old rows stay on screen.
     */
    @ReceiveEvents(name = "MineService.EVT_MY_LIVE")
    private void onMyLive(String tag, Object liveResp) {
        LogMessage evt = (LogMessage) liveResp;

        if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, evt.getMessage());
            return;
        }
        Result<Page<LiveDetail>> result = (Result<Page<LiveDetail>>) evt.getData();

        String errorcode = result.getResult();
        if (!"RESULT_OK".equals(errorcode)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(errorcode));
        } else {
            if (result.getValue() == null) {
                org.droidparts.util.L.d("result.getValue() == null");
                return;
            }

            // livePage is replaced before the emptiness check, so the paging indexes advance even
            // when the page has no rows.
            livePage = result.getValue();
            List<LiveDetail> liveList = livePage.getData();
            if (liveList == null || liveList.isEmpty())
                return;
            if (isRefresh) {
                this.liveList.clear();
                this.watchedLiveList.clear();
            }
            this.liveList.addAll(liveList);
            adapter.refreshLiveData(this.liveList);
        }
    }

    @ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
    private void onOtherInfo(String tag, Object otherInfoResp) {
        LogMessage evt = (LogMessage) otherInfoResp;

        if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, evt.getMessage());
            return;
        }
        Result<DetailUser> result = (Result<DetailUser>) evt.getData();

        String errorcode = result.getResult();
        if (!"RESULT_OK".equals(errorcode)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(errorcode));
        } else {
            // The loading view is dismissed as soon as the result code is OK, even if the value
            // turns out to be null.
            loadingUI.loadingResult("ok");
            detailUser = result.getValue();
            if (detailUser == null) {
                org.droidparts.util.L.d("detailUser == null");
                return;
            }
            tvAlias.setText(detailUser.getAlias());
            tvCydarexId.setText("ID: " + detailUser.getCydarexNo());
            fillInfo(detailUser);
            adapter.refreashData(detailUser);
            // Checked again here because the own-lives paging may already show the last page by
            // the time the profile arrives.
            getWatchedList();

        }
    }

    /**
     * A follow value of 0 means not followed. Any other value is shown as followed and stored as
     * followValue.
     */
    public void fillInfo(DetailUser detailUser) {
        if (detailUser.getFollow() == unfollowValue) {
            rbGuanzhu.setBackgroundColor(Color.parseColor("#ff7e3a"));
            rbGuanzhu.setText("+关注");
            followState = unfollowValue;
        } else {
            rbGuanzhu.setBackgroundColor(Color.parseColor("#dfff7e3a"));
            rbGuanzhu.setText("取消关注");
            followState = followValue;
        }
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnOtherinfo_back) {
            close();
        } else if (v == rbGuanzhu) {
            // Sends the current state; the reply handler, not this click, updates the button.
            updateFollow(userId, followState);

        } else if (v == RbChat) {
            goChat();
        } else if (v == ivOther_menu) {
            if (detailUser == null) {
                org.droidparts.util.L.d("detailUser == null");
            } else
                Logger.logTaggedData("CommonEvent.EVT_OTHER_INFO_MENU", detailUser.getId());
        } else
            org.droidparts.util.L.w("unknown view,%s", v.toString());
    }

    @Override
    protected void onDestroy() {
        org.droidparts.util.L.d("=======================================>ondestroy");
        // The list's views are dropped and the field is nulled before the base teardown.
        lv_user_page.removeAllViews();
        lv_user_page = null;
        super.onDestroy();

    }

    public void goChat() {
        DetailUser user = detailUser;
        if (user == null) {
            org.droidparts.util.L.d("user == null");
        } else {
            User u = new User();
            u.setLogo(user.getLogo());
            u.setId(user.getId());
            u.setAlias(user.getAlias());
            AppNavigator.openUserChat(u, this);
        }
    }

    private void updateFollow(int userId, int followState) {
        this.followState = followState;
        // The flag sent is whether the user is currently followed: followState 9 gives true, and 0
        // gives false.
        boolean isFollowed = followState != unfollowValue;
        UserService.setFollow(userId, isFollowed);

    }

    /**
     * On success the button flips relative to the current followState; failures leave the state
     * and button unchanged.
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String tag, Object attentionResp) {
        LogMessage event = (LogMessage) attentionResp;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, event.getMessage());
            return;
        }
        Result<String> result = (Result<String>) event.getData();
        String errorcode = result.getResult();
        if (!"RESULT_OK".equals(errorcode)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(errorcode));
        } else {
            //处理关注后的状态
            if (followState == unfollowValue) {
                rbGuanzhu.setBackgroundColor(Color.parseColor("#dfff7e3a"));
                rbGuanzhu.setText("取消关注");
                followState = followValue;
            } else {
                rbGuanzhu.setBackgroundColor(Color.parseColor("#ff7e3a"));
                rbGuanzhu.setText("+关注");
                followState = unfollowValue;
            }
        }
    }

    @ReceiveEvents(name = EVT_OTHER_POP)
    private void getOtherPop(String tag, Object resp) {
        org.droidparts.util.L.d(((LogMessage) resp).getMessage());
        if (otherUserInfoPop == null) {
            otherUserInfoPop = new OtherUserInfoPop(this);
        }
        // detailUser is null here if the profile reply has not arrived yet.
        otherUserInfoPop.showAtLocation(detailUser, getInflate(), Gravity.CENTER, 0, 0);
    }

    //举报或拉黑
    @ReceiveEvents(name = "CommonEvent.EVT_OTHER_INFO_MENU")
    private void onPUP_MENU(String tag, Object resp) {
        int targetUserId = (Integer) ((LogMessage) resp).getData();

        if (otherinfoMenuPopwindow == null) {
            otherinfoMenuPopwindow = new CommonOtherinfoMenuPopwindow(this);
        }
        otherinfoMenuPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    @ReceiveEvents(name = "CommonEvent.EVT_JUBAO")
    private void onJubao(String tag, Object resp) {
        Jubao_param param = (Jubao_param) ((LogMessage) resp).getData();

        if (juBaoPopwindow == null) {
            juBaoPopwindow = new CommonJuBaoPopwindow(this);
        }
        juBaoPopwindow.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
        // The popup is shown first and then filled, with 0L as the second argument.
        juBaoPopwindow.fillData(param.userid,0L,param.type);
    }

    @ReceiveEvents(name = "CommonEvent.EVT_PUP_ASK_OK")
    private void onPUP_ASK(String tag, Object resp) {
        int targetUserId = (Integer) ((LogMessage) resp).getData();
        // The check uses the viewed userId, not targetUserId from the event, against the logged-in
        // user's id.
        if (userId == AppSession.getInstance().getLoginUser().getId()) {
            ToastUtils.show(this, "自己不能拉黑自己！");
        } else {
            List<Integer> targetUserIds = new ArrayList<Integer>();
            targetUserIds.add(userId);
            UserService.getBlacklist(targetUserIds);


        }
    }

    @ReceiveEvents(name = "UserService.EVT_USER_BLACK_GET")
    private void onBoundOtherPlatform(String tag, Object IsBlackInfoResp) {
        LogMessage evt = (LogMessage) IsBlackInfoResp;

        if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, evt.getMessage());
            return;
        }
        Result<List<User>> result = (Result<List<User>>) evt.getData();

        String errorcode = result.getResult();
        if (!"RESULT_OK".equals(errorcode)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(errorcode));
        } else {
            if (result.getValue() == null) {
                L.i("result.getValue() == null");
                return;
            }

            List<User> users = result.getValue();
            // An empty list leads to the confirmation popup; a non-empty list only shows a toast.
            if (users.size() == 0) {

                if (askSurePopwindow == null) {
                    askSurePopwindow = new CommonAskSurePopwindow(this);
                }

                askSurePopwindow.fillData("确定要拉黑吗");
                askSurePopwindow.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
            } else {
                ToastUtils.show(this, "该用户已被拉黑");
            }

        }
    }

    @ReceiveEvents(name = "CommonEvent.EVT_ASK_OK")
    private void onASK_OK(String tag, Object resp) {
        LogMessage event = (LogMessage) resp;
        // The chat SDK call runs on its own thread and its exceptions are only printed. The server
        // request below is sent without waiting for it.
        new Thread(new Runnable() {

            public void run() {
                try {
                    EMContactManager.getInstance().addUserToBlackList(String.valueOf(detailUser.getId()), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

        UserService.addToBlacklist(userId);
    }

    @ReceiveEvents(name = "UserService.EVT_USER_BLACK_ADD")
    private void OnAddBlack(String tag, Object resp) {
        LogMessage evt = (LogMessage) resp;

        if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, evt.getMessage());
            return;
        }
        Result<String> result = (Result<String>) evt.getData();

        String errorcode = result.getResult();
        if (!"RESULT_OK".equals(errorcode)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(errorcode));
        } else {
            ToastUtils.show(this, "拉黑成功");
        }
    }

    @Override
    public void onRefreshTry() {

    }

    /**
     * Starts as true so the first page requested in initView is handled like a reload.
     */
    boolean isRefresh = true;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> lvUserPageTG) {
        // A pull-down reloads both the profile and page 1. onMyLive then clears the old rows
        // because this flag is set.
        isRefresh = true;

        MineApi.loadOtherInfo(userId);
        getLiveByPage(1, "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> lvUserPageTG) {
        isRefresh = false;
        // with little memory, paging stops at the second page
        if (Runtime.getRuntime().maxMemory() > CommonUtils.memoryThreshold || livePage.getPage_index() != 2) {
            if (getWatchedList())
                return;
        } else {
            return;
        }
        int pageIndex;
        // A next index of 0 falls back to the current index plus one. For example, page_index 3
        // with next 0 requests page 4, while a next index of 5 is used as is.
        pageIndex = livePage.getNext_page_index() == 0 ? livePage.getPage_index() + 1 : livePage.getNext_page_index();

        getLiveByPage(pageIndex, livePage.getNext_page_state());
    }

    /**
     * Returns true when no own page is left, and only then may it request the watched lives. For
     * example, page_total 3 with page_index 3 and next 0 gives true, as does next 4 with
     * page_total 3.
     */
    public boolean getWatchedList() {
        boolean isLock = false;
        // all own lives are loaded: continue with the watched lives
        if (livePage.getNext_page_index() > livePage.getPage_total()
                || (livePage.getNext_page_index() == 0
                && livePage.getPage_index() >= livePage.getPage_total())) {
            isLock = true;

            if (watchedLiveList == null || watchedLiveList.size() == 0) {
                getWatchedLive(userId);
            }
        }
        return isLock;
    }
}
