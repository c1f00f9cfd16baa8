/*
 * Builds the message tab, one list that merges five notification categories with the chat SDK's
 * single and group conversations. Unread counts arrive through bus events and are kept in the
 * count fields. refresh runs on resume and after those counts change. It rebuilds the rows from
 * the counts, the cached rows and the SDK conversations, passes them through a TreeSet and gives
 * the result to the adapter. Swiping a row deletes it by clearing its cache entry or its
 * conversation. Tapping a row opens the matching screen; for a group chat it first fetches the
 * group and then opens the chat from onGroupInfo.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.bean.message.NoReadMessageNum;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.IMGroup;
import com.elririo.cydarex20.bean.social.IMUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.message.ActivityMessageListActivity;
import com.elririo.cydarex20.ui.message.DongtaiMessageLvActivity;
import com.elririo.cydarex20.ui.message.GroupMessageLvActivity;
import com.elririo.cydarex20.ui.message.MessageIndexAdapter;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftNotifyActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class Tab4Fragment extends BaseFragment {

	@InjectParentActivity
	TabMainActivity activity;

	@InjectView(id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	/**
	 * Red dot on the title-right contacts entry. It is shown when the TelService event arrives
	 * while the session is ready, and hidden when that entry is tapped.
	 */
	@InjectView(id = R.id.iv_red)
	private ImageView ivRed;

	@InjectView(id = R.id.iv_default_bg)
	private ImageView ivBg;

	@InjectView(id = R.id.lvMessage)
	private SwipeMenuListView msglistview;

	MessageIndexAdapter messageAdapter;


	private MessageItem giftItem;
	private MessageItem systemItem;
	private MessageItem activityItem;
	private MessageItem groupItem;
	private MessageItem dynamicItem;
	private AccountManager messageHelper;

	/**
	 * Id of the user signed in at initView, or 0 if there is none. refresh compares it with a
	 * message's sender to find the chat partner.
	 */
	private int currentUserId;

	/**
	 * Unread counts for each notification category. A positive count makes refresh build a fresh
	 * row, while zero makes it fall back to the cached row for that category.
	 */
	int groupCount;
	int activityCount;
	int systemCount;
	int giftCount;
	int dynamicCount;

	final String groupEventName = "MsgRootView_EVT_GROUP";

	@InjectView(click = true, id = R.id.iv_title_right)
	private ImageView ivTitle_right;

	@Override
	protected void onHandleClick(View v) {
		if (v == ivTitle_right) {
			ivRed.setVisibility(View.GONE);
			startActivity(new Intent(activity, ContactActivity.class));
		}
	}

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater,
			ViewGroup container) {

		return inflater.inflate(R.layout.fragment_tab4, null);
	}

	@Override
	protected void initView() {
		btnBack.setVisibility(View.GONE);
		tvTitle.setText("消息");
		messageHelper = AccountManager.getInstance();
		User user = AppSession.getInstance().getCurrentUser();

		if (user != null) {
			currentUserId = user.getId();
		}
		initListView();
	}

	@ReceiveEvents(name = "TelService.TEL_NEWQUKE")
	private void getTelContact(String name, Object object) {
		if (AppSession.getInstance().isReady()) {
			// Flags the parent activity through setHaveMessage as well as showing the local dot.
			activity.setHaveMessage();
			ivRed.setVisibility(View.VISIBLE);		}
		else {
			ivRed.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	public Set<MessageItem> userSet = new TreeSet();
	public LinkedList<MessageItem> userList = new LinkedList();

	private void initListView() {
		messageAdapter = new MessageIndexAdapter(activity);
		msglistview.setAdapter(messageAdapter);

		// 创建删除按钮
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
				// 90 dp is converted to pixels for the screen density, for example 180 px at a
				// density of 2.0.
				deleteItem.setWidth(dpToPx(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);

				menu.addMenuItem(deleteItem);

			}

		};

		msglistview.setMenuCreator(creator);

		msglistview.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete button built by the creator above.
				switch (index) {
				case 0:
					// 首先获取当前点击的item是哪条消息
					MessageItem item = items.get(position);

					if (item.getChatType() == 8) {// 系统消息
						// Saving null drops the cached row, and the zero count stops refresh from
						// building a new one, so the row disappears.
						CacheUtil.saveObject(null, CacheUtil.sysMsgKey);
						systemCount = 0;
						refresh();
					} else if (item.getChatType() == 9) {// 活动消息
						CacheUtil.saveObject(null, CacheUtil.acMsgKey);
						activityCount = 0;
						refresh();
					} else if (item.getChatType() == 7) {// 群组验证消息
						// Group verification also clears GroupApi's approver list before dropping
						// the cached row.
						GroupApi.clearApproverList();
						CacheUtil.saveObject(null, CacheUtil.gpMsgKey);
						groupCount = 0;
						refresh();
					} else if (item.getChatType() == 6) {// 礼品消息
						CacheUtil.saveObject(null, CacheUtil.gtMsgKey);
						giftCount = 0;
						refresh();
					} else if (item.getChatType() == 10) {// 群动态消息
						CacheUtil.saveObject(null, CacheUtil.dtMsgKey);
						dynamicCount = 0;
						refresh();
					} else {// 删除会话记录
						// Any other row is a chat. Deleting its conversation in the SDK keeps
						// getConversations from returning it on the next refresh.
						AccountManager.getInstance().deleteConversation(
								item.getToChatName());
						refresh();
					}
					break;
				default:
					break;
				}

				return false;
			}
		});

		msglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {

				MessageItem item = items.get(position);

				if (item != null) {

					Intent intent = new Intent(activity,
							ChatActivity.class);

					// Opening a category only zeroes its count and keeps the cached row. On
					// return, refresh shows that cached row instead of a fresh count row.
					if (item.getChatType() == 8) {// 系统消息
						activity.startActivity(new Intent(
								activity, SystemMessageLvActivity.class));
						systemCount = 0;
					} else if (item.getChatType() == 9) {// 活动消息
						activity.startActivity(new Intent(
								activity, ActivityMessageListActivity.class));
						activityCount = 0;
					} else if (item.getChatType() == 7) {// 群组验证消息
						activity.startActivity(new Intent(
								activity, GroupMessageLvActivity.class));
						groupCount = 0;
					} else if (item.getChatType() == 6) {// 礼品消息
						activity.startActivity(new Intent(
								activity, MyGiftNotifyActivity.class));
						giftCount = 0;
					} else if (item.getChatType() == 10) {// 群动态消息
						activity.startActivity(new Intent(
								activity, DongtaiMessageLvActivity.class));
						dynamicCount = 0;
					} else {
						if (item.getChatType() == 1) {
							// For single chats, toChatName holds the partner's user id as text,
							// which is parsed back to an int for ChatActivity.
							intent.putExtra("userId", Integer.parseInt(item.getToChatName()));
							intent.putExtra("alias", item.getName());
							intent.putExtra("logo", item.getPicture());
							intent.putExtra("chatType", 1);// 单聊

							activity.startActivity(intent);

						} else {
							// Group chats open asynchronously: the group is fetched first, and
							// onGroupInfo opens the chat when the reply arrives.
							GroupApi.getGroup(item.getGroupId(), groupEventName);
						}
					}
				}
			}
		});
	}

	/**
	 * convert dp to px
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, activity.getResources().getDisplayMetrics());
	}
	
	/**
	 * 查询未读消息数目接口
	 */
	@ReceiveEvents(name = "NoticeService.EVT_GET_NOREAD_NUM")
	private void onGetReadMsgNum(String name, Object data) {
		// A transport failure shows the category text, and a non-OK code shows the raw code. Only
		// RESULT_OK goes on to update the counts.
		LogMessage logMessage = (LogMessage) data;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, logMessage.getCategory());
		}
		else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(activity, resultCode);
			}
			else {
				NoReadMessageNum noReadMessageNum = (NoReadMessageNum) result.getValue();
				dellNoReadMsg(noReadMessageNum); 
			}
		}
	}
	
	// 处理未读消息
	public void dellNoReadMsg(NoReadMessageNum noReadMessageNum) {
		// The gift count is not part of this reply; it is set by onMyGiftMegNum.
		activityCount = noReadMessageNum.getActivityCount();
		systemCount = noReadMessageNum.getSystemCount();
		groupCount = noReadMessageNum.getGroupCount();
		dynamicCount = noReadMessageNum.getDynamicCount();
		// The gift count is left out of this sum. When the other four counts are all zero, the
		// fields are still reset but nothing is redrawn until the next refresh, such as on resume.
		// Example: counts 0, 2, 0 and 1 sum to 3, so the list is rebuilt.
		if(activityCount + systemCount + groupCount + dynamicCount > 0){
			refreshQkMsg();
		}
	}

	@ReceiveEvents(name = "MsgRootView_EVT_GROUP")
	private void onGroupInfo(String name, Object data) {
		LogMessage logMessage = (LogMessage) data;
		if (logMessage.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, logMessage.getCategory());
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(activity,
						ApiConfig.getResultMessage(resultCode));
				return;
			}
			Group group = (Group) result.getValue();
			// A successful reply with no group shows a message instead of opening a chat.
			if (group == null) {
				ToastUtils.showToast(activity, "该群组不存在或者已经删除！");
			} else {
				AppNavigator.openGroupChat(group, activity);
			}
		}
	}
	
	/**
	 * 我的礼物的消息数目
	 */
	@ReceiveEvents(name = "GiftService.EVT_GIFT_MEG_NUM")
	private void onMyGiftMegNum(String name, Object data) {
		LogMessage logMessage = (LogMessage) data;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, logMessage.getCategory());
		}
		else {
			Result result = (Result) logMessage.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(result.getResult()));
			}
			else {
				// The reply value is the count itself, as an Integer. The list is refreshed even
				// when it is 0.
				giftCount = (Integer)result.getValue();			
				refreshQkMsg();
			}
		}
	}
	
	
	/**
	 * 拿到数据 刷新界面
	 */
	public void refreshQkMsg() {
		// TabMainActivity may select this tab while it is still being created, before initView
		// has made the list; initView then fills it.
		if (messageAdapter == null) {
			return;
		}
		refresh();
	}

	List<MessageItem> items = new ArrayList<MessageItem>();
	private List<MessageItem> conversationItems = new ArrayList<MessageItem>();

	/**
	 * 得到群组聊天 ／单个聊天的记录，并刷新页面
	 */
	public void refresh() {
		// conversationItems and items are rebuilt from nothing on each call, so the list reflects
		// only the current counts, caches and SDK state.
		List<EMConversation> conversations = getConversations();
		conversationItems.clear();
		items.clear();
		// Fresh category rows are stamped at now, then now minus 1000, 2000 and 3000 ms. The gift
		// and dynamic rows both use now minus 3000.
		if(systemCount>0){
			systemItem = new MessageItem(8,systemCount,System.currentTimeMillis());
			conversationItems.add(systemItem);
		}
		else {
			systemItem = (MessageItem) CacheUtil.loadObject(CacheUtil.sysMsgKey);
			if(systemItem != null){
				conversationItems.add(systemItem);
			}
		}
		if(activityCount>0){
			activityItem = new MessageItem(9,activityCount,System.currentTimeMillis()-1000);
			conversationItems.add(activityItem);
		}
		else {
			activityItem = (MessageItem) CacheUtil.loadObject(CacheUtil.acMsgKey);
			if(activityItem != null){
				conversationItems.add(activityItem);
			}
		}
		if(groupCount>0){
			groupItem = new MessageItem(7,groupCount,System.currentTimeMillis()-2000);
			conversationItems.add(groupItem);
		}
		else {
			groupItem = (MessageItem) CacheUtil.loadObject(CacheUtil.gpMsgKey);
			if(groupItem != null){
				conversationItems.add(groupItem);
			}
		}
		if(giftCount>0){
			giftItem = new MessageItem(6,giftCount,System.currentTimeMillis()-3000);
			conversationItems.add(giftItem);
		}
		else {
			giftItem = (MessageItem) CacheUtil.loadObject(CacheUtil.gtMsgKey);
			if(giftItem != null){
				conversationItems.add(giftItem);
			}
		}
		// 群动态消息
		if(dynamicCount>0){
			dynamicItem = new MessageItem(10,dynamicCount,System.currentTimeMillis()-3000);
			conversationItems.add(dynamicItem);
		}
		else {
			dynamicItem = (MessageItem) CacheUtil.loadObject(CacheUtil.dtMsgKey);
			if(dynamicItem != null){
				conversationItems.add(dynamicItem);
			}
		}
		// getConversations returns null when the SDK has no conversations at all, and then only
		// category rows are shown.
		if (conversations != null) {
			for (EMConversation conversation : conversations) {
				String msgId = null;
				String toChatName = "";
				String picture = "";
				String name = "";
				String content = null;
				long timestamp = 0;
				MessageItem messageItem = null;
				// getConversations keeps only conversations that have messages, so a last message
				// exists here.
				EMMessage message = conversation.getLastMessage();
				msgId = message.getMsgId();
				timestamp = message.getMsgTime();
				content = messageHelper.getLastMessageText(message, activity);
				if (message.getChatType() == ChatType.Chat) {
					String from = message.getFrom();
					String to = message.getTo();
					IMUser imUser = messageHelper.getIMUser(message);
					if (imUser != null) {
						// The partner is whichever side is not the current user. If the sender id
						// equals currentUserId, the row uses the recipient's id, alias and logo;
						// otherwise it uses the sender's. Without IMUser data the row is still
						// added, with an empty name, picture and chat name.
						if (from.equals("" + currentUserId)) {
							toChatName = "" + to;
							name = imUser.getToAlias();
							picture = imUser.getToLogo();
						} else {
							toChatName =  "" + from;
							name = imUser.getFromAlias();
							picture = imUser.getFromLogo();
						}
					}
					messageItem = new MessageItem(msgId,picture, toChatName, name, content,
							timestamp, conversation.getUnreadMsgCount(), 1);
				} else {
					IMGroup imGroup = messageHelper.getIMGroup(message);
					if (imGroup != null) {
						// The local names are reversed from the single-chat call. The group logo
						// goes into the constructor's second argument, which holds the picture
						// there, and the message recipient goes into the third, which holds the
						// chat name there.
						toChatName = imGroup.getGroupLogo();
						picture = message.getTo();
						name = imGroup.getGruopName();
						timestamp = message.getMsgTime();
						messageItem = new MessageItem(msgId,toChatName, picture, name, content,
								timestamp, conversation.getUnreadMsgCount(), 2);
						messageItem.setGroupId(imGroup.getGroupId());
					}
				}

				// A group message without IMGroup data produces no row.
				if (messageItem != null) {
					conversationItems.add(messageItem);
				}

			}
		}
		userSet.clear();
		userSet.addAll(conversationItems);

		userList.clear();
		userList.addAll(userSet);

		//判断 集合中有没有数据，用来设置默认图片的显示
		if(userList.size() == 0){
			msglistview.setVisibility(View.GONE);
			ivBg.setImageResource(R.drawable.default_earth);
			ivBg.setVisibility(View.VISIBLE);
		}
		else{
			msglistview.setVisibility(View.VISIBLE);
			ivBg.setVisibility(View.GONE);
		}

		// items is refilled in the set's order. Both click listeners index into it, so it has to
		// match what the adapter displays.
		items.clear();
		items.addAll(userList);

		messageAdapter.refresh(items);

	}

	/**
	 * 获取所有含消息的会话，并按最后一条消息的时间排序；没有会话时返回null
	 */
	private List<EMConversation> getConversations() {
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<EMConversation> list = new ArrayList<EMConversation>();
		// Returns null rather than an empty list when the SDK holds no conversations.
		// Conversations without messages are dropped, so the returned list can still be empty.
		if (conversations.size() == 0) {
			return null;
		}
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getAllMessages().size() != 0) {
				list.add(conversation);
			}
		}
		sortConversations(list);
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversations(List<EMConversation> conversationList) {
		// Sorts by last message time, newest first: when con2 is newer the result is 1, which
		// places con1 after it. Example: times 500 and 900 sort as 900, 500.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1,
					final EMConversation con2) {
				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage
						.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage
						.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds on every resume, so on return the rows reflect counts zeroed by a tap and the
		// SDK's current conversations.
		refresh();
	}

}
