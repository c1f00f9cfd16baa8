/*
 * Click handler for a MyAttentionAdapter row's state text; it calls the adapter's requestAttention
 * with the bound user's id, action type 1 and the row position captured at bind time.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;

import com.elririo.cydarex20.bean.user.User;

class AttentionFollowClickListener implements View.OnClickListener {

	final MyAttentionAdapter  adapter;
	final User   user;
	final int   position;
	
	AttentionFollowClickListener(MyAttentionAdapter adapter,User user,int position) {
	    this.adapter = adapter;
	    this.user = user;
	    this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.requestAttention(user.getId(), 1,position);
	}

}
