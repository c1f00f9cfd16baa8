/*
 * Shows a popup with two options that send an apply setting for a group through GroupApi, 0 for
 * the first and 1 for the second, and then close. A third view closes the popup without a call.
 * fillData must run before a click; otherwise groupId is still 0.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;

import org.droidparts.annotation.inject.InjectView;

public class GroupApplySettingPupwindow extends BasePopupWindow {

	@InjectView(id = R.id.tv_1 ,click = true)
	private TextView tv1;
	@InjectView(id = R.id.tv_2,click = true)
	private TextView tv2;
	@InjectView(id = R.id.tv_sub,click = true)
	private TextView tvSub;
	
	 long groupId;
	

	public GroupApplySettingPupwindow(Context context) {
		super(context);
	}
	
	public void fillData(long groupId){
		this.groupId = groupId;
		
	}
	

	@Override
	public void onClick(View v) {
		if(v == tv1){
			// The setting value is sent as is; the popup gives no feedback and closes at once.
			GroupApi.setApplySetting(groupId, 0);
			this.dismiss();
		}else if(v == tv2){
			GroupApi.setApplySetting(groupId, 1);
			this.dismiss();
		}else if(v == tvSub){
			this.dismiss();	
		}
	}
	
	
	@Override
	public int setPopview() {
		return R.layout.popup_group_apply_setting;
	}
	
}
