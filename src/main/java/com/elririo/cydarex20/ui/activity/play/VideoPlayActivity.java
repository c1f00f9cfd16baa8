/*
 * Hosts playback of one activity's video, with a tab strip below it for the comment, PPT, cowry,
 * quke and detail fragments and a separate report fragment. initView reads the intent: the
 * ActivityInfo (which must be present), the video type, the share settings and the start tab.
 * Clicking the play notice asks for the play state on a background executor, and the answer comes
 * back as an event that decides between live stream, recording or a toast. Comments also go out in
 * the background and their replies come back as events. showNotVideoPlayer flips the shared isFull
 * flag and starts or stops the SendDanmuThread that replays the comment list.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.SharePopu;

import java.util.LinkedList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 1、初始化播放界面，并获得直播流地址和弹幕信息
 * 2、播放大屏、小屏切换，发送弹幕
 * 3、观看点赞
 * 4、评论
 * 5、错误提示
 */
public class VideoPlayActivity extends BaseActivity {
	/*UI*/
	@InjectView(id=R.id.btn_back,click=true)
	private ImageButton btnBack;
	@InjectView(id=R.id.ll_title_bar)
	private LinearLayout llTitleBar;
	@InjectView(id=R.id.ll_not_video_player)
	private LinearLayout llNotVideoPlayer;
	@InjectView(id=R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id=R.id.btn_share,click=true)
	private ImageButton btnShare;
	@InjectView(id=R.id.btn_praise,click=true)
	private ImageButton btnPraise;
	
	@InjectView(id=R.id.share_line)
	private View shareLine;
	
	@InjectView(id=R.id.ll_notice)
	private FrameLayout flNotice;
	@InjectView(id=R.id.btn_notice_play,click=true)
	private ImageButton btnPrePlay;
	@InjectView(id=R.id.tv_activity_name)
	private TextView tvActivityName;
	@InjectView(id=R.id.tv_activity_tip)
	private TextView tvActivityNoticeTip;
	@InjectView(id=R.id.iv_capture)
	private ImageView ivCapture;
	@InjectView(id=R.id.ly_bottom)
	private LinearLayout lyBottom;
	
	@InjectView(id=R.id.tv_dialogcomment,click=true)
	private TextView tvDialogComment;
	
	/*评论 视频 PPT 夸克 详情 分享  举报切换*/
	private int currentTab = 1;
	@InjectView(id=R.id.rb_comment,click=true)
	private RadioButton rbComment;
	@InjectView(id=R.id.rb_ppt,click=true)
	private RadioButton rbPPT;
	@InjectView(id=R.id.rb_cowry,click=true)
	private RadioButton rbCowry;
	@InjectView(id=R.id.rb_quke,click=true)
	private RadioButton rbQuke;
	@InjectView(id=R.id.rb_detail,click=true)
	private RadioButton rbDetail;
	@InjectView(click=true,id=R.id.tv_jubao)
	private TextView tvJubao;
	@InjectView(click=true,id=R.id.tv_jubao)
	private TextView btnJubao;
	@InjectView(id=R.id.v_line2)
	private View vLine2;
	@InjectView(id=R.id.v_line3)
	private View vLine3;
	@InjectView(id=R.id.v_line4)
	private View vLine4;
	
	/**
	 * Set only by the play-notice click; with play state 0 it makes onGetPlayState show the video
	 * fragment and start playback instead of only preparing the live stream.
	 */
	private boolean isClickGet = false;

	
	/**
	 * Package-private because SendDanmuThread reads activity.videoFragment directly.
	 */
	@InjectFragment(id=R.id.fm_video_player)
	 VideoFragment videoFragment;
	
	@InjectFragment(id=R.id.fm_play_ppt)
	private PPTFragment PPTFragment;

	@InjectFragment(id=R.id.fm_play_comment)
	private CommentFragment commentFragment;

	@InjectFragment(id=R.id.fm_play_cowry)
	private CowryFragment cowryFragment;
	
	@InjectFragment(id=R.id.fm_play_quke)
	private QuKeFragment quKeFragment;
	
	@InjectFragment(id=R.id.fm_play_detail)
	private DetailTFragment detailTFragment;
	
	@InjectFragment(id=R.id.fm_jubao)
	private JubaoFragment jubaoFragment;

	
	private CommentHelper commentHelper;
	
	/**
	 * Created lazily by showNotVideoPlayer, then stopped and dropped when the not-playing panel
	 * returns or the activity is destroyed.
	 */
	private SendDanmuThread sendDanmuThread;
	
	private boolean getDetail;
	
	/**
	 * Sends the whole batch at once, and only while isFull is true; otherwise the comments are
	 * dropped without queuing.
	 */
	public synchronized void sendDanmu(List<Comment> comments2) {
		if(isFull){
			for(Comment comment:comments2){
				videoFragment.sendDanmu(comment);
			}
		}
	}
	

