/*
 * Blocked-users screen: lists the users on the chat SDK's blacklist with details fetched from the
 * server, and lets the user unblock one by swiping or open a profile by tapping. initView reads
 * the blacklist usernames from EMContactManager, turns them into integer ids and asks UserService
 * for their details. The answer arrives as the EVT_USER_BLACK_GET event and fills the adapter.
 * Unblocking removes the user from both the chat SDK and the server, and the server's
 * EVT_USER_BLACK_CANCLE reply triggers a new fetch with the same id list.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.easemob.chat.EMContactManager;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.BlackUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 黑名单
 * 
 */
public class BlackListActivity extends BaseActivity {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btn_back;
	@InjectView(id = R.id.slv_blacklist)
	private SwipeMenuListView slvblacklist;

	BlackListAdapter adapter;
	/**
	 * Chat usernames as the SDK returns them; each must be a decimal number, because initView
	 * parses it into blackIds.
	 */
	List<String> blackNames = new ArrayList<String>();
	/**
	 * Ids sent with every blacklist request; filled in initView from blackNames.
	 */
	List<Integer> blackIds = new ArrayList<Integer>();

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_blacklist);
	}

	@Override
	protected void initView() {
		tvTitle.setText("黑名单");
		// Both lists are cleared before they are filled, so running initView again adds no
		// duplicate entries.
		blackNames.clear();
		blackNames.addAll(EMContactManager.getInstance().getBlackListUsernames());
		blackIds.clear();
		adapter = new BlackListAdapter(BlackListActivity.this);
		slvblacklist.setAdapter(adapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						BlackListActivity.this);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0, 0)));
				// Converts 90 dp to pixels for the current screen; at a density of 2.0 the button
				// is 180 px wide.
				openItem.setWidth(dpToPx(90));
				openItem.setTitle("解除");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				 menu.addMenuItem(openItem);
			}

			private int dpToPx(int i) {
				return (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, i, getResources()
								.getDisplayMetrics());
			}
		};
		slvblacklist.setMenuCreator(creator);

		slvblacklist
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						// Index 0 is the only menu item, the "解除" button added by the creator.
						switch (index) {
						case 0:
							// The id of the user in the swiped row serves as the chat username, so
							// it is turned into text for the SDK call and parsed back to an int
							// for the server call.
							final String name = String.valueOf(((BlackUser) adapter.getItem(position)).getId());
							// The SDK call runs on a background thread and any exception is only
							// logged, so a failure there does not stop the server request below.
							BackgroundExecutor.getInstance().execute(new Runnable() {
								@Override
								public void run() {
									try {
										EMContactManager.getInstance().deleteUserFromBlackList(name);
			    					} catch (Exception e) {
			    						org.droidparts.util.L.d(e);
			    					}
								}
							});
							UserService
									.removeFromBlacklist(Integer
											.parseInt(name));
							break;
						}
						return false;
					}
				});

		slvblacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到个人信息页面
				AppNavigator.openOtherUserInfo(((BlackUser) adapter.getItem(position)).getId(),BlackListActivity.this);
			}
		});
		// Converts each username to an int, for example "1024" to 1024; a name that is not a
		// decimal integer makes parseInt throw NumberFormatException.
		if(blackNames.size()!=0){
			for (String id : blackNames) {
				 blackIds.add(Integer.parseInt(id));
			}
		}
		getBlackList();
	}

	public void getBlackList() {
			// The result is not returned here; it is delivered later through onBoundOtherPlatform.
			UserService.getBlacklist(blackIds);// 查看黑名单
	}

	@ReceiveEvents(name = "UserService.EVT_USER_BLACK_CANCLE")
	private void onAddCancelAttention(String eventName, Object data) {
		LogMessage responseMsg = (LogMessage) data;
		if (responseMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, responseMsg.getCategory());
		} else {
			@SuppressWarnings("unchecked")
			Result result = (Result) responseMsg.getData();
			String bundResult = result.getResult();
			if ("RESULT_OK".equals(bundResult)) {
				// After a successful unblock the list is fetched again, so the adapter shows the
				// server's current answer.
				getBlackList();
			} else {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(bundResult));
			}
		}
	}

	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = "UserService.EVT_USER_BLACK_GET")
	private void onBoundOtherPlatform(String eventName, Object data) {
		List<BlackUser> values;
		LogMessage responseMsg = (LogMessage) data;
		if (responseMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, responseMsg.getCategory());
		} else {
			Result result = (Result) responseMsg.getData();
			String bundResult = result.getResult();
			if ("RESULT_OK".equals(bundResult)) {
				// A RESULT_OK without a value leaves the list as it was.
				if (result.getValue() == null){
					 org.droidparts.util.L.d("result.getValue() == null");
					return;
				}
				
				values = (List<BlackUser>) result.getValue();
				
				adapter.refreshData(values);
			} else {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(bundResult));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btn_back) {
			close();
		}
	}

}
