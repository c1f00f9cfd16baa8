/*
 * Offers a menu about another user: blacklist, report or cancel. fillData stores the target id and
 * hides the blacklist row when that id belongs to the signed-in user. Blacklisting calls the app's
 * user API, then adds the user to the chat server's blacklist on a background thread. Reporting
 * posts a CommonEvent.EVT_JUBAO event with the id for another handler to act on.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.chat.EMContactManager;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommonOtherinfoMenuPopwindow extends BasePopupWindow {
	
	@InjectView(click = true, id = R.id.ll_other_menu_report)
	LinearLayout llOther_menu_report;
	@InjectView(click = true, id = R.id.ll_other_menu_black)
	LinearLayout llOther_menu_black;
	@InjectView(click = true, id = R.id.ll_other_menu_cancle)
	LinearLayout llOther_menu_cancle;
	
	int userId;
	
	public CommonOtherinfoMenuPopwindow(Context context) {
		super(context);
	} 
	
	@Override
	public int setPopview() {
		return R.layout.popup_common_otherinfo_menu;
	}
	
	public void fillData(int userId){
		this.userId = userId;
		
		// 不能拉黑自己
		if (this.userId == AppSession.getInstance().getCurrentUser().getId()) {
			llOther_menu_black.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v){
		if (v == llOther_menu_black) {
			UserService.addToBlacklist(userId);
				// The chat-server blacklist call runs on a background thread. Its failure goes
				// only to L.d, and the toast below still appears.
				BackgroundExecutor.getInstance().execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							// The chat server takes the id as a string, so the id is concatenated
							// onto an empty prefix.
							EMContactManager.getInstance().addUserToBlackList("" + userId, true);
						} catch (Exception e) {
							L.d(e);
						}
					}
				});
			ToastUtils.showToast(getContext(), "已经拉黑！");
			dismiss();
		}else if (v == llOther_menu_report) {
			// This window only posts the report. The event carries the user id and a fixed second
			// argument, and the window then closes.
			Logger.logTaggedData("CommonEvent.EVT_JUBAO", new CommonEvent.Jubao_param(userId, 3));
			dismiss();
		}else if(v == llOther_menu_cancle){
			dismiss();
		}
		
	}
	
}
