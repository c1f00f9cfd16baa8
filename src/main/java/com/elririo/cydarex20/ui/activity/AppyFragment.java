/*
 * Sign-up form shown inside ActivityDetailActivity that takes a name and a phone number for an
 * activity. OK validates the input and sends the request on a background thread. The server reply
 * comes back as the ActivityBusiness.EVT_APPLY event; on success the fragment hides itself, marks
 * the activity as applied and has the parent redraw it. setActivityInfo must be called before OK
 * is pressed, as the request uses that activity's id.
 */
package com.elririo.cydarex20.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class AppyFragment extends BaseFragment{

	@InjectView(click = true, id = R.id.btn_ok)
	private TextView btnOk;
	
	@InjectView(click = true, id = R.id.btn_cancel)
	private TextView btnCancel;
	
	@InjectView(id = R.id.edt_name)
	private CustomEditText edtName;
	
	@InjectView(id = R.id.edt_tel)
	private CustomEditText edtTel;
	
	@InjectParentActivity
	private ActivityDetailActivity activity;

	DetailActivityInfo activityInfo;
	
	@Override
	public View onCreateView(Bundle inState, LayoutInflater inflater,
			ViewGroup container) {
		View rootView = inflater.inflate(R.layout.apply_popu_layout, container, false);
		return rootView;
	}
	
	@Override
	protected void onInit() {

	}
	
	public void setActivityInfo(DetailActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	/**
	 * Checks run in order: name present, phone present, phone format. The first check that fails
	 * shows its message and stops, so nothing is sent.
	 */
	private void apply(){
		final String name=edtName.getText().toString();
		final String tel=edtTel.getText().toString();
		if(Strings.isEmpty(name)){
			ToastUtils.showToast(activity, "请输入您的姓名");
			return;
		}
		if(Strings.isEmpty(tel)){
			ToastUtils.showToast(activity, "请输入您的手机号码");
			return;
		}
		if(!CommonUtils.isValidPhone(tel)){
			ToastUtils.showToast(activity, "手机号码格式不正确");
			return;
		}
		// The keyboard is hidden only once the input has passed validation.
		CommonUtils.hideKeyboard(activity, edtTel);
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ActivityApi.applyForActivity(activityInfo.getId(),name,tel);
			}
		});
		
	}
	
	/**
	 * A transport failure shows the event message; a reply with a code other than RESULT_OK shows
	 * the text ApiConfig maps for that code.
	 */
	@ReceiveEvents(name = "ActivityBusiness.EVT_APPLY")
	private void onApply(String methodName, Object arg1) {

		@SuppressWarnings("unchecked")
		CydarexEvent event = (CydarexEvent) arg1;
		
		if (event.getStatus().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, event.getMessage());
			return;
		} else {
			@SuppressWarnings("unchecked")
			Result<Object> result = (Result<Object>) event.getData();
			String resultInfo=result.getResult();
			if ("RESULT_OK".equals(resultInfo)) {
				activity.setFragmentVisible(false, this);
				// The applied flag is set on the shared info before fillData, so the parent
				// redraws it as applied.
				activityInfo.setApplied(1);
				ToastUtils.showToast(activity, "现场报名成功", true);
				activity.fillData(activityInfo);
			} else {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultInfo));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			// Cancel hides the form without sending anything.
			activity.setFragmentVisible(false, this);
			break;
		case R.id.btn_ok:
			apply();
			break;
		}
	}
}
