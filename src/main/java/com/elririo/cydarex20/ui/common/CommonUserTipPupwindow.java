/*
 * Shows another user's profile in a popup and lets the viewer follow them, report them, open their
 * full profile or ban their comments. urlGetUserInfo stores the id in the static mCreateId and
 * sends the request. The reply comes back as the MineService.EVT_OTHER_INFO event, which onMyInfo
 * handles by filling the views through fillData(DetailUser). That method reads clock, leftTime and
 * operatorId, so setClock and fillData(long) must be called before the reply arrives. Follow and
 * ban results also come back as events, and their handlers update the follow button and
 * followState.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class CommonUserTipPupwindow extends BasePopupWindow{
	
	/**
	 * Holds the live countdown started in fillData(DetailUser); any old timer is cancelled before
	 * a new one is made.
	 */
	CountDownTimer countDownTimer;
	/**
	 * When 1, the popup shows a countdown and a follow-for-reminder button; any other value shows
	 * the plain follow button and hides the countdown.
	 */
	public int clock;
	@InjectView(id = R.id.ci_profile)
	private CircleImageView ciProfile;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(id = R.id.tv_signature)
	private TextView tvSignature;
	@InjectView(id = R.id.tv_distance)
	private TextView tvDistance;
	@InjectView(id = R.id.tv_fans_num)
	private TextView tvFans_num;
	@InjectView(id = R.id.tv_watch_num)
	private TextView tvWatch_num;
	@InjectView(id = R.id.tv_live_num)
	private TextView tvLive_num;
	@InjectView(id = R.id.iv_level)
	private ImageView ivLevel;
	@InjectView(id = R.id.iv_gender)
	private ImageView ivGender;
	
	@InjectView(click=true,id = R.id.ll_watch)
	private LinearLayout llWatch;
	@InjectView(id = R.id.tv_watch)
	private TextView tvWatch;
	@InjectView(click=true,id = R.id.iv_report)
	private ImageView iveport;
	@InjectView(click=true,id=R.id.iv_loc)
	private ImageView ivLoc;
	/**
	 * Stays null until a valid reply arrives; onClick ignores every click except hide until it is
	 * set.
	 */
	private DetailUser detailUser;
	private Context context;
	/**
	 * fillData sets 2 and onMyAttantion sets 1 for followed; setFollow treats any nonzero value as
	 * followed.
	 */
	private int followState;//0 未关注，非 0 已关注
	@InjectView(id=R.id.tv_count)
	TextView tvCount;
	@InjectView(click=true,id=R.id.hide_info)
	private ImageView ivHideInfo;
	@InjectView(click=true,id=R.id.other_more_info)
	private LinearLayout otherMore_info;
	//倒计时布局
	@InjectView(id=R.id.ll_count,click=true)
	private LinearLayout llCount;
	//查询资料的用户id
	public static int mCreateId;
	/**
	 * A nonzero value shows the ban button, and the value is passed to LiveApi.banComment as the
	 * first argument.
	 */
	private long operatorId;
	
	@InjectView(click=true,id = R.id.iv_forbid)
	private ImageView ivForbid;
	
	public CommonUserTipPupwindow(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public int setPopview() {
		return R.layout.pupup_personal_tip;
	}
	/**
	 * The profile arrives later through the MineService.EVT_OTHER_INFO event.
	 */
	public void urlGetUserInfo(int createdId){
		mCreateId = createdId;
		MineApi.loadOtherInfo(mCreateId);
	}
	
	public void fillData(long operatorId){
		this.operatorId = operatorId;
	}
	public long leftTime;
	/**
	 * count goes to clock; leftTime is the countdown length in milliseconds.
	 */
	public void setClock(int count,long leftTime){
		this.clock = count;
		this.leftTime = leftTime;
	}
	
	@ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
	private void onMyInfo(String name, Object data) {
		LogMessage lm = (LogMessage) data;
		if (lm.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, lm.getCategory());
		} else {
			Result result = (Result) lm.getData();
			String res = result.getResult();
			if ("RESULT_OK".equals(res)) {
				// loadOtherInfoV2 answers other screens on this event with an OtherInfoUser: not this popup's reply
				DetailUser detailUser = result.getValue() instanceof DetailUser ? (DetailUser) result.getValue() : null;
				if (detailUser == null) {
					L.w("detailUser is null");
					return;
				}else {
					this.detailUser =  detailUser;
				}
				fillData(detailUser);
			} else {
				ToastUtils.showToast(context, ApiConfig.getResultMessage(res));
			}
		}
	}
	/**
	 * Sets the follow button's text and style from user.getFollow() and clock, then fills gender,
	 * location, badge, tags, counters and avatar, and starts the countdown when clock is 1.
	 */
	public void fillData(DetailUser user){
		tvName.setText(user.getAlias());
		if(clock == 1){
			if(user.getFollow()==0){
				tvWatch.setText("关注TA第一时间直播提醒");
				tvWatch.setTextColor(Color.parseColor("#ff7e3a"));
				tvWatch.setTextSize(12);
				tvWatch.setBackgroundResource(R.drawable.btn_org);
				followState=0;	
			}else {
				tvWatch.setText("取消关注");
				tvWatch.setTextColor(Color.GRAY);
				tvWatch.setTextSize(17);
				tvWatch.setBackgroundResource(R.drawable.btn_gre);
				followState=2;	
			}
		}else{
			if(user.getFollow()==0){
				llWatch.setClickable(true);
				tvWatch.setText("+关注");
				tvWatch.setTextColor(Color.parseColor("#ff7e3a"));
				tvWatch.setTextSize(17);
				tvWatch.setBackgroundResource(R.drawable.btn_org);
				followState=0;	
			}else {
				llWatch.setClickable(false);
				tvWatch.setText("已关注");
				tvWatch.setTextColor(Color.GRAY);
				tvWatch.setTextSize(17);
				tvWatch.setBackgroundResource(R.drawable.btn_gre);
				followState=2;	
			}
		}
		
		if (Strings.isEmpty(user.getGender())) { 
			ivGender.setVisibility(View.GONE);
		}else{
			ivGender.setVisibility(View.VISIBLE);
			ivGender.setBackgroundResource(user.getGender().equals("男")?R.drawable.iv_male:R.drawable.iv_female);
		}
		// Distance runs from the device position held in QKApplication to the user's stored
		// coordinates, shown after the address.
		if(user.getLocation()==null){
			tvDistance.setText("");
			ivLoc.setVisibility(View.GONE);
		}else{
			ivLoc.setVisibility(View.VISIBLE);
			String distance = CommonUtils.formatDistance(QKApplication.latitude, QKApplication.longitude, user.getLocation().getLat(), user.getLocation().getLng());
			tvDistance.setText(user.getLocation().getAddr()+"  "+distance);
		}
		
		// State 0 hides the badge, 1 and 2 pick a badge image, and any other value leaves the
		// badge as it is.
		if(user.getState()==0){
			ivLevel.setVisibility(View.GONE);
		}else if(user.getState()==1){
			ivLevel.setBackgroundResource(R.drawable.iv_auth);
		}else if(user.getState()==2){
			ivLevel.setBackgroundResource(R.drawable.iv_vip);
		}
		
		if(user.getTagList()==null|| user.getTagList().size() ==0){
			tvSignature.setVisibility(View.GONE);
			L.d("user.getTagList() == null or user.getTagList() == 0");
		}else if(user.getTagList().size() > 1){//至少两个标签
			tvSignature.setVisibility(View.VISIBLE);
			String tag = "#"+user.getTagList().get(0)+"#"+"、"+"#"+user.getTagList().get(1)+"#";
			if(tag.length() <= 17 && user.getTagList().size() > 2){
				tag = "#"+user.getTagList().get(0)+"#"+"、"+"#"+user.getTagList().get(1)+"#"+"、"+"#"+user.getTagList().get(2)+"#";
			}
			if(tag.length() <= 17 && user.getTagList().size() > 3){
				tag = "#"+user.getTagList().get(0)+"#"+"、"+"#"+user.getTagList().get(1)+"#"+"、"+"#"+user.getTagList().get(2)+"#"+"、"+"#"+user.getTagList().get(3)+"#";
			}
			// The fifth tag is allowed up to a limit of 20, looser than the 17 used for the third
			// and fourth.
			if(tag.length() <= 20 && user.getTagList().size() > 4 ){
				tag = "#"+user.getTagList().get(0)+"#"+"、"+"#"+user.getTagList().get(1)+"#"+"、"+"#"+user.getTagList().get(2)+"#"+"、"+"#"+user.getTagList().get(3)+"#"+"、"+"#"+user.getTagList().get(4)+"#";
			}
			tvSignature.setText(tag);
		}else if(user.getTagList().size() == 1){
			if(user.getTagList().get(0).equals("")){
				tvSignature.setVisibility(View.GONE);
			}else{
				tvSignature.setVisibility(View.VISIBLE);
			}
			// A wrapped tag longer than 20 chars is cut to its first 10 chars (the leading # plus
			// 9) followed by "... #".
			String tag = "#"+user.getTagList().get(0)+"#";
			if(tag.length()<=20){
				tvSignature.setText(tag);	
			}else{
				String substring = tag.substring(0, 10);
				tvSignature.setText(substring+"... #");
			}
		}
		
		tvFans_num.setText(CommonUtils.formatCount(user.getFans()));
		tvLive_num.setText(CommonUtils.formatCount(user.getLiveCount()));
		tvWatch_num.setText(CommonUtils.formatCount(user.getPraiseCount()));
		ImageLoader.getInstance().displayImage(user.getLogo(), ciProfile, CommonUtils.createImageOptions(R.drawable.login_me));
		// The ban button only shows when a nonzero operatorId was set by fillData(long).
		if(operatorId!=0){
			ivForbid.setVisibility(View.VISIBLE);
		}
		if(clock == 1){
			llCount.setVisibility(View.VISIBLE);	
			// Cancelling first stops an earlier timer from also writing to tvCount when data is
			// filled again.
			if(countDownTimer!=null){
				countDownTimer.cancel();
				countDownTimer = null;
			}
			// Ticks once a second over leftTime milliseconds and writes the remaining time as
			// hours:minutes:seconds.
			countDownTimer = new CountDownTimer(leftTime,1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					int minute = breakTime((millisUntilFinished/1000), 1);
					int hour = breakTime((millisUntilFinished/1000), 0);
					
					if(hour%3600 == 59){
						hour = hour-1;
					}
					
					if(millisUntilFinished%60 == 59){
						minute = minute-1;
					}
					
					// Below one hour the text starts with 00; seconds are taken straight from
					// millisUntilFinished.
					if(hour == 0 && minute == 0){
						if(millisUntilFinished/1000%60<10){
							tvCount.setText("00:00:0"+millisUntilFinished/1000%60);
						}else{
							tvCount.setText("00:00:"+millisUntilFinished/1000%60);
						}
					}else if(hour == 0 && minute != 0){
						if(minute<10 && millisUntilFinished/1000%60<10){
							tvCount.setText("00:0"+minute+":0"+millisUntilFinished/1000%60);
						}else if(minute<10 && (millisUntilFinished/1000%60)>10){
							tvCount.setText("00:0"+minute+":"+millisUntilFinished/1000%60);
						}else if(minute>10 && (millisUntilFinished/1000%60)<10){
							tvCount.setText("00:"+minute+":0"+millisUntilFinished/1000%60);
						}else{
							tvCount.setText("00:"+minute+":"+millisUntilFinished/1000%60);
						}
					}else if(hour<10 && minute<10 && (millisUntilFinished/1000%60)<10){
						tvCount.setText("0"+hour+":0"+minute+":0"+millisUntilFinished/1000%60);
					}else if(hour<10 && minute<10 && (millisUntilFinished/1000%60)>10){
						tvCount.setText("0"+hour+":0"+minute+":"+millisUntilFinished/1000%60);
					}else if(hour<10 && minute>10 && (millisUntilFinished/1000%60)<10){
						tvCount.setText("0"+hour+":"+minute+":0"+millisUntilFinished/1000%60);
					}else if(hour<10 && minute>10 && (millisUntilFinished/1000%60)>10){
						tvCount.setText("0"+hour+":"+minute+":"+millisUntilFinished/1000%60);
					}else if(hour>10 && minute<10 && (millisUntilFinished/1000%60)<10){
						tvCount.setText(hour+":0"+minute+":0"+millisUntilFinished/1000%60);
					}else if(hour>10 && minute<10 && (millisUntilFinished/1000%60)>10){
						tvCount.setText(hour+":0"+minute+":"+millisUntilFinished/1000%60);
					}else if(hour>10 && minute>10 && (millisUntilFinished/1000%60)<10){
						tvCount.setText(hour+":"+minute+":0"+millisUntilFinished/1000%60);
					}else{
						tvCount.setText(hour+":"+minute+":"+millisUntilFinished/1000%60);
					}
					
				}
				
				// Replaces the clock text once the countdown runs out.
				@Override
				public void onFinish() {
					tvCount.setText("直播开始");
				}
			};
			countDownTimer.start();
		}else{
			llCount.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == ivHideInfo){
			dismiss();
		}else if(detailUser == null){
			L.d("detailUser == null");
		}else if( v == otherMore_info) {//查看更多资料
			AppNavigator.openOtherUserInfo(detailUser.getId(), context);
			dismiss();
		}else if(v == llWatch){//关注
			setFollow(detailUser.getId(),followState);
			
		}else if(v==iveport){//举报
			// Sends the report request as a tagged event carrying the user id and the number 3,
			// then closes the popup.
			Logger.logTaggedData("CommonEvent.EVT_JUBAO", new CommonEvent.Jubao_param(detailUser.getId(), 3));
			dismiss();
		}else if(v == ivForbid){
			// The outcome arrives through LiveService.EVT_LIVE_COM_BAN.
			LiveApi.banComment(operatorId, detailUser.getId());
		}else{
			L.w("unknown view,%s", v.toString());
		}
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_COM_BAN")
	private void onLiveUserBan(String name, Object data) {
		LogMessage lm = (LogMessage) data;
		if (lm.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, lm.getCategory());
		} else {
			ivForbid.setImageResource(R.drawable.forbid);
			ToastUtils.showToast(context, "禁言成功");
		}
	}

	private void setFollow(int followUserId, int attentionType) {
		// Sends the current state, not the wanted one: 0 (not following) passes false.
		boolean followed = attentionType != 0;
		UserService.setFollow(followUserId, followed);
	}
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onMyAttantion(String name, Object data) {
		LogMessage lm = (LogMessage) data;
		if (lm.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, lm.getCategory());
			return;
		} else {
			Result result = (Result) lm.getData();
			String res = result.getResult();
			if ("RESULT_OK".equals(res)) {
				if(clock == 1){
					if (followState == 0) {
						tvWatch.setText("取消关注");
						tvWatch.setTextColor(Color.GRAY);
						tvWatch.setTextSize(17);
						tvWatch.setBackgroundResource(R.drawable.btn_gre);
						followState=1;
					} else {
						tvWatch.setText("关注TA第一时间直播提醒");
						tvWatch.setTextColor(Color.parseColor("#ff7e3a"));
						tvWatch.setTextSize(12);
						tvWatch.setBackgroundResource(R.drawable.btn_org);
						followState=0;
					}
				}else{
					if (followState == 0) {
						llWatch.setClickable(false);
						tvWatch.setText("已关注");
						tvWatch.setTextColor(Color.GRAY);
						tvWatch.setTextSize(17);
						tvWatch.setBackgroundResource(R.drawable.btn_gre);
						followState=1;
					} else {
						tvWatch.setText("+关注");
						tvWatch.setTextColor(context.getResources().getColor(R.color.quk5orange));
						tvWatch.setTextSize(17);
						tvWatch.setBackgroundResource(R.drawable.btn_org);
						followState=0;
					}
				}
			} else {
				ToastUtils.showToast(context, ApiConfig.getResultMessage(res));
			}
		}
	}
	
	
	/**
	 * Splits a count of seconds into hours, minutes or seconds, chosen by caseNum (0, 1, 2); any
	 * other caseNum gives -1. For 3725: hours 1, minutes 2, seconds 5.
	 */
	public int breakTime(long time,int caseNum){			//秒数转为时分秒，0 时，1 分，2 秒
		int hours = (int) time/3600;
		int minutes = (int) (time%3600/60);
		int seconds = (int) (time - hours * 3600 - minutes * 60);
		switch (caseNum) {
		case 0:
			return hours;
		case 1:
			return minutes;
		case 2:
			return seconds;
		}
		return -1;
	}
}
