/*
 * Fills the page shown when a live session ends. getEndData reads the tap and gift totals from the
 * bubble and gift fragments through the parent activity, along with the host's alias, logo,
 * session name and location. A successful live after reply only updates the name. Clicks can close
 * the activity or open a chat with the host.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 直播结束页<br>
 * 
 * 
 */
public class ImpromptuEndFragment extends BaseFragment {
	@InjectView(click = true, id = R.id.ll_record)
	private LinearLayout llRecord;
	@InjectView(click = true, id = R.id.ll_live_back)
	private LinearLayout llLive_back;
	@InjectView(click = true, id = R.id.ll_sendmessage)
	private LinearLayout llSendmessage;
	@InjectView(id = R.id.tv_give_num)
	private TextView tvGive_num;
	@InjectView(id = R.id.ci_head)
	private CircleImageView ciHead;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(id = R.id.tv_give)
	private TextView tvGive;
	@InjectView(id = R.id.tv_loc)
	private TextView tvLoc;
	@InjectView(click = true, id = R.id.iv_loc)
	private ImageView ivLoc;

	@InjectParentActivity
	ImpromptuVideoPlayerActivity activity;

	@Override
	public View onPreCreateView(final Bundle savedInstanceState,
			final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.fragment_impromptu_end, null);
	}

	@Override
	protected void initView() {

	}

	public void getEndData() {
		// Both totals are counted on this device during the session. The tap total includes taps
		// that were never sent.
		long PraiseCount = activity.getFmImpromptu_bubble()
				.getMPraise_Num_total();
		long giftCount  = activity.getFmImpromptu_gift().getMGift_num_total();
		
		tvGive_num.setText(PraiseCount + "个赞，" + giftCount + "个礼物");
		tvGive.setText("你给#" + activity.getLiveInfo().getCreator().getAlias()
				+ "#" + "送出");
		ImageLoader.getInstance().displayImage(
				activity.getLiveInfo().getCreator().getLogo(), ciHead,
				CommonUtils.createImageOptions(R.drawable.login_me));
		// Names longer than 22 characters are cut to their first 21 characters plus "...", so a
		// name of exactly 22 characters is shown in full.
		if (activity.getLiveInfo().getName().length() > 22) {
			tvName.setText(activity.getLiveInfo().getName().substring(0, 21)
					+ "...");
		} else {
			tvName.setText(activity.getLiveInfo().getName());
		}
		// Location is shown only when the session has location info and the app's latitude is
		// nonzero. The distance is measured from the session's coordinates to the app's own
		// position.
		if (activity.getLiveInfo().getLocationInfo() != null
				&& QKApplication.latitude != 0) {
			ivLoc.setVisibility(View.VISIBLE);
			tvLoc.setText(activity.getLiveInfo().getLocationInfo().getLabel()
					+ " "
					+ CommonUtils.formatDistance(
							activity.getLiveInfo().getLocationInfo().getLat(),
							activity.getLiveInfo().getLocationInfo().getLng(),
							QKApplication.latitude, QKApplication.longitude));
		} else {
			ivLoc.setVisibility(View.GONE);
			// The text is cleared so no earlier location stays on screen.
			tvLoc.setText("");
		}
	}

	/**
	 * 获取Liveafter
	 * 
	 * @param eventId
	 *            为<code>LiveService.EVT_LIVE_AFTER</code>
	 * @param data
	 *            为{@link LogMessage}
	 */
	@ReceiveEvents(name = "LiveService.EVT_LIVE_AFTER")
	private void onGetLiveAfter(String eventId, Object data) {
		LogMessage msg = (LogMessage) data;
		// Only HTTP_RESPONSE_FAIL counts as a transport failure. Every other message is read as a
		// Result.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String returnCode = result.getResult();
			if (!"RESULT_OK".equals(returnCode)) {
				ToastUtils.showToast(activity,
						ApiConfig.getResultMessage(returnCode));
			} else {
				LiveInfo liveInfo = (LiveInfo) result.getValue();
				if (liveInfo == null) {
					org.droidparts.util.L.d("liveInfo == null");
				} else {
					// fillData sets the full name, which replaces the shortened name that
					// getEndData may have shown.
					fillData(liveInfo);
				}
			}
		}
	}

	/**
	 * 填充数据
	 * 
	 * @param liveInfo
	 */
	public void fillData(LiveInfo liveInfo) {

		tvName.setText(liveInfo.getName());

	}

	@Override
	public void onHandleClick(final View v) {
		if (v == llLive_back) {
			activity.close();
		} else if (v == llSendmessage) {
			// The chat is opened with the creator of the current live session.
			AppNavigator.openUserChat(activity.getLiveInfo().getCreator(),
					activity);
		} else if (v == llRecord) {
			// The record click only logs when there is no live info and does nothing else.
			if (activity.getLiveInfo() == null){
				L.i("activity.getLiveInfo() == null");
			}
		} else {
			org.droidparts.util.L.w("unknown view,%s", v.toString());
		}
	}
}
