/*
 * Runs the playback screen for one activity or, when the "from" extra is "weidianying", one micro
 * movie, identified by the "RelativeId" extra. Requests go out through the static API classes, and
 * their results come back as LogMessage events to the @ReceiveEvents handlers. Those handlers fill
 * the comment adapter, which shows the detail, vote, topics, red-packet rows and comments. While
 * the screen is resumed, a one-second timer polls for newer comments, and pulling up loads older
 * ones. Both kinds of result are merged into the shared comments list, which is kept oldest first.
 * Playback waits for the detail to arrive: EVT_PLAY_START calls firstPlay, which picks a URL from
 * the detail and the playState field. Full-screen state, the top bar and the danmu replay thread
 * are driven by the player events.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.cydarex.playsdk.QkMediaPlayer;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.api.AdService;
import com.elririo.cydarex20.api.CommentService;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.api.TopicService;
import com.elririo.cydarex20.api.VideoService;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.Ad.AcAd;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.activity.Vote;
import com.elririo.cydarex20.bean.activity.VoteOpt;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.bean.live.RrbGetResponse;
import com.elririo.cydarex20.bean.movie.MicroMovieDetail;
import com.elririo.cydarex20.bean.movie.MoviePersion;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ShareUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommentAPopuPopwindow;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.CommonEvent;
import com.elririo.cydarex20.ui.common.CommonEvent.Jubao_param;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.theme.player.CommentHelper;
import com.elririo.cydarex20.ui.theme.themeimproplay.IPlayerStateChange;
import com.elririo.cydarex20.ui.theme.thememoviet2.MovieTribePupwindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * Registers itself as the list's scroll, long-click and pull-to-refresh listener, and as the
 * player-state callback whose showNotVideoPlayer starts or stops the danmu replay.
 */
