/*
 * Shows a tribe's check-in ranking with pull-to-refresh paging, along with the current user's
 * streak and medal. initView reads the forum id and the from value from the intent, then requests
 * page 1 through TribeService.getFansTop. The reply arrives as the TribeService.EVT_TRIBE_FANS_TOP
 * event in onCheckTop, which stores the rank, tribe and streak, picks the medal image and message,
 * and either replaces or extends the member list. Pulling down re-requests page 1, pulling up asks
 * for the next page while pages remain, and a successful follow event also reloads page 1.
 */
package com.elririo.cydarex20.ui.tabtwo.checklist;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.bean.thread.TribeFansTopResponse;
import com.elririo.cydarex20.bean.thread.TribeMember;
import com.elririo.cydarex20.bean.thread.UserTribeInfo;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ShareUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 达人排行
 */
public class CheckTopActivity extends BaseActivity implements OnRefreshListener2 {
	@InjectView(click = true, id = R.id.iv_check_back)
	private ImageView ivBack;

	@InjectView(click = true, id = R.id.iv_check_share)
	private ImageView ivShare;

	@InjectView(id = R.id.qk_check)
	private QKListView qkCheck;

	@InjectView(id = R.id.tv_check_text)
	private TextView tvCheck;

	@InjectView(id = R.id.iv_medal)
	private ImageView ivMedal;

	/**
	 * Receives a copy of members on every list update, through refreshData.
	 */
	AdapterCheck adapter;
	View contentView;

	// 页数
	int pageIndex = 1;
	/**
	 * Both pageIndex and pageTotal start at 1, so a pull-up before the first reply requests
	 * nothing. onCheckTop overwrites both from every reply that carries a page.
	 */
	int pageTotal = 1;

	// 群Id
	long forumId;

	// 签到天数
	int signDuration;
	// 排行榜第几名
	int tribeSort;
	
	/**
	 * Rows gathered across all loaded pages. The list is cleared only when page 1 arrives.
	 */
	List<TribeMember> members = new ArrayList<TribeMember>();
	/**
	 * Stays null until a reply carries a tribe, and sharing is skipped while it is null.
	 */
	Tribe tribe;

	/**
	 * Never null after initView: a missing extra becomes an empty string, which selects
	 * follow-button rows in the adapter.
	 */
	String from;

	@Override
	public void onPreInject() {
		// The content view is set here, before injection, so that the @InjectView fields are
		// looked up in this layout.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_check_top, null);
		super.setContentView(contentView);
	}

