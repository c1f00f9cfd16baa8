/*
 * Shows a pop-up menu for one item whose id is set through fillData: replay opens the player,
 * delete swaps the menu for a confirm panel, and confirming sends the delete request and closes
 * the window. fillData has to be called before the window is shown, because every action reads
 * itemId. The delete result arrives later as the LiveService.EVT_LIVE_DELETE event. That handler
 * shows a toast and, on success, posts CommonEvent.EVT_MIDEFY_DELETE for other listeners.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class CommonModifyImpromptuPopwindow extends BasePopupWindow {
	@InjectView(id = R.id.tv_msg)
	TextView tvMsg;
	@InjectView(id = R.id.ll_ask_sure)
	LinearLayout llAsk_sure;
	@InjectView(id = R.id.ll_bottom)
	LinearLayout llBottom;
	
	@InjectView(click = true, id = R.id.tv_ok)
	TextView tvOk;
	@InjectView(click = true, id = R.id.tv_cancel)
	TextView tvCancel;
	@InjectView(click = true, id = R.id.ll_plaza_relook)
	LinearLayout llPlaza_relook;
	@InjectView(click = true, id = R.id.ll_plaza_delete)
	LinearLayout llPlaza_delete;
	@InjectView(click = true, id = R.id.ll_plaza_cancle)
	LinearLayout llPlaza_cancle;
	
	private long itemId;
	
	public CommonModifyImpromptuPopwindow(Context context) {
		super(context);
	}
	
	@Override
	public int setPopview() {
		return R.layout.popup_common_modify_impromptu;
	}
	
	public void fillData(long itemId) {
		this.itemId = itemId;
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		
		// Each show resets the window to the menu state, because an earlier delete click may have
		// left the confirm panel visible on this reused window.
		llAsk_sure.setVisibility(View.GONE);
		llBottom.setVisibility(View.VISIBLE);
		llPlaza_cancle.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onClick(View v){
		if(v == llPlaza_relook){
			AppNavigator.openImpromptuPlayer(itemId,getContext());
			dismiss();
		}
		else if (v == llPlaza_delete) {
			// Delete does not act at once. It hides the menu rows and reveals the confirm panel,
			// whose tvOk and tvCancel finish the flow.
			llAsk_sure.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.GONE);
			llPlaza_cancle.setVisibility(View.GONE);
		} else if(v == llPlaza_cancle){
			dismiss();
		}else if (v == tvOk) {
			// The window closes right away. The outcome arrives later in onGetStopLive, which the
			// event annotation binds to the delete reply.
			LiveApi.deleteLive(itemId);
			dismiss();
		}else if (v == tvCancel) {
			dismiss();
		}else {
			L.w("unknown view,%s", v.toString());
		}
		
	}
	
	@ReceiveEvents(name = "LiveService.EVT_LIVE_DELETE")
	private void onGetStopLive(String evtName, Object data) {
		Result result = null;
		LogMessage logMessage = (LogMessage) data;
		// On a transport failure the text to show is in the category. Otherwise the payload is a
		// Result, and its code decides which toast appears.
		if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.showToast(getContext(), logMessage.getCategory());
		}else{
			result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(getContext(), ApiConfig
						.getResultMessage(resultCode));
			}else{
				ToastUtils.showToast(getContext(), "删除成功");
				Logger.logTaggedMessage("CommonEvent.EVT_MIDEFY_DELETE", "");
			}
		}
	}
}
