/*
 * Action menu for one live activity, with back, edit, delete, start-live and replay actions and a
 * confirm panel for deleting. fillData takes a LiveDetail, asks the server for the full activity
 * detail, and enables or greys each action according to the live state and the disable flag. The
 * detail arrives later through the "ActivityService.EVT_GETACTIVITYDETAIL" event, and edit does
 * nothing until it has arrived. A delete goes through the confirm panel, and its result arrives as
 * "ActivityService.EVT_ACTIVITY_DELETE", which on success logs "CommonEvent.EVT_MIDEFY_DELETE".
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.live.activity.LandLiveActivity;
import com.elririo.cydarex20.ui.mine.activity.CreateFirstActivity;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommonModifyActivityPopwindow extends BasePopupWindow {

    @InjectView(id = R.id.ll_live_back, click = true)
    LinearLayout liveBack;
    @InjectView(id = R.id.ll_live_edit, click = true)
    LinearLayout llLive_edit;
    @InjectView(id = R.id.ll_live_delete, click = true)
    LinearLayout liveDelete;
    @InjectView(id = R.id.ll_start_live, click = true)
    LinearLayout llStart_live;
    @InjectView(id = R.id.ll_live_relook, click = true)
    LinearLayout llLive_relook;
    @InjectView(id = R.id.ll_bottom)
    LinearLayout llBottom;
    @InjectView(id = R.id.ll_ask_sure)
    LinearLayout llAsk_sure;
    @InjectView(id = R.id.tv_cancel,click = true)
    TextView tvCancel;
    @InjectView(id = R.id.tv_msg)
    TextView tvMsg;
    @InjectView(id = R.id.tv_ok,click = true)
    TextView tvOk;
    @InjectView(id = R.id.tv_edit)
    TextView tvEdit;
    @InjectView(id = R.id.tv_startlive)
    TextView tvStartlive;
    @InjectView(id = R.id.tv_relook)
    TextView tvRelook;

    /**
     * Set by fillData and read by the click handlers, so fillData must run before any row is
     * tapped.
     */
    private LiveDetail liveDetail;

    DetailActivityInfo activityInfo;

    public CommonModifyActivityPopwindow(Context context) {
        super(context);
    }


    /**
     * Each show resets the layout after super has shown the window, so a confirm panel left open
     * from an earlier use is hidden again.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        llAsk_sure.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        liveBack.setVisibility(View.VISIBLE);
    }

    @Override
    public int setPopview() {
        return R.layout.popup_common_modify_activity;
    }

    public void fillData(LiveDetail liveDetail) {
        if (liveDetail == null) {
            L.d("liveDetai == null");
            this.dismiss();
        } else {
            this.liveDetail = liveDetail;
            // Cleared so that a detail loaded for an earlier LiveDetail cannot be used by edit
            // before this one's detail arrives.
            activityInfo = null;

            int state = liveDetail.getLiveState();
            // The request is asynchronous; its result lands in onGetActivityDetail.
            ActivityApi.getActivityDetail(liveDetail.getId(), "recommend");
            // All three actions start enabled and blue, and the checks below only turn some of
            // them off.
            llLive_edit.setClickable(true);
            tvEdit.setTextColor(Color.BLUE);
            llStart_live.setClickable(true);
            tvStartlive.setTextColor(Color.BLUE);
            llLive_relook.setClickable(true);
            tvRelook.setTextColor(Color.BLUE);

            // Example: state -1 leaves only edit on, and state 1 leaves only replay on. Any other
            // state, such as 0, turns edit off and keeps start and replay on.
            if (state == -1) {
                llLive_relook.setClickable(false);
                tvRelook.setTextColor(Color.GRAY);
                llStart_live.setClickable(false);
                tvStartlive.setTextColor(Color.GRAY);

            } else if (state != 1) {
                llLive_edit.setClickable(false);
                tvEdit.setTextColor(Color.GRAY);
            } else {
                llLive_edit.setClickable(false);
                tvEdit.setTextColor(Color.GRAY);
                llStart_live.setClickable(false);
                tvStartlive.setTextColor(Color.GRAY);
            }

            // This check runs after the state check, so a disabled live greys out start and replay
            // whatever the state. With state 0 that leaves none of the three actions enabled.
            if (liveDetail.getDisableLive() == 1) {
                llStart_live.setClickable(false);
                tvStartlive.setTextColor(Color.GRAY);
                llLive_relook.setClickable(false);
                tvRelook.setTextColor(Color.GRAY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == liveBack) {
            this.dismiss();
        } else if (v == liveDelete) {
            // Swaps the menu for the confirm panel instead of deleting at once.
            llAsk_sure.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            liveBack.setVisibility(View.GONE);
        } else if (v == tvOk) {
            // State 0 refuses the delete with a toast, and every other state sends the delete
            // request. The window closes either way, and the server's answer comes back through
            // onGetStopLive.
            if(liveDetail.getLiveState() == 0){
                ToastUtils.show(getContext(),"直播中的活动无法删除");

            }else {
                ActivityApi.deleteActivity(liveDetail.getId());
            }
            dismiss();
        } else if (v == tvCancel) {
            this.dismiss();
        } else if (v == llLive_edit) {
            // Nothing happens until the detail response has filled activityInfo; the tap is only
            // logged and the menu stays open.
            if (activityInfo == null) {
                L.d("activityInfo == null");
                return;
            }
            Intent intent = new Intent(getContext(), CreateFirstActivity.class);
            intent.putExtra("action", "modify");
            intent.putExtra("activityInfo", activityInfo);
            getContext().startActivity(intent);
            dismiss();
        } else if (v == llStart_live) {
            // Passes the activity id and the stream push address to LandLiveActivity.
            Intent intent = new Intent(getContext(), LandLiveActivity.class);
            intent.putExtra("activityId", liveDetail.getId());
            intent.putExtra("stream_push", liveDetail.getStreamPushUrl());
            getContext().startActivity(intent);
            dismiss();
        } else if (v == llLive_relook) {
            if (liveDetail == null) {
                L.d("liveDetail == null");
            } else {
                AppNavigator.openActivityPlayer(liveDetail.getId(), getContext());
                dismiss();
            }
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }

    @ReceiveEvents(name = "ActivityService.EVT_GETACTIVITYDETAIL")
    private void onGetActivityDetail(String event, Object data) {
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(getContext(), msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.show(getContext(), ApiConfig.getResultMessage(resultCode));
            } else {
                // Kept for the edit action. On failure it stays null.
                activityInfo = (DetailActivityInfo) result.getValue();

            }
        }
    }

    /**
     * Handles the delete result. An HTTP failure shows the category and a non-OK code shows its
     * mapped text. Success shows a toast and logs the tagged message.
     */
    @ReceiveEvents(name = "ActivityService.EVT_ACTIVITY_DELETE")
    private void onGetStopLive(String event, Object data) {
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(getContext(), msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.show(getContext(), ApiConfig.getResultMessage(resultCode));
            } else {
                ToastUtils.show(getContext(), "删除成功");
                com.elririo.cydarex20.event.Logger.logTaggedMessage("CommonEvent.EVT_MIDEFY_DELETE", "");
            }
        }
    }


}
