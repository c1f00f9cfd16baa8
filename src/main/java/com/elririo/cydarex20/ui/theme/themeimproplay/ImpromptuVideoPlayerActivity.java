package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveDataGroup;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.live.LiveUserlist;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonUserTipPupwindow;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;

/**
 * 即兴直播的观看页：直播或回放，顶部、评论、围观、冒泡、礼物、结束等各块由各自的fragment完成
 */
public class ImpromptuVideoPlayerActivity extends PlayerBaseActivity {

	@InjectFragment(id = R.id.fm_impromptu_video)
	private ImpromptuVideoFragment fmImpromptu_video;
	@InjectFragment(id = R.id.fm_impromptu_top)
	private ImpromptuTopFragment fmImpromptu_top;
	@InjectFragment(id = R.id.fm_impromptu_touch)
	private ImpromptuTouchFragment fmImpromptu_touch;
	@InjectFragment(id = R.id.fm_impromptu_weiguan)
	private ImpromptuWeiguanFragment fmImpromptu_weiguan;
	@InjectFragment(id = R.id.fm_impromptu_comment)
	private ImpromptuCommentFragment fmImpromptu_comment;
	@InjectFragment(id = R.id.fm_impromptu_bubble)
	private ImpromptuBubbleFragment fmImpromptu_bubble;
	@InjectFragment(id = R.id.fm_impromptu_animation)
	private ImpromptuAnimationFragment fmImpromptu_animation;
	@InjectFragment(id = R.id.fm_impromptu_bottom)
	private ImpromptuBottomFragment fmImpromptu_bottom;
	@InjectFragment(id = R.id.fm_impromptu_gift)
	private ImpromptuGiftFragment fmImpromptu_gift;
	@InjectFragment(id = R.id.fm_giftnotenoughtip)
	private ImpromptuGiftNoEnoughTip fmGiftnotenoughtip;
	@InjectFragment(id = R.id.fm_impromptu_end)
	private ImpromptuEndFragment fmImpromptu_end;

	private long liveId;
	private LiveInfo liveInfo;
	/** 进入时直播已有的赞数 */
	public long praiseCount;
	public CommonUserTipPupwindow commonUserTipPupwindow;
	private CommonJuBaoPopwindow reportPopup;

