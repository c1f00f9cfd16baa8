/*
 * Edits the two option texts of a vote. initView fills both fields from the "item1" and "item2"
 * intent extras when they are present, and the save button hands the current texts back to the
 * caller under the same keys before closing.
 */
package com.elririo.cydarex20.ui.tabtwo.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class VoteEditActivity extends BaseActivity{
	
	@InjectView(id = R.id.tv_edit1)
	EditText etItem1;	
	String item1Value = "";	
	
	@InjectView(id = R.id.tv_edit2)
	EditText etItem2;	
	String item2Value = "";		
	
	@InjectView(click = true, id = R.id.btn_save)
	Button btnSave;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_vote_edit);
	}

	@Override
	protected void initView() {
		
		// When an extra is missing, its field stays empty and its stored value stays "".
		if(getIntent().getStringExtra("item1") != null)
		{
			item1Value = getIntent().getStringExtra("item1");
			etItem1.setText(item1Value);
			// Moves the cursor to the end of the prefilled text so typing continues after it.
			etItem1.setSelection(etItem1.getText().length());	
		}	
		
		if(getIntent().getStringExtra("item2") != null)
		{
			item2Value = getIntent().getStringExtra("item2");
			etItem2.setText(item2Value);
			etItem2.setSelection(etItem2.getText().length());	
		}		
	}

	@Override
	protected void onHandleClick(View view) {

		if(view == btnSave)
		{	
			CommonUtils.hideKeyboard(this, etItem1);	
			CommonUtils.hideKeyboard(this, etItem2);
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("item1", etItem1.getText().toString());
			bundle.putString("item2", etItem2.getText().toString());	
			intent.putExtras(bundle);
			// -1 is Activity.RESULT_OK, so the caller receives a successful result holding both
			// texts, either of which may be empty.
			setResult(-1,intent);
			close();						
		}			
	}	
	
}
