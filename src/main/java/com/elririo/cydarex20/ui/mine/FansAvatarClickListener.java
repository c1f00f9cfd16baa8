/*
 * Click handler for a MyFansAdapter row avatar; it passes the bound user's id and the adapter's
 * context to AppNavigator.openOtherUserInfo.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;

import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.AppNavigator;

class FansAvatarClickListener implements View.OnClickListener {

	final MyFansAdapter  adapter;
	final User   user;

	FansAvatarClickListener(MyFansAdapter adapter,User user) {
	    this.adapter = adapter;
	    this.user = user;
	}

	@Override
	public void onClick(View v) {
		AppNavigator.openOtherUserInfo(user.getId(),adapter.context);
	}

}
