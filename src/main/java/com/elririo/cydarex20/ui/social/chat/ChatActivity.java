/*
 * Runs one chat screen, either one-to-one or group, on top of the EaseMob chat SDK. initView reads
 * the chat type and the peer or group from the launching Intent, builds the ChatAdapter and
 * conversation keyed by toChatUsername, and registers broadcast receivers, a group-change listener
 * and the static activityInstance, which onDestroy tears down again. Text, voice, image, location
 * and live-share messages are each built as an EMMessage carrying sender data and, for groups,
 * group data, then added to the conversation, and the list is redrawn through refreshChat. Server
 * replies come back as named events to the @ReceiveEvents methods, taps go through onHandleClick,
 * and picker results go through onActivityResult.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.VoiceRecorder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.db.chat.ChatCountRecord;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;
import com.elririo.cydarex20.custom.PhotoSelector.ui.PhotoSelectorActivity;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.helper.ImagePathUtil;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.group.GroupTipDialog;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonSendGiftPopwindow;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.theme.player.CommentHelper;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * Implements TextWatcher so afterTextChanged can swap the send button with the more and voice
 * buttons. Implements both GroupTipDialog listener interfaces so the quit and dissolve dialogs can
 * call back into doSure and doSureDissmiss.
 */
public class ChatActivity extends BaseActivity implements TextWatcher,GroupTipDialog.DissmissListener, GroupTipDialog.LogoutListener {
	/**
	 * Holds the screen most recently set up in initView; onDestroy resets it to null.
	 */
	public static ChatActivity activityInstance = null;
	public static final String EVT_AT = "ChatActivity.EVT_AT";
	public static final String EVT_JUBAO = "ChatActivity.EVT_JUBAO";
	public static final String EVT_GIFT_SEND = "ChatActivity.EVT_GIFT_SEND";
	 /**
	  * The peer's IM user id, read from the 'userId' extra in one-to-one chats; in group chats it
	  * stays 0 and is still passed to setUserInfo.
	  */
	 private int imToUserId;
	public int getImToUserId() {
		return imToUserId;
	}

	// 给谁发送消息
	String toChatUsername = "";
	/**
	 * Created in initExpressionPanel before the grid pages, because createExpressionGrid uses it
	 * both for the page items and to insert a tapped expression into edtInput.
	 */
	CommentHelper commentHelper;
	private String myAlias = "";
	private String myLogo = "";
	private String toAlias = "";
	private String toLogo = "";
	CommonJuBaoPopwindow reportPopwindow;
	private String draftText = "";
	private boolean isFriend = false;//默认不是好友
	private boolean isGroupOwner;//是否是群主
	private int myUserId;
	// 1 单聊 2群聊
	int chatType;
	//群组的IM ID
	String imGroupId;
	/**
	 * Server-side group id from the Group extra, used for the API calls and for setGroupInfo; it
	 * is separate from imGroupId, which keys the IM conversation.
	 */
	private long groupId;
	String groupName;
	private String groupLogo;
	// 当聊天对象是群组时有效
	EMGroup emGroup;
	/**
	 * Registered with EMGroupManager in initView and removed in onDestroy using the same
	 * reference.
	 */
	private GroupListener groupListener = null;

	/**
	 * True while the expression pager llVp is hidden; btnExpression taps flip it, and tapping
	 * edtInput resets it to true.
	 */
	boolean isExpressionHidden = true;
	List<GridView> expressionPages = new ArrayList<GridView>();
	List<View> dotViews = new ArrayList<View>();
	/**
	 * Index into dotViews of the highlighted dot, so onPageSelected can reset the old dot before
	 * marking the new one.
	 */
	int currentDot = 0;
	/**
	 * Number of older messages requested per history load; a load that returns a different count
	 * ends paging.
	 */
	final private int pageSize = 20;
	/**
	 * Output path for the camera capture; set in selectPicFromCamera, read back for request code
	 * 278, and reset to empty after an image is sent.
	 */
	private String cameraImagePath;
	// 代表接受语音MsgId
	public String playMsgId;
	/**
	 * Set from the follow-state event in getIsWatched; refreshChat runs the one-to-one count check
	 * only while this is true.
	 */
	boolean isFollowing;

	@InjectView(id = R.id.recording_container)
	RelativeLayout recordingContainer;

	@InjectView(id = R.id.tv_recording_hint)
	TextView tvRecordingHint;

	@InjectView(id = R.id.lv_chat_record)
	ListView lvMsg;

	@InjectView(click = true, id = R.id.btn_send)
	private Button btnSend;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(id = R.id.edt_input)
	EditText edtInput;

	@InjectView(click = true, id = R.id.btn_more)
	private ImageButton btnMore;

	@InjectView(click = true, id = R.id.ll_input)
	private LinearLayout llInput;

	@InjectView(click = true, id = R.id.iv_input)
	private ImageButton btnInput;

	@InjectView(click = true, id = R.id.btn_jixing_live)
	private TextView btnJiXingLive;

	@InjectView(click = true, id = R.id.btn_picture)
	private TextView btnPhoto;

	@InjectView(click = true, id = R.id.btn_location)
	private TextView btnLocation;

	@InjectView(click = true, id = R.id.iv_voice)
	private ImageButton btnVoice;

	@InjectView(click = true, id = R.id.btn_send_voice)
	private Button btnSendVoice;

	@InjectView(click = true, id = R.id.iv_logo_single)
	private ImageView ivLogo_single;

	@InjectView(click = true, id = R.id.iv_logo_group)
	private ImageView ivLogo_group;

	@InjectView(click = true, id = R.id.iv_group_live_sgin)
	private ImageView ivGroup_live_sgin;

	@InjectView(id = R.id.rl_sign_tip2)
	private RelativeLayout rlSign_tip2;

	@InjectView(click = true, id = R.id.tv_right)
	private TextView tvRight;

	@InjectView(id = R.id.rl_sign_tip)
	RelativeLayout rlSign_tip;

	@InjectView(click = true, id = R.id.btn_expression)
	ImageView btnExpression;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@InjectView(click = true, id = R.id.ll_dismiss)
	private LinearLayout ll_Dismiss;

	@InjectView(id = R.id.tv_ismygroup)
	private TextView tvIsmygroup;

	@InjectView(id = R.id.ll_dot)
	private LinearLayout llDot;

	@InjectView(id = R.id.iv_mic_image)
	ImageView ivMicImage;

	@InjectView(id = R.id.vp_expression)
	private ViewPager vpExpression;

	@InjectView(id = R.id.ll_vp)
	LinearLayout llVp;

	@InjectView(id = R.id.ll_pop)
	private LinearLayout llPop;

