/*
 * Shows a yes/no prompt asking whether to make the live recording public. Yes starts a background
 * request using the host LiveActivity's activity id. Both choices hide this fragment, and the
 * click handler then stops the live session, clears the living flag and closes the activity. Reply
 * events named for LiveBusiness are turned into toasts.
 */
package com.elririo.cydarex20.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.business.user.LiveBusiness;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.fragment.Fragment;

public class PublicLinkFragment extends Fragment
		implements View.OnClickListener {

	@InjectView(id = R.id.btn_live_public_yes, click = true)
	private Button btnPublicLinkYes;
	@InjectView(id = R.id.btn_live_public_no, click = true)
	private Button btnPublicLinkNo;
	@InjectParentActivity
	private LiveActivity activity;
	public static final String EVT_SHARE_PUBLIC = "PublicLinkFragment.EVT_SHARE_PUBLIC";
	
	public PublicLinkFragment(){
		
	}

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_live_publiclink, container, false);
		return view;
	}
	
	@Override
	public void onClick(View view){
		if(view == btnPublicLinkYes){
			sharePublic(activity.getActivityId());
			activity.setFragmentVisible(false, this);
		}else if(view == btnPublicLinkNo){
			activity.setFragmentVisible(false, this);
		}
		// These three calls run after any click this listener receives, so either answer ends the
		// session; the stream is stopped before the activity closes.
		activity.stopLive();
		activity.setLiving(false);
		activity.close();
	}

    @ReceiveEvents(name = "LiveBusiness.EVT_SHARE_PUBLIC")
    private void onSharePublic(String evtName, Object data) {
    	CydarexEvent ev = (CydarexEvent) data;
		// On a failed HTTP response the message in argStr is shown, and the Result object is not
		// read.
		if (ev.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this.activity, ev.getArgStr());
			return;
		}
		@SuppressWarnings("unchecked")
		Result<Void> data2 = (Result<Void>) ev.getObj();
		String result = data2.getResult();
		// Only RESULT_OK counts as success; any other code is turned into text by
		// HttpUtil.getErrorMsg.
		if ("RESULT_OK".equals(result)) {
			ToastUtils.showToast(this.activity, "录像公开成功");
		} else {
			String errMsg = HttpUtil.getErrorMsg(result);
			ToastUtils.showToast(this.activity, errMsg);
		}
    }

    private void sharePublic(final long shareId) {
		// The call to LiveBusiness.publicVideo runs on BackgroundExecutor, off the UI thread;
		// shareId is final so the Runnable can capture it.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				LiveBusiness.publicVideo(shareId);
			}
		});
	}
    
}