public class ActivityPlayerActivity extends ActivityGiftHost implements
					AbsListView.OnScrollListener,AdapterView.OnItemLongClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,IPlayerStateChange{
	@InjectFragment(id = R.id.fm_video_player)
	public ActivityQkVideoFragment fmVideo_player;
	@InjectFragment(id = R.id.fm_mini_gift)
	private ActivityGiftFragment fmActivity_gift;
	@InjectFragment(id=R.id.fm_not_enough_gift)
	private ActivityGiftNoEnoughTip fm_not_enough_gift;
	@InjectView(id = R.id.esl_scroll_body)
	private QKListView eslScroll_body;
	@InjectView(id = R.id.fl_player)
	private FrameLayout flPlayer;
	@InjectView(id = R.id.ll_menu)
	private LinearLayout llMenu;
	@InjectView(id = R.id.tv_top_player, click = true)
	private TextView tvTop_player;
	public static final String EVT_PLAY_START = "ActivityPlayerActivity.EVT_PLAY_START";
	public static final String EVT_SET_MENU = "ActivityPlayerActivity.EVT_SET_MENU";
	public static final String EVT_ACTIVITY_LIVE="ActivityPlayerActivity.EVT_ACTIVITY_LIVE";
	public static final String EVT_SHARE="ActivityPlayerActivity.EVT_SHARE";
	@InjectView(id = R.id.iv_back,click=true)
	private ImageView iv_back;
	@InjectView(id = R.id.iv_live,click=true)
	private ImageView ivLive;
	@InjectView(id = R.id.iv_live_ani,click=true)
	private ImageView ivLive_ani;
	@InjectView(id = R.id.iv_gift,click=true)
	private ImageView ivGift;
	@InjectView(id = R.id.iv_activity_share,click=true)
	private ImageView ivShare;
	@InjectView(id = R.id.tv_comment_bg,click=true)
	private TextView tvComment;
	@InjectView(id = R.id.ll_bottom)
	private LinearLayout llBottom;
	@InjectView(id = R.id.iv_state)
	public ImageView ivState;
	@InjectView(id = R.id.ll_scene_buy,click=true)
	public LinearLayout llScene_buy;
	@InjectView(id = R.id.tv_scene_buy)
	public TextView tvScene_buy;
	@InjectView(id=R.id.ll_end_content)
	private LinearLayout llEnd_content;
	@InjectView(id=R.id.iv_end_capture,click=true)
	private ImageView ivEnd_capture;
	@InjectView(id=R.id.iv_end_reload,click=true)
	private ImageView ivEnd_reload;
	@InjectView(id=R.id.tv_end_title)
	private TextView tv_end_title;
	@InjectView(id=R.id.tv_divider)
	private TextView tvDiv;
	private CommentHelper commentHelper;
	/**
	 * Id of the activity or movie, read from the intent with a default of 0; with 0, loadRecommend
	 * only shows a toast and no detail is requested.
	 */
	long relativeId;
	AcAd endAd;
	CommentAPopuPopwindow commentPopup;
	CommonJuBaoPopwindow reportPopup;
	Activity_apply_pupwindow applyPopup;
	Activity_buy_pupwindow buyPopup;
	ActivityGift_pupwindow giftPopup;
	MovieTribePupwindow tribePopup;
	private Timer timer;
	private TimerTask timerTask;
	@InjectView(id=R.id.rl_content)
	private RelativeLayout rlContent;
	@InjectView(id = R.id.iv_full,click=true)
	private ImageView ivFull;
	@InjectView(id=R.id.tv_full_left,click=true)
	private TextView tvFull_left;
	@InjectView(id = R.id.ll_player_top)
	private RelativeLayout llPlayer_top;

	/**
	 * Play state from the play-state query: firstPlay treats -1 as nothing to play, 0 as live and
	 * 1 as recorded. Until that response arrives it holds 0, which firstPlay treats as live.
	 */
	int playState;
	/**
	 * Label handed to the adapter by fillData; it keeps its previous value, null at first, when
	 * the detail's state is not -1, 0 or 1.
	 */
	String subscribeLabel;
	String subscribeText="预约";
	String applyText="报名";
	/**
	 * Tracks whether the opaque top bar is showing, so layoutChange only touches views when the
	 * state actually flips.
	 */
	boolean layoutTopShown=false;
	int danmuLimit=10;
	ActivityCommentAdapter commentAdapter;
	/**
	 * Scratch set that sorts each fetched batch by Comment's natural ordering before it is merged;
	 * items that compare equal collapse to one entry.
	 */
	private Set<Comment> sortedComments = new TreeSet<Comment>();
	/**
	 * Comments in display order, oldest first. The first element's id is the cursor for history
	 * requests and the last element's id is the cursor for polling. Wrapped as synchronized
	 * because the timer thread reads it in loadComments and the danmu thread's constructor copies
	 * it.
	 */
	private volatile List<Comment> comments = Collections
			.synchronizedList(new ArrayList<Comment>());
	/**
	 * Pinned comments, those with a non-zero display order; filled only from a batch that arrives
	 * while this list is still empty.
	 */
	private volatile List<Comment> pinnedComments = Collections
			.synchronizedList(new ArrayList<Comment>());
	/**
	 * Gate that allows only one latest-comments request in flight. loadComments clears it, and
	 * onGetLastComment sets it again when a response arrives.
	 */
	private boolean commentsIdle = true;
	Page<RrbGetResponse> rrbPage=new Page<RrbGetResponse>();
	List<RrbGetResponse> rrbList=new ArrayList<RrbGetResponse>();
	/**
	 * True while the player is full screen: onGetfull sets it and onGetNotfull clears it. The back
	 * button and EVT_SHOW read it.
	 */
	boolean wasPaused=false;
	/**
	 * Set once playback has stopped, so a later EVT_PLAY resumes without running firstPlay again.
	 */
	boolean playStopped=false;
	public boolean isStartPlayer=false;
	public ActivityGiftFragment getFmActivity_gift() {
		return fmActivity_gift;
	}
	public ActivityGiftNoEnoughTip getFm_not_enough_gift() {
		return fm_not_enough_gift;
	}
	@Override
	public void onPreInject() {
		// The layout must be set here, before injection, so the @InjectView and @InjectFragment
		// ids can be found.
		super.setContentView(R.layout.activity_activity_new_player);
	}
	@Override
	protected void initView() {
		relativeId = getIntent().getLongExtra("RelativeId", 0);
		fromSource = getIntent().getStringExtra("from");
		// The player frame stays hidden until playback starts in onPlayStart or the player goes
		// full screen.
		flPlayer.setVisibility(View.GONE);
		setFragmentVisible(false, fmActivity_gift,fm_not_enough_gift);
		// Pull-to-refresh works in both directions: pulling down reloads the side data through
		// RequestDataUrl, and pulling up loads older comments.
		eslScroll_body.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		eslScroll_body.setOnScrollListener(this);
		eslScroll_body.getRefreshableView().setOnItemLongClickListener(this);
		commentAdapter = new ActivityCommentAdapter(this);
		eslScroll_body.setAdapter(commentAdapter);
		commentAdapter.notifyDataSetChanged();
		fmVideo_player.getVideoPlayer().hideBottom();
		commentHelper = new CommentHelper(this);
		// Only the side data is requested here. The activity detail is requested on every onResume
		// through loadRecommend.
		RequestDataUrl();
		// The ad comes back through Adservice.EVT_AD_AC_GET and fills the end-of-playback overlay.
		AdService.requestActivityAd();
		// While the "live_ani1" cache flag is set, the animated live icon runs. Tapping the live
		// icon clears the flag, so the animation stops showing from then on.
		if(CacheUtil.isFlagSet("live_ani1")){
			ivLive_ani.setVisibility(View.VISIBLE);
			ivLive_ani.setImageResource(R.drawable.live_ani);
			// The cast requires the live_ani drawable to be an animation list.
			AnimationDrawable animationDrawable=(AnimationDrawable)ivLive_ani.getDrawable();
			animationDrawable.start();
		}
		// The live-start entry and its divider are hidden for both the "daka" and "weidianying"
		// sources.
		if("daka".equals(fromSource)||"weidianying".equals(fromSource)){
			ivLive.setVisibility(View.GONE);
			tvDiv.setVisibility(View.GONE);
			ivLive_ani.setVisibility(View.GONE);
		}
		// Loads the player's native libraries before any playback is set up.
		QkMediaPlayer.loadLibrariesOnce(null);
		QkMediaPlayer.native_profileBegin("libqkplayer.so");
	}
	@Override
	public void onResume() {
		super.onResume();
		{
			// Reloads the detail on each resume, so the subscribe and apply state reflects changes
			// made on other screens.
			loadRecommend(relativeId);
			// Polling for new comments is skipped in debug mode.
			if (!QKApplication.isDebugMode)
				startTimer();
		}
	}
	@Override
	public void onPause() {
		// Stopping here keeps polling limited to the time the screen is in front.
		stopTimer();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Stops the replay loop; it returns at its next item, at most one 1.5 s pause later.
		if(danmuThread != null){
			danmuThread.setRun(false);
			danmuThread = null;
		}
		super.onDestroy();
	}
	/**
	 * Toggles the menu. A visible menu is hidden, and a hidden one is shown only when the player
	 * is not full screen.
	 */
	public void setMenu(){
		if(llMenu.getVisibility()==View.VISIBLE){
			llMenu.setVisibility(View.GONE);
		}else if(!fmVideo_player.isFull){
			llMenu.setVisibility(View.VISIBLE);
		}else{
			llMenu.setVisibility(View.GONE);
		}
	}
	@ReceiveEvents(name = { "VideoService.EVT_GET_PALYSTATE" })
	private void onGetAdCComment(String evtName, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				L.i(ApiConfig.getResultMessage(strResult));
			} else {
				int value=(Integer) result.getValue();
				playState=value;
			}
		}
	}
	@ReceiveEvents(name = { "IMediaPlayerControl.EVT_END" })
	private void onCapture() {
		llEnd_content.setVisibility(View.VISIBLE);
	}
	@ReceiveEvents(name = { "Adservice.EVT_AD_AC_GET" })
	private void onGetAdComment(String evtName, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				L.i(ApiConfig.getResultMessage(strResult));
			} else {
				if(result.getValue()==null){
					L.i("result.getResult() == null");
				}else{
					endAd = (AcAd) result.getValue();
					fillEndData();
				}
			}
		}
	}
	public void fillEndData(){
		if(endAd!=null){
			ImageLoader.getInstance().displayImage(endAd.getPicture(), ivEnd_capture);
			tv_end_title.setText(endAd.getTitle());
		}
	}
	private void startTimer() {
		// Stopping first means repeated resumes never stack timers. A new TimerTask is built
		// because a cancelled task cannot be scheduled again.
		stopTimer();
		if (timerTask == null)
			timerTask = new TimerTask() {
				@Override
				public void run() {
					loadComments();
				}
			};
		if (timer == null)
			timer = new Timer(true);
		// Runs loadComments on the timer thread right away and then every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}
	
	private void stopTimer() {
		// Cancels both the task and the timer and drops them, so startTimer always builds fresh
		// ones.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		final Comment comment=(Comment) (commentAdapter.getItem(position));
		// The popup is created once and reused for later long presses.
		if(commentPopup==null){
			commentPopup = new CommentAPopuPopwindow(this);
			commentPopup.setAnimationStyle(R.style.PopupAnimation);
			commentPopup.update();
		}
		int[] xy=new int[2];
		view.getLocationOnScreen(xy);
		// Row 3 shows the popup at the row's own top, and rows after it show it above the row. For
		// example, a row at y=800 with a 200-pixel popup places it at y=600. The x position is
		// shifted by half the popup width, and rows 0 to 2 show nothing.
		if(position==3){
			commentPopup.showAtLocation(comment, view, 0, xy[0]+commentPopup.getWidth()/2, xy[1]);
		}else if(position>3){
			commentPopup.showAtLocation(comment, view, 0, xy[0]+commentPopup.getWidth()/2, xy[1]-commentPopup.getHeight());
		}
		return true;
	}
	@ReceiveEvents(name = { "CommentPopuAPopwindow.Atta" })
	private void onGetAtta(String EVT, Object data) {
		LogMessage msg=(LogMessage) data;
		String nickName=(String) msg.getData();
		commentHelper.showCommentDialog("@"+nickName+" ");
	}
	@ReceiveEvents(name = { "CommentPopuAPopwindow.Jubao" })
	private void onJubao(String EVT, Object data) {
		LogMessage msg=(LogMessage) data;
		Jubao_param jp=(Jubao_param) msg.getData();
		if(reportPopup==null){
			reportPopup = new CommonJuBaoPopwindow(this);
		}
		reportPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		reportPopup.fillData(jp.userid, relativeId, jp.type);
	}
	/**
	 * Fetches up to 20 comments newer than the last known one. With ids [5, 9] the cursor is 9,
	 * and with an empty list it is -1. The target type is "movie" for the micro-movie source and
	 * "activity" otherwise.
	 */
	final void loadComments() {
		if (commentsIdle) {
			long lastId;
			if (comments.size() == 0) {
				lastId = -1;
			} else {
				lastId = comments.get((comments.size() - 1)).getId();
			}
			// Closing the gate before sending means timer ticks that come before the response send
			// nothing.
			commentsIdle = false;
			if("weidianying".equals(fromSource)){
				CommentService.getLastComments(lastId, 20, "movie", relativeId);
			}else{
				CommentService.getLastComments(lastId, 20, "activity", relativeId);
			}
		}
	}
	@ReceiveEvents(name = { EVT_SET_MENU})
	private void setMenu(String evtName) {
		setMenu();
	}
	@ReceiveEvents(name = { EVT_PLAY_START})
	private void onPlayStart(String evtName) {
		if (!"weidianying".equals(fromSource)&&detailInfo==null) {
			return;
		}
		if (("weidianying".equals(fromSource)&&microDetail==null)) {
			return;
		}
		if(!firstPlay()){
			return;
		}
		// Hides the capture image and makes it unclickable, posts EVT_PLAY for the player, shows
		// the player frame and removes the capture row from the list.
		fmVideo_player.getVideoPlayer().ivActivityCapture.setVisibility(View.GONE);
		fmVideo_player.getVideoPlayer().ivActivityCapture.setClickable(false);
		Logger.logTaggedMessage("IMediaPlayerControl.EVT_PLAY", "");
		flPlayer.setVisibility(View.VISIBLE);
		commentAdapter.removeCapture();
	}
	@ReceiveEvents(name = { "MineService.EVT_GETLASTCOMMENT" })
	private void onGetLastComment(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
			if (logMsg.getMessage().equals("HTTP_RESPONSE_SUCCESS")) {
						Result result=(Result) logMsg.getData();
						// The gate reopens on any successful HTTP response, even one whose result
						// is not OK, so polling goes on.
						commentsIdle=true;
						if("RESULT_OK".equals(result.getResult())){
							commentsIdle=true;
							try {
								@SuppressWarnings("unchecked")
								List<Comment> value = (List<Comment>) result.getValue();
								if(value==null || value.isEmpty()){
									return;
								}else{
									// Pinned items are separated out only while no pinned list
									// exists yet; they are removed from the batch with the
									// iterator and shown in their own section.
									if(pinnedComments.size()==0){
										Iterator<Comment> it=value.iterator();
										while(it.hasNext()){
											final Comment item=it.next();
											if(item.getDisplay_order()!=0){
												pinnedComments.add(item);
												L.i("==========>ding:"+pinnedComments.size());
												it.remove();
											}
										}
										commentAdapter.refreshDataDing(pinnedComments);
									}
									// The batch is sorted through the set and appended at the end,
									// which keeps the list oldest first. The same items are then
									// sent to the player as danmu.
									sortedComments.clear();
									sortedComments.addAll(value);
									comments.addAll(sortedComments);
									commentAdapter.refreshData(comments);
									for(Comment item:value){
										fmVideo_player.sendDanmu(item);
									}
								}
							} catch (Exception e) {
								return;
							}
						}
			}else{
				// A failed HTTP response also reopens the gate, so the next tick tries again.
				commentsIdle = true;
			}
	}
	public void RequestDataUrl(){
		// The micro-movie source needs only the movie detail. An activity needs its red-packet
		// list (first page), its vote and its topic list, each of which comes back to its own
		// handler below.
		if("weidianying".equals(fromSource)){
			MovieApi.requestMicroMovieDetail(relativeId);
		}else{
			LiveApi.loadRrbList(relativeId, 1);
			ActivityApi.getActivityVote(relativeId);
			TopicService.getActivityTopicList(relativeId);
		}
	}
	@ReceiveEvents(name = { "TopicService.EVT_GET_TOPIC_BYACTIVITY" })
	private void onGetLiveTopic(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				L.i(ApiConfig.getResultMessage(strResult));
			} else {
				if(result.getValue()==null){
					L.i("result.getResult() == null");
				}else{
					// Passes the topic list to the adapter unchanged; failures are only logged.
					commentAdapter.refreshDataTopic((List)(result.getValue()));
				}
			}
		}
	}
	@ReceiveEvents(name = { "ActivityService.EVT_ACTIVITY_VOTE" })
	private void onGetLiveVote(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				L.i(ApiConfig.getResultMessage(strResult));
			} else {
				if(result.getValue()==null){
					L.i("result.getResult() == null");
				}else{
					// Works out the total vote count before display. For example, options with 3,
					// 5 and 2 votes give 10, and a null option list gives 0.
					Vote voteResult = (Vote) result.getValue();
					int total = 0;
					if (voteResult.getOptList() != null) {
						for (VoteOpt voteOpt : (voteResult.getOptList())) {
							total += voteOpt.getNum();
						}
					}
					voteResult.setTotal_num(total);
					commentAdapter.refreshData(voteResult);
				}
			}
		}
	}
	@ReceiveEvents(name = { "LiveService.EVT_LIVE_RRB_LIST" })
	private void onGetLiveRrb(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				L.i(ApiConfig.getResultMessage(strResult));
			} else {
				if(result.getValue()==null){
					L.i("result.getResult() == null");
				}else{
					// Replaces the kept red-packet list with this page's data. A page with null
					// data leaves the previous list on screen.
					rrbPage=(Page<RrbGetResponse>)(result.getValue());
					if(rrbPage.getData()!=null){
						rrbList.clear();
						rrbList.addAll(rrbPage.getData());
						commentAdapter.refreshDataRrb(rrbList);
					}
				}
			}
		}
	}
	@ReceiveEvents(name = { "MovieService.EVT_GET_MOVIE_M_DETAIL" })
	private void onGetMovieDetail(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMsg.getCategory());
			return;
		}
		Result result = (Result) logMsg.getData();
		String strResult = result.getResult();
		if (!"RESULT_OK".equals(strResult)) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(strResult));
		} else {
			if (result.getValue() == null) {
				L.i("result.getValue() == null");
				tvTop_player.setClickable(false);
			} else {
				fillMicroData((MicroMovieDetail)(result.getValue()));
				commentAdapter.refreshDataMicro((MicroMovieDetail)(result.getValue()));
			}
		}
	}
	private void loadRecommend(long id) {
		// An id of 0 means no id came with the intent, so only a toast is shown.
		if(id != 0){
			ActivityApi.getActivityDetail(id, "recommend");
		}else{
			ToastUtils.showToast(this, "该活动不存在");
		}
	}
	@ReceiveEvents(name = { "ActivityService.EVT_GETACTIVITYDETAIL" })
	private void onGetActivityDetail(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				L.i(ApiConfig.getResultMessage(strResult));
			} else {
				if(result.getValue()==null){
					L.i("result.getResult() == null");
					tvTop_player.setClickable(false);
				}else{
					fillData((DetailActivityInfo)(result.getValue()));
					commentAdapter.refreshData((DetailActivityInfo)result.getValue());
				}
			}
		}
	}
	public void fillData(DetailActivityInfo info) {
		// Stores the detail, which the click and play logic depend on, and queries the play state;
		// its result arrives through VideoService.EVT_GET_PALYSTATE.
		detailInfo = info;
		VideoService.queryPlayState(relativeId, "activity");
		fmVideo_player.getVideoPlayer().fillData(info.getCapture());
		commentAdapter.setCapture(info.getCapture());
		// With live disabled and no stored video there is nothing to play, so every play control
		// is hidden and the adapter is told so.
		if(this.detailInfo.getDisableLive()==1&&Strings.isEmpty(this.detailInfo.getVideo_url())){
			tvTop_player.setVisibility(View.GONE);
			ivFull.setVisibility(View.GONE);
			tvFull_left.setVisibility(View.GONE);
			commentAdapter.refreashDataIsplay(false);
		}
		// This local reads the detail's own state and hides the playState field. The field is
		// filled separately by the play-state query.
		int playState=info.getPlayState();
		// Before the activity starts, the action button offers subscribing when live is enabled,
		// greyed out as already subscribed when the user has subscribed. With live disabled it
		// offers applying when the activity allows it, greyed out as already applied when the user
		// has applied.
		if(playState==-1){
			this.llScene_buy.setVisibility(View.VISIBLE);
			if(info.getDisableLive()==0){
				this.tvScene_buy.setText(subscribeText);
				this.ivState.setBackgroundResource(R.drawable.yuyue);
				if(this.detailInfo.getSubscribed()==1){
					this.llScene_buy.setBackgroundColor(Color.GRAY);
					this.tvScene_buy.setText("已预约");
				}
				if(this.detailInfo.getCanApply()==1){
					subscribeLabel=applyText;
				}
			}else{
				if(this.detailInfo.getCanApply()==1){
					this.tvScene_buy.setText(applyText);
					this.ivState.setBackgroundResource(R.drawable.yuyue_icon);
					if(this.detailInfo.getApplied()==1){
						this.llScene_buy.setBackgroundColor(Color.GRAY);
						this.tvScene_buy.setText("已报名");
						subscribeLabel="已报名";
					}else{
						subscribeLabel=applyText;
					}
				}
			}
		}else if(playState==0){
			this.llScene_buy.setVisibility(View.GONE);
			subscribeLabel="活动已开始";
		}else if(playState==1){
			this.llScene_buy.setVisibility(View.GONE);
			subscribeLabel="活动已结束";
		}
		commentAdapter.refreashDataSub(subscribeLabel);
		commentAdapter.refreashDataPrice(detailInfo.getPrice());
	}
	public void fillMicroData(MicroMovieDetail info) {
		// Same setup as fillData for a movie: it stores the detail, queries the "movie" play state
		// and sets the capture image.
		microDetail = info;
		VideoService.queryPlayState(relativeId, "movie");
		fmVideo_player.getVideoPlayer().fillData(info.getCapture());
		commentAdapter.setCapture(info.getCapture());
		if(detailInfo==null){
			L.i("detailActivityInfo == null");
		}
	}
	@ReceiveEvents(name = { "DanmuHelper" })
	private void onGetSetComment(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		sendComment((String) (logMsg.getData()));
	}
    @ReceiveEvents(name = { "CommentHelper" })
    private void onGetSetCComment(String EVT, Object data) {
    	LogMessage logMsg = (LogMessage) data;
    	sendComment((String) (logMsg.getData()));
    }
	public void sendComment(String content){
		// Posts the comment as the current user, targeted at a "movie" for the micro-movie source
		// and at an "activity" otherwise.
		Address address = new Address(
		QKApplication.longitude, QKApplication.latitude,
		QKApplication.cityName, CommonUtils.getCurrentCity());
		CommentService.sendComment(content, AppSession
		.getInstance().getCurrentUser().getId(), "weidianying".equals(fromSource) ? "movie" : "activity", relativeId,0);
	}
	@ReceiveEvents(name = { "MovieService.EVT_SET_COMMENT_LIST" })
	private void onSetComment(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				L.i(ApiConfig.getResultMessage(result.getResult()));
			}
		}
	}
	@ReceiveEvents(name = { "GiftService.EVT_GIFT_GIVE" })
	private void onGiftGive(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				L.i(logMsg.getMessage());
			}
		}
	}
	@Override
	public void onHandleClick(View v) {
		if (this.detailInfo == null) {
			if (v == this.iv_back) {
				close();
			}
			return;
		}
		if (v == this.iv_back) {
				// In full screen, back posts EVT_NOTFULL to leave full screen instead of closing.
				// If the capture image is still showing, playback never started, so the player
				// frame is hidden again.
				if(wasPaused){
					Logger.logTaggedMessage(
							"IMediaPlayerControl.EVT_NOTFULL", "");
					if(this.fmVideo_player.getVideoPlayer().ivActivityCapture.getVisibility()==View.VISIBLE){
						flPlayer.setVisibility(View.GONE);
					}
				}else{
					close();
				}

		}else if (v == this.llScene_buy) {
			// Uses the queried play state to refuse applying once the activity has started or
			// ended.
			if(this.playState==1){
				ToastUtils.showToast(this, "活动已结束");
				return;
			}
			if(this.playState==0){
				ToastUtils.showToast(this, "活动已开始,不能报名");
				return;
			}
			// The creator of the activity cannot subscribe to or apply for it.
			if(this.detailInfo.getUserId()==AppSession
			.getInstance().getCurrentUser().getId())
			{
				ToastUtils.showToast(this, "这是您自己创建的活动哦~~~");
			}else{
				L.i("=====================>:yuyue1:"+tvScene_buy.getText().toString());
				// The action is chosen by the button's current text. The subscribe text sends a
				// live_subscribe action. The apply text opens the free apply popup when the price
				// is 0 and the buy popup otherwise. The greyed "already" texts match neither, so a
				// second tap does nothing.
				if(subscribeText.equals(tvScene_buy.getText().toString())){
					L.i("=====================>:yuyue2:"+tvScene_buy.getText().toString());
					ActivityApi.submitActivityAction(detailInfo.getId(),"live_subscribe");
				}
				else if(applyText.equals(tvScene_buy.getText().toString())){
					L.i("=====================>:baoming:"+tvScene_buy.getText().toString());
					if(this.detailInfo.getPrice()==0){
						if(applyPopup==null){
							applyPopup = new Activity_apply_pupwindow(this);
						}
						applyPopup.setActivityInfo(detailInfo.getId());
						applyPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
					}else{
						if(buyPopup==null){
							buyPopup = new Activity_buy_pupwindow(this);
						}
						buyPopup.setPrice(detailInfo.getPrice(),detailInfo.getId());
						buyPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
					}
				}
			}

		}else if(v == this.tvTop_player||v==this.ivEnd_reload){
			// Posting EVT_PLAY_START lets onPlayStart run the same checks as an automatic start.
			// The list also scrolls back to the player row.
			Logger.logMessage(EVT_PLAY_START);
			eslScroll_body.getRefreshableView().setSelection(0);
			llEnd_content.setVisibility(View.GONE);
		}else if(v==tvComment){
			commentHelper.showCommentDialog("");
		}else if(v==ivGift){
			// Refreshes the gift panel before showing it.
			fmActivity_gift.fillData();
			setFragmentVisible(true, fmActivity_gift);
		}else if(v==this.ivEnd_capture){
			// A tap opens the ad's link when one has loaded, and the overlay is closed either way.
			if (endAd != null) {
				AppNavigator.openUrl(endAd.getLinkUrl(), ActivityPlayerActivity.this);
			}
			llEnd_content.setVisibility(View.GONE);
		}else if(v==this.ivLive){
			// The first tap on the live icon clears the animation flag for good, then tries to
			// start a live session.
			if(CacheUtil.isFlagSet("live_ani1")){
				ivLive_ani.setVisibility(View.GONE);
				CacheUtil.clearFlag("live_ani1");
			}
			startAcplayer();
		}else if(v==ivShare){
			ShareUtils.shareActivity(this, detailInfo);
		}else if(v==ivFull){
			llMenu.setVisibility(View.GONE);
			Logger.logTaggedMessage(
					"IMediaPlayerControl.EVT_FULL", "");
		}
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
			break;
		}
	}
	@ReceiveEvents(name = { EVT_ACTIVITY_LIVE })
	private void onGetStartAcplayer(String evtName, Object data) {
		startAcplayer();
	}
	public void startAcplayer(){
		// Users with an empty telephone and a state of 0 get a prompt to complete their profile
		// instead of a live session.
		if(AppSession.getInstance().getCurrentUser().getTelephone().equals(""))
		{
			if(AppSession.getInstance().getCurrentUser().getState()==0)
			{
				CommonAskSurePopwindow popw=new CommonAskSurePopwindow(this);
				popw.fillData("完善个人信息才能发起直播!");
				popw.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
				return;
			}
		}
		// Opens the live screen tied to this activity through the "from" and "activityId" extras.
		Intent intent = new Intent(this, LiveImActivity.class);
		intent.putExtra("from", "activity");
		intent.putExtra("activityId", relativeId);
		startActivity(intent);
	}
	/**
	 * Picks the source from the detail: for a micro movie, its play URL; with live disabled, the
	 * stored video URL; otherwise the live stream (the HDL URL when the protocol is "hdl") for
	 * state 0, or the recording with the first argument false for state 1. Returns false only
	 * after showing a toast, when there is nothing to play.
	 */
	public boolean firstPlay(){
		if("weidianying".equals(fromSource)){
			fmVideo_player.initVideoPlay(false,this.microDetail.getPlayUrl());
			return true;
		}
		if(this.detailInfo.getDisableLive()==1){
			if(Strings.isEmpty(this.detailInfo.getVideo_url())){
				ToastUtils.showToast(this, "该活动没有直播！");
				return false;
			}else{
				fmVideo_player.initVideoPlay(true,this.detailInfo.getVideo_url());
			}
		}else{
			// Reads the queried playState field. A value other than -1, 0 or 1 sets up nothing but
			// still returns true.
			if(this.playState==-1){
				ToastUtils.showToast(this, "该活动尚未开始 或 没有录像！");
				return false;
			}else{
				if(this.playState==0){
					if("hdl".equals(this.detailInfo.getLiveProtocol())){
						fmVideo_player.initVideoPlay(true,this.detailInfo.getHdlUrl());
					}else{
						fmVideo_player.initVideoPlay(true,this.detailInfo.getLiveUrl());
					}
				}else {
					if(this.playState==1){
						fmVideo_player.initVideoPlay(false,this.detailInfo.getRecordUrl());
					}
				}
			}
		}
		return true;
	}
	@ReceiveEvents(name = { "IMediaPlayerControl.EVT_PLAY" })
	private void onGetPlayfStatePLAY(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		L.i("=================>EVT_PLAY");
		if(playStopped||firstPlay()){
			fmVideo_player.getVideoPlayer().ivActivityCapture.setVisibility(View.GONE);
			isStartPlayer=true;
			layoutChange(false);
		}
	}
	@ReceiveEvents(name = { "IMediaPlayerControl.EVT_STOP" })
	private void onGetPlayfStateSTOP(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		L.i("=================>EVT_STOP");
		isStartPlayer=false;
		playStopped=true;
	}
	@ReceiveEvents(name = { "IMediaPlayerControl.EVT_NOTFULL" })
	private void onGetNotfull(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
			L.i("=================>MediaController.EVT_NOTFULL");
					fmVideo_player.getVideoPlayer().fullSwitch(false);
					llBottom.setVisibility(View.VISIBLE);
					wasPaused=false;
	}
	@ReceiveEvents(name = { "IMediaPlayerControl.EVT_FULL" })
	private void onGetfull(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		L.i("=================>MediaController.EVT_FULL");
					fmVideo_player.getVideoPlayer().fullSwitch(true);
					flPlayer.setVisibility(View.VISIBLE);
					llBottom.setVisibility(View.GONE);
					wasPaused=true;
	}
	@ReceiveEvents(name = { "IMediaPlayerControl.EVT_HIDE" })
	private void onGethid(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		L.i("=================>MediaController.EVT_HIDE");
		fmVideo_player.llDanmuController.setVisibility(View.GONE);
	}
	@ReceiveEvents(name = { "IMediaPlayerControl.EVT_SHOW" })
	private void onGethidShow(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		L.i("=================>MediaController.EVT_SHOW");
		if(wasPaused){
			fmVideo_player.llDanmuController.setVisibility(View.VISIBLE);
		}
	}
	@ReceiveEvents(name = {EVT_SHARE })
	private void onGetShare(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		L.i("=================>ActivityPlayerActivity.EVT_SHARE");
		if("daka".equals(fromSource))
		{
			
		}else if(!"weidianying".equals(fromSource)){
			
		}
	}
	@ReceiveEvents(name = { "ActivityService.EVT_ACTIVITY_SET_VOTE" })
	private void onGetPlayStateE(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(strResult));
			} else {
				ActivityApi.getActivityVote(relativeId);
			}
		}
	}
	@ReceiveEvents(name = { "ActivityService.EVT_APPLY_SUBSCRIBE_BUG" })
	private void onApplySubscribeBug(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				return;
			} else {
				if(subscribeText.equals(tvScene_buy.getText().toString())){
					ToastUtils.showToast(this, "预约成功！");
					llScene_buy.setBackgroundColor(Color.GRAY);
					tvScene_buy.setBackgroundColor(Color.GRAY);
					tvScene_buy.setTextColor(Color.BLACK);
					tvScene_buy.setText("已预约");
				}
			}
		}
	}
	@ReceiveEvents(name = { "ActivityService.EVT_APPLY" })
	private void onApply(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMsg.getCategory());
		} else {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if (!"RESULT_OK".equals(strResult)) {
				ToastUtils.showToast(this,ApiConfig.getResultMessage(strResult));
			} else {
				detailInfo.setApplied(1);
				ToastUtils.showToastCentered(this, "现场报名成功", true);
				llScene_buy.setBackgroundColor(Color.GRAY);
				tvScene_buy.setBackgroundColor(Color.GRAY);
				tvScene_buy.setTextColor(Color.BLACK);
				tvScene_buy.setText("已报名");
			}
		}
	}
	@ReceiveEvents(name =  { "MovieEvt.EVT_TRIBE" })
	private void onDetailTS(String evtName, Object data) {
		LogMessage logMessage = (LogMessage) data;
		if(this.tribePopup==null)
		{
			this.tribePopup=new MovieTribePupwindow(this);
		}
		this.tribePopup.fillData((MoviePersion)logMessage.getData());
		this.tribePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}
	private SendDanmuThread danmuThread;
	private boolean danmuStarted=false;
	@Override
	public void showNotVideoPlayer(boolean flag) {
		List<Comment> comments=this.comments;
		if(danmuThread == null){
			danmuThread = new SendDanmuThread(comments);
		}
		if(!flag){
			danmuStarted=true;
			danmuThread.start();
		}else{
			danmuStarted=false;
			danmuThread.setRun(false);
			danmuThread = null;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		RequestDataUrl();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadHistoryComments();
	}
	/**
	 * Fetches up to 20 comments older than the first known one. With ids [5, 9] the cursor is 5,
	 * and with an empty list it is -1.
	 */
	private void loadHistoryComments() {
		long firstId;
		if (comments.size() == 0) {
			firstId = -1;
		} else {
			firstId = (comments.get(0).getId());
		}
		if("weidianying".equals(fromSource)){
		    CommentService.getHistoryComments(firstId, 20, "movie", relativeId);
		}else{
		    CommentService.getHistoryComments(firstId, 20, "activity", relativeId);
		}
	}
	private boolean scrolling = false;
	@ReceiveEvents(name = { "ActivityEvt.EVT_ANIMATION" })
	private void onReceiveAnimation(String EVT, Object data) {
		LogMessage logMessage=(LogMessage) data;
		org.droidparts.util.L.d("recv:==============ActivityEvt.EVT_ANIMATION");
		GiftNew gift=(GiftNew) logMessage.getData();
		if(this.giftPopup==null){
			this.giftPopup=new ActivityGift_pupwindow(this);
		}
		this.giftPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		this.giftPopup.fillData(gift);
	}
	@ReceiveEvents(name = { "MineService.EVT_GETHISTORYCOMMENT" })
	private void onGetHistoryComment(String EVT, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getMessage().equals("HTTP_RESPONSE_SUCCESS")) {
			Result result = (Result) logMsg.getData();
			String strResult = result.getResult();
			if ("RESULT_OK".equals(strResult)) {
				List<Comment> value = (List<Comment>) result.getValue();
				if (value == null || value.isEmpty()) {
					ToastUtils.showToast(this, getString(R.string.no_more_history_comment));
				} else {
					// Pinned items are dropped from history batches, since the pinned section is
					// filled only from polling.
					Iterator<Comment> it=value.iterator();
					while(it.hasNext()){
						final Comment item=it.next();
						if(item.getDisplay_order()!=0){
							it.remove();
						}
					}
					sortedComments.clear();
					sortedComments.addAll(value);
					// Sorted older comments go in at index 0, which keeps the list oldest first.
					// The selection then moves to index value.size()-1; 20 loaded comments give
					// index 19.
					comments.addAll(0,sortedComments);
					commentAdapter.refreshData(comments);
					eslScroll_body.getRefreshableView().setSelection(value.size()-1);
				}
			} else {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(strResult));
			}
		} else {
			ToastUtils.showToast(this, logMsg.getCategory());
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling and touch scroll both count as scrolling, and only idle clears it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			scrolling = true;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			scrolling = false;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			scrolling = true;
		}
	}
	/**
	 * true shows an opaque black top bar with the play label; false makes the bar transparent and
	 * hides the label. Repeated calls with the same value change nothing.
	 */
	public void layoutChange(boolean flag){
		if(flag){
			if(!layoutTopShown){
				llPlayer_top.setBackgroundColor(Color.parseColor("#000000"));
				tvTop_player.setVisibility(View.VISIBLE);
				layoutTopShown=true;
			}
		}else{
			if(layoutTopShown){
				llPlayer_top.setBackgroundColor(Color.parseColor("#00000000"));
				tvTop_player.setVisibility(View.GONE);
				layoutTopShown=false;
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		L.i("=====================>firstVisibleItem:"+firstVisibleItem);
		// Past row 1, with the player hidden, the bar with the play label appears. Back at row 0
		// it collapses. Row 1 leaves it unchanged, so the bar does not flicker at the boundary.
		if(firstVisibleItem>1){
			if(this.flPlayer.getVisibility()!=View.VISIBLE){
				layoutChange(true);
			}
		}else if(firstVisibleItem==0){
			layoutChange(false);
		}
	}
	// Sends a snapshot of the comments to the player as danmu, one every 1.5 seconds, until stopped.
	class SendDanmuThread extends Thread {
		/**
		 * Copy made at construction; comments that arrive later are not replayed by this thread.
		 */
		List<Comment> danmuComments = new ArrayList<Comment>();
		/**
		 * Volatile, so a stop from the UI thread is seen by the loop.
		 */
		volatile boolean running = false;
		SendDanmuThread(List comments) {
			if (!running) {
				danmuComments.addAll(comments);
				running = true;
			}
		}
		public void setRun(boolean flag){
			running=flag;
		}
		@Override
		public void run() {
			// The flag is checked before each item, so a stop takes effect after at most one 1.5 s
			// pause.
			for (Comment item : danmuComments) {
				if (!running){
					return;
				}
				fmVideo_player.sendDanmu(item);
				CommonUtils.sleepQuietly(1500);
			}
		}
	}
}