	public static final String EVT_CALL_JUBAO = "ImpromptuVideoPlayerActivity.EVT_CALL_JUBAO";

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_impromptu_player);
	}

	@Override
	protected void initView() {
		liveId = getIntent().getLongExtra("liveId", 0);
		commonUserTipPupwindow = new CommonUserTipPupwindow(this);
		setFragmentVisible(false, fmImpromptu_gift, fmGiftnotenoughtip, fmImpromptu_end);
		LiveApi.getLiveInfo(liveId);
	}

	public long getLiveId() {
		return liveId;
	}

	public LiveInfo getLiveInfo() {
		return liveInfo;
	}

	public ImpromptuVideoFragment getImpromptuVideoFragment() {
		return fmImpromptu_video;
	}

	public ImpromptuWeiguanFragment getFmImpromptu_weiguan() {
		return fmImpromptu_weiguan;
	}

	public ImpromptuCommentFragment getFmImpromptu_comment() {
		return fmImpromptu_comment;
	}

	public ImpromptuBubbleFragment getFmImpromptu_bubble() {
		return fmImpromptu_bubble;
	}

	public ImpromptuBottomFragment getFmImpromptu_bottom() {
		return fmImpromptu_bottom;
	}

	public ImpromptuGiftFragment getFmImpromptu_gift() {
		return fmImpromptu_gift;
	}

	public ImpromptuGiftNoEnoughTip getFmGiftnotenoughtip() {
		return fmGiftnotenoughtip;
	}

	public ImpromptuEndFragment getFmImpromptu_end() {
		return fmImpromptu_end;
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_INFO")
	private void onLiveInfo(String evtName, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
		} else if (result.getValue() != null) {
			liveInfo = (LiveInfo) result.getValue();
			if (liveInfo.getCounter() != null) {
				praiseCount = liveInfo.getCounter().getPraise_count();
			}
			if (liveInfo.getCreator() != null) {
				fmImpromptu_top.fillTopData();
			}
			if (liveInfo.isLive()) {
				LiveApi.watchLive(liveId);
				fmImpromptu_video.play(liveInfo.getLiveUrl());
			} else {
				fmImpromptu_video.play(liveInfo.getRecordUrl());
			}
		}
	}

	private Timer timer;
	/** 0 until the first viewer list arrives; then only the changes since it are asked for */
	private long userListTimeStamp;

	/**
	 * While the live is on, the comments, praise and viewers are polled once a second, as the
	 * broadcaster's screen does.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (liveInfo != null && liveInfo.isLive()) {
					LiveApi.loadDataGroup(liveId, fmImpromptu_comment.commentIndex, 0);
					if (userListTimeStamp == 0) {
						LiveApi.loadLiveUsers(liveId, 0);
					} else {
						LiveApi.loadNewLiveUsers(liveId, userListTimeStamp);
					}
				}
			}
		}, 0, 1000);
	}

	@Override
	protected void onPause() {
		timer.cancel();
		super.onPause();
	}

	private Object okValue(Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			return null;
		}
		Result result = (Result) msg.getData();
		return "RESULT_OK".equals(result.getResult()) ? result.getValue() : null;
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_DATAGROUP")
	private void onDataGroup(String evtName, Object data) {
		LiveDataGroup group = (LiveDataGroup) okValue(data);
		if (group != null) {
			praiseCount = group.getPraiseCount();
			fmImpromptu_bubble.setPariseCount(praiseCount + fmImpromptu_bubble.getMPraise_Num());
			List<Comment> list = group.getCommentList();
			if (list != null && !list.isEmpty()) {
				fmImpromptu_comment.refreashData(list);
			}
		}
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_USER_LIST")
	private void onUserList(String evtName, Object data) {
		LiveUserlist users = (LiveUserlist) okValue(data);
		if (users != null) {
			userListTimeStamp = users.getTimeStamp();
			fmImpromptu_weiguan.mQuk_count = users.getLiveUserCount();
			if (users.getUserInList() != null && !users.getUserInList().isEmpty()) {
				fmImpromptu_weiguan.refreshData(users.getUserInList());
			}
		}
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_USER_NEW")
	private void onUserNew(String evtName, Object data) {
		LiveUserlist users = (LiveUserlist) okValue(data);
		if (users != null) {
			if (users.getUserInList() != null && !users.getUserInList().isEmpty()) {
				fmImpromptu_weiguan.refreshData(users.getUserInList());
				userListTimeStamp = users.getTimeStamp();
			}
			if (users.getUserOutList() != null && !users.getUserOutList().isEmpty()) {
				fmImpromptu_weiguan.refreshDataLeave(users.getUserOutList());
				userListTimeStamp = users.getTimeStamp();
			}
		}
	}

	private float downX, downY;
	private boolean moved, seeking;

	/**
	 * Touches that no control above the video takes: a tap drops a heart and counts a like; a horizontal drag
	 * moves the replay, the player's whole width spanning the whole replay.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		int slop = ViewConfiguration.get(this).getScaledTouchSlop();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			moved = seeking = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && (moved || Math.abs(dx) > slop || Math.abs(dy) > slop)) {
			seeking = moved ? seeking : liveInfo != null && Math.abs(dx) > Math.abs(dy);
			moved = true;
			if (seeking) {
				Logger.logTaggedData(ImpromptuTopFragment.EVT_TIME_SEEK,
						dx / fmImpromptu_video.mLivePlayerView.getWidth() * fmImpromptu_video.mLivePlayerView.getDuration());
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && seeking) {
			Logger.logTaggedData(ImpromptuTopFragment.EVT_TIME_UP, MotionEvent.obtain(ev));
			Logger.logTaggedData(ImpromptuTopFragment.EVT_SEEK_HIDE, null);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !moved) {
			Logger.logTaggedData(ImpromptuTouchFragment.EVT_TOUCH, MotionEvent.obtain(ev));
		}
		return true;
	}

	@ReceiveEvents(name = "CommonEvent.EVT_USERTIP")
	private void onUserTip(String evtName, Object data) {
		int userId = (Integer) ((LogMessage) data).getData();
		commonUserTipPupwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		commonUserTipPupwindow.fillData(liveId);
		commonUserTipPupwindow.urlGetUserInfo(userId);
	}

	@ReceiveEvents(name = EVT_CALL_JUBAO)
	private void onCallJubao(String evtName, Object data) {
		if (reportPopup == null) {
			reportPopup = new CommonJuBaoPopwindow(this);
		}
		reportPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		reportPopup.fillData(0, liveId, 0);
	}

	@Override
	protected void onDestroy() {
		if (liveInfo != null && liveInfo.isLive()) {
			LiveApi.leaveLive(liveId);
		}
		super.onDestroy();
	}
}
