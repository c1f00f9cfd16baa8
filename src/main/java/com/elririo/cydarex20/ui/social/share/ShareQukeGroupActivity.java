/*
 * Shows the groups returned by GroupApi.listMyGroups, lets one be picked, and sends it a group
 * live-share message built from the extras that ShareQukeActivity passes on. onResume requests the
 * list, and the GroupService.EVT_GROUP_LIST event fills allGroups and the displayed groupList in
 * the same order. The adapter reports a pick by position, which onSelect resolves against
 * allGroups, and the confirm button sends to that group.
 */
package com.elririo.cydarex20.ui.social.share;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.live.impromptu.LiveImGroupAdapter;
import com.elririo.cydarex20.util.ChatMessageSender;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ShareQukeGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadingRefresh,
		com.elririo.cydarex20.ui.live.impromptu.LiveImGroupAdapter.OnSelectListener {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.lv_group_chat_lv)
	private QKListView lvGroup;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	private LiveImGroupAdapter groupAdapter;
	private List<Group> groupList = new ArrayList<>();
	private boolean isFirstPage = true;
	private long liveId;

	String title, capture, content;
	/**
	 * Holds a single choice that each onSelect overwrites; while it is null, confirm only shows a
	 * toast.
	 */
	Group selectedGroup;
	private String imAttr = "";

	@Override
	public void onPreInject() {

		super.setContentView(R.layout.activity_group_relate);
	}

	@Override
	protected void initView() {

		// Read with the same keys that ShareQukeActivity writes; missing strings become empty and
		// a missing liveId becomes 0.
		liveId = getIntent().getLongExtra("liveId", 0);
		title = getIntent().getStringExtra("title");
		if (title == null) {
			title = "";
		}
		capture = getIntent().getStringExtra("capture");
		if (capture == null) {
			capture = "";
		}
		content = getIntent().getStringExtra("content");
		if (content == null) {
			content = "";
		}
		imAttr = getIntent().getStringExtra("ImAttr");
		if (imAttr == null) {
			imAttr = "";
		}
		tvTitle.setText("选择群组");
		loadingUI.setOnLoadingRefresh(this);
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText("确认");
		groupAdapter = new LiveImGroupAdapter(this, this);
		lvGroup.setAdapter(groupAdapter);

		lvGroup.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume reloads the list every time the screen comes back to the
		// foreground, not only on creation.
		GroupApi.listMyGroups();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onHandleClick(View view) {

		if (view == btnBack) {
			close();
		} else if (view == tvTitleRight) {
			if (selectedGroup == null) {
				ToastUtils.showToast(this, "请选择群组");
			} else {
				// The title gets a prefix before sending: a title of "X" is sent as "分享X". The
				// toast and close do not wait for a reply.
				ChatMessageSender.sendGroupLiveMessage(selectedGroup, "分享" + title, capture, content, liveId, imAttr);
				ToastUtils.showToast(this, "分享成功！");
				close();
			}
		} else {
			org.droidparts.util.L.w("unknown view,%s", view.toString());
		}

	}

	@Override
	public void onRefreshTry() {
		// Retry from the loading screen sends the same request as onResume.
		GroupApi.listMyGroups();
	}

	/**
	 * Copy of the last successful result. onSelect positions index into it, which matches the rows
	 * shown because groupList is filled from it in the same order.
	 */
	List<Group> allGroups = new ArrayList<>();

	/**
	 * 获取用户关联的群组
	 */
	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIST")
	private void onGetContactGroup(String evt, Object data) {

		LogMessage logMessage = (LogMessage) data;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
			// The fail screen appears only when no groups are shown yet, so a failed reload keeps
			// the earlier list.
			if (groupAdapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				// A null value is only logged; the list and the loading screen keep their current
				// state.
				if (result.getValue() == null) {
					org.droidparts.util.L.d("result.getValue() == null");
				} else {
					// Cleared first so that repeated resumes do not add the same groups twice.
					allGroups.clear();
					allGroups.addAll((Collection<Group>) result.getValue());
					if (allGroups == null || allGroups.isEmpty()) {
						groupList.clear();
						groupAdapter.refreshData(groupList);
						if (isFirstPage) {
							loadingUI.loadingResult("您还没有创建或者加入任何群组");
						}
					} else {

						loadingUI.loadingResult("ok");
						groupList.clear();
						groupList.addAll(allGroups);
						groupAdapter.refreshData(groupList);
					}
				}
			}
		}
	}

	@Override
	public void onSelect(int pos, long groupId) {
		// The position must lie inside allGroups, since get throws for an index outside it.
		selectedGroup = allGroups.get(pos);

	}
}
