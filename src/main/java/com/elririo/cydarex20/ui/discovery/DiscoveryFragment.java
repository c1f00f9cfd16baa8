/*
 * Runs the discovery tab, where each tapped entry goes through onHandleClick to its own screen,
 * several after reporting a usage count. A red dot marks new live-square content.
 * updateLiveSquareVersion and the EVT_LIVE_SQUARE receiver both compare an incoming version number
 * with the cached one and store the incoming number in the session. They show the dot only when
 * that number is newer. Opening the live-square entry passes along the last received version and
 * hides the dot. The "your like" entry requires login and a non-empty tag list.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.OperateCount;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.OperateCountReporter;
import com.elririo.cydarex20.ui.discovery.search.SearchActivity;
import com.elririo.cydarex20.ui.main.TabMainActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 发现界面
 * 
 */
public class DiscoveryFragment extends BaseFragment {

	private static final String TAG = "DiscoveryFragment";
	private TabMainActivity activity;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.rl_jixing)
	private RelativeLayout rlJIxing;
	@InjectView(click = true, id = R.id.rl_7x24)
	private RelativeLayout rl7x24;
	@InjectView(click = true, id = R.id.rl_near_activity)
	private RelativeLayout rlNearActivity;
	@InjectView(click = true, id = R.id.rl_near_people)
	private RelativeLayout rlNearPeople;
	@InjectView(click = true, id = R.id.rl_my_momments)
	private RelativeLayout rlMyComments;
	@InjectView(click = true, id = R.id.rl_renqi_leitai)
	private RelativeLayout rlRenQiLeiTai;
	@InjectView(click = true, id = R.id.rl_your_like)
	private RelativeLayout rlYourLike;
	@InjectView(id = R.id.tv_jixing)
	private TextView tvWangxiang;
	@InjectView(click = true, id = R.id.ll_search_box)
	private LinearLayout llSearchBox;
	@InjectView(id = R.id.iv_red_dot)
	private ImageView ivReddot;
	private User me;
	private NoTagTipDialog noTagTipDialog;
	/**
	 * Never changed here, so search always receives 1 as "currentTab".
	 */
	private int currentTab = 1;
	private String wanxiang = "";
	/**
	 * Last version delivered by EVT_LIVE_SQUARE; it stays 0 until that event arrives, and
	 * updateLiveSquareVersion does not change it.
	 */
	private long newLiveSquareVersionNo = 0;

	@Override
	public View onCreateView(Bundle bundle, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_discovery, null);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.title_discovery));
		// The cast requires the host to be TabMainActivity; intents, the login redirect and the
		// tip dialog all use this reference.
		activity = (TabMainActivity) getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
	}

	@Override
	public void onHandleClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_search_box:
			intent = new Intent(activity, SearchActivity.class);
			intent.putExtra("currentTab", currentTab);
			startActivity(intent);
			break;
		case R.id.rl_jixing:
			// Usage is reported before navigating, so it is counted even if the next screen fails
			// to open.
			OperateCountReporter.report(OperateCount.WHAT_PLAZA_USERS);
			intent = new Intent(activity, JiXing7X24Activity.class);
			intent.putExtra("what", "jixing");
			intent.putExtra("newLiveSquareVersionNo",
					newLiveSquareVersionNo);
			startActivity(intent);
			// The dot is hidden at once on tap and reappears only when a later comparison finds a
			// newer version.
			ivReddot.setVisibility(View.GONE);
			break;
		case R.id.rl_7x24:
			OperateCountReporter.report(OperateCount.WHAT_24H_USERS);
			intent = new Intent(activity, JiXing7X24Activity.class);
			intent.putExtra("what", "7x24");
			startActivity(intent);
			break;
		case R.id.rl_my_momments:
			intent = new Intent(activity, QuKeMomentsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_near_activity:
			OperateCountReporter.report(OperateCount.WHAT_ACTIVITY_CITY_USERS);
			intent = new Intent(activity, NearActivityActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_near_people:
			intent = new Intent(activity, NearPeopleActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_renqi_leitai:
			OperateCountReporter.report(OperateCount.WHAT_ACTIVITY_HOT_USERS);
			intent = new Intent(activity, LiveSquare_RenQiLeiTgaiActivity.class);
			intent.putExtra("what", "renqileitai");
			startActivity(intent);
			break;
		case R.id.rl_your_like:
			// Users who are not logged in are handed to the host's login flow, and nothing else
			// happens.
			if (!LoginUtil.isLogin(activity)) {
				activity.goLogin();
				return;
			}
			me = AppSession.getInstance().getUser();
			// A logged-in user with a null or empty tag list gets the tip dialog instead, and the
			// dialog is created once and reused. A null user skips this check and goes straight to
			// the list.
			if (me != null && (me.getTagList() == null || me.getTagList()
					.isEmpty())) {
				if (noTagTipDialog == null) {
					noTagTipDialog = new NoTagTipDialog(activity);
				}
				noTagTipDialog.show();
				return;
			}
			intent = new Intent(activity, GuessYourLikeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The cached number is read before the session is updated. For example, saved 10 and sync 12
	 * shows the dot, while sync 10 hides it; the session stores the sync value in both cases.
	 */
	public void updateLiveSquareVersion(long syncLastVersionNo) {
		long savedVersionNo = CacheUtil.getLiveSquareVersionNo();
		AppSession.getInstance().setLiveSquareVersionNo(syncLastVersionNo);
		if (syncLastVersionNo > savedVersionNo) {
			ivReddot.setVisibility(View.VISIBLE);
		} else {
			ivReddot.setVisibility(View.GONE);
		}
	}

	@ReceiveEvents(name = "EVT_LIVE_SQUARE")
	private void onHaveLiveSquareData(String event, Object data) {
		LogMessage responseEvent = (LogMessage) data;
		// The event payload must be a Long; it is unboxed into the field that the live-square
		// entry later forwards.
		this.newLiveSquareVersionNo = (Long) responseEvent.getData();
		long savedVersionNo = CacheUtil.getLiveSquareVersionNo();
		AppSession.getInstance().setLiveSquareVersionNo(newLiveSquareVersionNo);
		if (newLiveSquareVersionNo > savedVersionNo) {
			ivReddot.setVisibility(View.VISIBLE);
		} else {
			ivReddot.setVisibility(View.GONE);
		}
	}

}
