/*
 * Shows the dating entries tied to one movie theme inside the movie detail screen. On each resume
 * it requests two dating types (2 and 3) from DatingService. The results come back asynchronously
 * as bus events, and each handler rebuilds its horizontal row of MovieDatingItemPageView tiles and
 * toggles its section, the divider and the placeholder image. Popup steps also arrive as events: a
 * first event stores the dating id or target user and opens a CommonAskSurePopwindow. A later
 * confirm event, matched by tip text, then deletes the dating, opens a chat or proceeds to
 * creation. The create button first asks the server whether a dating already exists, and opens the
 * create screen directly only when the count is zero.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.api.DatingService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.theme.themedating.DatingCreateActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 影片下的约会
 */
public class MovieDatingFragment extends BaseFragment {

    /**
     * Event names passed to getPageDatingByType so that each type's result is routed to its own
     * handler; they must stay equal to the names in the ReceiveEvents annotations below.
     */
    public static final String EVT_WOQINGKE = "DatingService.EVT_WOQINGKE";
    public static final String EVT_QIUQINGKE = "DatingService.EVT_QIUQINGKE";
    @InjectParentActivity
    private MovieDetailActivity activity;

    private boolean firstLoad = true;

    /**
     * Last page received for the type 2 request; myDatings holds a copy of its data, and the row
     * is rebuilt from that copy.
     */
    private Page<Dating> myDatingPage = new Page<>();
    private List<Dating> myDatings = new ArrayList<>();

    /**
     * Same pair for the type 3 request, filled only by onGetQukeqiuqingke.
     */
    private Page<Dating> askDatingPage = new Page<>();
    private List<Dating> askDatings = new ArrayList<>();

    @InjectView(id = R.id.hll_woqingke)
    private LinearLayout hlvWoqingke;

    @InjectView(id = R.id.hlv_qiuqingke)
    private LinearLayout hlvQiuqingke;

    /**
     * Holds only the most recently built tile, because each handler overwrites it once per dating;
     * it does not refer to any particular row.
     */
    MovieDatingItemPageView itemView;

    @InjectView(id = R.id.hs_my_treat)
    private HorizontalScrollView hsMy;

    @InjectView(id = R.id.hs_ask_treat)
    private HorizontalScrollView hsAsk;

    @InjectView(id = R.id.tv_my_treat)
    private TextView tvMy;

    @InjectView(id = R.id.tv_ask_treat)
    private TextView tvAsk;

    @InjectView(id = R.id.sv_data)
    private ScrollView svData;

    @InjectView(id = R.id.iv_capture)
    private ImageView ivCapture;

    // 请求要删除的  约会编号
    long datingId;

    // 要发送消息的用户
    User targetUser;

    @InjectView(id = R.id.ll_divider)
    private LinearLayout llDiv;
    @InjectView(click = true, id = R.id.ll_faqi)
    private LinearLayout llFaqi;

    // 所在影片主题编号
    long movieId;

    /** 分页约会 筛选条件 */
    public Byte type;
    public int startTime;
    public String city;
    public Byte gender;

    CommonAskSurePopwindow sendPopwindow;
    /**
     * These tip strings are also the keys that the EVT_ASK_OK handlers compare with the event
     * data, so editing a text changes which confirmation triggers which action.
     */
    String sendMessageTip = "\u60a8\u53d1\u9001\u4e86\u5e94\u7ea6\u9080\u8bf7\uff0c\u662f\u5426\u53bb\u804a\u4e00\u804a\u5462\uff1f";
    /**
     * Created lazily and shared by the delete confirmation and the existing-dating warning in
     * onCheckUrl.
     */
    CommonAskSurePopwindow deletePopwindow;
    String deleteTip = "\u786e\u5b9a\u5220\u9664?";
    String hasDatingTip = "\u5df2\u6709\u8fdb\u884c\u4e2d\u7684\u7ea6\u4f1a,\u53d1\u5e03\u65b0\u7ea6\u4f1a\u5c06\u81ea\u52a8\u7ed3\u675f\u4e0a\u6b21\u7ea6\u4f1a\u3002\u662f\u5426\u786e\u8ba4\u53d1\u5e03\u65b0\u7ea6\u4f1a\uff1f";

