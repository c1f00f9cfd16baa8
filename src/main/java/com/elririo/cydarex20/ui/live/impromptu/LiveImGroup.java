/*
 * Lets the user pick one group from those loaded through MineApi and returns its id to the caller.
 * Each resume, and each retry from the loading view, requests the list. The reply arrives as a
 * "MineService.EVT_MY_CRETE_GROUP" event, and its groups are copied into the adapter. The adapter
 * reports taps through onSelect, which records the id. The title-bar confirm button then sends
 * that id back as the activity result and closes.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class LiveImGroup extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadingRefresh,
		LiveImGroupAdapter.OnSelectListener {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_group_chat_lv)
	private QKListView lvGroup;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;

	private LiveImGroupAdapter adapter;
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * Holds the id from the latest onSelect call. It stays 0 when nothing was tapped, and confirm
	 * then returns that 0.
	 */
	private long selectedGroupId;
	private boolean showEmptyHint = true;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_group_relate);
	}

	@Override
	protected void initView() {
		tvTitle.setText("关联群组");
		loadingUI.setOnLoadingRefresh(this);
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText("确认");
		adapter = new LiveImGroupAdapter(this, this);
		lvGroup.setAdapter(adapter);
		lvGroup.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back to this screen refreshes the list.
		MineApi.loadCreatedGroups();
	}

	@ReceiveEvents(name = { "MineService.EVT_MY_CRETE_GROUP" })
	private void onGetContactGroup(String event, Object data) {
		LogMessage message = (LogMessage) data;
		// On a failed request, rows already on screen stay. The loading view shows its failure
		// state only when nothing has been displayed yet.
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) message.getData();
			String resultCode = result.getResult();
			// A response can arrive and still carry an error code, which ApiConfig maps to a
			// readable message for the toast.
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				if (result.getValue() == null) {
					L.d("result.getValue() == null");
				} else {
					List<Group> value = (List<Group>) result.getValue();
					if (value == null || value.isEmpty()) {
						// Shows the empty-list hint instead of rows. Any groups from an earlier
						// load stay in the adapter.
						if (this.showEmptyHint) {
							loadingUI.loadingResult("您还没有创建或者加入任何群组");
						}
					} else {
						loadingUI.loadingResult("ok");
						// Replaces the local copy rather than appending, so repeated loads do not
						// duplicate groups.
						groups.clear();
						groups.addAll(value);
						adapter.refreshData(groups);
					}
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == tvTitleRight) {
			Intent intent = new Intent();
			intent.putExtra("groupId", selectedGroupId);
			// -1 is Activity.RESULT_OK. The caller reads the chosen id from the "groupId" extra.
			this.setResult(-1, intent);
			close();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefreshTry() {
		MineApi.loadCreatedGroups();

	}

	@Override
	public void onSelect(int index, long groupID) {
		// Only the last tapped group is kept. The adapter's flags keep the on-screen mark in step
		// with this value.
		selectedGroupId = groupID;
	}

}
