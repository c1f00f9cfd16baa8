/*
 * Lists the activities the signed-in user can check tickets for, and opens a QR code scanner for
 * the one tapped. initView sets up the list and loading view, then calls getActivity, which sends
 * the request on a background thread. The reply arrives as the named event handled by
 * onGetActivity. It fills the adapter, or shows an error or empty state. The loading view's retry
 * calls getActivity again.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class CheckTicketActivityLvActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadingUI.OnLoadingRefresh{

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(id = R.id.lv_activity)
	private ListView lvActivity;
	private ActivityLvAdapter adapter;
	/**
	 * Holds the last successful result; onItemClick indexes into it, so it must be the same list
	 * given to the adapter.
	 */
	private List<SimpleActivityInfo> data;
	
	/** 加载进度UI */
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_live_relevance);
	}

	@Override
	protected void initView() {
		
		tvTitle.setText(getString(R.string.relevance_activity_title));
		loadingUI.setOnLoadingRefresh(this);
		
		adapter = new ActivityLvAdapter(this, null, false, true);
		lvActivity.setAdapter(adapter);
		lvActivity.setOnItemClickListener(this);
		
		getActivity();
	}
	
	private void getActivity() {
		final User user = AppSession.getInstance().getUser();
		// With no signed-in user no request is sent, so no reply event arrives.
		if(user != null){
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					UserBusiness.getActivityForCheckTicket(user.getId());
				}
			});
		}
	}

	@ReceiveEvents(name = "UserBusiness.EVT_GET_ACTIVITY_FOR_TICKET")
	private void onGetActivity(String eventName, Object param){
		// Dismissed before the reply is checked, so success and failure both end the dialog.
		loadingDialog.dismiss();
		
		CydarexEvent respEvent = (CydarexEvent) param;
		if(respEvent.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, respEvent.getMessage());
			// The fail state shows only while nothing is listed, so rows from an earlier load stay
			// visible after a failed retry.
			if(adapter.getCount() == 0){
				loadingUI.loadingResult("fail");
			}
		}else{
			Result<List<SimpleActivityInfo>> result = (Result<List<SimpleActivityInfo>>)respEvent.getData();
			String resultCode = result.getResult();
			if("RESULT_OK".equals(resultCode)){
				data = result.getValue();
				// A null or empty list shows a text message in the loading view instead of an
				// empty list.
				if(data != null && !data.isEmpty()){
					loadingUI.loadingResult("ok");
					adapter.refreshData(data);
				}else{
					loadingUI.loadingResult("没有相关的活动可验票");
				}
			}else{
				// Other result codes are turned into a user-facing message through ApiConfig.
				String errMsg = ApiConfig.getResultMessage(resultCode);
				ToastUtils.show(this, errMsg);
				if(adapter.getCount() == 0){
					loadingUI.loadingResult("fail");
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long arg3) {
		
		SimpleActivityInfo activity = data.get(postion);
		Intent intent = new Intent(this, ScanQRCodeActivity.class);
		// The scanner screen receives the activity's id under the key "activity_id".
		intent.putExtra("activity_id", activity.getId());
		startActivity(intent);
	}

	@Override
	public void onRefreshTry() {
		getActivity();
	}
}
