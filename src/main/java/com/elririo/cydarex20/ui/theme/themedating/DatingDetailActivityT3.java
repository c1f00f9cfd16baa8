/*
 * Shows one dating invitation loaded by id and lets the current user apply to it. initView reads
 * the id and asks DatingService for the detail; the reply comes back as a bus event to
 * onGetDetail, which stores the Dating and renders it through fillData. Clicks on the poster, play
 * button and apply button branch on whether the user has already applied. Applying goes through
 * goDating, either directly or after the gift popup calls back dellOK, and onApply then handles
 * the reply and calls setState on success.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.DatingService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftQdd2GiftExchangeActivity;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * Implements DellOKListener so that confirming in the gift popup comes back here as dellOK.
 */
public class DatingDetailActivityT3 extends BaseActivity implements
		DatingNeedGiftPopwindow.DellOKListener {

	/**
	 * Id of the dating to load, read from the "RelativeId" intent extra; it is 0 when the extra is
	 * absent.
	 */
	long relativeId;
	
	@InjectView(id = R.id.iv_bg)
	protected ImageView ivBg;
	@InjectView(id = R.id.tv_movieName)
	protected TextView tvMovieName;
	@InjectView(id = R.id.tv_dating_gender)
	protected TextView tvDating_gender;
	@InjectView(id = R.id.tv_dating_detail)
	protected TextView tvDating_detail;
	@InjectView(id = R.id.tv_dating_city)
	protected TextView tvDating_city;
	@InjectView(id = R.id.tv_dating_2)
	protected TextView tvDating_2;
	@InjectView(id = R.id.iv_dating_type)
	protected ImageView ivDating_type;
	@InjectView(id = R.id.iv_user_sex)
	protected ImageView ivUser_sex;
	@InjectView(id = R.id.tv_user_name)
	protected TextView tvUser_name;
	@InjectView(click = true, id = R.id.tv_yingyue)
	protected TextView tvYingyue;
	@InjectView(click = true, id = R.id.iv_share)
	protected ImageView ivShare;
	@InjectView(click = true, id = R.id.iv_back)
	protected ImageView ivBack;
	@InjectView(click = true, id = R.id.iv_play_video)
	protected ImageView ivPlay;
	@InjectView(click = true, id = R.id.siv_capture)
	protected RoundRectImageView siv_capture;

	/**
	 * Indexed by the dating's gender byte in fillData, so only values 0 to 3 select an entry.
	 */
	String[] genderTexts = { "", "", "", "" };

	/**
	 * Null until a successful detail reply arrives; until then onHandleClick reacts only to the
	 * back button.
	 */
	Dating dating;

	/**
	 * Set by goDating just before the request and cleared in onApply. DatingDetailPageView
	 * receives the same event name, so this flag makes each receiver act only on a reply to a
	 * request it sent itself.
	 */
	boolean waitingApply = false;

	/**
	 * Both popups are created on first use and then reused for later clicks.
	 */
	DatingPlayTipPopwindow	playTipPopwindow;
	DatingNeedGiftPopwindow	needGiftPopwindow;

	@Override
	public void onPreInject() {
		// The layout must be in place before injection, so the @InjectView fields can be found in
		// it.
		super.setContentView(R.layout.activity_dating_detail);
	}

	@Override
	protected void initView() {
		relativeId = getIntent().getLongExtra("RelativeId", 0);
		genderTexts = new String[] { "", "", "", "" };
		// Returns at once; the detail arrives later through onGetDetail.
		getDetail();
	}

	public void getDetail() {
		// The reply comes back as the EVT_DATING_SIMPLEDETAL event, not as a return value.
		DatingService.getDatingDetail(relativeId);
	}

	@ReceiveEvents(name = "DatingService.EVT_DATING_SIMPLEDETAL")
	private void onGetDetail(String event, Object data) {
		LogMessage message = (LogMessage) data;
		// On a transport failure the message category holds the text shown to the user, and the
		// screen stays empty.
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
		} else {
			Result result = (Result) message.getData();
			if ("RESULT_OK".equals(result.getResult())) {
				// An OK reply without a value is only logged, so dating stays null and clicks
				// other than back do nothing.
				if (result.getValue() == null) {
					L.i("result.getValue() == null");
				} else {
					dating = (Dating) result.getValue();
					fillData(dating);
				}
			} else {
				// Any result other than RESULT_OK shows the toast and closes the screen.
				ToastUtils.showToast(this, "不存在或者已经删除！");
				close();
			}
		}
	}

	/**
	 * Besides rendering, this sets the dating field that the click, apply and state methods rely
	 * on.
	 */
	public void fillData(Dating dating) {
		this.dating = dating;
		if (this.dating.getCreator() != null) {
			User user = this.dating.getCreator();
			String pic;
			// The picture is the related live capture when one exists; otherwise it is the
			// creator's logo. The same picture fills the poster and the blurred background.
			if (this.dating.getRetalteLiveInfo() != null) {
				if (this.dating.getRetalteLiveInfo().getCapture() != null) {
					pic = this.dating.getRetalteLiveInfo().getCapture();
				} else {
					pic = user.getLogo();
				}
			} else {
				pic = user.getLogo();
			}
			ImageLoader.getInstance().displayImage(pic, siv_capture,
					CommonUtils.createImageOptions(R.drawable.movielist_back));
			ImageLoader.getInstance().displayImage(pic, ivBg);
			tvUser_name.setText(user.getAlias());
			// An empty gender string picks the male icon and any other string the female icon; a
			// null gender leaves the layout's icon.
			if (user.getGender() != null) {
				ivUser_sex
						.setBackgroundResource(user.getGender()
								.equals("") ? R.drawable.iv_male
								: R.drawable.iv_female);
			}
		}
		// The apply button is disabled when the dating is expired (any nonzero state) or already
		// applied; otherwise it keeps its layout look and stays clickable.
		if (dating.getExpireState() == 0) {
			if (dating.isApply()) {
				tvYingyue.setText("");
				tvYingyue.setTextColor(0xffdadada);
				tvYingyue.setClickable(false);
				tvYingyue.setBackground(getResources().getDrawable(
						R.drawable.rnd_dating_grey));
			}
		} else {
			tvYingyue.setText("");
			tvYingyue.setTextColor(0xffdadada);
			tvYingyue.setClickable(false);
			tvYingyue.setBackground(getResources().getDrawable(
					R.drawable.rnd_dating_grey));
		}

		// The play button is shown only when a related live exists, which is what the ivPlay click
		// needs for getRelateLive.
		if (this.dating.getRetalteLiveInfo() != null) {
			ivPlay.setVisibility(View.VISIBLE);
		} else {
			ivPlay.setVisibility(View.GONE);
		}

		tvDating_detail.setText(this.dating.getDetail());
		String city = this.dating.getCity();
		if (city == null || "".equals(city)) {
			city = "";
		}
		tvDating_city.setText(city);
		// For example, gender 2 shows genderTexts[2].
		tvDating_gender.setText(genderTexts[this.dating.getGender().byteValue()]);
		String movieName = this.dating.getMovieName();
		if (movieName == null || "".equals(movieName)) {
			movieName = "";
		}
		tvMovieName.setText(movieName);
		// Concatenating with "" turns the count into text, for example 5 becomes "5".
		tvDating_2.setText(this.dating.getApplyNum() + "");
		// Types 2, 3 and 4 each pick a badge; any other type hides the badge.
		if (this.dating.getType().byteValue() == 2) {
			ivDating_type.setImageResource(R.drawable.dating_detail_woqingke);
		} else if (this.dating.getType().byteValue() == 3) {
			ivDating_type.setImageResource(R.drawable.dating_detail_qiuqingke);
		} else if (this.dating.getType().byteValue() == 4) {
			ivDating_type.setImageResource(R.drawable.dating_detail_aa);
		} else {
			ivDating_type.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHandleClick(View v) {
		// Back closes the screen in any state, even before the detail has loaded.
		if (v == ivBack) {
			close();
		}
		// Share is left out here, so a share tap does nothing on this screen.
		if (dating != null && v != ivShare) {
			if (v == siv_capture) {
				// The creator's profile opens only after the user has applied; before that a tip
				// popup asks them to apply first.
				if (dating.isApply()) {
					if (dating.getCreator() != null) {
						AppNavigator.openOtherUserInfo(dating.getCreator()
								.getId(), this);
					}
				} else {
					if(playTipPopwindow==null){
						playTipPopwindow = new DatingPlayTipPopwindow(this);
					}
					playTipPopwindow.fillData("想看信息，请先应约呦！");
					playTipPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
				}
			} else if (v == ivPlay) {
				// The live id is opened only after applying, and the play button is visible only
				// when a related live exists.
				if (dating.isApply()) {
					AppNavigator.openImpromptuPlayer(dating.getRelateLive()
							.longValue(), this);
				} else {
					if(playTipPopwindow==null){
						playTipPopwindow = new DatingPlayTipPopwindow(this);
					}
					playTipPopwindow.fillData("想看直播请先应约呦！");
					playTipPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
				}
			} else if (v == tvYingyue) {
				// Compares the dating creator's id with the logged-in user, so nobody can apply to
				// their own dating.
				if (dating.getUserId().intValue() == AppSession.getInstance()
						.getCurrentUser().getId()) {
					ToastUtils.showToast(this, "自己不能应约自己发起的约会");
				} else {
					// A dating that asks for flowers needs confirmation first. With 3 flowers, the
					// popup text names the creator and the number 3, and confirming reaches
					// goDating through dellOK.
					if (dating.getFlower() > 0) {
						if (needGiftPopwindow == null) {
							needGiftPopwindow = new DatingNeedGiftPopwindow(
									this);
							needGiftPopwindow.setDellOk(this);
						}
						String username = dating.getCreator() != null ? dating
								.getCreator().getAlias() : "";
						String data = "" + username + "\" 的约会, 请献上"
								+ dating.getFlower() + "";

						needGiftPopwindow.fillData(data);
						needGiftPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
					} else {
						// A dating that asks for no flowers is applied to at once.
						goDating();
					}
				}
			}
		}
	}

	@ReceiveEvents(name = "DatingService.EVT_DATING_APL")
	private void onApply(String event, Object data) {
		org.droidparts.util.L.d(waitingApply + "");
		// Replies to requests sent from elsewhere are ignored. Clearing the flag first means a
		// second reply is ignored too.
		if (waitingApply) {
			waitingApply = false;
			LogMessage message = (LogMessage) data;
			if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
				ToastUtils.showToast(this, message.getCategory());
			} else {
				Result result = (Result) message.getData();
				String r = result.getResult();
				if ("RESULT_OK".equals(r)) {
					setState();
				} else {
					// A refusal shows the message mapped from the result code and opens the gift
					// exchange screen.
					ToastUtils.showToast(this, ApiConfig.getResultMessage(r));
					startActivity(new Intent(this, MyGiftQdd2GiftExchangeActivity.class));
				}
			}
		}
	}

	/**
	 * Marks the local copy as applied so that later poster and play clicks go through without
	 * reloading, and greys out the apply button.
	 */
	public void setState() {
		dating.setApply(true);
		tvYingyue.setText("");
		tvYingyue.setTextColor(0xff888888);
		tvYingyue.setClickable(false);
		tvYingyue.setBackground(getResources().getDrawable(
				R.drawable.rnd_color_grey_stoke_10));
		ToastUtils.showToast(this, "应约成功，点击海报可以聊天哦");
	}

	public void goDating() {
		// An already applied dating only gets a toast, and no request is sent.
		if (dating.isApply()) {
			ToastUtils.showToast(this, "");
		} else {
			// The dating id is saved under "dateApply" before the request is sent.
			QKApplication.getInstance().contactStore.save("dateApply",
					dating.getId() + "", "");
			// Must be set before applyDating so that onApply accepts the reply.
			waitingApply = true;
			DatingService.applyDating(dating.getId());
		}
	}

	@Override
	public void dellOK() {
		goDating();
	}
}
