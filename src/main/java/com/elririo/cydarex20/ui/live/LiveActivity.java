/*
 * Runs a camera live stream. It reads the push address, end time, tag, live type and activity id
 * from the launching intent, keeps the screen on, hides the status bar and loads three
 * raw-resource logos into the encoder. Every onResume resets the streaming flags and builds a
 * fresh SurfaceView. That surface's surfaceCreated callback opens the camera through LiveContext,
 * then either starts pushing or first shows the share popup or the orientation fragment, depending
 * on live type and settings. onPause stops the push and closes the camera, and onDestroy releases
 * the LiveContext. Live SDK errors arrive on a Handler, and a server-connect error starts an
 * activity-end query whose answer returns as a bus event.
 */
package com.elririo.cydarex20.ui.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.live.CameraHelper;
import com.cydarex.clientsdk.live.LiveContext;
import com.cydarex.clientsdk.live.LiveEncoder;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.VideoService;
import com.elririo.cydarex20.AppConfig;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.JixingShareEntity;
import com.elririo.cydarex20.bean.social.GroupBundle;
import com.elririo.cydarex20.custom.FocusCallback;
import com.elririo.cydarex20.custom.FocusImageView;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.event.LogMessage;

import java.util.ArrayList;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 直播界面
 */
public class LiveActivity extends BaseActivity implements SurfaceHolder.Callback, FocusCallback {

	public static final int PUSH_TIME = 8;

	private static final String TAG = "LiveActivity";

	/** for video preview view */
	@InjectView(id = R.id.fl_surface_camera)
	private FrameLayout flPreview;

	@InjectFragment(id = R.id.fm_live_topcoment)
	private TopCommentFramgent topCommentFramgent;

	@InjectFragment(id = R.id.fm_live_bottombar)
	private BottomFragment bottomFragment;

	@InjectFragment(id = R.id.fm_live_rightbar)
	private RightFragment rightFragment;

    @InjectFragment(id = R.id.fm_screen_orientation)
    private ScreenOrientationFragment screenOrientationFragment;

	@InjectView(id =R.id.iv_focus_mode)
	private FocusImageView ivFocusMode;
	
	
	
	private volatile long nBaseTime = 0;

	/** for android real-time live push */
	private volatile LiveEncoder liveEncoder = null;
	
	/** if liveEncoder mobile encoder init is succeed */
	private volatile boolean initedEncoder = false;
	
	/** for android real-time preview */
	private SurfaceView mSurfaceView = null;

	private SurfaceHolder holder;

	/** if use flash-lamp for preview */
	private volatile boolean flashLamp = false;
	
	/** if use manul-focus for preview */
	private volatile boolean manulFocus = false;
	
	
	/** root view of the activity */
	private View rootView;

	private LiveContext liveContext;

	private AlertDialog cashDialog = null;
	/** 在 onPause() 中置为 false，onStop() 中不修改 */
	private volatile boolean active = true;
	/**
	 * Camera index passed to openCamera; onResume resets it to 0, so each resume reopens with
	 * camera 0.
	 */
	private volatile int cameraId = 0;
	/**
	 * True once openCamera has succeeded; surfaceCreated opens the camera only while this is
	 * false, and startLive, manualFocus and ZoomOut do nothing useful without it.
	 */
	private volatile boolean startCamera = false;
	/**
	 * startLive uses this to choose between sending rtmpUrl (first push of a session) and an empty
	 * url (push while already living).
	 */
	private volatile boolean living = false;	//是否正在直播
	private volatile boolean flashOpen = false;	
	private volatile boolean audioOpen = true;	//是否播放声音
	private volatile boolean autoFocus = true;  //是否自动对焦	
	
	/**
	 * Push address from the intent extra rtmp_url; startPush receives it only on the first push
	 * after living was false.
	 */
	private volatile String rtmpUrl = "";
	/**
	 * "share" requires a successful share before pushing; "activity" enables the activity-end
	 * query after a server-connect error.
	 */
	private String liveType;//share/activity 等
	long activityId;
	/**
	 * Rebuilt by onActivityResult from the returned user ids (request 290) or group ids (request
	 * 291); each successful return replaces the previous entity.
	 */
	private JixingShareEntity jixingShareEntity;
	private boolean isShareLiveSquare;

