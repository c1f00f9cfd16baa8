/*
 * Shows the live-preview list as one list built from two parts: the bigDataList entries first,
 * then the smallDataList entries. Each row shows the cover, user name, title and a countdown to
 * the start time. The countdown runs on a CountDownTimer that the row's holder owns, and the two
 * refresh methods cancel every registered timer. Row clicks are turned into EventBus events or
 * LiveApi calls. Rows owned by the logged-in user get a delete icon, and they get a start button
 * once the countdown reaches its final 90 seconds.
 */
package com.elririo.cydarex20.ui.tabtwo;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.live.YugaoGetResponse;
import org.droidparts.bus.EventBus;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class YugaoAdapter extends BaseAdapter {

	/**
	 * Together these back every position: indexes below bigDataList.size() read from bigDataList,
	 * and the rest read from smallDataList, shifted down by that size.
	 */
	private List<YugaoGetResponse> bigDataList = new ArrayList<YugaoGetResponse>();
	private List<YugaoGetResponse> smallDataList = new ArrayList<YugaoGetResponse>();

	/**
	 * Holds the timer created by each getView call, so that a refresh can stop them all at once;
	 * getView also takes out a timer it replaces in a recycled holder.
	 */
	private List<CountDownTimer> countDownTimers = new ArrayList<CountDownTimer>();

	private DisplayImageOptions captureOptions;
	private DisplayImageOptions userImageOptions;
	Context context;

	// 上次点击的时间，防止重复点击
	long lastClickTime;

	//当前登录的用户id
	private long currentUserId;
	
	/**
	 * The user id is read once here, so the delete icon is based on the session user at the time
	 * the adapter was built.
	 */
	public YugaoAdapter(Context context) {
		this.context = context;
		captureOptions = CommonUtils.getImageOptions(R.drawable.iv_video_image_bg);
		userImageOptions = CommonUtils.getImageOptions(R.drawable.login_me);
		currentUserId = AppSession.getInstance().getUser().getId();
	}

	/**
	 * Replaces only the leading part of the list and keeps smallDataList. Cancelling the running
	 * timers stops their callbacks from writing into recycled rows before notifyDataSetChanged
	 * rebinds them and starts new ones.
	 */
	public void RefrashData(List<YugaoGetResponse> dataList) {
		bigDataList.clear();
		bigDataList.addAll(dataList);
		for(CountDownTimer timer : countDownTimers){
			timer.cancel();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces only the trailing part of the list, cancelling timers and rebinding just as
	 * RefrashData does.
	 */
	public synchronized void RefrashDatasmall(List<YugaoGetResponse> dataList) {
		smallDataList.clear();
		smallDataList.addAll(dataList);
		for(CountDownTimer timer : countDownTimers){
			timer.cancel();
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return bigDataList.size() + smallDataList.size();
	}

	public Object getItem(int position) {
		if (position < bigDataList.size()) {
			return bigDataList.get(position);
		}
		// For example, with 3 big entries, position 4 gives smallDataList index 1.
		return smallDataList.get(position - bigDataList.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		YugaoGetResponse yugao;
		if (position < bigDataList.size()) {
			yugao = bigDataList.get(position);
		} else {
			yugao = smallDataList.get(position - bigDataList.size());
		}
		final HolderBig holder;
		// A recycled row reuses the HolderBig stored in its tag, along with any timer that holder
		// still has.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_plaza_yugao, null);
			holder = new HolderBig(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderBig) convertView.getTag();
		}
		holder.response = yugao;

		final Integer userId = yugao.getUserId();

		ImageLoader.getInstance().displayImage(yugao.getCapture(),
				holder.ivCapture, captureOptions);
		
		//设置删除的图标，当前用户时显示，不是当前用户时隐藏
		if (currentUserId == userId) {
			// The delete icon appears only when the row's user id matches the id captured in the
			// constructor.
			holder.ivYugao_delete.setVisibility(View.VISIBLE);
		}else{
			holder.ivYugao_delete.setVisibility(View.GONE);
		}

		holder.tvUser_name.setText(yugao.getUserName());
		holder.tvTitle.setText(yugao.getName());
			
		long restseconds = yugao.getRestSec();
		// The timer runs 90 seconds longer than restSec and ticks each second. Every tick
		// subtracts those 90 seconds again, so the text counts down to the real start, and the
		// extra span is the window in which a start is offered.
		CountDownTimer timer = new CountDownTimer(
				(restseconds * 1000 + 90 * 1000), 1000) {    //增加restSec时间  90秒 转化为毫秒
			@Override
			public void onTick(long millisUntilFinished) {
				// The same shifted total, in seconds, goes into breakTime for both hour and
				// minute. For example, millisUntilFinished = 3815000 gives 3725 s, which is hour 1
				// and minute 2.
				int minute = breakTime((millisUntilFinished - 90 * 1000) / 1000,
						1); // 得到分钟
				int hour = breakTime((millisUntilFinished - 90 * 1000) / 1000, 0); // 得到小时
				// Inside the last 90 seconds the owner (checked against the current session user)
				// sees the start button in place of the text, and other users see the started
				// label.
				if (millisUntilFinished <= 90 * 1000) {
					if (userId.longValue() == AppSession.getInstance().getUser().getId()) {
						holder.btnStartLive.setVisibility(View.VISIBLE);
						holder.tvIsLive.setVisibility(View.GONE);
					}else{
						holder.tvIsLive.setText("直播开始");
					}
				} else if (hour == 0 && minute != 0) {
					// Under an hour the text shows minutes and seconds, with single digits
					// zero-padded. For example, 605 s gives minute 10 and second 5, so the text is
					// "00小时10分05秒".
					if (hour == 0 && minute < 10
							&& (millisUntilFinished - 90 * 1000) / 1000 % 60 < 10) {
						holder.tvIsLive.setText("00小时0" + minute + "分0"
								+ (millisUntilFinished - 90 * 1000) / 1000 % 60
								+ "秒");
					} else if (hour == 0 && minute < 10
							&& (millisUntilFinished - 90 * 1000) / 1000 % 60 >= 10) {
						holder.tvIsLive.setText("00小时0" + minute + "分"
								+ (millisUntilFinished - 90 * 1000) / 1000 % 60
								+ "秒");
					} else if (hour == 0 && minute >= 10
							&& (millisUntilFinished - 90 * 1000) / 1000 % 60 < 10) {
						holder.tvIsLive.setText("00小时" + minute + "分0"
								+ (millisUntilFinished - 90 * 1000) / 1000 % 60
								+ "秒");
					} else {
						holder.tvIsLive.setText("00小时" + minute + "分"
								+ (millisUntilFinished - 90 * 1000) / 1000 % 60
								+ "秒");
					}
				} else if (hour == 0) {
					// Less than a minute left, so only the seconds change. For example, 45 s shows
					// as "00小时00分45秒".
					if ((millisUntilFinished - 90 * 1000) / 1000 % 60 < 10) {
						holder.tvIsLive.setText("00小时00分0"
								+ (millisUntilFinished - 90 * 1000) / 1000 % 60
								+ "秒");
					} else {
						holder.tvIsLive.setText("00小时00分"
								+ (millisUntilFinished - 90 * 1000) / 1000 % 60
								+ "秒");
					}
				} else if (hour < 10 && minute < 10
						&& (millisUntilFinished - 90 * 1000) / 1000 % 60 < 10) {
					// From one hour up, seconds are dropped and each pair of branches writes the
					// same text. For example, 3725 s shows "01小时02分", and 36600 s shows "10小时10分".
					holder.tvIsLive.setText("0" + hour + "小时0" + minute + "分");
				} else if (hour < 10 && minute < 10
						&& (millisUntilFinished - 90 * 1000) / 1000 % 60 >= 10) {
					holder.tvIsLive.setText("0" + hour + "小时0" + minute + "分");
				} else if (hour < 10 && minute >= 10
						&& (millisUntilFinished - 90 * 1000) / 1000 % 60 < 10) {
					holder.tvIsLive.setText("0" + hour + "小时" + minute + "分");
				} else if (hour < 10 && minute >= 10
						&& (millisUntilFinished - 90 * 1000) / 1000 % 60 >= 10) {
					holder.tvIsLive.setText("0" + hour + "小时" + minute + "分");
				} else if (hour >= 10 && minute < 10
						&& (millisUntilFinished - 90 * 1000) / 1000 % 60 < 10) {
					holder.tvIsLive.setText(hour + "小时0" + minute + "分");
				} else if (hour >= 10 && minute < 10
						&& (millisUntilFinished - 90 * 1000) / 1000 % 60 >= 10) {
					holder.tvIsLive.setText(hour + "小时0" + minute + "分");
				} else if (hour >= 10 && minute >= 10
						&& (millisUntilFinished - 90 * 1000) / 1000 % 60 < 10) {
					holder.tvIsLive.setText(hour + "小时" + minute + "分");
				} else {
					holder.tvIsLive.setText(hour + "小时" + minute + "分");
				}

			}

			@Override
			public void onFinish() {
				// Once the full span, including the extra 90 seconds, has run out, the list data
				// is requested again through LiveApi.
				LiveApi.refreshAdvances();
			}
		};

		// Each holder keeps only its latest timer, so the one left from a recycled row is cancelled.
		if (holder.timer != null) {
			holder.timer.cancel();
			countDownTimers.remove(holder.timer);
		}
		holder.timer = timer;
		countDownTimers.add(timer);
		L.i("=======================>cdList:size:" + countDownTimers.size());
		// With no time left, the timer is never started and the row goes straight into the started
		// state, using the same owner check as the last-90-seconds case.
		if (restseconds < 1) {
			if (userId.longValue() == AppSession.getInstance().getUser().getId()) {
				holder.btnStartLive.setVisibility(View.VISIBLE);
				holder.tvIsLive.setVisibility(View.GONE);
			}else{
				holder.tvIsLive.setText("直播开始");
			}
		} else {
			timer.start();
		}
		return convertView;
	}

	/**
	 * 算出多少时分秒，得到mType的值时间
	 * 
	 * @param totalS
	 *            总秒数
	 * @param mType
	 *            0就是取小时，1就是分，2就是秒，其他返回-1
	 * @return 时间
	 */
	public int breakTime(long totalS, int mType) {
		// Splits a count of seconds into hours, minutes and seconds and returns the part chosen by
		// mType. For example, 3725 gives 1 hour, 2 minutes and 5 seconds. Any mType other than 0,
		// 1 or 2 returns -1.
		int iHour = (int) totalS / 3600;
		int iMinute = (int) (totalS % 3600 / 60);
		int iSecond = (int) (totalS - iHour * 3600 - iMinute * 60);

		int value = -1;
		// 需要的小时
		if (mType == 0) {
			value = iHour;
		}
		// 需要的分钟
		if (mType == 1) {
			value = iMinute;
		}
		// 需要的秒
		if (mType == 2) {
			value = iSecond;
		}
		return value;
	}

	/**
	 * Row holder whose fields are filled by droidparts view injection. The response and timer
	 * fields are set by getView on each bind, so onClick always acts on the item most recently
	 * bound to this row.
	 */
	class HolderBig extends org.droidparts.adapter.holder.ViewHolder implements View.OnClickListener {

		@InjectView(id = R.id.iv_live_capture)
		ImageView ivCapture;
	
		@InjectView(id = R.id.tv_user_name)
		TextView tvUser_name;
		 
		@InjectView(id = R.id.tv_title)
		TextView tvTitle;

		/**
		 * Views marked click = true are wired to this holder's onClick by the injection; the
		 * capture, name, title and status views are not.
		 */
		@InjectView(id = R.id.iv_yugao_delete, click = true)
		ImageView ivYugao_delete;

		@InjectView(id = R.id.tv_isLive)
		TextView tvIsLive;

		@InjectView(id = R.id.ll_share, click = true)
		LinearLayout llShare;

		@InjectView(id = R.id.ll_live_show, click = true)
		LinearLayout llLive_show;

		@InjectView(id = R.id.btn_start_live, click = true)
		Button btnStartLive;

		YugaoGetResponse response;

		CountDownTimer timer;

		public HolderBig(View view) {
			super(view);
		}

		/**
		 * Tells the clicked view apart by identity against the injected fields. Any view that
		 * matches none of them is only logged.
		 */
		public void onClick(View v) {
			if (v == llShare) {
				// 分享
				LiveApi.share(response.getId());
				EventBus.postEvent("CommonEvent.EVT_SHARE", response);
			} else if (v == llLive_show) {

				// 防止重复点击
				if ((System.currentTimeMillis() - lastClickTime) > 1000) {
					lastClickTime = System.currentTimeMillis();
					if (response.getAdvanceType() == YugaoGetResponse.ACTIVITY) {
						// 普通直播活动
						AppNavigator.openActivityPlayer(response.getId(), context);
					} else {
						// Entries that are not activities react only while their start time is
						// still in the future; after that the click does nothing.
						if (response.getStartTime() > System
								.currentTimeMillis()) {
							EventBus.postEvent("CommonEvent.EVT_USERTIP", response);
						}
					}
				}
			} else if (v == btnStartLive) {
				// 开始直播
				// 发送事件，在YugaoListView中，发布直播预告
				EventBus.postEvent("YugaoListView.EVT_YUGAO_LIVE", (Object) response.getName());
			} else if (v == ivYugao_delete) {
				// 删除
				EventBus.postEvent("YugaoListView.EVT_PUP_ASK_OK", response.getId());
			} else {
				L.w("unknown view,%s", v.toString());
			}
		}

	}
}
