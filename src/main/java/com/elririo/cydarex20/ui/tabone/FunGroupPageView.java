/*
 * Shows one group card: fillData loads the group logo, name and member count, and labels the
 * action text as chat when the current user has joined or created the group, or as a join request
 * otherwise. onHandleClick repeats the same test on a tap of that text, opening the group chat or
 * sending a join application and relabeling the text as applied; a tap on the logo opens the group
 * master info page.
 */
package com.elririo.cydarex20.ui.tabone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class FunGroupPageView extends BasePageView
{
	@InjectView( id = R.id.tv_name)
	private TextView tvName;
	@InjectView( id = R.id.tv_num)
	private TextView tvNum;
	@InjectView( id = R.id.iv_capture, click = true )
	private RoundRectImageView ivCapture;
	@InjectView( id = R.id.tv_add, click = true )
	private TextView tvAdd;
	
	Group group;
	
	public FunGroupPageView(Context context)
	{
		super(context);
	}

	@Override
	public int setPageViewR()
	{
		return R.layout.item_hl_group;
	}
	
	public void fillData(Group group)
	{
		this.group = group;
		
		ImageLoader.getInstance().displayImage(group.getLogo(), ivCapture, CommonUtils.createImageOptions(R.drawable.group_pic));
		tvName.setText(group.getName());
		tvNum.setText(group.getMemberCount()+"人");
		
		// The creator's id is compared with the session's current user, so the creator gets the
		// chat label even when isJoined is false.
		if (group.isJoined() || group.getCreator().getId() == AppSession.getInstance().getCurrentUser().getId()) {
			tvAdd.setText("聊天");
		} else {
			tvAdd.setText("+加群");
		}
	}

	@Override
	public void onPostStart()
	{
	}

	@Override
	public void onHandleClick(View v)
	{
		if (v==tvAdd){
			if(group.isJoined() || group.getCreator().getId() == AppSession.getInstance().getCurrentUser().getId()) {
				AppNavigator.openGroupChat(group, getContext());
			} else {
				GroupApi.applyToGroup(group.getId());				
				tvAdd.setText("已申请");
			}
		}else if(v == ivCapture)
			AppNavigator.openGroupMasterInfo(group.getId(), getContext());
	}
}
