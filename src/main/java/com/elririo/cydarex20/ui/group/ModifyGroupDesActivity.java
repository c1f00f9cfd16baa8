/*
 * Edits the description of the session's current group. initView fills the field from the session
 * group and puts the cursor at the end. When the field gains focus, the soft keyboard is toggled
 * after a short delay. The complete action trims the text, refuses it if empty, and sends it on a
 * background thread. When the update event reports success, the session group takes the new
 * description and the screen closes.
 */
package com.elririo.cydarex20.ui.group;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class ModifyGroupDesActivity extends BaseActivity{

	@InjectView(id = R.id.tv_title, click = false)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_title_right, click = true)
	private TextView tvTitleRight;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.edt_des)EditText edtDes;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_group_des);
	}

	InputMethodManager inputMethodManager;
	/**
	 * Holds the trimmed text from the complete click until the response, so the handler stores
	 * exactly what was sent.
	 */
	String groupDes;
	Group group;

	
	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.group_intro));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.complete));
		// The same session group supplies the id used in the update request.
		group = AppSession.getInstance().getGroup();
		edtDes.setText(group.getDescription());
		// Puts the cursor after the existing text so typing continues at the end.
		edtDes.setSelection(edtDes.getText().length());
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		edtDes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs 200 ms after the field gains focus. It runs on
				// a new Timer's thread rather than the UI thread. Because the call toggles the
				// keyboard, it can hide it as well as show it.
				if (!hasFocus) {
					return;
				}
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						if (inputMethodManager != null) {
							inputMethodManager.toggleSoftInputFromWindow(edtDes.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
						}
						timer.cancel();
						
					}
				}, 200);
			}
		});
	}

	
	private void modifyGroupDes() {
		loadingDialog.show(R.string.submiting);
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Only the description is given; the other values go as an empty string and null.
				SocialBusiness.updateGroupProfile(group.getId(), groupDes,"", null);
			}
		});
	}

	@ReceiveEvents(name = "SocialBusiness.EVT_UPDATE_GROUP")
	private void onModifyGroupDes(String evtName, Object result) {
		loadingDialog.dismiss();
		LogMessage res = (LogMessage) result;
		if (res.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, res.getErrorMessage());
		} else {
			Result result2 = (Result) res.getData();
			String resultCode = result2.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// Uses the submitted value, not the field's current text, which may have changed
				// since the request.
				AppSession.getInstance().getGroup().setDescription(groupDes);
				close();
			}else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	
	@Override
	public void onHandleClick(View v) {
		switch(v.getId()){
		case R.id.btn_back: 
			close();
			break;
		case R.id.tv_title_right:
			// Trimmed first, so text made only of whitespace counts as empty.
			groupDes = edtDes.getText().toString().trim();
			if (Strings.isEmpty(groupDes)) {
				ToastUtils.show(this, R.string.group_des_is_empty);
			}else {
				modifyGroupDes();
			}
			break;			
		
		}
	}

}