	@InjectView(click = true, id = R.id.ll_emptymsg)
	private LinearLayout ll_Empty;

	@InjectView(click = true, id = R.id.ll_viewgroup)
	private LinearLayout ll_ViewGroup;

	@InjectView(id = R.id.ll_more)
	LinearLayout llMore;

	@InjectView(click = true, id = R.id.btn_paizhao)
	private TextView btnPaizhao;

	@InjectView(click = true, id = R.id.btn_gift)
	private TextView btnGift;
	private Group group;

	ChatAdapter chatAdapter;
	/**
	 * Built with micHandler, through which it posts frame indexes for the mic animation.
	 */
	VoiceRecorder voiceRecorder;
	EMConversation conversation;

	/**
	 * Frame resources for the mic level animation; micHandler uses msg.what as the index, so it
	 * must stay within 0 to 13 for these 14 entries.
	 */
	int[] micFrames;
	/**
	 * Read by ListScrollListener together with hasMoreHistory; a load starts only when
	 * loadingHistory is false and hasMoreHistory is true.
	 */
	boolean loadingHistory;
	boolean hasMoreHistory = true;
	/**
	 * Screen-dim wake lock acquired when a recording starts; it is released when the button is let
	 * go, when a start fails, and in onPause.
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * Action that liveShareReceiver listens for; the broadcast carries the liveId, liveLogo and
	 * liveName extras.
	 */
	public static final String SEND_JIXING_LIVE_ACTION = "com.elririo.cydarex20.sendlive";
	// 跳转群直播时候的参数
	long liveId;
	String liveLogo;
	String liveName;

