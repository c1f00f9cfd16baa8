/*
 * Click handler for a MyFansAdapter row's state text; it calls requestFollow with the bound user's
 * id, action type 0 and the bind-time row position.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;

import com.elririo.cydarex20.bean.user.User;

class FansFollowClickListener implements View.OnClickListener {

	final MyFansAdapter  adapter;
	final User   user;
	final int   position;
	
	FansFollowClickListener(MyFansAdapter adapter,User user,int position) {
	    this.adapter = adapter;
	    this.user = user;
	    this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.requestFollow(user.getId(), 0, position);
	}

}