	private volatile long endTime;
	
	private String jixingDefaultTag="";

    /**
     * When true, a share live pushes at once on surface creation instead of showing the share
     * popup; stopLive passes it to stopPush, and onPause clears it.
     */
    private boolean isSwitchCamera=false;//是否横竖屏切换
    
    /**
     * Gate checked by startLive for share lives; set true by a successful share result in
     * onActivityResult, false by any non-OK result.
     */
    private boolean isShareSuccess=false;
	private LiveSharePopu liveSharePopu;
	private boolean isLogout;

	public FocusImageView getIvFocusMode() {
		return ivFocusMode;
	}
	public BottomFragment getBottomFragment() {
		return bottomFragment;
	}
	

	public RightFragment getRightFragment() {
		return rightFragment;
	}
	

	public ScreenOrientationFragment getScreenOrientationFragment() {
		return screenOrientationFragment;
	}
	
	

	public long getNBaseTime() {
		return nBaseTime;
	}
	public LiveEncoder getLiveEncoder() {
		return liveEncoder;
	}
	public boolean isInitedEncoder() {
		return initedEncoder;
	}

	public SurfaceView getMSurfaceView() {
		return mSurfaceView;
	}
	public boolean isFlashLamp() {
		return flashLamp;
	}
	public void setFlashLamp(boolean flashLamp) {
		this.flashLamp = flashLamp;
	}
	public boolean isManulFocus() {
		return manulFocus;
	}
	public void setManulFocus(boolean manulFocus) {
		this.manulFocus = manulFocus;
	}

	public View getRootView() {
		return rootView;
	}
	
