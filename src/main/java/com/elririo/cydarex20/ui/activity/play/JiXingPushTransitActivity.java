/*
 * Takes a "relation_id" extra, fetches the matching activity through ActivityApi.shareGetOne on a
 * BackgroundExecutor thread, and handles the ActivityBusiness.EVT_SHARE_GETONE event. A found
 * activity with a non-zero id opens VideoPlayActivity with "from" set to "share". A failed
 * request, a missing item or an error result shows a toast instead. Every branch of the callback
 * calls close().
 */
package com.elririo.cydarex20.ui.activity.play;

import android.content.Intent;
import android.view.View;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;

/**
 * 即行推送中转
 */
public class JiXingPushTransitActivity extends BaseActivity {
	private long shareId;

	@Override
	public void onPreInject() {
		super.onPreInject();
	}
	
	@Override
	public void onHandleClick(View v) {
	}

	@Override
	protected void initView() {
		// A missing extra gives 0, which is still sent; the reply decides the outcome.
		shareId = this.getIntent().getLongExtra("relation_id", 0l);
		shareGetOne(shareId);
	}
	
	/**
	 * 分享地址获取即行信息
	 */
	private void shareGetOne(final long shareId){
		BackgroundExecutor.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				ActivityApi.shareGetOne(shareId);
			}
		});
	}
	
	/**
	 * 分享地址获取即行信息回调
	 */
	@ReceiveEvents(name = "ActivityBusiness.EVT_SHARE_GETONE")
	private void onShareGetOne(String evtCode, Object data) {
		CydarexEvent responseEvent = (CydarexEvent) data;
		if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			// 通讯失败
			ToastUtils.show(this, responseEvent.getMessage());
			close();
		} else {
			Result result = (Result) responseEvent.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				ActivityInfo activityInfo = (ActivityInfo) result.getValue();
				// An id of 0 is handled like a missing activity.
				if (null != activityInfo && activityInfo.getId()!=0) {
					Intent intent = new Intent(this, VideoPlayActivity.class);
					intent.putExtra("from", "share");
					intent.putExtra("activityInfo", activityInfo);
					this.startActivity(intent);
					close();
				}else{
					ToastUtils.show(this, "该即兴直播不存在或已被删除");
					close();
				}
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
				close();
			}
		}
	}
}