    @Override
    public View onPreCreateView(Bundle onSaveInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_quke, container, false);
    }

    @Override
    protected void initView() {
        // movieId is read once here and used by every request below; the data area stays hidden
        // until a handler receives a non-empty list.
        movieId = activity.getMovieId();
        svData.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage("", ivCapture, CommonUtils.getImageOptions(R.drawable.default_rock));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 分别加载我请客(2)和求请客(3)的约会
        DatingService.getPageDatingByType(1, Byte.valueOf((byte) 2), movieId, EVT_WOQINGKE);
        // Both requests ask for page 1 and are sent on every resume, so returning to this screen
        // reloads both rows.
        DatingService.getPageDatingByType(1, Byte.valueOf((byte) 3), movieId, EVT_QIUQINGKE);
    }

    /**
     * 获取影片下的约会
     *
     */
    public void getPageDating(int page) {
        // Called with page 0 after a successful delete.
        DatingService.getPageDating(page, movieId);
    }

    /**
     * The filter fields are unboxed into primitives, so type and gender must be non-null before
     * this call or it throws NullPointerException; they are boxed again for the service call.
     */
    public void getPageDatingfilter(int page) {
        byte type = this.type;
        byte gender = this.gender;
        String city = this.city;
        int startTime = this.startTime;
        DatingService.getPageDatingFilter(page, movieId, Byte.valueOf(type), Byte.valueOf(gender), city, startTime);
    }

    // 求请客
    @ReceiveEvents(name = EVT_QIUQINGKE)
    private void onGetQukeqiuqingke(String event, Object data) {
        L.d("EVT_WOQINGKE recv!");
        // The bus payload is a LogMessage: its status marks a transport failure, and on success
        // its data carries the parsed Result.
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(activity, responseEvent.getErrorMessage());
        } else {
            @SuppressWarnings("unchecked")
            Result<Page<Dating>> result = (Result<Page<Dating>>) responseEvent.getData();

            String ret = result.getResult();
            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.show(activity, ApiConfig.getResultMessage(ret));
            } else {
                if (result.getValue() != null) {
                    askDatingPage = result.getValue();
                    // The list is cleared and refilled only when the page has data, so a null data
                    // field leaves the previous row as it was.
                    if (askDatingPage.getData() != null) {
                        askDatings.clear();
                        askDatings.addAll(askDatingPage.getData());
                        L.d("==========================>woq_data_size:" + askDatings.size());
                        // A non-empty list reveals the scroll area and hides the placeholder; an
                        // empty one hides this section and the divider, and nothing here makes the
                        // divider visible again.
                        if (askDatings.size() != 0) {
                            svData.setVisibility(View.VISIBLE);
                            hsAsk.setVisibility(View.VISIBLE);
                            tvAsk.setVisibility(View.VISIBLE);
                            ivCapture.setVisibility(View.GONE);
                        } else {
                            hsAsk.setVisibility(View.GONE);
                            tvAsk.setVisibility(View.GONE);
                            // 分割
                            llDiv.setVisibility(View.GONE);
                        }
                        // The row is rebuilt from scratch: old child views are removed and one
                        // tile is created per dating, so 3 datings give 3 children.
                        hlvQiuqingke.removeAllViews();
                        for (Dating dating : askDatings) {
                            itemView = new MovieDatingItemPageView(activity);
                            itemView.fillData(dating);
                            hlvQiuqingke.addView(itemView.getPageView());
                        }
                    }
                }
            }
        }
    }

    // 我请客
    @ReceiveEvents(name = EVT_WOQINGKE)
    private void onGetQuke(String event, Object data) {
        L.d("EVT_WOQINGKE recv!");
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(activity, responseEvent.getErrorMessage());
        } else {
            @SuppressWarnings("unchecked")
            Result<Page<Dating>> result = (Result<Page<Dating>>) responseEvent.getData();

            String ret = result.getResult();
            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.show(activity, ApiConfig.getResultMessage(ret));
            } else {
                if (result.getValue() != null) {
                    myDatingPage = result.getValue();
                    if (myDatingPage.getData() != null) {
                        myDatings.clear();
                        myDatings.addAll(myDatingPage.getData());
                        L.d("==========================>woq_data_size:" + myDatings.size());
                        // Same visibility rules as the type 3 handler, applied to the my-treat
                        // section.
                        if (myDatings.size() != 0) {
                            svData.setVisibility(View.VISIBLE);
                            hsMy.setVisibility(View.VISIBLE);
                            tvMy.setVisibility(View.VISIBLE);
                            ivCapture.setVisibility(View.GONE);
                        } else {
                            hsMy.setVisibility(View.GONE);
                            tvMy.setVisibility(View.GONE);
                            // 分割
                            llDiv.setVisibility(View.GONE);
                        }
                        // Rebuilds the my-treat row the same way, one tile per dating.
                        hlvWoqingke.removeAllViews();
                        for (Dating dating : myDatings) {
                            itemView = new MovieDatingItemPageView(activity);
                            itemView.fillData(dating);
                            hlvWoqingke.addView(itemView.getPageView());
                        }
                    }
                }
            }
        }
    }

    /**
     * ==============================弹框操作==============================
     */
    @ReceiveEvents(name = "CommonEvent.EVT_PUP_ASK_OK")
    private void onPupAskOk(String event, Object data) {
        // Three statuses are checked in turn, each returning early; the first two store the dating
        // id that a later confirm acts on and open a popup, the third only stores the chat target.
        LogMessage responseEvent = (LogMessage) data;
        // 删除约会请求
        if ("yuehuishanchu".equals(responseEvent.getStatus())) {
            // The data is cast to a boxed Long; this id is what onAskOk later passes to
            // deleteDating.
            datingId = (Long) responseEvent.getData();
            // popwindow
            if (deletePopwindow == null) {
                deletePopwindow = new CommonAskSurePopwindow(activity);
            }
            deletePopwindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
            deletePopwindow.fillData(deleteTip);
            return;
        }

        // 回复约会邀请 ,选中去聊一聊
        if ("fasongxiaoxi".equals(responseEvent.getStatus())) {
            datingId = (Long) responseEvent.getData();
            // popwindow
            if (sendPopwindow == null) {
                sendPopwindow = new CommonAskSurePopwindow(activity);
            }
            // The send popup relabels its yes button, and null is passed for the no label.
            sendPopwindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
            sendPopwindow.fillData(sendMessageTip);
            sendPopwindow.fillYesNo("\u53bb\u804a\u804a", null);
            return;
        }

        // 记录要发送消息的用户
        if ("fasongxiaoxi_user".equals(responseEvent.getStatus())) {
            // targetUser must arrive before the confirm for the chat to open; onAskOk does nothing
            // for the chat case while it is still null.
            targetUser = (User) responseEvent.getData();
            return;
        }
    }

    @ReceiveEvents(name = "CommonEvent.EVT_ASK_OK")
    private void onAskOk(String event, Object data) {
        // This handler and onAskOkFaqu both receive every EVT_ASK_OK, and each acts only when the
        // event data equals its own tip, so one confirmation runs at most one of delete, chat or
        // create.
        LogMessage responseEvent = (LogMessage) data;
        // 删除约会
        if (deleteTip.equals(responseEvent.getData())) {
            DatingService.deleteDating(datingId);
            return;
        }
        // 发送消息
        if (sendMessageTip.equals(responseEvent.getData())) {
            if (targetUser != null) {
                AppNavigator.openUserChat(targetUser, activity);
            }
            return;
        }
    }

    /**
     * ==============================删除约会==============================
     */
    @ReceiveEvents(name = "DatingService.EVT_DATING_DEL")
    private void onDating_del(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(activity, responseEvent.getErrorMessage());
        } else {
            @SuppressWarnings("unchecked")
            Result<Boolean> result = (Result<Boolean>) responseEvent.getData();

            String ret = result.getResult();
            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.show(activity, ApiConfig.getResultMessage(ret));
            } else {
                // On success the list is requested again from page 0 through the unfiltered call.
                getPageDating(0);
            }
        }
    }

    /**
     * ==============================发布约会==============================
     */
    @ReceiveEvents(name = "CommonEvent.EVT_ASK_OK")
    private void onAskOkFaqu(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        if (hasDatingTip.equals(responseEvent.getData())) {
            goFabuDating();
        }
    }

    @Override
    public void onHandleClick(View view) {
        // 点击“ 发起约会“
        if (view == llFaqi) {
            checkUrl();
        }
    }

    // 判断是否已存在约会
    public void checkUrl() {
        // The answer arrives as EVT_DATING_HAS and is handled in onCheckUrl.
        DatingService.checkHasDating(movieId);
    }

    // 去目标页面发布约会
    public void goFabuDating() {
        // The movie id is passed to the create screen under the key activityId.
        Intent intent = new Intent(activity, DatingCreateActivity.class);
        intent.putExtra("activityId", movieId);
        startActivity(intent);
    }

    @ReceiveEvents(name = "DatingService.EVT_DATING_HAS")
    private void onCheckUrl(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(activity, responseEvent.getErrorMessage());
        } else {
            @SuppressWarnings("unchecked")
            Result<Integer> result = (Result<Integer>) responseEvent.getData();

            String ret = result.getResult();
            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.show(activity, ApiConfig.getResultMessage(ret));
            } else {
                Integer state = result.getValue();
                // A positive count shows the warning popup, whose confirmation reaches
                // onAskOkFaqu; zero opens the create screen directly; a negative count does
                // nothing.
                if (state.intValue() > 0) {
                    // 弹popwindow
                    if (deletePopwindow == null) {
                        deletePopwindow = new CommonAskSurePopwindow(activity);
                    }
                    deletePopwindow.fillData(hasDatingTip);
                    deletePopwindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
                } else if (state.intValue() == 0) {
                    goFabuDating();
                }
            }
        }
    }
}
