/*
 * Lets the user pick one of two genders from two rows, each with a selection icon. initView starts
 * from the session user's gender, and each row tap refreshes the icons and the pending gender
 * string. The right title text submits that string. The result handler copies it into the session
 * user only on RESULT_OK, then closes.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ModifySexActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title) 
	private TextView tvTitle;
	@InjectView(id = R.id.tv_title_right,click = true)
	private TextView tvTitleRight;
	@InjectView(id = R.id.btn_back,click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.iv_male_select)
	private ImageView ivMaleSelect;
	@InjectView(id = R.id.iv_famale_select)
	private ImageView ivFamaleSelect;
	@InjectView(id = R.id.rl_male,click = true)
	private RelativeLayout rlMale;
	@InjectView(id = R.id.rl_famale,click = true)
	private RelativeLayout rlFamale;
	
	/**
	 * Not the current choice but the input to toggleSex: 1 makes it select the female row, and any
	 * other value selects the male row; toggleSex then flips it.
	 */
	private int sexType;
	private String gender;
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_sex);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.modify_sex_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.complete));
		gender = AppSession.getInstance().getUser().getGender();
		// Only "男" is treated as male; any other stored value, including an empty one, starts on
		// the female row.
		if(gender.equals("男")){
			sexType = 2;
		}else{
			sexType = 1;
		}
		toggleSex();
	}
	
	private void submit() {
		// Sends whatever gender the last toggleSex call left, even if the user did not change it.
		loadingDialog.show( R.string.submiting);
		AttentionApi.modifySex(gender);
	}
	@ReceiveEvents(name = "UserService.EVT_MODIFY_SEX")
	private void onModifySex(String path, Object obj){
		loadingDialog.dismiss();
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, mEvent.getMessage());
		} else {
			Result mResult = (Result)mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(result));
			}else{
				// Session data changes only after the server accepts the new gender.
				AppSession.getInstance().getUser().setGender(gender);
				close();
			}
		}
	}
	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_right:
			submit();
			break;
		case R.id.btn_back:
			close();
			break;
		case R.id.rl_male:
			// Each row sets sexType so that the toggle lands on the tapped row's gender.
			sexType = 2;
			toggleSex();
			break;
		case R.id.rl_famale:
			sexType = 1;
			toggleSex();
			break;
		default:
			break;
		}
	}
	  /**
	   * Trace: the male row sets sexType to 2, so the else branch marks the male icon, sets gender
	   * to "男" and leaves sexType at 1. The female row sets 1, so the first branch marks the
	   * female icon, sets "女" and leaves 2.
	   */
	  private void toggleSex() {
          if (sexType == 1) {
              ivMaleSelect.setBackgroundResource(R.drawable.iv_unselect);
              ivFamaleSelect.setBackgroundResource(R.drawable.iv_select);
              sexType = 2;
              gender = "女";
          } else {
              ivMaleSelect.setBackgroundResource(R.drawable.iv_select);
              ivFamaleSelect.setBackgroundResource(R.drawable.iv_unselect);
              sexType = 1;
              gender = "男";
          }
  }
	  
}
