/*
 * Drives the profile tab: the user's counts, avatar and badge, a paged horizontal timeline of
 * movie axes, and shortcuts to other screens. On each resume, while tab 5 is current, loadData
 * sends three requests whose replies come back as named events. User info goes through onMyInfo
 * into fillData, the "now" movie list is kept for the add-axis popup, and axis pages fill the
 * timeline adapter. The scroll listener asks for the next axis page and onTimeLine stores it;
 * currentPage, totalPages and loadingAxis keep the two in step. Choosing a movie in the popup
 * opens TimeLineCreate, and a successful add or update reloads axis page one.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.api.TimeLineService;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.bean.movie.MovieResult;
import com.elririo.cydarex20.bean.user.OtherInfoUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.MyAttentionActivity;
import com.elririo.cydarex20.ui.mine.MyFansActivity;
import com.elririo.cydarex20.ui.mine.TimeLine.TimeLineActivity;
import com.elririo.cydarex20.ui.mine.mydating.MineDatingActivity;
import com.elririo.cydarex20.ui.mine.mydingdan.MyDingdangActivity;
import com.elririo.cydarex20.ui.mine.mygift.MineGiftActivity;
import com.elririo.cydarex20.ui.tabfive.mygroup.MineGroupActivity;
import com.elririo.cydarex20.ui.mine.myguanyintuan.MyGuanytActivity;
import com.elririo.cydarex20.ui.mine.mylive.MyLiveActivity;
import com.elririo.cydarex20.ui.mine.mymovie.AdapterTimeLineList;
import com.elririo.cydarex20.ui.mine.mymovie.TimeLineCreate;
import com.elririo.cydarex20.ui.mine.mytribe.MyTribeActivity;
import com.elririo.cydarex20.ui.mine.setting.PersonalSettingActivity;
import com.elririo.cydarex20.ui.mine.setting.SettingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class Tab5Fragment extends BaseFragment {

	/**
	 * Event name shared by AdapterTimeLine, which tags a tapped popup movie with it, and by
	 * onMovieTimeLine, which receives it.
	 */
	public static final String		EVT_TIME_LINE_MOVIE	= "Tab5Fragment.EVT_TIME_LINE_MOVIE";

	@InjectView(click = true, id = R.id.ll_group)
	private LinearLayout			llGroup;
	/**
	 * The injection library fills this with the host activity, which serves as the Context for
	 * intents, toasts and adapters and reports the current tab.
	 */
	@InjectParentActivity
	private TabMainActivity			activity;
	@InjectView(click = true, id = R.id.ll_fans)
	private LinearLayout			llFans;
	@InjectView(id = R.id.ll_axis_add, click = true)
	private LinearLayout			llAxisAdd;
	@InjectView(id = R.id.ll_item_1, click = true)
	private LinearLayout			llItem_1;									// 我的直播
	@InjectView(id = R.id.ll_item_2, click = true)
	private LinearLayout			llItem_2;									// 我的影吧
	@InjectView(id = R.id.ll_item_3, click = true)
	private LinearLayout			llItem_3;									// 我的部落
	@InjectView(id = R.id.ll_item_4, click = true)
	private LinearLayout			llItem_4;									// 我的观音团
	@InjectView(id = R.id.ll_item_5, click = true)
	private LinearLayout			llItem_5;									// 我的约会
	@InjectView(id = R.id.ll_item_6, click = true)
	private LinearLayout			llItem_6;									// 我的订单
	@InjectView(id = R.id.ll_item_7, click = true)
	private LinearLayout			llItem_7;
	@InjectView(id = R.id.ll_item_8, click = true)
	private LinearLayout			llItem_8;
	@InjectView(click = true, id = R.id.ll_watch)
	private LinearLayout			llWatch;
	@InjectView(id = R.id.tv_name)
	private TextView				tvName;
	@InjectView(id = R.id.tv_count_watch)
	private TextView				tvCount_watch;
	@InjectView(id = R.id.tv_count_gift)
	private TextView				tvCount_gift;
	@InjectView(id = R.id.tv_count_group)
	private TextView				tvCount_group;
	@InjectView(id = R.id.tv_count_fans)
	private TextView				tvCount_fans;
	@InjectView(id = R.id.tv_cydarex_num)
	private TextView				tvCydarex_num;
	@InjectView(click = true, id = R.id.ll_gift)
	private LinearLayout			llGift;
	@InjectView(click = true, id = R.id.iv_bg)
	private ImageView				ivbg;
	@InjectView(click = true, id = R.id.tv_tl_name)
	private TextView				tvTl_name;
	@InjectView(id = R.id.rc_time_line_content)
	private RecyclerView			rcTimeLine;
	@InjectView(id = R.id.iv_level)
	private ImageView				ivLevel;
	@InjectView(id = R.id.iv_profile)
	private CircleImageView			ivProfile;
	private Page<MovieInfo>			moviePage	= new Page<>();
	/**
	 * Movies from the latest "now" movie reply; they are handed to the add-axis popup each time it
	 * opens.
	 */
	private List<MovieInfo>			movies	= new ArrayList<>();
	/**
	 * All axis pages loaded so far, in order. Its size decides when the scroll listener asks for
	 * more, and onJumpTimeLine passes the whole list on.
	 */
	List<MovieAxis>					axes	= new ArrayList<>();
	AdapterTimeLineList				timeLineAdapter;
	StaggeredGridLayoutManager		layoutManager;
	/**
	 * While this is true, each movie reply replaces movies instead of adding to it.
	 */
	boolean							firstPage	= true;
	/**
	 * Paging state taken from the last axis reply. Both start at 1, so no extra page is requested
	 * before the first reply arrives.
	 */
	int								totalPages	= 1, currentPage = 1;
	int[]							lastPositions;
	/**
	 * Set when a next page is requested and cleared on any axis reply, so repeated scroll events
	 * start at most one request at a time.
	 */
	boolean							loadingAxis	= false;
	CommonTimeLinePop				popup;
	OtherInfoUser					userInfo;
	/**
	 * Last avatar address loaded. It starts empty, so the first non-null logo always loads and an
	 * unchanged logo is not loaded again.
	 */
	String							logoUrl		= "";

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_5, null);
	}

	@Override
	protected void initView() {
		// Stays hidden until an axis reply with at least one item arrives.
		rcTimeLine.setVisibility(View.GONE);
		tvTl_name.setText("我的观影史");
		timeLineAdapter = new AdapterTimeLineList(activity);
		// One span with orientation 0 (horizontal), so findLastVisibleItemPositions returns a
		// single entry.
		layoutManager = new StaggeredGridLayoutManager(1, 0);
		rcTimeLine.setAdapter(timeLineAdapter);
		rcTimeLine.setLayoutManager(layoutManager);
		rcTimeLine.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Example: with 20 axes, currentPage 1 and totalPages 3, scrolling until index 19
				// is the last visible position requests page 2. At currentPage 3 nothing more is
				// requested.
				lastPositions = layoutManager.findLastVisibleItemPositions(null);
				// load the next page once the last loaded item is reached
				if (!loadingAxis && lastPositions != null && lastPositions.length > 0 && lastPositions[0] == axes.size() - 1 && currentPage < totalPages) {
					loadingAxis = true;
					TimeLineService.getMineAxis(currentPage + 1);
				}
			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Everything reloads on every resume, so returning from a sub-screen shows fresh counts
		// and a fresh timeline.
		loadData(true);
	}

	public void loadData(boolean isOnTab) {
		// Runs only when the host activity reports tab 5 as current; otherwise no request is sent.
		if (isOnTab && activity.getCurrentTab() == 5) {
			L.d("called ==================>");
			MineApi.loadOtherInfoV2(0);
			MovieApi.requestMovieInfo(1, "now");
			TimeLineService.getMineAxis(1);

		}
	}

	/**
	 * Every reply handler checks in the same order. A transport failure shows the category in a
	 * toast. A result code other than RESULT_OK shows a toast and stops. Only after both checks is
	 * the value read. This handler stores the movie page for the add-axis popup and touches no
	 * view.
	 */
	@ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_INFO")
	private void onMovieInfo(String evtType, Object data) {

		LogMessage mLogMessage = (LogMessage) data;

		if (mLogMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, mLogMessage.getCategory());
			return;
		}
		Result result = (Result) mLogMessage.getData();
		String resultCode = result.getResult();
		if (!("RESULT_OK".equals(resultCode))) {
			ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultCode));
			return;
		}
		if (result.getValue() != null) {
			MovieResult mResult = (MovieResult) result.getValue();
			if (mResult.getMoviePage() != null) {
				moviePage = mResult.getMoviePage();
				if (firstPage)
					movies.clear();
				// Nothing is shown here; the list is read only when the popup opens.
				movies.addAll(moviePage.getData());
			}
		}
	}

	@ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
	private void onMyInfo(String evtType, Object data) {
		LogMessage mLogMessage = (LogMessage) data;
		if (mLogMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, mLogMessage.getCategory());
			return;
		}
		Result result = (Result) mLogMessage.getData();
		String resultCode = result.getResult();
		if (!("RESULT_OK".equals(resultCode))) {
			ToastUtils.showToast(activity, resultCode);
			return;
		}
		OtherInfoUser detailUser = (OtherInfoUser) result.getValue();
		if (detailUser == null) {
			L.d("detailUser == null");
			return;
		}
		// Stored before fillData because both fillData and onJumpTimeLine read this field.
		userInfo = detailUser;
		fillData();
	}

	@ReceiveEvents(name = "TimeLineService.EVT_MINE_AXIS")
	private void onTimeLine(String evtType, Object data) {
		LogMessage mLogMessage = (LogMessage) data;
		// Cleared before the failure checks, so an error reply still lets the scroll listener
		// request again.
		loadingAxis = false;
		if (mLogMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, mLogMessage.getCategory());
			return;
		}
		Result result = (Result) mLogMessage.getData();
		String resultCode = result.getResult();
		if (!("RESULT_OK".equals(resultCode))) {
			ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultCode));
			return;
		}
		if (result.getValue() != null) {
			Page<MovieAxis> mAxes = (Page<MovieAxis>) result.getValue();
			if (mAxes != null) {
				if (mAxes.getData() != null && !mAxes.getData().isEmpty()) {
					rcTimeLine.setVisibility(View.VISIBLE);
				} else {
					// An empty page hides the timeline and returns before axes or the paging state
					// are touched.
					rcTimeLine.setVisibility(View.GONE);
					return;
				}
				// Page one replaces the loaded axes, as after loadData or an add or update; any
				// other page is appended.
				if (mAxes.getPage_index() == 1) {
					axes.clear();
					axes.addAll(mAxes.getData());
					timeLineAdapter.refreshData(axes);
					// Example: a reply with page_index 2 and page_total 3 leaves currentPage at 2,
					// so one more page can still be requested.
					totalPages = mAxes.getPage_total();
					currentPage = mAxes.getPage_index();
				} else {
					axes.addAll(mAxes.getData());
					timeLineAdapter.refreshData(axes);
					totalPages = mAxes.getPage_total();
					currentPage = mAxes.getPage_index();
				}
			} else {
				rcTimeLine.setVisibility(View.GONE);
			}
		}
	}

	@ReceiveEvents(name = Tab5Fragment.EVT_TIME_LINE_MOVIE)
	private void onMovieTimeLine(String type, Object object) {
		LogMessage event = (LogMessage) object;
		if (event != null) {
			// Closes the popup, then opens the create screen for the chosen movie with its id and
			// publish date.
			popup.dismiss();
			MovieInfo mMovie = (MovieInfo) event.getData();
			if (mMovie != null) {
				Intent intent = new Intent(activity, TimeLineCreate.class);
				intent.putExtra("movieId", mMovie.getId());
				intent.putExtra("createTime", mMovie.getPubdate());
				startActivity(intent);
			}
		}
	}

	@ReceiveEvents(name = "TimeLineService.EVT_ADD_AXIS")
	private void onTimeLineCreate(String type, Object data) {
		LogMessage mLogMessage = (LogMessage) data;
		if (mLogMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, mLogMessage.getCategory());
			return;
		}
		Result result = (Result) mLogMessage.getData();
		String resultCode = result.getResult();
		if (!("RESULT_OK".equals(resultCode))) {
			ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultCode));
			return;
		}
		// A successful add reloads page one, which replaces the whole axis list through
		// onTimeLine.
		TimeLineService.getMineAxis(1);
	}

	@ReceiveEvents(name = "TimeLineService.EVT_UPDATE_AXIS")
	private void onTimeLineUpdate(String type, Object data) {
		LogMessage mLogMessage = (LogMessage) data;
		if (mLogMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, mLogMessage.getCategory());
			return;
		}
		Result result = (Result) mLogMessage.getData();
		String resultCode = result.getResult();
		if (!("RESULT_OK".equals(resultCode))) {
			ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultCode));
			return;
		}
		// A successful update does the same reload, so edited axes replace the old ones.
		TimeLineService.getMineAxis(1);
	}

	// 监听到时间轴点击事件
	@ReceiveEvents(name = "AdapterTimeLineList.EVT_JUMP_TIME_LINE")
	private void onJumpTimeLine(String type) {
		// Sends the whole loaded axis list and the user info to TimeLineActivity. axes is an
		// ArrayList, so the Serializable cast holds. userInfo is null if no user reply has arrived
		// yet.
		Intent intent = new Intent(activity, TimeLineActivity.class);
		Bundle bundle = new Bundle();

		bundle.putSerializable("axis", (Serializable) axes);
		bundle.putSerializable("user", userInfo);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Does nothing until a user reply has been stored. Each count goes through
	 * CommonUtils.formatCount before display.
	 */
	public void fillData() {
		if (userInfo != null) {
			tvCount_group.setText(CommonUtils.formatCount(userInfo.getGroupCount()));
			tvCount_fans.setText(CommonUtils.formatCount(userInfo.getFans()));
			tvCount_watch.setText(CommonUtils.formatCount(userInfo.getFollowers()));
			tvCount_gift.setText(CommonUtils.formatCount(userInfo.getGiftCount()));
			tvName.setText(userInfo.getAlias());
			tvCydarex_num.setText("ID:" + userInfo.getCydarexNo());
			// The same logo fills both the background and the round profile view, with login_me as
			// the placeholder.
			if (userInfo.getLogo() != null && !logoUrl.equals(userInfo.getLogo())) {
				logoUrl = userInfo.getLogo();
				ImageLoader.getInstance().displayImage(userInfo.getLogo(), ivbg, CommonUtils.createImageOptions(R.drawable.login_me));
				ImageLoader.getInstance().displayImage(userInfo.getLogo(), ivProfile, CommonUtils.createImageOptions(R.drawable.login_me));
			}
			ivLevel.setVisibility(View.VISIBLE);
			// State 2 shows the VIP badge, state 1 the verified badge, and any other state hides
			// the badge.
			if (userInfo.getState() == 2) {
				ivLevel.setImageResource(R.drawable.iv_vip);
			} else if (userInfo.getState() == 1) {
				ivLevel.setImageResource(R.drawable.iv_auth);
			} else {
				ivLevel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends each view injected with click = true to its screen. A view with no branch here does
	 * nothing.
	 */
	@Override
	protected void onHandleClick(View v) {
		if (v == llGroup) {
			Intent intent = new Intent(activity, MineGroupActivity.class);
			startActivity(intent);
		} else if (v == ivbg) {
			Intent intent = new Intent(activity, PersonalSettingActivity.class);
			startActivity(intent);
		} else if (v == llFans) {
			Intent intent = new Intent(activity, MyFansActivity.class);
			startActivity(intent);
		} else if (v == llWatch) {
			Intent intent = new Intent(activity, MyAttentionActivity.class);
			startActivity(intent);
		} else if (v == llGift) {
			// Records a click event for the gift entry before opening it.
			QKApplication.getInstance().contactStore.recordEvent("click", "myGift", "");
			Intent intent = new Intent(activity, MineGiftActivity.class);
			startActivity(intent);
		} else if (v == llItem_1) {// 我的直播
			Intent intent = new Intent(activity, MyLiveActivity.class);
			startActivity(intent);
		} else if (v == llItem_2) {// 我的影吧
			// Movie bar and tribe open the same activity, told apart by the type extra.
			Intent intent = new Intent(activity, MyTribeActivity.class);
			intent.putExtra("type", "moviebar");
			intent.putExtra("from", "my");
			startActivity(intent);
		} else if (v == llItem_3) {// 我的部落
			Intent intent = new Intent(activity, MyTribeActivity.class);
			intent.putExtra("type", "tribe");
			intent.putExtra("from", "my");
			startActivity(intent);
		} else if (v == llItem_4) {// 我的观音团
			Intent intent = new Intent(activity, MyGuanytActivity.class);
			startActivity(intent);
		} else if (v == llItem_5) {// 我的约会
			Intent intent = new Intent(activity, MineDatingActivity.class);
			startActivity(intent);
		} else if (v == llItem_6) {// 我的订单
			Intent intent = new Intent(activity, MyDingdangActivity.class);
			startActivity(intent);
		} else if (v == llItem_8) {
			Intent intent = new Intent(activity, SettingActivity.class);
			activity.startActivity(intent);
		} else if (v == llAxisAdd) {
			// The popup is built once and reused. Each time it opens, it is refreshed with the
			// latest movies and shown at offset x 0, y 17.
			if (popup == null)
				popup = new CommonTimeLinePop(activity);
			popup.refreshData(movies);
			popup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 17);
		}
	}
}
