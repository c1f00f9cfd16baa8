/*
 * Shows the end-of-live summary: the current user's avatar, the live name, the location with its
 * distance, and the praise, access and gift counts. urlfillData asks LiveApi for the after-live
 * info. The reply arrives as LiveService.EVT_LIVE_AFTER and reaches fillData only when it is OK
 * and holds a LiveInfo. The delete button opens a confirm popup and keeps its text in askSureText;
 * a CommonEvent.EVT_ASK_OK carrying the same text deletes the live and closes the activity. The
 * back button closes the activity at once.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class LiveImEndTipFragment extends BaseFragment {
	
	@InjectView(id=R.id.ci_head) 
	private CircleImageView ciHead;
	@InjectView(id=R.id.tv_name) 
	private TextView tvName;
	@InjectView(id=R.id.iv_loc) 
	private ImageView ivLoc;
	@InjectView(id=R.id.tv_loc) 
	private TextView tvLoc;
	@InjectView(id=R.id.tv_fans_num) 
	private TextView tvFans_num;
	@InjectView(id=R.id.tv_watch_num) 
	private TextView tvWatch_num;
	@InjectView(id=R.id.tv_gift_num) 
	private TextView tvGift_num;
	
	@InjectView(id=R.id.ll_share,click=true)
	private LinearLayout llShare;
	@InjectView(id=R.id.ll_live_delete,click=true)
	private LinearLayout llLive_delete;
	@InjectView(id=R.id.ll_back_main,click=true)
	private LinearLayout llBack_main;
	
	@InjectParentActivity
	private LiveImActivity activity;
	/**
	 * Created on the first delete tap and reused after that.
	 */
	private CommonAskSurePopwindow askSurePopwindow;
	/**
	 * Text of the last delete prompt; onASK_OK acts only when the event data equals it, which ties
	 * the confirmation to this prompt.
	 */
	private String askSureText;
	
	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View view=inflater.inflate(R.layout.fragment_live_end, container, false);
		return view;
	}
	
	public void urlfillData() { 
		LiveApi.loadLiveAfterInfo(activity.getLiveInfo().getId());
		 
	}
	
	/**
	 * A failed response shows the category, a non-OK result shows the message that ApiConfig maps
	 * for it, and a null LiveInfo is only logged.
	 */
	@ReceiveEvents(name = "LiveService.EVT_LIVE_AFTER")
	private void onGetLiveAfter(String evtName, Object object) {
		LogMessage msg = (LogMessage) object;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, msg.getCategory());
			return;
		}
		
		Result value = (Result) msg.getData();
		String result = value.getResult();
		if (!"RESULT_OK".equals(result)) {
			ToastUtils.showToast(activity,ApiConfig.getResultMessage(result));
			return;
		}
 
		LiveInfo liveInfo = (LiveInfo) value.getValue();
		if(null == liveInfo){
			org.droidparts.util.L.d("liveInfo == null");
			return;
		}
		
		fillData(liveInfo);
	}
	
	/**
	 * The name comes from the activity's LiveInfo, not from the one passed in. A name longer than
	 * 22 characters is cut to its first 21 plus "...", so 30 characters show as 24; a name of
	 * exactly 22 is shown whole.
	 */
	public void fillData(LiveInfo liveInfo) {
		User user = AppSession.getInstance().getCurrentUser();
		ImageLoader.getInstance().displayImage(user.getLogo(), ciHead, CommonUtils.createImageOptions(R.drawable.login_me));
		
		if(activity.getLiveInfo().getName().length()>22){
			tvName.setText(activity.getLiveInfo().getName().substring(0,21)+"...");
		}else{
			tvName.setText(activity.getLiveInfo().getName());
		}
		// The location row is shown only when the server sent a location and the device latitude
		// is not 0. A latitude of 0 is treated as having no position.
		if(liveInfo.getLocationInfo()!=null&&QKApplication.latitude!=0){
			ivLoc.setVisibility(View.VISIBLE);
			tvLoc.setText(liveInfo.getLocationInfo().getLabel() +" "
					+ CommonUtils.formatDistance(liveInfo.getLocationInfo().getLat(),
							liveInfo.getLocationInfo().getLng(),
							QKApplication.latitude, QKApplication.longitude));
		}else{
			ivLoc.setVisibility(View.GONE);
			tvLoc.setText("");
		}	
		
		// getCounter() must not be null here, or these three lines throw.
		tvFans_num.setText(String.valueOf(liveInfo.getCounter().getPraise_count()));
		tvWatch_num.setText(String.valueOf(liveInfo.getCounter().getAccess_count()));
		tvGift_num.setText(String.valueOf(liveInfo.getCounter().getGift_count()));
		
	}

	@Override 
	public void onHandleClick(View view) {
		if(view==llShare){
			LiveInfo liveInfo = activity.getLiveInfo();
			if(null == liveInfo){
				org.droidparts.util.L.d("liveInfo == null");
				return;
			}
			// The title puts the user's alias inside 【】 brackets ahead of the live name.
			String title="【"+AppSession.getInstance().getCurrentUser().getAlias()+"直播】 "+liveInfo.getName();
			String desc=liveInfo.getCapture();
			String url=liveInfo.getShareUrl();

		}else if(view==llLive_delete){
			if(askSurePopwindow == null){
				askSurePopwindow = new CommonAskSurePopwindow(activity);
			}
			// With a like count above 0, the prompt begins with that number, for example 5
			// followed by the question; otherwise a plain confirm question is used.
			if(activity.getFmPlaza_live_bubble().PriaseCount > 0){
				askSureText =activity.getFmPlaza_live_bubble().PriaseCount+"个赞，有这么多点赞您要删除么？";
			}else{
				askSureText ="您真的要删除么？";
			}
			
			askSurePopwindow.fillData(askSureText);
			askSurePopwindow.fillYesNo("任性删除","不删了");
			// The popup is centred over the activity's root view.
			askSurePopwindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
			
		}else if(view==llBack_main){
			activity.close();
		}else{
			// Any other clicked view is only logged as a warning.
			org.droidparts.util.L.w("unknown view,%s", view.toString());
		}
	}
	
	@ReceiveEvents(name = "CommonEvent.EVT_ASK_OK")
    private void onASK_OK(String evtName, Object object) {
        LogMessage msg = (LogMessage) object;
       // getData() must not be null. The delete request is sent only when a LiveInfo exists, but a
       // matching OK closes the activity either way.
       if(  msg.getData().equals(askSureText)){
    	   if(null != activity.getLiveInfo())
    		   LiveApi.deleteLive(activity.getLiveInfo().getId());
    	   activity.close();
       }
    }

}
