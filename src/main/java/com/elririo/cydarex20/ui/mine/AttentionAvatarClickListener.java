/*
 * Click handler for an avatar in a MyAttentionAdapter row; it passes the bound user's id and the
 * adapter's context to AppNavigator.openOtherUserInfo.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;

import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.AppNavigator;

class AttentionAvatarClickListener implements View.OnClickListener {

	final MyAttentionAdapter  adapter;
	final User   user;

	AttentionAvatarClickListener(MyAttentionAdapter adapter,User user) {
	    this.adapter = adapter;
	    this.user = user;
	}

	@Override
	public void onClick(View v) {
		AppNavigator.openOtherUserInfo(user.getId(),adapter.context);
	}

}
