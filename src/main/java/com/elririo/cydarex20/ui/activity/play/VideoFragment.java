/*
 * Hosts the video player and a bullet-comment overlay drawn on top of it, and sends view and
 * praise counts. initView sizes the player to three quarters of the screen width, sets up the
 * overlay and then calls loadVideo. loadVideo picks a live or recorded URL from the video type and
 * the activity's start and end times. Network calls run on BackgroundExecutor, and their replies
 * come back as bus events. The handlers update the shared ActivityInfo counters and store the
 * object in AppSession. Switching to full screen turns the device to landscape, and the overlay
 * and its button are shown only in that mode.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.QueryUserInfoResponse;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.VideoPlayer;
import com.elririo.cydarex20.custom.VideoPlayerListener;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class VideoFragment extends BaseFragment implements
		VideoPlayerListener, DanmuHelper.OnDanmuListener {

	private static final String TAG = "VideoFragment";

	@InjectParentActivity
	private VideoPlayActivity activity;
	@InjectView(click = true, id = R.id.btn_danmu)
	private ImageButton btnDanmu; // 弹幕
	private User me;
	private LoadingDialog loadingDialog;

	@InjectView(id = R.id.ll_danmu_controller)
	private LinearLayout llDanmuController;// 弹幕选项窗口
	@InjectView(click = true, id = R.id.btn_danmu_switch)
	private ImageButton btnDanmuSwitch;
	@InjectView(click = true, id = R.id.btn_danmu_comment)
	private ImageButton btnDanmuComment;

	@InjectView(id = R.id.sv_danmaku)
	DanmakuSurfaceView svDanmu;
	@InjectView(id = R.id.fl_danmu_panel)
	private FrameLayout flDanmuPanel;

	private float danmuTextSize;
	/**
	 * Decides whether sendDanmu adds anything; it is changed only by onSwitchDanmu, and only in
	 * full screen.
	 */
	private boolean danmuOpen = true;
	/**
	 * Tracks whether llDanmuController is visible and starts as true; setDanmuControllerOpen
	 * toggles it, and leaving full screen forces it to false.
	 */
	private boolean danmuControllerOpen = true;
	private BaseDanmakuParser mParser;
	private DanmuHelper danmuHelper;
	private boolean isFull;
	/**
	 * Set once a praise is confirmed, after which later taps only show a toast.
	 */
	private boolean isPraise = false;// 点没点过赞
	/**
	 * True while a praise request is in flight, so repeated taps send one request; cleared by any
	 * praise reply.
	 */
	private boolean praising = false;
	/**
	 * Allows one automatic resend of the online query and is reset after every final outcome.
	 */
	private boolean onlineQueryRetried = false;
	/**
	 * Sent with the praise request, and praise() does nothing while it is empty; for "share" it
	 * differs from videoType ("share" versus "share_record").
	 */
	String praiseVideoType;
	long userId;
	ActivityInfo activityInfo;

	@InjectView(id = R.id.video_player)
	VideoPlayer videoPlayer; // 视频播放器

	public VideoPlayer getVideoPlayer() {
		return videoPlayer;
	}

	/**
	 * Sent with the access count and checked in onAccessIncr; it stays unset for activity videos
	 * inside their time window.
	 */
	String videoType;

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_video_player, container, false);
		return view;
	}

	@Override
	protected void initView() {
		// Height is width * 3 / 4, so a 1080 px wide screen gives an 810 px tall player.
		videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getWindowWidth().widthPixels * 3 / 4));
		videoPlayer.setVideoPlayerListener(this);
		activityInfo = activity.getPlayActivityInfo();
		me = AppSession.getInstance().getUser();
		initDanmu();
		loadVideo();
	}

	private void initDanmu() {
		// 弹幕全局设置
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0F);
		if (svDanmu != null) {
			mParser = createParser();
			// The overlay starts only once preparation reports ready, since starting needs a
			// prepared view.
			svDanmu.setCallback(new DrawHandler.Callback() {
				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				@Override
				public void prepared() {
					svDanmu.start();
				}
			});
			svDanmu.prepare(mParser);
			svDanmu.enableDanmakuDrawingCache(true);
			// The overlay covers the player, so taps on it are passed on to toggle the player's
			// controls.
			svDanmu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					videoPlayer.toggleControls();
				}
			});
		}
		// Overlay height is width * 3 / 8, half the player height, e.g. 405 px on a 1080 px wide
		// screen.
		svDanmu.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getWindowWidth().widthPixels * 3
						/ 8));

		danmuTextSize = getResources().getDimension(R.dimen.danmu_text_size);

	}

	private BaseDanmakuParser createParser() {
		// The parser yields an empty set, so the overlay starts with no comments and only receives
		// items from sendDanmu.
		BaseDanmakuParser loader = new BaseDanmakuParser() {
			@Override
			protected Danmakus parse() {
				return new Danmakus();
			}
		};

		return loader;
	}

	/**
	 * 发送弹幕
	 * 
	 * @param c
	 */
	public void sendDanmu(Comment c) {
		// Nothing is shown while comments are switched off.
		if (danmuOpen) {
			BaseDanmaku danmu = master.flame.danmaku.danmaku.parser.DanmakuFactory.createDanmaku(1,
					2000, 2000, 2000.0F);
			danmu.text = ExpressionUtil.getExpressionString(activity, c.getMsg());
			danmu.padding = 10;
			danmu.priority = 1;
			// Scheduled 200 ms past the overlay's current time so the new comment appears just
			// after it is added; textColor -1 is ARGB 0xFFFFFFFF, opaque white.
			danmu.time = svDanmu.getCurrentTime() + 200;
			danmu.textColor = -1;
			danmu.textSize = danmuTextSize;
			danmu.textShadowColor = Color.BLACK;
			try {
				// If adding fails, the exception is ignored and that comment is not shown.
				svDanmu.addDanmaku(danmu);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the full metrics of the default display; callers use only widthPixels.
	 */
	private DisplayMetrics getWindowWidth() {
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		return outMetrics;
	}

	@Override
	public void onPause() {
		// Paired with reset in onResume, so the player is released whenever the fragment is paused
		// and reset on return.
		videoPlayer.release();// 当暂停时释放VideoPlayer

		super.onPause();
	}

	@Override
	public void onResume() {
		videoPlayer.reset();

		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void loadVideo() {
		// "ipc" and "upload" play the live URL with controls, and "tv" plays it without controls.
		// "share" leaves playback to the activity. For activity videos, with start 10:00 and end
		// 12:00, 09:00 shows the start notice, 13:00 plays the record URL, and 11:00 asks the
		// activity for the play state.
		activity.updateData();

		if (activityInfo.getVideo_type().equals("ipc")) {// ipc通道
			videoType = "ipc";
			praiseVideoType = "ipc";
			initVideoPlay(true, activityInfo.getLiveUrl());
		} else if (activityInfo.getVideo_type().equals("upload")) {// 上传的视频
			videoType = "upload";
			praiseVideoType = "upload";
			initVideoPlay(true, activityInfo.getLiveUrl());
		} else if (activityInfo.getVideo_type().equals("tv")) {// tv通道
			videoType = "tv";
			praiseVideoType = "tv";
			initVideoPlay(false, activityInfo.getLiveUrl());
		} else if (activityInfo.getVideo_type().equals("share")) {// 共享通道
			videoType = "share_record";
			praiseVideoType = "share";
			activity.getPlayState();
		} else if (activityInfo.getVideo_type().equals("activity")
				|| activityInfo.getVideo_type().equals("search")) {// 活动通道
			long time = System.currentTimeMillis();
			praiseVideoType = "activity";
			if (time < activityInfo.getStartTime()) {// 开始时间在当前时间之后，所以还没有到视频直播,目前先显示活动头像，并且显示活动的开始时间
				videoType = "activity_live";
				activity.setFragmentVisible(false, this);
				activity.getFlNotice().setVisibility(View.VISIBLE);
				activity.getFlNotice()
						.setLayoutParams(
								new FrameLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										getWindowWidth().widthPixels * 3 / 4));
				ImageLoader.getInstance().displayImage(activityInfo.getCapture(), activity.getIvCapture(), CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
				activity.getTvActivityName().setText("现场直播");
				String noticeText = CommonUtils.formatMillis(
						activityInfo.getStartTime(), "将于yyyy-MM-dd HH:mm开始");
				activity.getTvActivityNoticeTip().setText(noticeText);
			} else if (time > activityInfo.getEndTime()) {// 当前时间在结束时间之后，所以视频可以回看
				videoType = "activity_record";
				initVideoPlay(true, activityInfo.getRecordUrl());
			} else {// 正好这准备直播的时间段内
					// 此时判断此时正在直播录制还是在回看录制
				userId = activityInfo.getUserId();
				activity.getTvActivityNoticeTip().setVisibility(View.GONE);
				activity.getPlayState();
			}
		}
		// Reached from every branch, but accessIncr sends only when videoType is set and not
		// "activity".
		accessIncr();
	}

	/**
	 * isRecord only controls whether the player controls are visible; the URL and capture image
	 * are passed on unchanged.
	 */
	public void initVideoPlay(boolean isRecord, String url) {
		videoPlayer.setControlsVisible(isRecord);
		videoPlayer.initVideo(url, activityInfo.getCapture());
	}

	// 查询用户是否在线
	private void queryUserIsOnline() {
		// The dialog is created on first use and reused afterwards.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(activity);
		loadingDialog.showLoading(R.string.loading);

		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserBusiness.queryUserIsOnline(userId);
			}
		});

	}

	@ReceiveEvents(name = "UserBusiness.EVT_QUERYUSERISONLINE")
	private void onQueryUserIsOnline(String eventName, Object data) {
		// When the user is online, the live URL plays without controls; otherwise the recording
		// plays with controls.
		loadingDialog.dismiss();
		CydarexEvent result = (CydarexEvent) data;
		// On a transport failure the query is sent again once and the loading dialog is shown again.
		if (result.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			if (!onlineQueryRetried) {
				onlineQueryRetried = true;
				queryUserIsOnline();
			} else {
				onlineQueryRetried = false;
				ToastUtils.show(activity, "网络连接失败");
			}
		} else {
			onlineQueryRetried = false;
			Result supportResult = (Result) result.getData();
			String resultFlag = supportResult.getResult();
			if ("RESULT_OK".equals(resultFlag)) {
				QueryUserInfoResponse queryUserInfoResponse = (QueryUserInfoResponse) supportResult
						.getValue();
				if (queryUserInfoResponse.isOnline()) {
					videoType = "activity_live";
					initVideoPlay(false, activityInfo.getLiveUrl());
				} else {// 不在线,设置为相反
					videoType = "activity_record";
					initVideoPlay(true, activityInfo.getRecordUrl());
				}
			} else {
				loadingDialog.dismiss();
				ToastUtils.show(activity,
						ApiConfig.getResultMessage(resultFlag));
			}
		}
	}

	/**
	 * 受访量++
	 */
	private void accessIncr() {
		// Both counters are sent as separate background tasks, and the order in which they finish
		// is not fixed.
		if (!org.droidparts.util.Strings.isEmpty(videoType) && !"activity".equals(videoType)) {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ActivityApi.accessIncr(activityInfo.getId(),
							activityInfo.getUserId(), videoType);
				}
			});

			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ActivityApi.videoAccessIncr(activityInfo.getId(),
							activityInfo.getVideo_type());
				}
			});
		}
	}

	@ReceiveEvents(name = "ActivityBusiness.EVT_ACCESSINCR")
	private void onAccessIncr(String eventName, Object data) {
		CydarexEvent result = (CydarexEvent) data;
		if (result.getStatus().equals("HTTP_RESPONSE_SUCCESS")) {
			Result supportResult = (Result) result.getData();
			String resultFlag = supportResult.getResult();
			if ("RESULT_OK".equals(resultFlag)) {
				// The local access count goes up only for types other than activity live and
				// record. It is then saved to AppSession so other screens read the new value.
				if (!videoType.equals("activity_record") && !videoType.equals("activity_live")) {
					activityInfo.getVideo_counter().setAccess_count(
							activityInfo.getVideo_counter().getAccess_count() + 1);
					AppSession.getInstance().updateActivityInfo(activityInfo);
				}
			}
		}
	}

	public void praise() {
		// Taps are ignored while no praise type is set, that is before loadVideo matched a known
		// video type.
		if (!org.droidparts.util.Strings.isEmpty(praiseVideoType)) {
			if (isPraise)
				ToastUtils.show(activity, "您已经点过赞了");
			else if (!praising) {
				praising = true;
				BackgroundExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						ActivityApi.praiseIncr(activityInfo.getId(),
								activityInfo.getUserId(), praiseVideoType);
					}
				});
			}
		}
	}

	@ReceiveEvents(name = "ActivityBusiness.EVT_PRAISEINCR")
	private void onPraiseIncr(String eventName, Object data) {
		CydarexEvent result = (CydarexEvent) data;
		praising = false;
		if (result.getStatus().equals("HTTP_RESPONSE_SUCCESS")) {
			Result supportResult = (Result) result.getData();
			String resultFlag = supportResult.getResult();
			if ("RESULT_OK".equals(resultFlag)) {
				// On success the button image is swapped, isPraise is set, and the local praise
				// count goes up by one.
				activity.getBtnPraise().setBackgroundResource(R.drawable.iv_praise_num);
				isPraise = true;
				long praise = activityInfo.getVideo_counter().getPraise_count();
				activityInfo.getVideo_counter().setPraise_count(praise + 1);
				AppSession.getInstance().updateActivityInfo(activityInfo);
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_danmu_comment:
			// Opening the comment dialog hides the controller and the panel; onDanmuDialogHide
			// shows the panel again.
			if (danmuOpen) {
				if (danmuHelper == null)
					danmuHelper = new DanmuHelper(activity, this);
				danmuHelper.showCommentDialog();
				setDanmuControllerOpen();
				flDanmuPanel.setVisibility(View.GONE);
			} else
				ToastUtils.show(activity, "请先打开弹幕");
			break;
		case R.id.btn_danmu_switch:
			// onSwitchDanmu changes state only in full screen, while the button image here is
			// swapped in either mode.
			if (!danmuOpen) {
				onSwitchDanmu(true);
				btnDanmuSwitch.setBackgroundResource(R.drawable.danmu_open_btn_selector);
			} else {
				onSwitchDanmu(false);
				btnDanmuSwitch.setBackgroundResource(R.drawable.danmu_close_btn_selector);
			}
			break;
		case R.id.btn_danmu:
			setDanmuControllerOpen();
			break;
		default:
			break;
		}
	}

	/**
	 * 开启或关闭弹幕视图
	 */
	public void setDanmuControllerOpen() {
		// When closing, the button shows the on or off image matching danmuOpen; when opening, it
		// shows the go-back image.
		if (danmuControllerOpen) {
			llDanmuController.setVisibility(View.GONE);
			danmuControllerOpen = false;
			setDanmuBtnBg();
		} else {
			llDanmuController.setVisibility(View.VISIBLE);
			danmuControllerOpen = true;
			btnDanmu.setBackgroundResource(R.drawable.go_back);
		}

	}

	private void setDanmuBtnBg() {
		if (danmuOpen)
			btnDanmu.setBackgroundResource(R.drawable.btn_danmu_open_normal);
		else
			btnDanmu.setBackgroundResource(R.drawable.btn_danmu_close_normal);
	}


	@Override
	public void onFullScreen(boolean isFull) {
		this.isFull = isFull;
		// Full screen makes the player fill its parent in landscape and shows the overlay. Leaving
		// restores portrait and the 4:3 height, hides the overlay and controller, and removes all
		// queued comments.
		if (isFull) {// 全屏
			activity.setRequestedOrientation(
					android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.showNotVideoPlayer(false);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			CommonUtils.setFullScreen(activity, true);
			videoPlayer.hideFullButton();
			svDanmu.show();
			btnDanmu.setVisibility(View.VISIBLE);
			svDanmu.setVisibility(View.VISIBLE);
			setDanmuBtnBg();
		} else {// 小屏
			activity.setRequestedOrientation(
					android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.showNotVideoPlayer(true);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getWindowWidth().widthPixels * 3 / 4));
			CommonUtils.setFullScreen(activity, false);
			videoPlayer.showFullButton();
			btnDanmu.setVisibility(View.GONE);
			svDanmu.setVisibility(View.GONE);
			llDanmuController.setVisibility(View.GONE);
			danmuControllerOpen = false;
			svDanmu.hide();
			svDanmu.removeAllDanmakus();
		}
	}

	@Override
	public void onShowAndHideTitleBar(boolean isShow) {
		// Title bar visibility is handled by the parent activity.
		activity.showAndHideTitleBar(isShow);
	}

	public void onSwitchDanmu(boolean open) {
		if (isFull) {
			if (open) {
				svDanmu.setVisibility(View.VISIBLE);
				svDanmu.show();
				danmuOpen = true;
				ToastUtils.show(activity, "弹幕打开成功");
			} else {
				svDanmu.setVisibility(View.GONE);
				svDanmu.hide();
				danmuOpen = false;
				ToastUtils.show(activity, "弹幕已关闭");
			}
		}
	}

	@Override
	public void onDanmuDialogHide() {
		// Called when the comment dialog closes: it shows the panel and button again and resets
		// the button image.
		flDanmuPanel.setVisibility(View.VISIBLE);
		btnDanmu.setVisibility(View.VISIBLE);
		setDanmuBtnBg();
	}

}
