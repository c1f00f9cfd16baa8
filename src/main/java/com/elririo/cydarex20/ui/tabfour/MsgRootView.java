/*
 * Builds the message tab's list by merging five notification summaries (system, activity, group,
 * gift, dynamic) with one row per chat conversation, then hands the merged list to a swipeable
 * list view. Unread counts arrive through dellNoReadMsg and the gift event handler, live in static
 * fields, and each change triggers refresh, which rebuilds the list from those counts, cached
 * summary items and the chat SDK's conversations. The nested listener classes read the same
 * messageItems list by position, so it must stay in step with what the adapter shows. onPostStart
 * must run first, since refresh uses the adapter and user id set up there.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseRootView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.bean.message.NoReadMessageNum;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.IMGroup;
import com.elririo.cydarex20.bean.social.IMUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.message.MessageIndexAdapter;
import com.elririo.cydarex20.ui.message.ActivityMessageListActivity;
import com.elririo.cydarex20.ui.message.DongtaiMessageLvActivity;
import com.elririo.cydarex20.ui.message.GroupMessageLvActivity;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftNotifyActivity;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.api.GroupApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Comparator;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;

public class MsgRootView extends BaseRootView{
	@InjectView(id = R.id.lvMessage)
	private SwipeMenuListView msglistview;
	/**
	 * Event name shared by the GroupApi.getGroup request sent when a group chat row is tapped and
	 * the handler that receives its reply, so the group chat only opens after that round trip.
	 */
	final String eventName = "MsgRootView_EVT_GROUP";
	MessageIndexAdapter adapter;
	/**
	 * The exact list passed to the adapter in refresh; the swipe and click listeners index into it
	 * with the row position.
	 */
	List<MessageItem> messageItems = new ArrayList<MessageItem>();
	private List<MessageItem> allItems = new ArrayList<MessageItem>();
	/**
	 * Static, so the counts are shared by every instance of this view and survive it being
	 * rebuilt; a count above zero makes refresh create a fresh summary item instead of using the
	 * cached one.
	 */
	static int groupCount = 0, activityCount = 0, systemCount = 0, giftCount = 0, dynamicCount=0;
	private AccountManager chatManager;
	/**
	 * Summary rows for the five notification categories, reassigned on every refresh from either
	 * the current count or the cache.
	 */
	private MessageItem activityItem, groupItem, systemItem, giftItem, dynamicItem;
	/**
	 * Compared as a string with a message's sender to decide which side of a chat is the other
	 * party; stays 0 if no user is logged in.
	 */
	private int currentUserId;
	
	@InjectView(id = R.id.iv_default_bg)
 	private ImageView ivBg;
	
	public MsgRootView(Context context) {
		super(context);
	}
	
	@Override
	public int setPageViewR() {
		return R.layout.pageview_msg;
	}
	
	@Override
	public void onHandleClick(View v) {
		
	}
	
	@Override
	public void onPostStart(){
		initMsgView();
	}
	
	/**
	 * Must run before refresh or dellNoReadMsg, because refresh calls adapter.refresh and reads
	 * currentUserId, both set here.
	 */
	public void initMsgView(){
		chatManager = AccountManager.getInstance();
		User user;
		
		if((user = AppSession.getInstance().getUser()) != null){
			currentUserId = user.getId();
		}
		
		initListView();
	}
	
	/**
	 * Takes four of the five counts from the server total; the gift count is left alone because it
	 * comes separately through onMyGiftMegNum.
	 */
	public void dellNoReadMsg(NoReadMessageNum num) {
		
		activityCount = num.getActivityCount();
		systemCount = num.getSystemCount();
		groupCount = num.getGroupCount();
		dynamicCount = num.getDynamicCount();
		onCountsChanged();
	}
	
	private void onCountsChanged() {
		refresh();
	}
	
	/**
	 * Wires one adapter and three listeners; the listeners hold this view and look rows up in
	 * messageItems.
	 */
	private void initListView(){
		adapter = new MessageIndexAdapter(getContext());
		msglistview.setAdapter(adapter);
		
		SwipeMenuCreator creator = new DeleteMenuCreator(this);
		msglistview.setMenuCreator(creator);
		msglistview.setOnMenuItemClickListener(new DeleteMenuClickListener(this));
		msglistview.setOnItemClickListener(new MessageItemClickListener(this));
	}
	
	/**
	 * Handles the reply to the GroupApi.getGroup call made on a group chat tap: a transport
	 * failure or non-OK result shows a toast, and only a non-null Group opens the group chat.
	 */
	@ReceiveEvents(name = eventName)
	private void onGroupInfo(String event, Object data) {
		LogMessage event2 = (LogMessage) data;
		
		if (event2.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(getContext(), event2.getMessage());
		} else {
			@SuppressWarnings("unchecked")
			Result result = (Result) event2.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.show(getContext(), ApiConfig.getResultMessage(resultCode));
			} else {
				Group mGroup = (Group) result.getValue();
				if (mGroup == null) {
					ToastUtils.show(getContext(), "mGroup == null");
				} else{
					AppNavigator.openGroupChat(mGroup, getContext());
				}
			}
		}
	}
	
	/**
	 * Receives the gift notification count; on success it overwrites giftCount and rebuilds the
	 * list, otherwise only a toast is shown and the count is unchanged.
	 */
	@ReceiveEvents(name = "GiftService.EVT_GIFT_MEG_NUM")
	private void onMyGiftMegNum(String event, Object data) {
		LogMessage event2 = (LogMessage) data;
		if (event2.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(getContext(), event2.getMessage());
		} else {
			@SuppressWarnings("unchecked")
			Result result = (Result) event2.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.show(getContext(), ApiConfig.getResultMessage(resultCode));
			} else {
				int mNum = (Integer) result.getValue();
				giftCount = mNum;
				onCountsChanged();
			}
		}
	}
	
	/**
	 * Rebuilds the whole list each time: summary items first, then chat rows, then deduplication
	 * and ordering through the TreeSet, then the empty-state toggle and the adapter update.
	 */
	public void refresh(){
		List<EMConversation> conversations = loadConversations();
		
		allItems.clear();
		messageItems.clear();
		
		// 添加系统消息
		if(systemCount > 0){
			// Type 8 marks the system row; the later summaries are stamped 1000, 2000 and 3000 ms
			// earlier, so fresh items get descending times (system, activity, group, gift), with
			// dynamic sharing the gift's time.
			systemItem = new MessageItem(8, systemCount, System.currentTimeMillis());
			allItems.add(systemItem);
		}
		else{
			// With no unread count the last cached summary, if any, is shown instead, so a
			// category drops out only once its cache entry is cleared.
			systemItem = (MessageItem) CacheUtil.getItem(CacheUtil.systemKey);
			if(systemItem != null)
				allItems.add(systemItem);
		}
		
		// 添加活动消息
		if(activityCount > 0){
			activityItem = new MessageItem(9, activityCount, System.currentTimeMillis() - 1000);
			allItems.add(activityItem);
		}
		else{
			activityItem = (MessageItem) CacheUtil.getItem(CacheUtil.activityKey);
			if(activityItem != null)
				allItems.add(activityItem);
		}
		
		// 添加群组消息
		if(groupCount > 0){
			groupItem = new MessageItem(7, groupCount, System.currentTimeMillis() - 2000);
			allItems.add(groupItem);
		}
		else{
			groupItem = (MessageItem) CacheUtil.getItem(CacheUtil.groupKey);
			if(groupItem != null)
				allItems.add(groupItem);
		}
		
		// 添加礼物消息
		if(giftCount > 0){
			giftItem = new MessageItem(6, giftCount, System.currentTimeMillis() - 3000);
			allItems.add(giftItem);
		}
		else{
			giftItem = (MessageItem) CacheUtil.getItem(CacheUtil.giftKey);
			if(giftItem != null)
				allItems.add(giftItem);
		}
		
		// 添加动态消息
		if(dynamicCount > 0){
			dynamicItem = new MessageItem(10, dynamicCount, System.currentTimeMillis() - 3000);
			allItems.add(dynamicItem);
		}
		else{
			dynamicItem = (MessageItem) CacheUtil.getItem(CacheUtil.dynamicKey);
			if(dynamicItem != null)
				allItems.add(dynamicItem);
		}
		
		// 添加聊天消息
		if(conversations != null){
			for (EMConversation conversation : conversations) {
				String toChatName = "";
				String logo = "";
				String name = "";
				String picture = null;
				String to = null;
				
				EMMessage msg = conversation.getLastMessage();
				String msgId = msg.getMsgId();
				long msgTime = msg.getMsgTime();
				String msgContent = chatManager.getMessageContent(msg, getContext());
				MessageItem item = null;
				
				if(msg.getChatType() == EMMessage.ChatType.Chat){
					String from = msg.getFrom();
					to = msg.getTo();
					IMUser ur = chatManager.getChatUser(msg);
					if (ur != null) {
						// If the current user sent the last message the other party is the
						// recipient, so the recipient's id, alias and logo are used; e.g. with
						// user 42, from "42" and to "7", toChatName becomes "7". If no IMUser is
						// found the name and logo stay empty.
						if (from.equals(currentUserId+"")){
							toChatName = to+"";
							name = ur.getToAlias();
							logo = ur.getToLogo();
						}
						else {
							toChatName = from+"";
							name = ur.getFromAlias();
							logo = ur.getFromLogo();
						}
					}
					
					item = new MessageItem(msgId, logo, toChatName, name, msgContent
							, msgTime, conversation.getUnreadMsgCount(), 1);
				}else{// group
					IMGroup group = chatManager.getChatGroup(msg);
					if (group != null) {
						picture = group.getGroupLogo();
						to = msg.getTo();
						name = group.getGruopName();
					
						item = new MessageItem(msgId, picture, to, name, msgContent, 
								msgTime, conversation.getUnreadMsgCount(), 2);
						item.setGroupId(group.getGroupId());
					}
				}
				
				if(item != null){
					allItems.add(item);
				}
			}
		}
		
		// The TreeSet both orders the items and collapses ones that MessageItem's own comparison
		// treats as equal; userList then holds that order for the adapter.
		userSet.clear();
		userSet.addAll(allItems);
		userList.clear();
		userList.addAll(userSet);
		
		// With no rows the list is hidden and the default background image shown in its place.
		if(userList.size() == 0)
		{
			msglistview.setVisibility(View.GONE);
			ivBg.setImageResource(R.drawable.default_earth);
			ivBg.setVisibility(View.VISIBLE);
		}
		else
		{
			msglistview.setVisibility(View.VISIBLE);
			ivBg.setVisibility(View.GONE);
		}
		
		messageItems.clear();
		messageItems.addAll(userList);
		adapter.refresh(messageItems);
	}
	
	// 返回ConversationList的有序列表对象
	private List<EMConversation> loadConversations() {
		Hashtable<String, EMConversation> conversations_table = EMChatManager
				.getInstance().getAllConversations();
		
		List<EMConversation> return_conversations = null;
		if (conversations_table.size() == 0){
			return_conversations = null;
		}
		else {	
			return_conversations = new ArrayList<EMConversation>();
			for(EMConversation conversation : conversations_table.values()){
				if(conversation.getAllMessages().size() != 0){
					return_conversations.add(conversation);
				}
			}
			sortConversations(return_conversations);
		}
		
		return return_conversations;
	}

	// ConversationList 根据最后一条信息的时间由新到旧 对会话进行排序
	private void sortConversations(List<EMConversation> conversations) {
		Collections.sort(conversations, new LatestMessageFirstComparator(this));
	}
	
	public Set<MessageItem> userSet = new TreeSet<MessageItem>();
	public LinkedList<MessageItem> userList = new LinkedList<MessageItem>();

	/**
	 * Adds a single red, 90 dp wide delete item to every row's swipe menu, so index 0 is the only
	 * menu index the click listener acts on.
	 */
	static class DeleteMenuCreator implements SwipeMenuCreator {
		final MsgRootView view;

		DeleteMenuCreator(MsgRootView view) {
			this.view = view;
		}

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem item1 = new SwipeMenuItem(view.getContext());
			item1.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
			item1.setWidth(toPixels(90));
			item1.setTitle("删除");
			item1.setTitleSize(15);
			// -1 is the ARGB int for opaque white.
			item1.setTitleColor(-1);
			menu.addMenuItem(item1);
		}

		/**
		 * The cast truncates the result. For example, 90 dp at density 2.0 gives 180 px.
		 */
		private int toPixels(int dp) {
			float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, view.getContext().getResources().getDisplayMetrics());
			return (int) pixel;
		}
	}

	static class DeleteMenuClickListener implements OnMenuItemClickListener {
		final MsgRootView view;

		DeleteMenuClickListener(MsgRootView view) {
			this.view = view;
		}

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
				case 0:
					MessageItem e = view.messageItems.get(position);
					if (e.getChatType() == 8) {
						// 删除系统消息
						CacheUtil.saveItem(null, CacheUtil.systemKey);
						MsgRootView.systemCount = 0;
						view.refresh();
					} else if (e.getChatType() == 9) {
						// 删除活动消息
						CacheUtil.saveItem(null, CacheUtil.activityKey);
						MsgRootView.activityCount = 0;
						view.refresh();
					} else if (e.getChatType() == 7) {
						// 清空群组消息提醒数
						GroupApi.clearApproverList();
						// 删除缓存中的群组消息
						CacheUtil.saveItem(null, CacheUtil.groupKey);
						MsgRootView.groupCount = 0;
						view.refresh();
					} else if (e.getChatType() == 6) {
						// 删除礼物消息
						CacheUtil.saveItem(null, CacheUtil.giftKey);
						MsgRootView.giftCount = 0;
						view.refresh();
					} else if(e.getChatType() == 10){
						// 删除动态消息
						CacheUtil.saveItem(null, CacheUtil.dynamicKey);
						MsgRootView.dynamicCount = 0;
						view.refresh();
					}else {
						// 删除聊天会话
						AccountManager.getInstance().deleteConversation(e.getToChatName());
						view.refresh();
					}
					break;
				default:
					break;
			}

			// Returning false lets the swipe list view close the menu after the click.
			return false;
		}
	}

	static class MessageItemClickListener implements AdapterView.OnItemClickListener {
		final MsgRootView view;

		MessageItemClickListener(MsgRootView view) {
			this.view = view;
		}

		/**
		 * Summary rows open their category's list screen and zero the static count without
		 * refreshing, so the badge goes away on the next refresh; type 1 opens a one-to-one chat
		 * directly, and anything else is a group chat that first needs the group fetched.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        
			MessageItem item = view.messageItems.get(position);
			if(item != null) {
				Intent intent = new Intent(view.getContext(), ChatActivity.class);
				if(item.getChatType() == 8) {
					view.getContext().startActivity(new Intent(view.getContext(), SystemMessageLvActivity.class));
					MsgRootView.systemCount = 0;
				} else if(item.getChatType() == 9) {
					view.getContext().startActivity(new Intent(view.getContext(), ActivityMessageListActivity.class));
					MsgRootView.activityCount = 0;
				} else if(item.getChatType() == 7) {
					view.getContext().startActivity(new Intent(view.getContext(), GroupMessageLvActivity.class));
					MsgRootView.groupCount = 0;
				} else if(item.getChatType() == 6) {
					view.getContext().startActivity(new Intent(view.getContext(), MyGiftNotifyActivity.class));
					MsgRootView.giftCount = 0;
				}else if(item.getChatType() == 10){
					view.getContext().startActivity(new Intent(view.getContext(), DongtaiMessageLvActivity.class));
					MsgRootView.dynamicCount = 0;
				}else if(item.getChatType() == 1) {
					// For one-to-one rows toChatName holds the other user's id as a decimal
					// string, parsed back to an int for the chat screen.
					intent.putExtra("userId", Integer.parseInt(item.getToChatName()));
					intent.putExtra("alias", item.getName());
					intent.putExtra("logo", item.getPicture());
					intent.putExtra("chatType", 1);
					view.getContext().startActivity(intent);
				} else {
					// The reply arrives through the event bus at onGroupInfo, which opens the
					// group chat.
					GroupApi.getGroup(item.getGroupId(), "MsgRootView_EVT_GROUP");
				}
			}
		}
	}

	/**
	 * Orders conversations by last message time, newest first: with lhs at 100 and rhs at 200 it
	 * returns 1, so rhs sorts ahead; equal times return 0 and keep their relative order under
	 * Collections.sort.
	 */
	static class LatestMessageFirstComparator implements Comparator<EMConversation> {
		final MsgRootView view;

		LatestMessageFirstComparator(MsgRootView view) {
			this.view = view;
		}

		@Override
		public int compare(EMConversation lhs, EMConversation rhs) {
			EMMessage rhs_last_message = rhs.getLastMessage();
			EMMessage lhs_last_message = lhs.getLastMessage();
			return rhs_last_message.getMsgTime() == lhs_last_message.getMsgTime()?0:(rhs_last_message.getMsgTime() > lhs_last_message.getMsgTime()?1:-1);
		}
	}
}
