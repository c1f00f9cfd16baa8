/*
 * Full-screen popup for choosing how to start a live stream. Tapping the backdrop or cancel
 * dismisses it. The first button launches LiveActivity in "share" mode with an empty stream URL.
 * The second opens LiveRelevanceActivity so the user can pick an activity. Both buttons dismiss
 * the popup and finish PreviewActivity. While shown, the popup is registered on the EventBus so
 * that its share-get and live-logo handlers can run.
 */
package com.elririo.cydarex20.ui.live;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.ShareGetResponse;
import com.elririo.cydarex20.bean.user.LogoInfo;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.business.user.LiveBusiness;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.ui.mine.activity.PreviewActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class LiveTypePopu extends PopupWindow implements OnClickListener{
	private TextView btnJixingLive,btnActivityLive,tvCancel;
	private Context context;
	private JiXingLiveTipDialog jiXingLiveTipDialog;
	private int type;
	public LiveTypePopu(Context context){
		super();
		this.context = context;
		onInit();
	}

	private void onInit() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_live_type, null);
		setContentView(contentView);
		
		
		// Sizing the popup to the whole window lets the content view serve as a backdrop.
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		// Taps on the backdrop dismiss the popup; the buttons have their own listeners, so their
		// clicks are not passed on to this one.
		contentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnJixingLive = (TextView) contentView.findViewById(R.id.btn_jixing_live);
		btnActivityLive = (TextView) contentView.findViewById(R.id.btn_activity_live);
		tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		
		btnJixingLive.setOnClickListener(this);
		btnActivityLive.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	
	@Override
	public void showAsDropDown(View anchor) {
		// This is paired with EventBus.unregisterAnnotatedReceiver(this) in dismiss(). Both show paths call it before showing.
		EventBus.registerAnnotatedReceiver(this);
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		EventBus.registerAnnotatedReceiver(this);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.btn_jixing_live:
			// Unlike the LiveRelevanceActivity path, which supplies an activity's id and URL in
			// "activity" mode, this path starts in "share" mode with an empty URL and tag.
			Intent live = new Intent(context,LiveActivity.class);
			live.putExtra("live_type", "share");
			live.putExtra("rtmp_url", "");
			//随拍tag标记
			live.putExtra("tag", "");
			context.startActivity(live);
			dismiss();
			// After launching, the popup closes and PreviewActivity is finished through
			// ActivityStack.
			ActivityStack.getInstance().finishActivity(PreviewActivity.class);
			break;
		case R.id.btn_activity_live:
			context.startActivity(new Intent(context,LiveRelevanceActivity.class));
			dismiss();
			ActivityStack.getInstance().finishActivity(PreviewActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// Close paths here go through dismiss, so unregistering here balances the registration
		// made in either show method.
		EventBus.unregisterAnnotatedReceiver(this);
		super.dismiss();
	}

	
	/**
	 * 初始化机型直播
	 */
	private void  shareGet(){
		// The user id is read on the calling thread and captured for the background request.
		final int id = AppSession.getInstance().getUser().getId();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				
				LiveBusiness.shareGet(id);
			}
		});
	}
	
	@ReceiveEvents(name="LiveBusiness.EVT_SHARE_GET")
	private void onShareGet(String evt,Object data ){
		CydarexEvent event = (CydarexEvent) data;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(context, event.getMessage());
		}else {
			Result result = (Result)event.getData();
			String resultStr = result.getResult();
			if("RESULT_OK".equals(resultStr)){
				ShareGetResponse shareGetResponse = (ShareGetResponse) result.getValue();
				// The response is stored in AppSession before branching, so both branches leave it
				// available there.
				AppSession.getInstance().setShareGetResponse(shareGetResponse);
				if("activity".equals(shareGetResponse.getType())){//类型为活动
					//进入机行推流前的提示页面
					if(jiXingLiveTipDialog == null){
						// The dialog is created once, reused afterwards, and given this popup as
						// its second argument.
						jiXingLiveTipDialog = new JiXingLiveTipDialog(context,this);
					}
					jiXingLiveTipDialog.show();
				}else{
					//跳入显示终端
					context.startActivity(new Intent(context,JiXingLiveFirstActivity.class));
					// Only this branch dismisses; the dialog branch leaves the popup shown and
					// registered.
					this.dismiss();
				}
			}else {
			ToastUtils.show(context, ApiConfig.getResultMessage(resultStr));
			}
		}
	}
	
	/**
	 * 下载直播头像
	 */
	private void downloadLiveLogo(){
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				
				UserBusiness.getLiveLogo();
			}
		});
	}
	
	@ReceiveEvents(name="UserBusiness.EVT_GET_LIVE_LOGO")
	private void onDownloadLiveLogo(String evt,Object data){
		CydarexEvent event = (CydarexEvent) data;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			// A network failure or a non-OK result both re-issue the request, so the handler keeps
			// retrying while the popup is registered until a logo arrives.
			downloadLiveLogo();
		} else {
			Result result = (Result) event.getData();
			String resultStr = result.getResult();
			if ("RESULT_OK".equals(resultStr)) {
				// 得到头像地址
				LiveHelper.setBmpLogo((LogoInfo)result.getValue());
			} else {
				downloadLiveLogo();
			}
		}
	}

}