	// im发送的内容 消息的type:1单聊，2群聊
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/**
	 * Created lazily on first use in onHandleClick and reused for later taps.
	 */
	private GroupTipDialog quitGroupDialog;
	private GroupTipDialog dissolveGroupDialog;
	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_chat_win);
	}

	@Override
	protected void initView() {
		// chatType is read first because every later step branches on it; any value other than
		// CHATTYPE_SINGLE is handled as a group chat.
		Intent intent = getIntent();
		chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
		// 表情动画
		initExpressionPanel();
		// Tapping the text box closes the expression and more panels and restores the expression
		// icon, leaving the soft keyboard as the only input panel.
		edtInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnExpression.setImageResource(R.drawable.iv_expression);
				llMore.setVisibility(View.GONE);
				llVp.setVisibility(View.GONE);
				isExpressionHidden = true;
			}
		});
		// On gaining focus the box also hides the first-chat tip rlSign_tip.
		edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rlSign_tip.setVisibility(View.GONE);
					llMore.setVisibility(View.GONE);
					llVp.setVisibility(View.GONE);
				}
			}
		});
		// Disabled to match the empty input box; afterTextChanged enables it once text is typed.
		btnSend.setEnabled(false);
		btnSendVoice.setOnTouchListener(new PressToSpeakListener());
		edtInput.addTextChangedListener(this);
		// 录音时保持屏幕点亮的锁
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "com.elririo.cydarex20");
		voiceRecorder = new VoiceRecorder(micHandler);
		micFrames = new int[]{R.drawable.r_anim01, R.drawable.r_anim02, R.drawable.r_anim03, R.drawable.r_anim04,
				R.drawable.r_anim05, R.drawable.r_anim05, R.drawable.r_anim06, R.drawable.r_anim06, R.drawable.r_anim07,
				R.drawable.r_anim07, R.drawable.r_anim08, R.drawable.r_anim08, R.drawable.r_anim09, R.drawable.r_anim09};
		// The current user's id, alias and logo are stored once here and copied into every
		// outgoing message by setUserInfo.
		User currentUser = AppSession.getInstance().getCurrentUser();
	     	if (currentUser != null) {
	         myUserId = currentUser.getId();
	       	myAlias = currentUser.getAlias();
	    	myLogo = currentUser.getLogo();
	    		}
	//单聊
	if (chatType == CHATTYPE_SINGLE) {
		btnGift.setVisibility(View.VISIBLE);
		ivGroup_live_sgin.setVisibility(View.GONE);
		ivLogo_group.setVisibility(View.GONE);
		ivLogo_group.setClickable(false);
		llPop.setVisibility(View.GONE);
		ivLogo_single.setVisibility(View.VISIBLE);
		// Peer details come from the 'userId', 'alias' and 'logo' extras; a missing userId gives
		// 0.
		imToUserId = intent.getIntExtra("userId", 0);
		toAlias = intent.getStringExtra("alias");
		toLogo = intent.getStringExtra("logo");
		// The follow state is handled in getIsWatched, which listens for
		// MineService.EVT_GET_MINE_FOLLOW and sets isFollowing and the tvRight button.
		MineApi.isFollowing(imToUserId);
		QKApplication.getInstance();
		// Stored sent and received counts for this peer; when both are 0, the first-chat tip
		// rlSign_tip is shown.
		ChatCountRecord chatRecord = QKApplication.cacheStore.queryById(imToUserId);
		org.droidparts.util.L.d("=============>aseUtil.queryByid(imToUserId);" + imToUserId + "recount:" + chatRecord.getRecvcount() + "sdcount:" + chatRecord.getSendcount());
		if (chatRecord.getRecvcount() == 0 && chatRecord.getSendcount() == 0) {
			rlSign_tip.setVisibility(View.VISIBLE);
		} else {
			rlSign_tip.setVisibility(View.GONE);
		}
		// 当前会话的人的id
		toChatUsername = imToUserId + "";
		tvTitle.setText(toAlias);
		isFriend = true;
		// Opening a chat with one's own id shows a toast and closes the screen.
		if (imToUserId == AppSession.getInstance().getCurrentUser().getId()) {
			ToastUtils.showToast(this, "自己不能跟自己聊天！");
			close();
		}
	} else {
		btnGift.setVisibility(View.GONE);
		ivGroup_live_sgin.setVisibility(View.VISIBLE);
		ivLogo_group.setVisibility(View.VISIBLE);
		ivLogo_single.setVisibility(View.GONE);
		ivLogo_single.setClickable(false);
		// The 'sGroup' extra supplies the server id, IM id, name, logo and owner. The screen is in
		// owner mode when the owner's user id equals the current user's id.
		group = (Group) intent.getSerializableExtra("sGroup");
		if (group == null){
			org.droidparts.util.L.e("mGroup == null");
		}
		imGroupId = group.getIm_id();
		groupId = group.getId();
		groupName = group.getName();
		groupLogo = group.getLogo();
		isGroupOwner = group.getUser_id() == AppSession.getInstance().getCurrentUser().getId();
		tvTitle.setText(group.getName());
		//是否是群主的区分
		if(isGroupOwner){
			tvIsmygroup.setText("解散该群");
		}else {
			tvIsmygroup.setText("退出该群");
		}
		// 当前会话的人的id
		toChatUsername = imGroupId;
		// The local EMGroup is used when present. Otherwise it is fetched from the server on a
		// worker thread, stored locally, and its name written to groupName; an EaseMobException
		// there is only logged.
		emGroup = EMGroupManager.getInstance().getGroup(toChatUsername);
        if (emGroup == null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        emGroup = EMGroupManager.getInstance().getGroupFromServer(toChatUsername);
                        // 更新本地数据
                        EMGroupManager.getInstance().createOrUpdateLocalGroup(emGroup);
                        groupName = emGroup.getGroupName();
                    } catch (EaseMobException e) {
                    	org.droidparts.util.L.e(e);
                    }
                }
            }).start();
        }else {
            groupName = emGroup.getGroupName();
        }
		isFriend= false;
	}
		// The adapter is created only after toChatUsername is set, since it is given that key;
		// setImId is applied for one-to-one chats only.
		chatAdapter = new ChatAdapter(this, toChatUsername, chatType);
		if (chatType == CHATTYPE_SINGLE) {
			chatAdapter.setImId(imToUserId, 1);
		}
		lvMsg.setAdapter(chatAdapter);
		// Scrolls to the last row so the newest message is visible.
		lvMsg.setSelection(lvMsg.getCount() - 1);
	   	lvMsg.setOnScrollListener(new ListScrollListener());
		// 获取会话
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening the screen clears the unread count of this conversation.
		conversation.resetUnreadMsgCount();
		// The three receivers registered here are unregistered in onDestroy; each one calls
		// abortBroadcast and then refreshChat.
		AccountManager.getInstance().registerChatReceivers(this, 5, messageReceiver, ackReceiver, deliveryReceiver);
		//注册直播分享广播
		registerSendLiveReceiver();
		groupListener=new GroupListener();
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
		activityInstance=this;
		// 聊天页面内关闭声音和振动提醒
		EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(false);
		// 根据传入的消息Id重新发送该消息
		String msgId=intent.getStringExtra("msgId");
		// A non-empty 'msgId' extra makes processMessage send a new message copied from that
		// stored one.
		if(!Strings.isEmpty(msgId)){

			processMessage(msgId);
		}
	}
	/**
	 * Registers liveShareReceiver for SEND_JIXING_LIVE_ACTION; onDestroy unregisters it.
	 */
	private void registerSendLiveReceiver(){
		// 接收发起直播的广播
		IntentFilter filter = new IntentFilter(SEND_JIXING_LIVE_ACTION);
		// Priority 0 sets this receiver's place among the receivers of an ordered broadcast of
		// this action.
		filter.setPriority(0);
		// not exported where the system allows it (Android 13 on): only this app's live screens reach it
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(liveShareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(liveShareReceiver, filter);
		}
	}
	/**
	 * Runs when the quit dialog is confirmed: clears the shown messages and asks the server to
	 * remove the user from groupId. onGroupLeave closes the screen when the
	 * GroupService.EVT_GROUP_LEAVE event reports success.
	 */
	@Override
	public void doSure() {
		chatAdapter.emptyAllMessage();
		GroupApi.leaveGroup(0,groupId);
	}
	/**
	 * Runs when the dissolve dialog is confirmed: clears the shown messages and requests
	 * dissolution of groupId. onDissolveGroup handles the GroupService.EVT_DISSOVLE_GROUP event.
	 */
	@Override
	public void doSureDissmiss() {
		chatAdapter.emptyAllMessage();
		GroupApi.dismissGroup(groupId);
	}
	/**
	 * Redraws the list and scrolls to the bottom after any change. Before that, group chats
	 * request the live list, which getLiveList checks. One-to-one chats with a followed peer may
	 * show the second tip rlSign_tip2 for five seconds.
	 */
	final void refreshChat() {
		if (chatType == CHATTYPE_GROUP) {
			if (group != null) {
				GroupApi.listGroupLives(group.getId(), 1);
			}
		} else {
			if (isFollowing) {
				ChatCountRecord chatRecord = new ChatCountRecord();
				QKApplication.getInstance();
				chatRecord = QKApplication.cacheStore.queryById(imToUserId);
				// Example: with 2 sent and 2 received, both counts reach the threshold and
				// recvcount is not 9. So updateCounts(imToUserId, 9, 3) is called, the tip is
				// shown and delaytimeOut starts; a stored recvcount of 9 skips this branch.
				if (chatRecord.getSendcount() >= 2 && chatRecord.getRecvcount() >= 2) {
					if(chatRecord.getRecvcount() == 9){
					// 已经提示过，则不再显示
					}else{
						QKApplication.getInstance();
						// 只展示一次
						QKApplication.cacheStore.updateCounts(imToUserId, 9, 3);
						rlSign_tip2.setVisibility(View.VISIBLE);
						delaytimeOut();
					}
				}
			}
		}
		chatAdapter.refresh();
		lvMsg.setSelection(lvMsg.getCount() - 1);
	}

	/**
	 * Each call starts a new Timer that, after 5000 ms, logs a tagged message named SIGN_GONE, the
	 * name getSignGone listens for to hide rlSign_tip2. The task runs on the Timer's own thread.
	 */
	public void delaytimeOut() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				com.elririo.cydarex20.event.Logger.logTaggedMessage(
						"SIGN_GONE", "");
			}
		}, 5000);
	}
	/**
	 * A failed HTTP reply shows its category as a toast, and a non-OK result shows its mapped
	 * message. Otherwise a value of 0 means not following and shows the orange '+关注' button. Any
	 * other value shows the gray followed state and disables the button.
	 */
	@ReceiveEvents(name = "MineService.EVT_GET_MINE_FOLLOW")
	private void getIsWatched(String name, Object date) {
		LogMessage receiveEvent = (LogMessage) date;

		if (receiveEvent.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, receiveEvent.getCategory());
		} else {
			Result userResult = (Result) receiveEvent.getData();
			String result = userResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			} else {
				// The cast needs the reply value to be an Integer, which is then unboxed to int.
				int isfollow = (int) userResult.getValue();
				if (isfollow == 0) {
					tvRight.setText("+关注");
					tvRight.setBackgroundResource(R.drawable.a_btn_orange);
					isFollowing = false;
				} else {
					tvRight.setText("已关注");
					tvRight.setBackgroundResource(R.drawable.a_btn_gray);
					tvRight.setClickable(false);
					isFollowing = true;
				}
			}
		}
	}

	@ReceiveEvents(name = "SIGN_GONE")
	private void getSignGone(String name, Object date) {
		rlSign_tip2.setVisibility(View.GONE);
	}

	/**
	 * Compares the group's live count from the server page with the count stored in groupStore.
	 * Example: stored 3 and server 5 sets the badge image b_msg_grouplive2 and stores 5, so a
	 * later equal reply leaves the badge as it is. Tapping the badge in onHandleClick resets it.
	 */
	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIVE_LIST")
	private void getLiveList(String name, Object date) {
		// 获取群直播列表回调处理
		LogMessage receiveEvent = (LogMessage) date;
		if (receiveEvent.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, receiveEvent.getCategory());
		} else {
			Result listFollowResult = (Result) receiveEvent.getData();
			String result = listFollowResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			} else {
				if (listFollowResult.getValue() == null) {
					L.i("result.getValue()==null");
				} else {
					int total = ((Page) listFollowResult.getValue()).getAmount();
					int local;
					QKApplication.getInstance();
					local = QKApplication.groupStore.getLiveAmount(group.getId());
					if (local != total) {
						ivGroup_live_sgin
								.setBackgroundResource(R.drawable.b_msg_grouplive2);
						QKApplication.getInstance();
						QKApplication.groupStore.saveLiveAmount(group.getId(), total);
					}
				}
			}
		}
	}

	/**
	 * In a group chat, each resume asks for fresh group data, tagged with the event name
	 * onGroupGet listens for. Every resume runs refreshChat so messages that arrived while paused
	 * are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (chatType == CHATTYPE_GROUP && group != null) {
			GroupApi.getGroup(group.getId(),
					"GroupService.EVT_GROUP_GET");
		}
		refreshChat();
	}
	@Override
	protected void onPause() {
		if (wakeLock.isHeld())
			wakeLock.release();
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			org.droidparts.util.L.e(e);
		}

		super.onPause();

	}

	/**
	 * Undoes initView: clears activityInstance, restores sound and vibration alerts, and removes
	 * the group listener and all four receivers, each with the reference passed at registration.
	 */
	@Override
	protected void onDestroy() {
		activityInstance = null;
		// 离开聊天页面后恢复声音和振动提醒
		EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(true);
		EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		AccountManager.getInstance().unregisterChatReceivers(this, messageReceiver, ackReceiver, deliveryReceiver);
		unregisterReceiver(liveShareReceiver);
		super.onDestroy();
	}

	/**
	 * Uses the same failure handling as the other reply handlers; a non-null Group refreshes the
	 * title, name and logo through fillGroupInfo.
	 */
	@ReceiveEvents(name = "GroupService.EVT_GROUP_GET")
	private void onGroupGet(String name, Object date) {
		LogMessage receiveEvent = (LogMessage) date;
		if (receiveEvent.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, receiveEvent.getCategory());
		} else {

			Result GroupResult = (Result) receiveEvent.getData();
			String result = GroupResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			} else {
				Group group = (Group) GroupResult.getValue();
				if (group == null) {
					org.droidparts.util.L.d("group = null");
				} else {
					fillGroupInfo(group);
				}
			}
		}
	}

	/**
	 * Updates only the name and logo; groupName and groupLogo then go into setGroupInfo on later
	 * messages.
	 */
	public void fillGroupInfo(Group group) {
		groupName = group.getName();
		groupLogo = group.getLogo();
		tvTitle.setText(group.getName());
	}
	/**
	 * Handles EVT_GIFT_SEND. The data string is split at its last 'x'; for example, "abcx2" gives
	 * s1 "abc" and s2 "2". s1 goes into a gift message addressed with the peer's id, logo and
	 * alias, and then the list is refreshed.
	 */
	@ReceiveEvents(name = EVT_GIFT_SEND)
	private void onGetContactGroup(String name, Object date) {
		LogMessage receiveEvent = (LogMessage) date;
		  String s3 = (String) receiveEvent.getData();
	    	// The data must contain an 'x': with none, lastIndexOf returns -1 and substring(0, -1)
	    	// throws StringIndexOutOfBoundsException.
	    	String s1 = s3.substring(0,s3.lastIndexOf("x"));
	    	String s2 = s3.substring(s3.lastIndexOf("x")+1,s3.length());
	    	org.droidparts.util.L.d("===================>s3"+s3);
	    	org.droidparts.util.L.d("===================>s1"+s1);
	    	org.droidparts.util.L.d("===================>s2"+s2);
	    	User mineUser = new User();
	    	mineUser.setId(imToUserId);
	    	mineUser.setLogo(toLogo);
	    	mineUser.setAlias(toAlias);
	    	AccountManager.addGiftMessage(mineUser,s1);
	    	refreshChat();
	}
	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            message content
	 */
	private void sendTextMessage(String content) {
		// Empty content is ignored, so input that the send button's caller trims down to nothing
		// sends nothing.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// Group chats switch the message to GroupChat and attach the group id, name and logo;
			// setUserInfo then attaches sender and peer data in both modes.
			if (chatType == CHATTYPE_GROUP) {//群聊
				message.setChatType(EMMessage.ChatType.GroupChat);
				//设置groupid
				AccountManager.getInstance().setGroupInfo(message, groupId+"", groupName, groupLogo);
			}
			AccountManager.getInstance().setUserInfo(message, myUserId, myAlias, myLogo, imToUserId, toAlias, toLogo, isFriend);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			// Addresses the message to toChatUsername, which is the peer id or the IM group id.
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);
			refreshChat();
			// Clearing the input, through afterTextChanged, hides the send button again.
			edtInput.setText("");
			// Marks the screen's result as RESULT_OK once a message has been added.
			setResult(RESULT_OK);

		}
	}

	/**
	 * 发送liveId文本消息
	 */
	private void sendLiveTextMessage(String liveId, String livePic, String liveType, TextMessageBody txtBody) {

		// Used by processMessage to resend a live message. The liveId, livePic and liveType
		// attributes and the original text body are copied onto a new message, which is added to
		// the conversation and handed to EMChatManager.sendMessage. A send failure is logged, and
		// the list is not refreshed in that case.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {//群聊
			message.setChatType(EMMessage.ChatType.GroupChat);
			AccountManager.getInstance().setGroupInfo(message, groupId+"", groupName, groupLogo);
		}
		AccountManager.getInstance().setUserInfo(message, myUserId, myAlias, myLogo,imToUserId, toAlias, toLogo, isFriend);
		message.setAttribute("liveId", liveId);
		message.setAttribute("livePic", livePic);
		message.setAttribute("liveType", liveType);
		if (txtBody == null) {
			org.droidparts.util.L.w("txtBody == null");
		}
		message.addBody(txtBody);
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		try {
			EMChatManager.getInstance().sendMessage(message);
			refreshChat();
		} catch (EaseMobException e) {
			org.droidparts.util.L.e(e);
		}
		setResult(RESULT_OK);
	}

	/**
	 * 发起群分享
	 */
	final void sendLiveShare(long liveId, String livePic, String liveName) {
		// Builds the share notice for a live started from this screen: liveType 'share', the id as
		// a string, the picture, and a body made from myAlias and liveName. Only group chats also
		// get the live-share flag "1".
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {//群聊
			message.setChatType(EMMessage.ChatType.GroupChat);
			AccountManager.getInstance().setGroupInfo(message, groupId+"", groupName, groupLogo);
			AccountManager.getInstance().setLiveShareFlag(message, "1");
		}
		AccountManager.getInstance().setUserInfo(message, myUserId, myAlias, myLogo,imToUserId, toAlias, toLogo, isFriend);
		message.setAttribute("liveId", liveId + "");
		message.setAttribute("livePic", livePic);
		message.setAttribute("liveType", "share");
		TextMessageBody txtBody = new TextMessageBody(myAlias + "发起了直播："+liveName+" 速来围观");
		message.addBody(txtBody);
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		try {
			EMChatManager.getInstance().sendMessage(message);
			refreshChat();
		} catch (EaseMobException e) {
			org.droidparts.util.L.e(e.getMessage());
		}
		setResult(RESULT_OK);
	}

	/**
	 * 发送语音消息
	 * 
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// A missing recording file ends the call with no message and no toast.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
					if (chatType == CHATTYPE_GROUP) {//群聊
						message.setChatType(EMMessage.ChatType.GroupChat);
						AccountManager.getInstance().setGroupInfo(message, groupId+"", groupName, groupLogo);
					}
					AccountManager.getInstance().setUserInfo(message, myUserId, myAlias, myLogo,imToUserId, toAlias, toLogo, isFriend);
					message.setReceipt(toChatUsername);
					// length is the recorder's duration as a string; a non-numeric value throws,
					// is caught below, and nothing is added.
					int len = Integer.parseInt(length);
					VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
					message.addBody(body);
					conversation.addMessage(message);

					refreshChat();
					setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param filePath
	 */
	private void sendImageMessage(String filePath) {
		// Adds an image message for a local file path and clears cameraImagePath, so a camera
		// result handled later finds the path empty and sends nothing.
		String to = toChatUsername;
		// create and add image message in view

		
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == CHATTYPE_GROUP) {//群聊
			message.setChatType(EMMessage.ChatType.GroupChat);
			AccountManager.getInstance().setGroupInfo(message, groupId+"", groupName, groupLogo);
		}
		AccountManager.getInstance().setUserInfo(message, myUserId, myAlias, myLogo,imToUserId, toAlias, toLogo, isFriend);
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		conversation.addMessage(message);
		refreshChat();
		cameraImagePath = "";
		setResult(RESULT_OK);

	}

	/**
	 * 发送位置信息
	 * 
	 * @param latitude
	 * @param longitude
	 * @param imagePath
	 * @param locationAddress
	 */
	private void sendLocationMessage(double latitude, double longitude, String imagePath, String locationAddress) {

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		if (chatType == CHATTYPE_GROUP) {//群聊
			message.setChatType(EMMessage.ChatType.GroupChat);
			AccountManager.getInstance().setGroupInfo(message, groupId+"", groupName, groupLogo);
		}
		AccountManager.getInstance().setUserInfo(message, myUserId, myAlias, myLogo,imToUserId, toAlias, toLogo, isFriend);
		// The body holds the address text together with latitude and longitude.
		LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
		message.addBody(locBody);
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		refreshChat();
		setResult(RESULT_OK);
	}


	/**
	 * Builds six expression pages and pairs them with six dot views; onPageSelected indexes
	 * dotViews by page position, so the dot count must cover the page count.
	 */
	private void initExpressionPanel() {
		dotViews.add(findViewById(R.id.dot_0));
		dotViews.add(findViewById(R.id.dot_1));
		dotViews.add(findViewById(R.id.dot_2));
		dotViews.add(findViewById(R.id.dot_3));
		dotViews.add(findViewById(R.id.dot_4));
		dotViews.add(findViewById(R.id.dot_5));

		commentHelper = new CommentHelper(this);

		for (int i = 0; i < 6; i++) {
			expressionPages.add(createExpressionGrid(i));
		}
		vpExpression.setAdapter(new ExpressionViewPagerAdapter());
		vpExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				dotViews.get(currentDot).setBackgroundResource(R.drawable.chat_dot_normal);
				dotViews.get(position).setBackgroundResource(R.drawable.chat_dot_focused);
				currentDot = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * 创建一个表情页
	 * 
	 * @param page
	 *            表情页编号
	 * @return 表情页
	 */
	private GridView createExpressionGrid(final int page) {
		// Each grid shows the items CommentHelper returns for its page, and each cell binds the
		// "image" key to R.id.image. A tap asks the helper to insert the expression at that page
		// and position into edtInput; page is final so the listener can read it.
		GridView grid = (GridView) getLayoutInflater().inflate(R.layout.gridview_expression, null);
		grid.setAdapter(new SimpleAdapter(this, commentHelper.getGridViewItems(page),
				R.layout.team_layout_single_expression_cell, new String[]{"image"}, new int[]{R.id.image}));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				commentHelper.inputContent(edtInput, page, position);
			}
		});
		return grid;
	}

	/**
	 * Needs a mounted SD card. The photo file path is kept in cameraImagePath and given to the
	 * camera app as EXTRA_OUTPUT, and request code 278 brings the result back to onActivityResult.
	 */
	public void selectPicFromCamera() {
		if (!CommonUtils.isSdCardMounted()) {
			ToastUtils.showToast(this, "SD卡不存在");
			return;
		}
		File photoFile = CommonUtils.getPhotoFile(this);
		cameraImagePath = photoFile.getAbsolutePath();
		if (photoFile != null) {
			Uri uri = Uri.fromFile(photoFile);
			cameraImagePath = uri.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 278);
		}
	}

	/**
	 * Clears the image loader's memory cache before opening the photo picker, whose result returns
	 * under request code 279.
	 */
	public void selectPicFromLocal() {
		ImageLoader.getInstance().clearMemoryCache();
		Intent intent2 = new Intent(this, PhotoSelectorActivity.class);
		startActivityForResult(intent2, 279);
	}

	/**
	 * 发送本地图片
	 * 
	 * @param uri
	 */
	private void sendImageFromUri(Uri uri) {
		// Resolves a picker entry to a file path, through the "_data" column when the content
		// resolver returns a cursor, or else by taking the Uri's path as a file. A null or "null"
		// path, or a missing file, shows the cant_find_pictures message.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		String st8 = getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			cursor.moveToFirst();
			String picturePath = cursor.getString(cursor.getColumnIndex("_data"));
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				ToastUtils.showToast(this, st8);
				return;
			}
			sendImageMessage(picturePath);
		} else {
			File file = new File(uri.getPath());
			if (!file.exists()) {
				ToastUtils.showToast(this, st8);
				return;
			}
			sendImageMessage(file.getAbsolutePath());
		}
	}
	
	/**
	 * Receives level updates from voiceRecorder and shows micFrames[msg.what] on ivMicImage. As a
	 * field initializer, it exists before initView passes it to VoiceRecorder.
	 */
	private Handler micHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ivMicImage.setImageResource(micFrames[msg.what]);
		}
	};

	/**
	 * Hold-to-talk: a press starts recording, and sliding above the button switches the hint to
	 * cancel. Release either discards the recording or stops it and sends it; other actions, such
	 * as cancel, discard it.
	 */
	class PressToSpeakListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Without SD card support the touch is refused with a toast and false, so no
					// later events of this gesture reach the listener.
					if (!CommonUtils.isSdCardAvailable(ChatActivity.this)) {
						String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
						ToastUtils.showToast(ChatActivity.this, st4);
						return false;
					}
					try {
						v.setPressed(true);
						wakeLock.acquire();
						// Any playing voice message is stopped before recording starts.
						if (VoicePlayClickListener.isPlaying)
							VoicePlayClickListener.currentPlayListener.stopPlayVoice();
						recordingContainer.setVisibility(View.VISIBLE);
						ivMicImage.setImageResource(R.drawable.r_anim01);
						tvRecordingHint.setText(getString(R.string.move_up_to_cancel));
						tvRecordingHint.setBackgroundColor(Color.TRANSPARENT);
						voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
						v.setPressed(false);
						if (wakeLock.isHeld()) wakeLock.release();
						if (voiceRecorder != null) voiceRecorder.discardRecording();
						recordingContainer.setVisibility(View.INVISIBLE);
						ToastUtils.showToastResId(ChatActivity.this, R.string.recoding_fail);
						return false;
					}
					return true;
				case MotionEvent.ACTION_MOVE: {
					// Y is relative to the button, so a negative value means the finger is above
					// its top edge.
					if (event.getY() < 0) {
						tvRecordingHint.setText(getString(R.string.release_to_cancel));
						tvRecordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
					} else {
						tvRecordingHint.setText(getString(R.string.move_up_to_cancel));
						tvRecordingHint.setBackgroundColor(Color.TRANSPARENT);
					}
					return true;
				}
				case MotionEvent.ACTION_UP:
					v.setPressed(false);
					recordingContainer.setVisibility(View.INVISIBLE);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (event.getY() < 0) {
						// discard the recorded audio.
						voiceRecorder.discardRecording();
					} else {
						// stop recording and send voice file
						String st1 = getResources().getString(R.string.Recording_without_permission);
						String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
						String st3 = getResources().getString(R.string.send_failure_please);
						try {
							// stopRecoding returns the length: a positive value sends the file,
							// -1011 shows st1, and any other value shows st2.
							int len = voiceRecorder.stopRecoding();
							if (len > 0) {
								sendVoiceMessage(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(toChatUsername),
										Integer.toString(len), false);
							} else if (len == -1011) {
								ToastUtils.showToast(ChatActivity.this, st1);
							} else {
								ToastUtils.showToast(ChatActivity.this, st2);
							}
						} catch (Exception e) {
							org.droidparts.util.L.e(e.getMessage());
							ToastUtils.showToast(ChatActivity.this, st3);
						}
					}
					return true;
				default:
					recordingContainer.setVisibility(View.INVISIBLE);
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					return false;
			}
		}
	}

	/**
	 * The pages are the prebuilt grids in expressionPages, added to and removed from the pager as
	 * it needs them; each page's key object is the view itself, hence the identity check.
	 */
	private class ExpressionViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return expressionPages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(expressionPages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(expressionPages.get(position));
			return expressionPages.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Sends a new message copied from a stored one found by id. Text with a non-empty liveId
	 * attribute goes through sendLiveTextMessage with its livePic and liveType, and other text
	 * through sendTextMessage. Images go through sendImageMessage, using the thumbnail path when
	 * the local file is gone; any other type is ignored.
	 */
	protected void processMessage(String msgId) {
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		  switch (message.getType()) {
	        // 根据消息type显示item
	        case TXT: // 文本
	        	String id = message.getStringAttribute("liveId", "");
				if (!Strings.isEmpty(id)) {
					TextMessageBody txtBody;
					// If reading those attributes throws EaseMobException, it is logged and
					// nothing is sent.
					try {
						String liveUrl = message.getStringAttribute("livePic");
						// 默认未转播
						String liveType = message.getStringAttribute("liveType");
						txtBody = (TextMessageBody) message.getBody();
						sendLiveTextMessage(id, liveUrl, liveType, txtBody);
					} catch (EaseMobException e) {
						org.droidparts.util.L.e(e);
					}
					return;
				} else {
					sendTextMessage(((TextMessageBody) message.getBody()).getMessage());
				}
	            break;
	        case IMAGE: // 图片
	        	ImageMessageBody imgBody  = (ImageMessageBody) message.getBody();
	        	  String filePath = imgBody.getLocalUrl();
	              // A null local path skips the image.
	              if (filePath != null) {
	      			// if the image is not exist, set it to thumbnail path
	      			if (!new File(filePath).exists()) {
	      				filePath = ImagePathUtil.getThumbnailPath(filePath);
	      			}
	            	  sendImageMessage(filePath);
	              }
	            break;
	        default:
	            break;
	    }
	}

	/**
	 * Single dispatch for every injected clickable view. Each tap first hides rlSign_tip, then the
	 * branch for the tapped view runs; unknown views are logged.
	 */
	@Override
	public void onHandleClick(View view) {
		rlSign_tip.setVisibility(View.GONE);
		// 点击返回键
		if (view == btnBack) {
			close();
		}else if(view == this.ivGroup_live_sgin) {// 进入群直播
			if (group != null) {
				ivGroup_live_sgin.setBackgroundResource(R.drawable.b_msg_grouplive1);
				AppNavigator.openGroupLive(group.getId(), this);
			}
		}else if(view == this.ivLogo_group) {// 群
			AppNavigator.openGroupMasterInfo(group.getId(), this  );
		} else if (view == btnExpression) {// 点击显示表情框
			llMore.setVisibility(View.GONE);
			// The expression button toggles between the pager with the keyboard hidden and the
			// keyboard with the pager hidden, swapping its icon each time.
			if (isExpressionHidden) {
				CommonUtils.hideKeyboard(this, edtInput);
				llVp.setVisibility(View.VISIBLE);
				btnExpression.setImageResource(R.drawable.chat_keyboard);
				isExpressionHidden = false;
			} else {
				CommonUtils.showKeyboardDelayed(this, edtInput);
				llVp.setVisibility(View.GONE);
				btnExpression.setImageResource(R.drawable.iv_expression);
				lvMsg.setSelection(lvMsg.getCount() - 1);
				isExpressionHidden = true;
			}
		} else if (view == btnSend) {// 点击发送按钮(发文字和表情)
			CommonUtils.hideKeyboard(this, edtInput);
				sendTextMessage(edtInput.getText().toString().trim());
		} else if (view == this.btnJiXingLive) {// 发起直播
			// Starting a live needs a telephone number or a non-zero state; with an empty number
			// and state 0, a popup is shown instead.
			if(AppSession.getInstance().getCurrentUser().getTelephone().equals("") && AppSession.getInstance().getCurrentUser().getState() == 0){
				CommonAskSurePopwindow pop = new CommonAskSurePopwindow(this);
				pop.fillData("完善个人信息才能发起直播!");
				pop.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
			}else {
				// LiveImActivity gets 'from' as 'im_single' or 'im_group', and the group form also
				// carries groupId.
				if(chatType == CHATTYPE_SINGLE){
					Intent intent_live = new Intent(this,LiveImActivity.class);
					intent_live.putExtra("from", "im_single");
					startActivity(intent_live);
				}else {
					Intent intent_live = new Intent(this,LiveImActivity.class);
					intent_live.putExtra("from", "im_group");
					intent_live.putExtra("groupId", groupId);
					startActivity(intent_live);
				}
			}
		} else if (view == btnPaizhao) {// 照相获取图片
			selectPicFromCamera();
		} else if (view == btnPhoto) {
			selectPicFromLocal();
		} else if (view == btnLocation) { // 位置
			// The location screen returns latitude, longitude and address under request code 293.
			startActivityForResult(new Intent(this, BaiduMapActivity.class), 293);
		} else if (view == btnGift) {// 点击礼物按钮
			CommonSendGiftPopwindow pop = new CommonSendGiftPopwindow(this);
			pop.fillUserid(imToUserId);
			pop.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		} else if (view == btnVoice) {// 点击语音按钮
			CommonUtils.hideKeyboard(this, edtInput);
			btnInput.setVisibility(View.VISIBLE);
			btnVoice.setVisibility(View.GONE);
			llVp.setVisibility(View.GONE);
			btnSendVoice.setVisibility(View.VISIBLE);
			llInput.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);

		} else if (view == btnInput) {// 点击文字输入框
			CommonUtils.hideKeyboard(this, edtInput);
			llVp.setVisibility(View.GONE);
			btnVoice.setVisibility(View.VISIBLE);
			btnInput.setVisibility(View.GONE);
			btnSendVoice.setVisibility(View.GONE);
			llInput.setVisibility(View.VISIBLE);
			llMore.setVisibility(View.GONE);
		}else if(view == this.btnMore){//更多
			CommonUtils.hideKeyboard(this, edtInput);
			llVp.setVisibility(View.GONE);
			// 0 is View.VISIBLE, so the more panel toggles between shown and gone.
			if(llMore.getVisibility() ==0){
				llMore.setVisibility(View.GONE);
			}else{
				llMore.setVisibility(View.VISIBLE);
			}
		}else if(view == this.ll_Empty){//清空记录
			chatAdapter.emptyAllMessage();// 清空ChatAdapter持有的EMMessage资源
			llPop.setVisibility(View.GONE);
		}else if(view == this.ll_Dismiss){//退出
			//是群主，解散群
			if(isGroupOwner){
				// Owners get the dissolve dialog, built with the extra argument 1; others get the
				// quit dialog. Both are created once and reused, and this activity is passed as
				// the listener for the confirm callbacks doSure and doSureDissmiss.
				if (dissolveGroupDialog == null)

					dissolveGroupDialog = new GroupTipDialog(this, this, "确定解散该群？", 1);
				dissolveGroupDialog.show();
			}else{
				if (quitGroupDialog == null)
					quitGroupDialog = new GroupTipDialog(this, this, "确定退出该群？");
				quitGroupDialog.show();
			}
			llPop.setVisibility(View.GONE);
		}else if(view == this.ivLogo_single){//head
			// 打开聊天对象的个人主页
			AppNavigator.openOtherUserInfo(imToUserId, this);
		}else if(view == this.tvRight){//关注
			// The button switches to the followed state right away, without waiting for a reply.
			UserService.setFollow(imToUserId,false);
			tvRight.setText("已关注");
			tvRight.setClickable(false);
		}
		else {
			org.droidparts.util.L.w("unknown view,%s", view.toString());
		}
	}
	/**
	 * A successful dissolve reply clears the shown messages and closes the screen; a failure only
	 * shows a toast and leaves the screen open.
	 */
	@ReceiveEvents(name = "GroupService.EVT_DISSOVLE_GROUP")
	private void onDissolveGroup(String name, Object date) {
		LogMessage receiveEvent = (LogMessage) date;
		if (receiveEvent.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, receiveEvent.getCategory());
		} else {
			Result serviceResult = (Result) receiveEvent.getData();
			String result = serviceResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			} else {
				chatAdapter.emptyAllMessage();
				close();
			}
		}
	}
	/**
	 * A successful leave reply closes the screen; the messages were already cleared in doSure.
	 */
	@ReceiveEvents(name = "GroupService.EVT_GROUP_LEAVE")
	private void onGroupLeave(String name, Object date) {
		LogMessage receiveEvent = (LogMessage) date;
		if (receiveEvent.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, receiveEvent.getCategory());
		} else {

			Result serviceResult = (Result) receiveEvent.getData();
			String result = serviceResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			} else {
				close();
			}
		}
	}

	/**
	 * Only RESULT_OK results are handled, keyed by the request codes used when starting the camera
	 * (278), the photo picker (279) and the location screen (293).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 293: // 地图
					// Missing coordinates default to 0; an empty address stops the send with a
					// toast.
					double latitude = data.getDoubleExtra("latitude", 0);
					double longitude = data.getDoubleExtra("longitude", 0);
					String locationAddress = data.getStringExtra("address");
					if (!Strings.isEmpty(locationAddress)) {
						sendLocationMessage(latitude, longitude, "", locationAddress);
					} else {
						ToastUtils.showToast(this, getResources().getString(R.string.unable_to_get_loaction));
					}
					break;
				case 278: // 发送照片
					// The image path comes from cameraImagePath, set before the camera started,
					// not from data.
					if (!Strings.isEmpty(cameraImagePath)) {
						sendImageMessage(cameraImagePath);
					}
					break;
				case 279: // 发送本地图片
					if (data != null) {
						Bundle bun = data.getExtras();
						ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) bun
						.getSerializable("photos");
						// An empty or missing list returns here, before super.onActivityResult.
						// Otherwise each photo with a non-null path is parsed as a Uri and sent as
						// its own image message, in list order.
						if (photos == null || photos.size() == 0)
							return;
						for (int i = 0; i < photos.size(); i++) {
							PhotoItem item = photos.get(i);
							if (item.getPhotoPath() != null) {
								String path = item.getPhotoPath();
								sendImageFromUri(Uri.parse(path));
							}
						}
					}
					break;

				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Any text shows an enabled send button in place of the more and voice buttons; clearing the
	 * box reverses that, so send can be tapped only while text is present.
	 */
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			btnSend.setEnabled(true);
			btnSend.setBackgroundResource(R.drawable.send_comment_btn_selector);
			btnMore.setVisibility(View.GONE);
			btnVoice.setVisibility(View.GONE);
			btnSend.setVisibility(View.VISIBLE);
		} else {
			btnSend.setBackgroundResource(R.drawable.btn_send_pressed);
			btnSend.setEnabled(false);
			btnSend.setVisibility(View.GONE);
			btnMore.setVisibility(View.VISIBLE);
			btnVoice.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Returns the conversation key, which is the peer id string or the IM group id.
	 */
	public String getToChatUsername() {
		return toChatUsername;
	}



	/**
	 * Loads older history when scrolling stops at the top. It asks the conversation for pageSize
	 * messages older than the first item's id, from the single or group store depending on
	 * chatType, then redraws the list.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getFirstVisiblePosition() == 0 && !loadingHistory && hasMoreHistory) {
						List<EMMessage> surHistory = null;
						try {
							if (chatType == CHATTYPE_SINGLE) {
								surHistory = conversation.loadMoreMsgFromDB(chatAdapter.getItem(0).getMsgId(), pageSize);
							} else {
								surHistory = conversation.loadMoreGroupMsgFromDB(
										chatAdapter.getItem(0).getMsgId(), pageSize);
							}
						} catch (Exception e1) {
							// A failed load leaves both flags unchanged, so the next stop at the
							// top tries again.
							break;
						}
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
						}

						// Example: 20 loaded keeps paging on, while 7 or 0 loaded sets
						// hasMoreHistory to false, which stops later loads.
						if (surHistory.size() != 0) {
							chatAdapter.notifyDataSetChanged();
							// Selects the last of the newly loaded rows so the view stays near the
							// rows that were on screen before.
							lvMsg.setSelection(surHistory.size() - 1);
							if (surHistory.size() != pageSize) {
								hasMoreHistory = false;
							}
						} else {
							hasMoreHistory = false;
						}
						loadingHistory = false;
					}
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}


/**
 * Moves the SDK's group callbacks onto the UI thread with runOnUiThread. Each callback toasts and
 * closes only when the affected group id equals toChatUsername, so events for other groups are
 * ignored.
 */
class GroupListener extends GroupReomveListener {

	@Override
	public void onUserRemoved(final String groupId, String groupName) {
		// 提示用户被移出群组并关闭页面
		runOnUiThread(new Runnable() {
			String st9 = getResources().getString(R.string.you_are_quitgroup);

			public void run() {
				if (toChatUsername.equals(groupId)) {
					ToastUtils.showToast(ChatActivity.this, st9);
					close();
				}
			}
		});

	}

	@Override
	public void onGroupDestroy(final String groupId, String groupName) {
		// 群被解散，提示用户并关闭页面
		runOnUiThread(new Runnable() {
			String st9 = getResources().getString(R.string.the_current_group);

			public void run() {
				if (toChatUsername.equals(groupId)) {
					ToastUtils.showToast(ChatActivity.this, st9);
					close();
				}
			}
		});
	}
	}

	// 聊天广播接收者
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		// Handles new-message broadcasts for this screen: abortBroadcast stops an ordered
		// broadcast from reaching lower-priority receivers, then refreshChat shows the message.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 不让底层继续传播
			abortBroadcast();
			String from = intent.getStringExtra("from");
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				message.getTo();
			}
			refreshChat();
		}
	};

	/**
	 * 消息回执BroadcastReceiver
	 */
	private BroadcastReceiver ackReceiver = new BroadcastReceiver() {

		// Looks up the conversation by the 'from' extra and flags the message with the 'msgid'
		// extra as acked; the list is refreshed even when either one is not found.
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();

			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) {
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);

				if (msg != null) {

					msg.isAcked = true;

				}

			}

			refreshChat();

		}
	};

	/**
	 * 消息送达事件接收
	 */
	private BroadcastReceiver deliveryReceiver = new BroadcastReceiver() {

		// Uses the same lookup as ackReceiver but sets isDelivered instead of isAcked.
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();

			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) {
				// 把message设为已送达
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isDelivered = true;
				}
			}

			refreshChat();
		}
	};

	/**
	 * 发起直播后分享到当前会话
	 */
	private BroadcastReceiver liveShareReceiver = new BroadcastReceiver() {

		// A liveId of 0, which is also the default when the extra is missing, is logged and
		// ignored. Otherwise the live is stored in liveId, liveLogo and liveName and shared
		// through sendLiveShare.
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			liveId = intent.getLongExtra("liveId", 0);
			if (liveId == 0) {
				org.droidparts.util.L.d("liveId == 0");
			} else {
				liveLogo = intent.getStringExtra("liveLogo");
				liveName = intent.getStringExtra("liveName");
				sendLiveShare(liveId, liveLogo, liveName);
			}
		}
	};

	@ReceiveEvents(name = ChatActivity.EVT_AT)
	private void onAt(String name, Object date) {
		LogMessage receiveEvent = (LogMessage) date;
		String s = "@" + (String) receiveEvent.getData();
		edtInput.setText(s);
		edtInput.setSelection(edtInput.getText().length());
	}

	/**
	 * Opens the report popup for the peer, created once and reused, filled with the event's
	 * comment text and the arguments 0L and 3.
	 */
	@ReceiveEvents(name = ChatActivity.EVT_JUBAO)
	private void onJubao(String name, Object date) {
		LogMessage receiveEvent = (LogMessage) date;
		String comment = (String) receiveEvent.getData();
		if (reportPopwindow == null)
			reportPopwindow = new CommonJuBaoPopwindow(this);
		//聊天对象的userid
		int userId = getImToUserId();
		reportPopwindow.fillData(userId, 0L, 3);
		reportPopwindow.fillComment(comment);
		reportPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}
}