	public LiveContext getLiveContext() {
		return liveContext;
	}

	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	public int getCameraId() {
		return cameraId;
	}
	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}
	public boolean isStartCamera() {
		return startCamera;
	}
	public void setStartCamera(boolean startCamera) {
		this.startCamera = startCamera;
	}
	public boolean isLiving() {
		return living;
	}
	public void setLiving(boolean living) {
		this.living = living;
	}
	public boolean isFlashOpen() {
		return flashOpen;
	}
	public void setFlashOpen(boolean flashOpen) {
		this.flashOpen = flashOpen;
	}
	public boolean isAudioOpen() {
		return audioOpen;
	}
	public void setAudioOpen(boolean audioOpen) {
		this.audioOpen = audioOpen;
	}
	public boolean isAutoFocus() {
		return autoFocus;
	}
	public void setAutoFocus(boolean autoFocus) {
		this.autoFocus = autoFocus;
	}
	

	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}
	public String getLiveType() {
		return liveType;
	}
	public long getActivityId() {
		return activityId;
	}
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	public String getJixingDefaultTag() {
		return jixingDefaultTag;
	}

	public JixingShareEntity getJixingShareEntity() {
		return jixingShareEntity;
	}
	
	public void setShareLiveSquare(boolean isShareLiveSquare) {
		this.isShareLiveSquare = isShareLiveSquare;
	}
	
	public boolean isShareLiveSquare() {
		return isShareLiveSquare;
	}
	public boolean isSwitchCamera() {
		return isSwitchCamera;
	}
	public void setSwitchCamera(boolean isSwitchCamera) {
		this.isSwitchCamera = isSwitchCamera;
	}
	

	public void setShareSuccess(boolean isShareSuccess) {
		this.isShareSuccess = isShareSuccess;
	}
	
	public boolean isShareSuccess() {
		return isShareSuccess;
	}
	/**
	 * Sets the content view before field injection, so the views and fragments named by the
	 * injection annotations exist in the layout.
	 */
	@Override
	public void onPreInject() {
		rootView = getLayoutInflater().inflate(R.layout.activity_live_share, null);
		this.setContentView(rootView);
	}

	

	
	@Override
	protected void initView() {
		
		Log.d("Live", "onCreate() begin...");
		

		Intent extra = this.getIntent();
		rtmpUrl = extra.getStringExtra("rtmp_url");
		endTime = extra.getLongExtra("endTime", 0);
		jixingDefaultTag=extra.getStringExtra("tag");
        liveType = extra.getStringExtra("live_type");
		activityId = extra.getLongExtra("activityId", 0);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		// 设置监听 获取系统直播的错误
        EventHelper.getInstance().addListener(handler);

		Log.d("Live", "liveContext.liveInit()");
		
		// 创建录制任务容器
		liveContext = new LiveContext();

		// 隐藏状态栏
		CommonUtils.setFullScreen(this, true);

		// 将 raw 资源转换成Bitmap，并设置为 logo 3、4、5
		LiveHelper.setBmpLogo(this, 3, R.raw.osd_logo_0);
		LiveHelper.setBmpLogo(this, 4, R.raw.osd_logo_1);
		LiveHelper.setBmpLogo(this, 5, R.raw.osd_logo_2);

		Log.d("Live", "onCreate() end...");
		
		
	}
	
	/**
	 * Resets every session flag on each resume, because onPause stopped the push and closed the
	 * camera; the new surface then brings surfaceCreated, which reopens the camera from cameraId
	 * 0.
	 */
	@Override
	protected void onResume() {
		Log.d("Live", "onResume() begin...");
		
		active = true;
		cameraId = 0;
		startCamera = false;
		living = false;
		flashOpen = false;
		audioOpen = true;
		autoFocus = true;
		// Returns the focus view to automatic mode and registers this activity as its focus
		// callback.
		ivFocusMode.setManulFocus(false);
		ivFocusMode.setFocusMode(this);
		
		initSurfaceView();
		// Hidden here; surfaceCreated shows it again for non-share lives when the orientation
		// setting is on.
		setFragmentVisible(false, screenOrientationFragment);
		L.i("onResume() end...");
		super.onResume();
	}
	
	/**
	 * Replaces any earlier preview surface with a new one so that surfaceCreated fires again; the
	 * old view is removed first so the container holds one surface.
	 */
	public  void initSurfaceView() {
		Log.d("Live", "initSurfaceView() begin ");
		if (mSurfaceView != null) {
			flPreview.removeView(mSurfaceView);
        }
		mSurfaceView = new SurfaceView(this);
		
        holder = mSurfaceView.getHolder();
        // Kept for older platforms whose camera preview needs push buffers; newer platforms set
        // the type themselves and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        
        flPreview.addView(mSurfaceView);
        L.i("initSurfaceView() end ");
	}
	
	
	
	/**
	 * Stops pushing and closes the camera before marking the activity inactive, so a late
	 * surfaceCreated returns without reopening. It also clears isSwitchCamera and dismisses an
	 * open share popup.
	 */
	@Override
	public void onPause() {
		L.i("onPause() begin ");
		isSwitchCamera=false;
		
		setLiving(false);
		liveContext.stopPush(false);
		liveContext.closeCamera();
		active = false;
		super.onPause();
		L.i("onPause() end ");
		
		if (liveSharePopu!=null&&liveSharePopu.isShowing()) {
			liveSharePopu.dismiss();
		}
		
	}
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	
	
	@Override
    protected void onDestroy() {
		
		// Stops and closes again before release, then drops the reference to the context.
		liveContext.stopPush(false);
		liveContext.closeCamera();
		liveContext.release();
		liveContext = null;
		// 取消监听 获取系统直播的错误
        EventHelper.getInstance().removeListener(handler);

		if (isLogout) {
		}
		
		
		
		
		super.onDestroy();
	}
    


    /**
	 * 处理直播 SDK 回调的错误消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes are handled as their log lines name them: encoder init failure shows a toast
			// suggesting software encoding, the sdcard status is only logged, and a server-connect
			// failure queries whether the activity has ended.
			switch (msg.what) {

			case 9999100:
				Log.w(TAG, "EventType.ERROR_INIT_ENCODER");
			
				ToastUtils.show(LiveActivity.this,"请尝试使用软编");
				
				break;
			case 9999200:
				Log.w(TAG, "EventType.ERROR_SDCARD_STATUS");
				break;

			case 9999300:
				Log.w(TAG, "EventType.ERROR_SERVER_CONNECT");				

				// 请求活动是否结束
				queryActivityEnd();
				break;


			}
		}
	};
	
	
	
	
	/**
	 * 设置 下边，右侧 透明度
	 *
	 */
	public void setImageViewAlpha(int alpha) {
		L.i("setImageViewAlpha() begin");
		
		bottomFragment.setImageViewAlpha(alpha);
		rightFragment.setImageViewAlpha(alpha);
		L.i("setImageViewAlpha() end");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		Log.d("Live", "begin");
		// A surface can still be created after onPause; returning here keeps the camera closed.
		if (!active) {
			Log.i(TAG,"active is false, return");
			return; 
		}

		if (!startCamera) {

			boolean video_type = LoginUtil.isHardwareEncoding(this);
			int bitrate_selected = LoginUtil.getBitrate(this);
			startCamera = liveContext.openCamera(video_type,holder,bitrate_selected,this.cameraId);
			if (!startCamera) {
				
				Log.e(TAG, "init live encoder failed");

			}else {
				Log.i(TAG, "init live encoder succ");
				liveContext.getCamera().setDisplayOrientation(90);
				
               
                // Share lives push at once after a camera switch; otherwise the share popup is
                // shown, and startLive refuses to push until isShareSuccess is set.
                if (liveType.equals("share")) {
                    if (isSwitchCamera) {
                        startLive();
                    }else {
                        showLiveSharePopu();
                    }
               
                }else {
                    // Other lives: when not yet living and the orientation setting is on, the
                    // orientation fragment is shown instead of starting; otherwise the push starts
                    // right away.
                    boolean existScreenOrientation = LoginUtil.isScreenOrientationEnabled(this);
                    if (!living) {
                        if (existScreenOrientation) {
                            setFragmentVisible(true, screenOrientationFragment);
                        }else {
                            startLive();
                        }
                    }else {
                        startLive();
                    }
                }
				L.i("surfaceCreated end");

			}
		}
	
	}
	
	
	/**
	 * Creates the popup once and reuses it, centered over the root view.
	 */
	private void showLiveSharePopu() {
	    if (liveSharePopu==null) {
            liveSharePopu=new LiveSharePopu(LiveActivity.this);
        }
	    liveSharePopu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }
	
	/**
	 * Pushes only when the camera opened. Share lives also need a recorded share, and their popup
	 * is dismissed before the push.
	 */
	public void startLive() {
		if (!startCamera) {
			ToastUtils.show(this, "初始化失败,请尝试使用软编");
		}else {
			
			
			if (liveType.equals("share")) {
				if (!isShareSuccess) {
					ToastUtils.show(LiveActivity.this, "请先分享哦~~~");
					return;
				}
				if (liveSharePopu!=null) {
					liveSharePopu.dismiss();
				}
			}
			
			// With fb sync enabled in settings, AppConfig.fbPageId goes with the push; otherwise
			// the page id is empty.
			boolean fbSync = LoginUtil.isFbSync(this);
			String sFbPageid = "";
			if (fbSync) {
				sFbPageid = AppConfig.fbPageId;
			}
			
			// While living, startPush gets an empty url; the first start passes rtmpUrl and then
			// sets living, so the url is sent once per session.
			if (living) {
				liveContext.startPush(audioOpen, fbSync, sFbPageid, "");
			} else {
				liveContext.startPush(audioOpen, fbSync, sFbPageid, rtmpUrl);
				living = true;
			}
			
			// Refreshed after living changes so the bars show the new state.
			rightFragment.onBtnLiveClick(living);
			bottomFragment.setCenterBtnImg();
		}
	}
	
	
	/**
	 * Passes the camera-switch flag on to stopPush; onPause always passes false instead.
	 */
	public void stopLive() {
		liveContext.stopPush(isSwitchCamera);
		
	}
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		L.i("called, width=%d, height=%d", width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		/**
		 * called when surfaceView is invalid
		 */
		
	}

	/**
	 * Ignores taps while paused or before the camera opened. The tap position goes to CameraHelper
	 * along with the display size in pixels, read on each call.
	 */
	@Override
	public void manualFocus(float x, float y) {
		L.i("manualFocus() begin");
		
		if (active) {
			if (startCamera) {
				
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				CameraHelper.manulFocus(liveContext.getCamera(), x, y, width, height);
				
				L.i("manualFocus() end");
			}
			
		}
		
	}


	/**
	 * Same guards as manualFocus; the value is passed unchanged to LiveContext.zoom.
	 */
	@Override
	public void ZoomOut(double value) {
		if (active) {
			if (startCamera) {
				liveContext.zoom(value);
			}
		}
	}
	
	
	@Override
	public void onHandleClick(View v) {

	}
	
	/**
	 * Only logs the orientation, read from the resources' configuration rather than from
	 * newConfig.
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			L.i("onConfigurationChanged called-->  ORIENTATION_LANDSCAPE");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			L.i("onConfigurationChanged called-->  ORIENTATION_PORTRAIT");
		}
	   
    };
    
	/**
	 * Back closes the activity only when not living and is consumed either way, so back does
	 * nothing during a live. Menu is consumed as well; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		boolean flag = true;
		L.i("onKeyDown() : keyCode=" + keyCode);
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!living) {
				close();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键不做处理
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	 /**
	  * Request 290 returns user ids and 291 a GroupBundle of group ids. Either becomes a new
	  * JixingShareEntity and marks the share as done; any non-OK result clears the share flag.
	  */
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
			if (resultCode==RESULT_OK) { // 选择回来的话
	            if (requestCode==290) {
	               ArrayList<Integer> userIdList = data.getIntegerArrayListExtra("userIdList");
	               jixingShareEntity=new JixingShareEntity();
	               jixingShareEntity.setUserIdList(userIdList);
	               ToastUtils.show(this, "分享成功");
	               isShareSuccess=true;
	            }else if(requestCode==291) {
	                    GroupBundle bundle = (GroupBundle) data.getSerializableExtra("groupIds");
	                    ArrayList<Long> groupIdList = bundle.getGroupIdList();
	                    jixingShareEntity=new JixingShareEntity();
	                    jixingShareEntity.setGroupIdList(groupIdList);
	                    ToastUtils.show(this, "分享成功");
	                    isShareSuccess=true;
	                }
			}else {
				isShareSuccess=false;
			}
			
			super.onActivityResult(requestCode, resultCode, data);
			
		}
		
		/**
		 * Reached from the server-connect error case of the handler.
		 */
		final void queryActivityEnd() {
			// The query runs only for "activity" lives and off the UI thread. Its answer arrives
			// as the VideoService.EVT_QUERY_ACTIVITY_END event.
			if (liveType.equals("activity")) {
				BackgroundExecutor.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						VideoService.queryActivityEnd(activityId);
					}
				});
			}
		}
		
		/**
		 * Skips failed HTTP responses. When the result is RESULT_OK, a value of 10 or less shows a
		 * toast asking the user to end the live; for example, 10 prompts and 11 does not. The push
		 * itself is not stopped here.
		 */
		@ReceiveEvents(name = "VideoService.EVT_QUERY_ACTIVITY_END")
		private void onQueryActivityEnd(String evtName, Object object) {
			LogMessage event = (LogMessage) object;
			if (!event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
				Result result = (Result) event.getData();
				if ("RESULT_OK".equals(result.getResult())) {
					int code = (Integer) result.getValue();
					if (code<=10) {
						ToastUtils.show(this, "活动直播结束,请结束直播");
					}
				}
			}
		}
		
		/**
		 * 获取直播时间
		 */
		public long getLiveTime() {
			return rightFragment.getDisplayTimeLong();
		}
		
}
