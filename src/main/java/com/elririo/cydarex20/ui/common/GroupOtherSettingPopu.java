package com.elririo.cydarex20.ui.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.util.CacheUtil;

import org.droidparts.bus.EventBus;

/**
 * 群成员的群设置弹层：屏蔽/解除屏蔽群消息，举报该群
 */
public class GroupOtherSettingPopu extends PopupWindow implements OnClickListener {

	private TextView muteButton, reportButton, cancelButton;
	private boolean isOpenWall;

	public GroupOtherSettingPopu(Activity activity, Group group) {
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_group_other_setting, null);
		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		muteButton = (TextView) contentView.findViewById(R.id.tv_mute);
		reportButton = (TextView) contentView.findViewById(R.id.tv_report);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
		muteButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setisOpenWall(CacheUtil.getLoginBoolean(group.getIm_id()));
	}

	/**
	 * 群消息是否已屏蔽
	 */
	public void setisOpenWall(boolean isOpenWall) {
		this.isOpenWall = isOpenWall;
		muteButton.setText(isOpenWall ? "解除屏蔽" : "屏蔽群消息");
	}

	@Override
	public void onClick(View v) {
		if (v == muteButton) {
			EventBus.postEvent(isOpenWall ? "GroupMasterInfoActivity.EVT_REMIND" : "GroupMasterInfoActivity.EVT_MUTE", "");
		} else if (v == reportButton) {
			EventBus.postEvent("GroupInfoActivity.EVT_JUBAO_CALL", "");
		}
		dismiss();
	}
}
