/*
 * Popup offering three share targets for a running live stream: the live square, the user's fans,
 * or groups. A click records the target in shareType. If no share record exists yet, the popup
 * registers itself on the EventBus and requests one in the background. The reply handler
 * unregisters, stores the record, passes its stream URL and id to the owning LiveActivity, and
 * then shares. Once a record is set, later clicks share straight away.
 */
package com.elririo.cydarex20.ui.live;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.NewShare;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.business.user.LiveBusiness;
import com.elririo.cydarex20.ui.live.share.ContactGroupLiveShareLvActivity;
import com.elririo.cydarex20.ui.live.share.ContactsLiveShareActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class LiveSharePopu extends PopupWindow implements OnClickListener,
		PopupWindow.OnDismissListener {

	private TextView tvLiveSquare;
	private TextView tvMyFans;
	private TextView tvGroup;
	private LiveActivity liveActivity;
	/**
	 * Target chosen by the last click: 1 is the live square, 2 is fans and 3 is groups. It must be
	 * set before createNewShare, because share() reads it, possibly only after the async reply
	 * arrives.
	 */
	private int shareType;
	/**
	 * Null until setShareInfo is called or a server reply arrives; while it is null, each click
	 * requests a new record.
	 */
	private NewShare shareInfo;

	public LiveSharePopu(LiveActivity liveActivity) {
		this.liveActivity = liveActivity;
		onInit();
	}

	private void onInit() {
		View popuView = LayoutInflater.from(liveActivity).inflate(
				R.layout.live_share_popu_layout, null);
		tvLiveSquare = (TextView) popuView.findViewById(R.id.btn_live_square);
		tvMyFans = (TextView) popuView.findViewById(R.id.btn_my_fans);
		tvGroup = (TextView) popuView.findViewById(R.id.btn_my_group);

		tvLiveSquare.setOnClickListener(this);
		tvMyFans.setOnClickListener(this);
		tvGroup.setOnClickListener(this);

		// The height is fixed from a dimension resource, while the width wraps the three buttons.
		int height = (int) liveActivity.getResources().getDimension(
				R.dimen.jixing_live_share_popu_width);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(height);

		setContentView(popuView);
		setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		
	}

	@Override
	public void onDismiss() {

	}

	public void setShareInfo(NewShare newShare) {
		this.shareInfo = newShare;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_live_square:
			shareType = 1;
			createNewShare();
			break;
		case R.id.btn_my_fans:
			shareType = 2;
			createNewShare();
			break;
		case R.id.btn_my_group:
			shareType = 3;
			createNewShare();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求接口获取数据
	 */
	private void createNewShare() {
		if (shareInfo == null) {
			final User user = AppSession.getInstance().getUser();
			// Registering just before the request lets onCreateShare receive its reply.
			EventBus.registerAnnotatedReceiver(this);
			BackgroundExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {

					LiveBusiness.createShareUrl(user.getId(), "");
				}
			});
		} else {
			share();
		}
	}

	@ReceiveEvents(name = "LiveBusiness.EVT_CREATE_NEW_SHARE")
	private void onCreateShare(String evt, Object data) {
		// Unregistering first means the popup listens only while a request is pending, whatever
		// the outcome of the reply.
		EventBus.unregisterAnnotatedReceiver(this);
		CydarexEvent event = (CydarexEvent) data;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(liveActivity, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String resultStr = result.getResult();
			if ("RESULT_OK".equals(resultStr)) {
				NewShare info = (NewShare) result.getValue();
				setShareInfo(info);
				// Besides keeping its own copy, the popup hands the new record's stream URL and id
				// to LiveActivity.
				liveActivity.setRtmpUrl(info.getRtmp_url());
				liveActivity.setActivityId(info.getId());
				share();
			} else {
				ToastUtils.show(liveActivity, ApiConfig
						.getResultMessage(resultStr));
			}
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		User user = AppSession.getInstance().getUser();
		switch (shareType) {
		// The live square needs no further screen: it only sets flags on LiveActivity and toasts
		// success.
		case 1:
			liveActivity.setShareLiveSquare(true);
			liveActivity.setShareSuccess(true);
			ToastUtils.show(liveActivity, "分享成功");
			break;
		case 2:
			// 我的粉丝
			Intent contactsIntent = new Intent(liveActivity,
					ContactsLiveShareActivity.class);
			// Fans and groups receive the same extras: the share URL, a title built from the
			// user's alias, empty content and the share id. Their results return to LiveActivity
			// under request codes 290 and 291 respectively.
			contactsIntent.putExtra("shareUrl", shareInfo.getShareUrl());
			// 描述
			contactsIntent.putExtra("shareTitle", "趣看 "
					+ user.getAlias() + "的直播 ");
			contactsIntent.putExtra("shareContent", "");
			// 活动ID
			contactsIntent.putExtra("shareId", shareInfo.getId());
			liveActivity.startActivityForResult(contactsIntent,
					290);
			break;
		case 3:
			Intent intent = new Intent(liveActivity,
					ContactGroupLiveShareLvActivity.class);
			intent.putExtra("shareUrl", shareInfo.getShareUrl());
			// 描述
			intent.putExtra("shareTitle", "趣看 "
					+ user.getAlias() + "的直播 ");
			intent.putExtra("shareContent", "");
			intent.putExtra("shareId", shareInfo.getId());
			liveActivity.startActivityForResult(intent,
					291);
		default:
			break;
		}

		
		
	}
}