	ActivityInfo activityInfo;;
	
	private String from = "activity";
	/**
	 * Copied from activityInfo and normalized in initView ("jixing" becomes "share"); used for
	 * both the play-state and comment requests.
	 */
	String video_type;
	
	private String shareUrl;
	
	public static final String EVT_SENDCOMMENT="VideoPlayActivity.EVT_SENDCOMMENT";
	
	@ReceiveEvents(name =EVT_SENDCOMMENT)
	private void sendComment(String name ,Object data){
		final CydarexEvent event=(CydarexEvent) data;
		BackgroundExecutor.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				ActivityBusiness.sendComment(event.getMessage(),	
						AppSession.getInstance().getUser().getId(), 
						video_type, activityInfo.getId());
				
			}
		});
	}
	
	@ReceiveEvents(name ="ActivityBusiness.EVT_SENDCOMMENT")
	private void onSendComment(String name ,Object data){
		// The dialog closes whatever the outcome; "RESULT_OK" switches back to the comment tab so
		// the new comment can be seen, and other results show the mapped message.
		commentHelper.hideCommentDialog();
		CydarexEvent event=(CydarexEvent) data;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(	this, event.getMessage());
		}else{
			Result ret=(Result) event.getData();
			String result=ret.getResult();
			if("RESULT_OK".equals(result)){
				setCurrentTab(1);
				rbComment.setSelected(true);
			}else{
				ToastUtils.show(	this, ApiConfig.getResultMessage(result));
			}
		}
	}
	
    @Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_play);
	}
    /**
	 * 获取intent中的数据
	 */
	@Override
	protected void initView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent=getIntent();
		// Defaults to true when the extra is missing; exposed through isGetDetail().
		getDetail=intent.getBooleanExtra("isGetDetail", true);
		from=intent.getStringExtra("from");
		activityInfo=(ActivityInfo) intent.getSerializableExtra("activityInfo");
		
		video_type=activityInfo.getVideo_type();
		// Both "jixing" and "share" end up as "share"; any other type, such as "activity", is kept
		// as it came.
		if("jixing".equals(video_type)|| "share".equals(video_type)){
			video_type="share";
		}

		shareUrl = activityInfo.getShareUrl();
		
		// The share button is hidden when the URL is empty here, and again below when share_flag
		// is 0, so it stays only when both pass.
		if(Strings.isEmpty(shareUrl)){
			btnShare.setVisibility(View.GONE);
		}
		
		// Starts with PPT, quke, report and detail hidden; setCurrentTab then shows the chosen tab
		// and hides the rest of the tab fragments.
		setFragmentVisible(false,	PPTFragment, 
    			quKeFragment, jubaoFragment, detailTFragment);
		commentHelper=new CommentHelper(VideoPlayActivity.this);
		
		
		// The "quke" extra opens tab 4; without it the comment tab is shown.
		if(intent.getBooleanExtra("quke", false)){
			currentTab = 4;
		}else{
			currentTab = 1;
		}
		setCurrentTab(currentTab);
		
		if(activityInfo.getShare_flag()==0){
			btnShare.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		// Closes a share popup still open when the user comes back, for example after returning
		// from a share target.
		if(sharePopu!=null&&sharePopu.isShowing()){
			sharePopu.dismiss();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Only clears the run flag; the thread ends by itself after its current sleep.
		if(sendDanmuThread!=null){
			sendDanmuThread.setRun(false);
			sendDanmuThread=null;
		}
		super.onDestroy();
	}
	
	public void updateData() {
		if(activityInfo != null){
			tvTitle.setText(activityInfo.getName());
			// Needs PPTFragment to be injected; nothing runs when activityInfo is null.
			PPTFragment.updateData();
		}
	}
	
	/**
	 * 隐藏PPTRb tab使其隐藏
	 */
	public void hidePPTRb(){
		rbPPT.setVisibility(View.GONE);
		vLine2.setVisibility(View.GONE);
	}
	/**
	 * 隐藏CowryRb tab使其隐藏
	 */
	public void hideCowryRb(){
		rbCowry.setVisibility(View.GONE);
		vLine3.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏DetailRb tab使其隐藏
	 */
	public void hideDetailRb(){
		rbDetail.setVisibility(View.GONE);
		vLine4.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏QukeRb tab使其隐藏
	 */
	public void hideQukeRb(){
		rbQuke.setVisibility(View.GONE);
		// Uses the same divider vLine3 as hideCowryRb, so hiding either tab removes it.
		vLine3.setVisibility(View.GONE);
	}
	
	/**
	 * 是否显示未直播的播放界面
	 * @param isFull true未直播的相关信息图片显示
	 * 				false在播放视频的情况相关信息图片隐藏
	 */
	public void showNotVideoPlayer(boolean isFull){
		// With false, the panel, share and report views are hidden, isFull becomes true and the
		// danmu thread starts on commentFragment's list. With true, it is the reverse: the thread
		// is stopped and dropped, so the next false call builds a fresh thread, because a Thread
		// can be started only once.
		LinkedList<Comment> list = commentFragment.getCommentList();
		if(sendDanmuThread==null){
			sendDanmuThread = new SendDanmuThread(this, list);
		}
		if(!isFull){//为全屏则不显示
			llNotVideoPlayer.setVisibility(View.GONE);
			btnShare.setVisibility(View.GONE);
			tvJubao.setVisibility(View.GONE);
			VideoPlayActivity.this.isFull=true;
			//开启发送弹幕线程
			sendDanmuThread.setRun(true);
			sendDanmuThread.start();
		}else{
			llNotVideoPlayer.setVisibility(View.VISIBLE);
			tvJubao.setVisibility(View.VISIBLE);
			// Share comes back only when share_flag is 1 and the URL is non-empty; flag 1 with an
			// empty URL keeps it hidden.
			if(activityInfo.getShare_flag() == 1 && !Strings.isEmpty(shareUrl)){
				btnShare.setVisibility(View.VISIBLE);
			}else{
				btnShare.setVisibility(View.GONE);
			}
			VideoPlayActivity.this.isFull=false;
			sendDanmuThread.setRun(false);
			sendDanmuThread=null;
		}
	}
		
	/**
	 * Read by the back button, onKeyDown and sendDanmu; it is written only by showNotVideoPlayer.
	 */
	private boolean isFull = false;
	/**
	 * 是否显示title
	 * @param isShow 
	 */
	public void showAndHideTitleBar(boolean isShow){
		if(!isShow){
			llTitleBar.setVisibility(View.GONE);
		}else{
			llTitleBar.setVisibility(View.VISIBLE);
		}
	}
	
	/************************tab切换********************************/
	/**
	 * 切换评论、PPT、贝壳、夸克、详情
	 * @param tab 跳转页面
	 */
	private void setCurrentTab(int tab) {
		// Shows one tab fragment, hides the other four and checks the matching radio button;
		// jubaoFragment is not touched here.
		switch (tab) {
			case 1:
				currentTab = 1;
				setFragmentVisible(true, commentFragment);
				setFragmentVisible(false, 
						PPTFragment, cowryFragment,
						quKeFragment,detailTFragment);
				rbComment.setChecked(true);
				break;
			case 2:
				currentTab = 2;
				setFragmentVisible(true, PPTFragment);
				setFragmentVisible(false, 
						commentFragment,cowryFragment,
						quKeFragment, detailTFragment);
				rbPPT.setChecked(true);
				break;
			case 3:
				currentTab = 3;
				setFragmentVisible(true, cowryFragment);
				setFragmentVisible(false, 
						commentFragment, PPTFragment,
						quKeFragment, detailTFragment);
				rbCowry.setChecked(true);
				break;
			case 4:
				currentTab = 4;
				setFragmentVisible(true, quKeFragment);
				setFragmentVisible(false, 
						commentFragment, PPTFragment,
						cowryFragment, detailTFragment);
				rbQuke.setChecked(true);
				break;
			case 5:
				currentTab = 5;
				setFragmentVisible(true, detailTFragment);
				setFragmentVisible(false, 
						commentFragment, PPTFragment, 
						cowryFragment, quKeFragment);
				rbDetail.setChecked(true);
				break;
		}
	}

	public CommentHelper getCommentHelper() {
		return commentHelper;
	}
	
	/************************点击监听相关********************************/
	private SharePopu sharePopu;
	@Override
	public void onHandleClick(View v) {
		// The back button follows the same rule as onKeyDown: it leaves full screen first and
		// closes only when not full.
		switch (v.getId()) {
			case R.id.btn_back:
				if(isFull){
					videoFragment.onFullScreen(false);
				}else{
					close();
				}
				break;
			case R.id.btn_share:
				if (sharePopu == null) {
					sharePopu = new SharePopu(this);
				}
				sharePopu.setActivityInfo(activityInfo);
				sharePopu.showAsDropDown(getLayoutInflater().inflate(R.layout.fragment_video_player, null));
				break;
			case R.id.btn_notice_play:
				// Set before the request so the reply for state 0 also shows the video fragment
				// and starts the player.
				isClickGet = true;
				getPlayState();
				break;
			case R.id.tv_jubao:
				// The report fragment is shown over the current tab with type "video"; tab
				// switches leave it as it is.
				jubaoFragment.setJubaoType("video", null);
				setFragmentVisible(true, jubaoFragment);
				break;
			case R.id.rb_comment:
				setCurrentTab(1);
				break;
			case R.id.rb_ppt:
				setCurrentTab(2);
				break;
			case R.id.rb_cowry:
				setCurrentTab(3);
				break;
			case R.id.rb_quke:
				setCurrentTab(4);
				break;
			case R.id.rb_detail:
				setCurrentTab(5);
				break;
			case R.id.tv_dialogcomment:
				// Only logged-in users get the comment dialog; others go to login.
				if(LoginUtil.isLogin(this)){
					commentHelper.showCommentDialog(""
							);
				}else{
					goLogin();
				}
				break;
			case R.id.btn_praise:
				//点赞
				videoFragment.praise();
				break;
		}

	}
	
	public void getPlayState(){
		// The network call runs off the UI thread; its result arrives as the
		// "ActivityBusiness.EVT_GET_PALYSTATE" event handled below.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ActivityBusiness.getPlayState(activityInfo.getId(), video_type);		
			}
		});
	}
	
	@ReceiveEvents(name="ActivityBusiness.EVT_GET_PALYSTATE")
	private void onGetPlayState(String name ,Object data){
		
		// Statuses other than HTTP_RESPONSE_FAIL and HTTP_RESPONSE_SUCCESS are ignored. The value
		// is unboxed from an Integer: 0 means live, 1 plays the recording with initVideoPlay(true,
		// recordUrl), -1 means there is nothing to play, and -2 prepares the live stream but warns
		// about the viewer limit.
		CydarexEvent event=(CydarexEvent) data;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(VideoPlayActivity.this, event.getMessage());
		}else if(event.getStatus().equals("HTTP_RESPONSE_SUCCESS")){
			Result ret=(Result) event.getData();
			String result=ret.getResult();
			if("RESULT_OK".equals(result)){
				int value = (Integer) ret.getValue();
				if(value == 0){
					if(isClickGet){
						//点击的时候开启视频播放
						flNotice.setVisibility(View.GONE);
						setFragmentVisible(true, videoFragment);
						videoFragment.initVideoPlay(false, activityInfo.getLiveUrl());//初始化直播流地址，开启直播播放
						videoFragment.getVideoPlayer().start();
					}else{
						videoFragment.setVideoType("activity_live");
						videoFragment.initVideoPlay(false, activityInfo.getLiveUrl());//初始化直播流地址，开启直播播放
					}
				}else if(value == 1){
					flNotice.setVisibility(View.GONE);
					setFragmentVisible(true, videoFragment);
					videoFragment.initVideoPlay(true, activityInfo.getRecordUrl());//初始化录播流地址，开启点播播放
				}else if(value == -1){
					// Checks the raw type from activityInfo, not the normalized video_type. For
					// "activity", a current time before endTime gives "not started yet"; any later
					// time gives "no recording".
					if("activity".equals(activityInfo.getVideo_type())){
						if(System.currentTimeMillis()<activityInfo.getEndTime()){
							ToastUtils.show(	VideoPlayActivity.this, "活动尚未开始");
						}else{
							ToastUtils.show(	VideoPlayActivity.this, "该活动没有录像");
						}
					}else{
						ToastUtils.show(	VideoPlayActivity.this, "用户尚未开始直播");
					}
				}else if(value == -2){
					videoFragment.setVideoType("activity_live");
					videoFragment.initVideoPlay(false, activityInfo.getLiveUrl());//初始化直播流地址，开启直播播放
					ToastUtils.show(	VideoPlayActivity.this, "目前观看人数超过预设值，请稍后再试");
				}
			}else{
				ToastUtils.show(	VideoPlayActivity.this, ApiConfig.getResultMessage(result));
			}
		}
		
	}
	
	/**
	 * 点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (true), so the system never handles it here; it leaves full
		// screen first and closes otherwise.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isFull){
				videoFragment.onFullScreen(false);
			}else{
				close();
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	public VideoFragment getVideoFragment() {
		return videoFragment;
	}

	public CommentFragment getCommentFragment() {
		return commentFragment;
	}

	public PPTFragment getPPTFragment() {
		return PPTFragment;
	}

	public CowryFragment getCowryFragment() {
		return cowryFragment;
	}

	public QuKeFragment getQuKeFragment() {
		return quKeFragment;
	}

	public DetailTFragment getDetailTFragment() {
		return detailTFragment;
	}

	public TextView getTvActivityNoticeTip() {
		return tvActivityNoticeTip;
	}

	public ImageView getIvCapture() {
		return ivCapture;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public FrameLayout getFlNotice() {
		return flNotice;
	}

	public TextView getTvActivityName() {
		return tvActivityName;
	}

	public JubaoFragment getJubaoFragment() {
		return jubaoFragment;
	}

	public ImageButton getBtnPraise() {
		return btnPraise;
	}

	public boolean isGetDetail() {
		return getDetail;
	}

	public ActivityInfo getPlayActivityInfo() {
		return activityInfo;
	}
}
