/*
 * Hosts the group list page layout, and in onPostStart creates a GroupListAdapter and binds it to
 * the list view. It loads no data itself; the adapter is public so it can be filled from
 * elsewhere.
 */
package com.elririo.cydarex20.ui.tabfive.myinfo;

import android.content.Context;
import android.view.View;

import com.elririo.cydarex20.BaseRootView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.QKListView;

import org.droidparts.annotation.inject.InjectView;

public class GroupListRootView  extends BaseRootView{
	@InjectView(id = R.id.lv_my_group)
	private QKListView lvMy_group;
	public GroupListAdapter adapter;
	

	public GroupListRootView(Context c) {
		super(c);
	}
	
	@Override
	public int setPageViewR() {
		return R.layout.pageview_group_lv;
	}

	

	@Override
	public void onHandleClick(View v) {
		
	}
	

	@Override
	public void onPostStart() {
		adapter = new GroupListAdapter(getContext());
		lvMy_group.setAdapter(adapter);
	}
}
