/*
 * A full-screen popup of group actions: dissolve the group, clear its chat history, or cancel.
 * Dissolving takes two steps. The popup closes, a GroupTipDialog asks for confirmation, and only
 * its doSureDissmiss callback deletes the local conversation and asks the server to dissolve the
 * group. Clearing and deleting both act on the local chat store, keyed by the group's im_id, while
 * the server call uses the group's id.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.group.GroupTipDialog;
import com.elririo.cydarex20.ui.group.GroupTipDialog.DissmissListener;

public class GroupSettingPopu extends PopupWindow implements	OnClickListener, DissmissListener {

	private Activity activity;
	private Group group;

	private View contentView;
	private TextView dismissButton, clearButton, cancelButton;

	private GroupTipDialog tipDialog;

	public GroupSettingPopu(Activity activity, Group group) {
		this.activity = activity;
		this.group = group;
		initViews();
	}

	protected void initViews() {
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		contentView = LayoutInflater.from(activity).inflate(R.layout.popup_group_setting, null);
		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		dismissButton = (TextView) contentView.findViewById(R.id.tv_dismiss);
		clearButton = (TextView) contentView.findViewById(R.id.tv_clear);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);

		dismissButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == dismissButton) {
			// The popup closes before the dialog is shown; the dialog reports back to this object
			// through DissmissListener even after the popup is gone.
			dismiss();
			if (tipDialog == null) {
				// The dialog is created on the first tap and kept, so later taps show the same
				// dialog with this popup as its listener.
				tipDialog = new GroupTipDialog(activity, this, "确定要解散该群", 1);
			}
			tipDialog.show();
		} else if (v == clearButton) {
			EMChatManager.getInstance().clearConversation(group.getIm_id());
			ToastUtils.showToast(activity, "");
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		}
	}

	@Override
	public void doSureDissmiss() {
		// This runs only after confirmation. The local conversation is removed before the server
		// request, and the outcome of dismissGroup is not awaited here.
		EMChatManager.getInstance().deleteConversation(group.getIm_id());
		GroupApi.dismissGroup(group.getId());

	}

}
