/*
 * Shows the logged-in user's contacts as a paged list and, depending on intent extras, lets the
 * user open a chat, tick people, edit an activity's guest list or share to them. loadContacts asks
 * MineApi for one page, and the reply comes back as an EVT_GET_CONTACTS event that either replaces
 * or extends users before the adapter is refreshed. The adapter reports ticks through onSelect,
 * and the select-all checkbox goes through onAllSelect. Both of these and the event handler read
 * and write the shared selectedIds, originalIds, addedIds, removedIds and allSelected state.
 * Replies to a guest-list change or a share close the screen when they succeed.
 */
package com.elririo.cydarex20.ui.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.VideoService;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ContactsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, OnLoadingRefresh, ContactLvAdapter.OnSelectListener
{
	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	@InjectView(id = R.id.ll_top)
	private LinearLayout llTop;// 通讯录顶部
	@InjectView(click = true, id = R.id.ll_group_header)
	private LinearLayout llGroupHeader;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(click = true, id = R.id.ck_select)
	private CheckBox ckSelectAll;
	@InjectView(id = R.id.ll_select_all)
	private LinearLayout llSelectAll;
	private ContactLvAdapter adapter;
	/**
	 * Set from the "select" extra; it decides whether the adapter shows tick boxes and whether a
	 * row click opens a chat.
	 */
	private boolean selectMode = false;
	private boolean shareMode = false;
	private boolean modifyMode = false;
	/**
	 * Sent with every contacts request and passed to forwardVideo after a share; it is 0 when the
	 * extra is missing.
	 */
	private long activityId = 0;
	private String activityType;
	/**
	 * Holds Integer objects, so removals use Integer.valueOf to remove by value rather than by
	 * index.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Passed with each contacts request: 1 in modify mode, taken from the "showInPrivate" extra in
	 * share mode, and 0 otherwise.
	 */
	private int showInPrivate = 0;
	private List<User> users = new ArrayList<User>();
	/**
	 * True makes the next reply replace users, and false appends to it. It starts true so that the
	 * first load replaces.
	 */
	private boolean refreshing = true;
	/**
	 * Paging data from the last successful reply; it stays null until then, and onSelect reads its
	 * amount.
	 */
	private Page<User> page;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	// 增加和被删除的粉丝
	private ArrayList<Integer> addedIds = new ArrayList<Integer>();;
	private ArrayList<Integer> removedIds = new ArrayList<Integer>();
	/**
	 * In modify mode this is the baseline of ids counted as already selected; onSelect moves ids
	 * in and out of it while it fills addedIds and removedIds.
	 */
	private ArrayList<Integer> originalIds = new ArrayList<Integer>();

	/**
	 * Lets rows loaded after a select-all join it, and onAllSelect uses it to decide which way to
	 * toggle.
	 */
	private boolean allSelected = false;

	@Override
	public void onPreInject()
	{
		super.setContentView(R.layout.activity_contacts);
	}

	@Override
	protected void initView()
	{
		Intent intent = getIntent();
		selectMode = intent.getBooleanExtra("select", false);
		shareMode = intent.getBooleanExtra("isShare", false);
		// Modify is tested before share below, so when both extras are set, modify decides the
		// title and showInPrivate stays 1. The select-all row appears only in share mode.
		modifyMode = intent.getBooleanExtra("isModify", false);
		activityId = intent.getLongExtra("activityId", 0);
		activityType = intent.getStringExtra("type");
		loadingUI.setOnLoadingRefresh(this);

		tvTitle.setText(getString(R.string.contact_title));// 设置标题
		if (selectMode)
		{
			// 选择模式下不显示顶部区域，显示右侧完成按钮
			llTop.setVisibility(View.GONE);
			tvTitleRight.setVisibility(View.VISIBLE);
			tvTitleRight.setText(getString(R.string.complete));
		}
		else
		{
			lvContacts.setOnClickListener(this);
		}
		// Ids passed in by the caller start out ticked; they stay in selectedIds even if they
		// never appear in a loaded page.
		List<Integer> guestList = intent.getIntegerArrayListExtra("guestList");
		if (guestList != null && !guestList.isEmpty()) // 已经选择的人
		{
			selectedIds.addAll(guestList);

		}

		if (modifyMode)
		{
			showInPrivate = 1;
			tvTitleRight.setText(getString(R.string.modify));
		}
		else if (shareMode)
		{
			tvTitleRight.setText(getString(R.string.share));
			showInPrivate = intent.getIntExtra("showInPrivate", 0);
			llSelectAll.setVisibility(View.VISIBLE);
		}
		// 下啦刷新事件
		if (selectMode)
			lvContacts.initRefresh(this, Mode.BOTH, this);
		else
			lvContacts.initRefresh(this, Mode.BOTH, this);

		// The adapter needs selectMode already read, so it is built after the extras. The first
		// page is only requested here; rows appear when the reply event arrives.
		adapter = new ContactLvAdapter(this, selectMode, this);
		lvContacts.setAdapter(adapter);
		lvContacts.setOnItemClickListener(this);
		loadContacts(1);
	}

	private void loadContacts(int page)
	{
		// Without a logged-in user no request is sent, so no reply event follows.
		User me = AppSession.getInstance().getUser();
		if (me != null)
		{
			MineApi.loadContacts(me.getId(), activityId, showInPrivate, page);
		}
	}

	@ReceiveEvents(name = "MineService.EVT_GET_CONTACTS")
	private void onGetCoontacts(String tag, Object reply)
	{
		// The pull indicator is completed first, on every reply including failures.
		lvContacts.onRefreshComplete(this, lvContacts, page, refreshing);
		LogMessage event = (LogMessage) reply;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.show(this, event.getErrorMessage());
			// A failed load-more keeps the rows already shown; the failure view only replaces an
			// empty list.
			if (adapter.getCount() == 0)
				loadingUI.loadingResult("fail");
		}
		else
		{
			@SuppressWarnings("unchecked")
			Result<Page<User>> result = (Result<Page<User>>) event.getData();
			String status = result.getResult();
			if (!"RESULT_OK".equals(status))
			{
				ToastUtils.show(this, ApiConfig.getResultMessage(status));
			}
			else
			{
				// page is stored even when its data is empty, so later paging uses the newest
				// index and total.
				page = result.getValue();
				List<User> newUsers = page.getData();
				if (newUsers != null && !newUsers.isEmpty())
				{
					// For example, after a pull-down the reply for page 1 replaces all rows, and a
					// pull-up then appends page 2 to them.
					if (refreshing)
					{
						loadingUI.loadingResult("ok");
						users.clear();
						users.addAll(page.getData());
					}
					else
					{
						users.addAll(page.getData());
					}
					// 遍历粉丝列表，选择状态更新
					// Resets the selection to exactly the users the server marks with state 1
					// across all loaded pages, dropping local ticks.
					if (modifyMode)
					{
						originalIds.clear();
						for (User u : users)
						{
							if (u.getState() == 1)
							{
								originalIds.add(u.getId());
							}
						}

						selectedIds.clear();
						selectedIds.addAll(originalIds);
					}
					else if (selectMode)
					{
						if (selectedIds != null)
						{
							for (User u : users)
							{
								// Order matters: allSelected first forces state 1 so newly loaded
								// rows join a select-all, then share mode collects state-1 ids,
								// then every row shows whether it is ticked (the list shows invited).
								if (allSelected)// 如果之前时全选过的话，那么跳转页面时的数据都要更新
									u.setState(1);
								if (shareMode && u.getState() == 1 && !selectedIds.contains(u.getId()))
									selectedIds.add(u.getId());
								u.setInvited(selectedIds.contains(u.getId()) ? 1 : 0);// 如果之前选过这个用户，那默认设置为选择状态
							}
						}
					}
					// The adapter is always handed the same users list, which holds every loaded
					// page.
					adapter.refreshData(users);
				}
				else if (refreshing)
				{
					loadingUI.loadingResult("您还没有粉丝");
				}
			}
		}
	}

	@ReceiveEvents(name = "ActivityService.EVT_MODIFY_PRIVATE_ACTIVITY_GUESTLIST")
	private void onModifyGuestList(String tag, Object reply)
	{
		LogMessage event = (LogMessage) reply;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.show(this, event.getErrorMessage());
		}
		else
		{
			Result<?> result = (Result<?>) event.getData();
			String status = result.getResult();
			if (!"RESULT_OK".equals(status))
			{
				ToastUtils.show(this, ApiConfig.getResultMessage(status));
			}
			else
			{
				Intent data = new Intent();
				// Worked example in modify mode: the server marks ids 1 and 2, the user ticks 3
				// and unticks 1. guestList is then [2,3], addCount 1 and delCount 1, returned
				// under result code 289.
				data.putIntegerArrayListExtra("guestList", selectedIds);// 修改后的选中状态回传
				data.putExtra("addCount", addedIds.size()); // 选中新增数据
				data.putExtra("delCount", removedIds.size()); // 取消选择数据
				setResult(289, data);
				this.close();
			}
		}

	}

	@ReceiveEvents(name = "ShareService.EVT_SHARE")
	private void onShare(String tag, Object reply)
	{
		LogMessage event = (LogMessage) reply;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.show(this, event.getErrorMessage());
		}
		else
		{
			Result<?> result = (Result<?>) event.getData();
			String status = result.getResult();
			if (!"RESULT_OK".equals(status))
			{
				ToastUtils.show(this, ApiConfig.getResultMessage(status));
			}
			else
			{
				// Only after the server confirms the share is the video forwarded, and then the
				// screen closes.
				VideoService.forwardVideo(activityId, activityType);
				ToastUtils.show(this, "分享成功");
				this.close();
			}
		}
	}

	@Override
	public void onHandleClick(View v)
	{
		if (v == this.btnBack) // 返回按钮
		{
			// A caller waiting for result code 289 sees a cancel when the user backs out.
			setResult(RESULT_CANCELED);
			this.close();
		}
		else if (v == tvTitleRight)
		{
			// 右侧按钮点击不做处理
		}
		else if (v == llGroupHeader) // 点击分组头部
		{
			startActivity(new Intent(this, ContactGroupLvActivity.class));
		}
		else if (v == ckSelectAll) // 点击全选
		{
			// The toggle direction comes from allSelected, not from the checkbox's own checked
			// state.
			onAllSelect();
		}
		else
		{
			org.droidparts.util.L.e("unknown view,%s", v.toString());
		}
	}

	/**
	 * Callback from the adapter for each tick or untick. In modify mode, an id ticked for the
	 * first time counts as added, and an id removed from the baseline counts as removed.
	 */
	@Override
	public void onSelect(User user, boolean selected)
	{
		if (selected)
		{
			selectedIds.add(user.getId());
			// addedIds 只记录原本未选中的新增用户
			if (modifyMode && !originalIds.contains(user.getId()))
			{
				originalIds.add(user.getId());
				addedIds.add(user.getId());
			}
			// Select-all switches on once the tick count equals the server's total amount. For
			// example, with an amount of 5, the fifth tick checks the box. page is set by then
			// because rows only exist after a successful reply.
			if (selectedIds.size() == page.getAmount())
			{
				ckSelectAll.setChecked(true);
				allSelected = true;
			}
		}
		else
		{
			if (selectedIds.contains(user.getId()))
			{
				selectedIds.remove(Integer.valueOf(user.getId()));
			}
			if (modifyMode && originalIds.contains(user.getId()))
			{
				removedIds.add(user.getId());
				originalIds.remove(Integer.valueOf(user.getId()));
			}
			// Any single untick clears select-all.
			if (allSelected)
			{
				ckSelectAll.setChecked(false);
				allSelected = false;
			}
		}
		// Only plain select mode shows the running count on the right button, for example "完成(3)"
		// after three ticks.
		if (!modifyMode && !shareMode)
		{
			if (selectedIds.size() > 0)
				tvTitleRight.setText("完成(" + selectedIds.size() + ")");
			else
				tvTitleRight.setText("完成");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)// 顶部下拉-刷新数据
	{
		refreshing = true;
		loadContacts(1);
	}

	/**
	 * refreshing is set to false even when no request follows. When page_index equals page_total,
	 * for example 2 of 2, nothing more is requested.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)// 底部上拉-加载更多
	{
		refreshing = false;
		if (page != null && page.getPage_index() < page.getPage_total())
		{
			loadContacts(page.getPage_index() + 1);
		}
	}

	/**
	 * Retry from the loading view; it asks for page 1 again.
	 */
	@Override
	public void onRefreshTry()
	{
		loadContacts(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes users, which matches the adapter's rows because the adapter is always
		// given that list. In select mode, ticks go through onSelect instead.
		if (!selectMode)
		{
			AppNavigator.openUserChat(users.get(position), this);
		}
	}

	/**
	 * When selecting, it clears selectedIds and adds every loaded user with state and invited set
	 * to 1. When unselecting, it sets both back to 0 and removes only the loaded ids, so guestList
	 * ids that were never loaded stay selected.
	 */
	public void onAllSelect()
	{
		adapter.setAllSelect(true);
		if (!allSelected)
		{
			ckSelectAll.setChecked(true);
			selectedIds.clear();
			for (User user : users)
			{
				user.setState(1);
				user.setInvited(1);
				selectedIds.add(user.getId());
			}
			allSelected = true;
		}
		else
		{
			ckSelectAll.setChecked(false);
			for (User user : users)
			{
				user.setState(0);
				user.setInvited(0);
				selectedIds.remove(Integer.valueOf(user.getId()));
			}
			allSelected = false;
		}
		adapter.refreshData(users);
	}

}
