/*
 * Shows a pull-to-refresh list of groups through GroupListAdapter. initView and each pull-down
 * send GroupApi.listMyGroups. The reply comes back later as the GroupService.EVT_GROUP_LIST event,
 * and onMyGroupList turns it into rows with a create-group entry added last. Pull-up loads
 * nothing, so the list has no paging.
 */
package com.elririo.cydarex20.ui.tabfive.mygroup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.tabfive.myinfo.GroupListAdapter;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MineGroupActivity extends BaseActivity implements OnRefreshListener2<ListView> {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@InjectView(id = R.id.lv_my_group)
	private QKListView lvMy_group;

	public GroupListAdapter adapter;

	@Override
	public void onPreInject() {
		// The layout is set here so the views behind the @InjectView fields exist when they are
		// bound.
		super.setContentView(R.layout.activity_mine_group);
	}

	@Override
	protected void initView() {
		tvTitle.setText("我的群组");
		lvMy_group.initRefresh(this, Mode.BOTH, this);
		adapter = new GroupListAdapter(this);
		lvMy_group.setAdapter(adapter);
		// The result is not returned here; it arrives as an event in onMyGroupList.
		GroupApi.listMyGroups();
	}

	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIST")
	private void onMyGroupList(String evtCode, Object evtData) {
		LogMessage evt = (LogMessage) evtData;
		// Called before any branch so the refresh indicator ends on failure as well as on success.
		lvMy_group.onRefreshComplete();
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL"))
			ToastUtils.show(this, evt.getMessage());
		else {
			Result b = (Result) evt.getData();
			if (!"RESULT_OK".equals(b.getResult()))
				ToastUtils.show(this, evt.getStatus());
			else {
				List<Group> groups = (List<Group>) b.getValue();
				// A null list leaves the current rows as they are and is only logged.
				if (groups == null)
					L.d("groups == null");
				else {
					// 列表末尾加一项作为“创建群组”入口
					Group plus = new Group();
					plus.setLogo("myplus");
					// The sentinel is added to the list taken from the response, so three groups
					// become four rows with the create entry last. GroupListAdapter recognises it
					// by the "myplus" logo.
					groups.add(plus);
					adapter.refreshData(groups);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			this.close();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		GroupApi.listMyGroups();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests nothing, so the indicator is closed at once.
		lvMy_group.onRefreshComplete();
	}
}
