/*
 * Runs the first step of group creation. It collects a group name and description, checks them,
 * and passes them to GroupTagActivity with "isModify" set to false. check both validates the input
 * and stores the trimmed values that onHandleClick puts in the intent.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;

public class CreateGroupFirstActivity extends BaseActivity {
	
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(id = R.id.edt_group_name)
	private EditText edtGroupName;
	
	@InjectView(id = R.id.edt_group_description)
	private EditText edtGroupDes;
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	private String groupName;
	
	private String groupDes;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_create_group_first);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.group_info));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.next));
		// Opens the keyboard on the name field as soon as the screen is set up.
		CommonUtils.openKeyboard(this, edtGroupName);

	}
	
	/**
	 * Checks the group name and description, showing a toast when one is invalid.
	 * 
	 * @return true if both are valid
	 */
	private boolean check(){
		// The rules are checked in order and only the first failure shows a toast. Lengths are
		// measured after trimming and must be between 2 and 10 inclusive: "ab" passes, while "a"
		// or an 11-character name fails.
		boolean f = false;
		groupName = edtGroupName.getText().toString().trim();
		groupDes = edtGroupDes.getText().toString().trim();
		if(org.droidparts.util.Strings.isEmpty(groupName)) {
			ToastUtils.show(this, R.string.group_name_is_empty);
		} else if (org.droidparts.util.Strings.isEmpty(groupDes)) {
			ToastUtils.show(this, R.string.group_des_is_empty);
		} else if( groupName.length()<2 ){
			ToastUtils.show(this, R.string.group_name_is_too_short);
		} else if (groupName.length()>10) {
			ToastUtils.show(this, R.string.group_name_is_too_long);
		} else {
			f = true;
		}
		return f;
	}
	
	@Override
	public void onHandleClick(View v) {
	 	switch (v.getId()) {
         case R.id.btn_back:
         	close();
            break;
            
         case R.id.tv_title_right:
        	 // The next screen opens only when check passes; groupName and groupDes hold the
        	 // values check just trimmed.
        	 if (check()) {
        		 Intent intent = new Intent(CreateGroupFirstActivity.this,
        				 GroupTagActivity.class);
        		 intent.putExtra("group_name", groupName);
        		 intent.putExtra("group_des", groupDes);
        		 intent.putExtra("isModify", false);
        		 startActivity(intent);
        	 }
        	 break;
         default:
            break;
	 	}
	}

}