	@Override
	protected void initView() {
		// If the extra is missing, the forum id is 0, and that value is still sent in every
		// request.
		forumId = getIntent().getLongExtra("forumId", 0l);
		if (getIntent().getStringExtra("from") != null) {
			from = getIntent().getStringExtra("from");
		} else {
			from = "";
		}
		// Mode.BOTH enables both pull directions, which are routed to onPullDownToRefresh and
		// onPullUpToRefresh below.
		qkCheck.setupPullToRefresh(this, Mode.BOTH, this);
		adapter = new AdapterCheck(this, from);
		qkCheck.setAdapter(adapter);

		// Nothing is returned here; the reply comes back through the event that onCheckTop
		// handles.
		TribeService.getFansTop(forumId, 1);
	}

//	获取排行榜
	@ReceiveEvents(name = "TribeService.EVT_TRIBE_FANS_TOP")
	private void onCheckTop(String eventName, Object eventData) {
		// The event data is cast to LogMessage. A failed HTTP call shows the message's category as
		// a toast and leaves all stored state unchanged.
		LogMessage logMessage = (LogMessage) eventData;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(CheckTopActivity.this, logMessage.getCategory());
			return;
		} else {
			Result result = (Result) logMessage.getData();
			if ("RESULT_OK".equals(result.getResult())) {
				TribeFansTopResponse response = (TribeFansTopResponse) result
						.getValue();
				if (response != null) {
					// The user's rank is kept for sharing and is overwritten on every successful
					// reply.
					tribeSort = response.getTribeSort();
					// A reply without a tribe keeps the tribe stored earlier.
					if (response.getTribe() != null) {
						tribe = response.getTribe();
					}
					if (response.getUserTribeInfo() != null) {
						UserTribeInfo userTribeInfo=response.getUserTribeInfo();
						signDuration = userTribeInfo.getSignDuration();
						// Each streak band picks a medal image and a message naming the current
						// medal and the next one. Two orange spans then colour the day count and a
						// medal name at fixed offsets. The prefix before the number is ten
						// characters long, so the count always starts at index 10 and its end
						// moves with its digits: 5 days gives span 10..11 and 12 days gives
						// 10..12.
						if (signDuration < 7) {
							ivMedal.setImageResource(R.drawable.big_medal1);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration
											+ "天，连续签到7天可以获得铁杆粉丝铁质勋章哦");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 11,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// In the under-7 message, index 11 is the character after the count.
							// Counting on from there, the medal name of the 7-day goal sits at
							// 27..31.
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 27, 31,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 7 && signDuration < 10) {
							ivMedal.setImageResource(R.drawable.big_medal1);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration
											+ "天，恭喜你获得铁杆粉丝铁质勋章。连续签到14天可以获得铁杆粉丝铜质勋章哦");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 11,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// This span highlights the next medal's name near the end of the
							// longer message: 42..46 for a one-digit count. Bands with two-digit
							// counts shift it by one to 43..47.
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 42, 46,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 10 && signDuration < 14) {
							ivMedal.setImageResource(R.drawable.big_medal1);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration
											+ "天，恭喜你获得铁杆粉丝铁质勋章。连续签到14天可以获得铁杆粉丝铜质勋章哦");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 12,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 43, 47,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 14 && signDuration < 21) {
							ivMedal.setImageResource(R.drawable.big_medal2);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration
											+ "天，恭喜你获得铁杆粉丝铜质勋章。连续签到21天可以获得铁杆粉丝金质勋章哦");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 12,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 43, 47,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 21 && signDuration < 28) {
							ivMedal.setImageResource(R.drawable.big_medal3);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration
											+ "天，恭喜你获得铁杆粉丝金质勋章。连续签到28天可以获得铁杆粉丝钻石勋章哦");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 12,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 43, 47,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 28 && signDuration < 30) {
							ivMedal.setImageResource(R.drawable.big_medal4);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration
											+ "天，恭喜你获得铁杆粉丝钻石勋章。连续签到30天可以获得守护神终身勋章哦");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 12,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// The name at the end of this message is seven characters long, so the
							// span runs 39..46 instead of four characters.
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 39, 46,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 30 && signDuration < 100) {
							ivMedal.setImageResource(R.drawable.big_medal5);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration + "天，恭喜你获得守护神终身勋章");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 12,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 19, 26,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 100 && signDuration < 1000) {
							ivMedal.setImageResource(R.drawable.big_medal5);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration + "天，恭喜你获得守护神终身勋章");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 13,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 20, 27,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else if (signDuration >= 1000 && signDuration < 10000) {
							ivMedal.setImageResource(R.drawable.big_medal5);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration + "天，恭喜你获得守护神终身勋章");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 14,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 21, 28,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						} else {
							ivMedal.setImageResource(R.drawable.big_medal5);
							SpannableString ss = new SpannableString(
									"你已连续签到连续签到" + signDuration + "天，恭喜你获得守护神终身勋章");
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 10, 15,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff7e3a")), 22, 29,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvCheck.setText(ss);
						}
					}
					// Page index 1 replaces the list and any later page appends to it, so a
					// pull-down restarts from the top while a pull-up adds rows. The adapter then
					// copies the whole accumulated list.
					Page<TribeMember> page = response.getPageInfo();
					if (page != null && page.getData() != null) {
						if (page.getPage_index() == 1) {
							members.clear();
							members.addAll(page.getData());
							adapter.refreshData(members);
						}else{
							members.addAll(page.getData());
							adapter.refreshData(members);
						}
					}
					// Paging state is taken from the reply, not from the request, even when the
					// page has no data.
					if (page != null) {
						pageTotal = page.getPage_total();
						pageIndex = page.getPage_index();
					}
				}
			} else {
				// For a non-OK result, the result string itself becomes the toast text.
				ToastUtils.showToast(CheckTopActivity.this, result.getResult());
			}
		}
	}

	// 关注用户后刷新排行榜
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onCare(String eventName, Object eventData) {
		LogMessage logMessage = (LogMessage) eventData;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(CheckTopActivity.this, logMessage.getCategory());
			return;
		} else {
			Result result = (Result) logMessage.getData();
			if ("RESULT_OK".equals(result.getResult())) {
				// Reloading page 1 lets each row's follow button show the server's updated follow
				// value.
				TribeService.getFansTop(forumId, 1);
			} else {
				ToastUtils.showToast(CheckTopActivity.this, result.getResult());
			}
		}
	}

	@Override
	protected void onHandleClick(View view) {
		// Back closes the screen. Share runs only after a reply has stored a tribe that has a
		// share URL.
		if (view == ivBack) {
			close();
		} else if (view == ivShare) {
			if (tribe != null) {
				if (tribe.getShareUrl() != null) {
					ShareUtils
							.shareTribeCheckIn(CheckTopActivity.this, tribe,
									signDuration, tribeSort, from);
				}
			}
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Always requests page 1, so onCheckTop replaces the list rather than appending.
		TribeService.getFansTop(forumId, 1);
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// For example, with pageIndex 2 and pageTotal 3, page 3 is requested. Once that reply sets
		// pageIndex to 3, further pull-ups send nothing.
		if (pageIndex < pageTotal) {
			TribeService.getFansTop(forumId, pageIndex + 1);
		}
	}
}
