/*
 * Shows a group's profile page. It takes the group passed in the intent and requests the full
 * group with members on every resume. When the member event arrives, it fills the header, member
 * slots, photo grid, latest live and bottom action bar. Clicks lead to member lists, invites, chat
 * or a join request, settings and the group live list, depending on whether the fetched group says
 * the user has joined. Other bus events handle muting and unmuting group messages, leaving the
 * group, join-request replies and the report popup.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.GroupOtherSettingPopu;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.ll_back, click = true)
	private LinearLayout llBack;
	@InjectView(id = R.id.iv_return, click = true)
	private ImageView ivReturn;

	@InjectView(id = R.id.tv_group_name, click = true)
	private TextView tvGroupName;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(id = R.id.ci_profile, click = true)
	private CircleImageView ciProfile;
	@InjectView(id = R.id.tv_live_number)
	private TextView tvNum;
	@InjectView(id = R.id.tv_or)
	private TextView tvOr;

	@InjectView(id = R.id.ll_member1, click = true)
	private LinearLayout llMem1;
	@InjectView(id = R.id.ci_member1, click = true)
	private CircleImageView ciMem1;
	@InjectView(id = R.id.tv_member1)
	private TextView tvMem1;
	@InjectView(id = R.id.ll_member2, click = true)
	private LinearLayout llMem2;
	@InjectView(id = R.id.ci_member2, click = true)
	private CircleImageView ciMem2;
	@InjectView(id = R.id.tv_member2)
	private TextView tvMem2;
	@InjectView(id = R.id.ll_member3, click = true)
	private LinearLayout llMem3;
	@InjectView(id = R.id.ci_member3, click = true)
	private CircleImageView ciMem3;
	@InjectView(id = R.id.tv_member3)
	private TextView tvMem3;
	@InjectView(id = R.id.iv_go, click = true)
	private ImageView ivGo;
	@InjectView(id = R.id.tv_member_number)
	private TextView tvMemberNum;
	@InjectView(id = R.id.ci_add, click = true)
	private CircleImageView ciAdd;

	@InjectView(id = R.id.gd_photo)
	private GridView gdPhoto;

	@InjectView(id = R.id.iv_sbg)
	private ImageView ivsBg;
	@InjectView(id = R.id.iv_bbg)
	private ImageView ivbBg;
	@InjectView(id = R.id.rl_root, click = true)
	private RelativeLayout rlRoot;

	@InjectView(id = R.id.tv_group_id)
	private TextView tvGroupId;
	@InjectView(id = R.id.tv_group_desp)
	private TextView tvGroupDesp;

	@InjectView(id = R.id.ll_live, click = true)
	private LinearLayout llLive;
	@InjectView(id = R.id.iv_live_pic)
	private ImageView ivLive;
	@InjectView(id = R.id.tv_livenum)
	private TextView tvLiveNum;
	@InjectView(id = R.id.tv_live_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_live_time)
	private TextView tvTime;
	@InjectView(id = R.id.tv_live_creator)
	private TextView tvCreator;

	@InjectView(id = R.id.iv_or)
	private ImageView ivOr;
	@InjectView(id = R.id.view_line)
	private View vLine;

	@InjectView(id = R.id.ll_bottom, click = true)
	private LinearLayout llBottom;
	@InjectView(id = R.id.ll_send, click = true)
	private LinearLayout llSend;
	@InjectView(id = R.id.ll_setting, click = true)
	private LinearLayout llSetting;

	/**
	 * Created on the first settings click with the intent group and reused afterwards; the mute
	 * and remind handlers update its wall switch on the UI thread.
	 */
	GroupOtherSettingPopu settingPopu;
	/**
	 * Members shown in the three avatar slots and handed to the member list screen; stays empty
	 * until a fetch, then becomes the fetched list with the creator inserted at index 0.
	 */
	private List<SimpleUser> memberList = new ArrayList<SimpleUser>();
	/**
	 * URLs handed to the image pager on grid clicks; replaced by the fetched group's photo list on
	 * each successful load.
	 */
	List<String> photoUrls = new ArrayList<String>();

	private GroupPhotoAdapter photoAdapter;
	private List<LiveInfo> liveInfoList = new ArrayList<LiveInfo>();

	/**
	 * Null until the first successful member fetch; holds the server's view of the group,
	 * including the joined flag that decides the bottom bar and the send action.
	 */
	private Group fetchedGroup;

	/**
	 * Bus event name; receiving it opens the report popup for this group.
	 */
	public static final String EVT_JUBAO_CALL = "GroupInfoActivity.EVT_JUBAO_CALL";

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_group_info);
	}

	/**
	 * Group from the "sGroup" extra; its id drives every fetch and most navigation, even after
	 * fetchedGroup is set.
	 */
	Group group;

	@Override
	protected void initView() {
		// The dialog is created lazily and shown before the fetch issued in onResume; onGetMember
		// dismisses it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		group = (Group) getIntent().getSerializableExtra("sGroup");
		if (group == null) {
			close();
		}
		photoAdapter = new GroupPhotoAdapter(this);
		gdPhoto.setAdapter(photoAdapter);
		// Tapping a photo opens the full-screen pager at that position over the whole photoUrls
		// list, with a fade transition.
		gdPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GroupInfoActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_index", position);
				intent.putStringArrayListExtra("image_urls", (ArrayList<String>) photoUrls);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume refreshes membership, members and photos after coming back
		// from other screens; onGetMember handles the resulting event.
		GroupApi.getGroupWithMembers(group.getId());
	}

	@Override
	protected void onDestroy() {
		// Root children are detached and the field cleared before the base class tears down.
		rlRoot.removeAllViews();
		rlRoot = null;
		super.onDestroy();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == llBack) {
			close();
		} else if (v == ivReturn) {
			close();
		} else if (v == ciProfile) {
			// Opens the creator's profile using the fetched group's user id.
			AppNavigator.openOtherUserInfo(fetchedGroup.getUser_id(), this);
		} else if (v == ciMem1) {
			Intent intent = new Intent(GroupInfoActivity.this, GroupShowFriendsActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("memberList", (Serializable) memberList);
			startActivity(intent);
		} else if (v == ciMem2) {
			Intent intent1 = new Intent(GroupInfoActivity.this, GroupShowFriendsActivity.class);
			intent1.putExtra("group", group);
			intent1.putExtra("memberList", (Serializable) memberList);
			startActivity(intent1);
		} else if (v == ciMem3) {
			Intent intent = new Intent(GroupInfoActivity.this, GroupShowFriendsActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("memberList", (Serializable) memberList);
			startActivity(intent);
		} else if (v == ivGo) {
			Intent intent = new Intent(GroupInfoActivity.this, GroupShowFriendsActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("memberList", (Serializable) memberList);
			startActivity(intent);
		} else if (v == ciAdd) {
			// Membership here comes from the fetched group once available, else the group passed in
			// the intent; non-members only get a toast.
			if (!(fetchedGroup != null ? fetchedGroup : group).isJoined()) {
				ToastUtils.show(GroupInfoActivity.this, "您还不是群成员，不能添加群成员哦~");
			} else {
				Intent intent = new Intent(GroupInfoActivity.this, GroupInvateFriendsActivity.class);
				// The invite screen gets the id and owner id from the intent group.
				intent.putExtra("groupId", group.getId());
				intent.putExtra("userId", group.getUser_id());
				startActivity(intent);
			}
		} else if (v == llSend) {
			// Non-members send a join request, and the dialog stays up until onApply handles the
			// apply event; members go straight to group chat.
			if (!fetchedGroup.isJoined()) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				GroupApi.applyToGroup(fetchedGroup.getId());
			} else {
				AppNavigator.openGroupChat(group, this);
			}
		} else if (v == llSetting) {
			if (settingPopu == null) {
				settingPopu = new GroupOtherSettingPopu(this, group);
			}
			settingPopu.showAsDropDown(llSetting);
		} else if (v == llLive) {
			if (group != null) {
				AppNavigator.openGroupLive(group.getId(), this);
			}
		}
	}

	@ReceiveEvents(name = EVT_JUBAO_CALL)
	private void onGetJUBAOcaLL(String evtName, Object eventData) {
		CommonJuBaoPopwindow window = new CommonJuBaoPopwindow(this);
		window.fillData(0, group.getId(), 4);
		window.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_GET_WITH_MEMBER")
	private void onGetMember(String evtName, Object eventData) {
		// Dismissing first means each early return below still leaves the dialog closed.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage event = (LogMessage) eventData;
		// On a transport failure, the event's error text is toasted. A non-OK result code toasts
		// the message ApiConfig maps it to, and a null value returns silently. In all three cases,
		// fetchedGroup and the views keep their previous state.
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(GroupInfoActivity.this, event.getErrorMessage());
			return;
		}
		@SuppressWarnings("unchecked")
		Result<Group> result = (Result<Group>) event.getData();
		String reslutStr = result.getResult();
		if ("RESULT_OK".equals(reslutStr) == false) {
			String msg = ApiConfig.getResultMessage(reslutStr);
			ToastUtils.show(GroupInfoActivity.this, msg);
			return;
		}
		final Group g = result.getValue();
		if (g == null) {
			return;
		}
		this.fetchedGroup = g;
		// Non-members lose the settings entry and its divider, and the action button becomes a
		// join request with the apply icon; members get settings plus the chat icon and label.
		if (!g.isJoined()) {
			llSetting.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
			ivOr.setImageResource(R.drawable.apply_for);
			tvOr.setText("加入群组");
		} else {
			llSetting.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
			ivOr.setImageResource(R.drawable.group_chat);
			tvOr.setText("发送消息");
		}
		// The bottom bar is made visible only once a group has loaded.
		llBottom.setVisibility(View.VISIBLE);

		tvGroupName.setText(g.getName());
		tvName.setText(g.getCreator().getAlias());
		tvLiveNum.setText(g.getCreator().getLiveCount() + "场直播");
		tvGroupId.setText("" + g.getGroup_no());
		tvMemberNum.setText("群成员\n" + g.getMemberCount());
		// The arrow appears only above four members: a count of 5 shows it, 4 hides it.
		if (g.getMemberCount() > 4) {
			ivGo.setVisibility(View.VISIBLE);
		} else {
			ivGo.setVisibility(View.GONE);
		}
		// An empty description falls back to a placeholder text.
		if (g.getDescription().equals("")) {
			tvGroupDesp.setText("暂无群介绍");
		} else {
			tvGroupDesp.setText(g.getDescription());
		}
		ImageLoader.getInstance().displayImage(g.getCreator().getLogo(), ciProfile, CommonUtils.getImageOptions(R.drawable.login_me));
		memberList = g.getMemberList();
		if (memberList != null) {
			// The creator goes to the front, so slot one shows the creator; for example, two
			// returned members plus the creator make three entries and fill all three slots.
			memberList.add(0, g.getCreator());
		}
		// The number of visible slots matches the list size, capped at three; null and empty both
		// hide all three.
		if (memberList == null) {
			llMem1.setVisibility(View.GONE);
			llMem2.setVisibility(View.GONE);
			llMem3.setVisibility(View.GONE);
		} else if (memberList.size() == 0) {
			llMem1.setVisibility(View.GONE);
			llMem2.setVisibility(View.GONE);
			llMem3.setVisibility(View.GONE);
		} else if (memberList.size() == 1) {
			llMem1.setVisibility(View.VISIBLE);
			llMem2.setVisibility(View.GONE);
			llMem3.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(memberList.get(0).getLogo(), ciMem1,
					CommonUtils.getImageOptions(R.drawable.login_me));
			tvMem1.setText(memberList.get(0).getAlias());
		} else if (memberList.size() == 2) {
			llMem1.setVisibility(View.VISIBLE);
			llMem2.setVisibility(View.VISIBLE);
			llMem3.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(memberList.get(0).getLogo(), ciMem1,
					CommonUtils.getImageOptions(R.drawable.login_me));
			ImageLoader.getInstance().displayImage(memberList.get(1).getLogo(), ciMem2,
					CommonUtils.getImageOptions(R.drawable.login_me));
			tvMem1.setText(memberList.get(0).getAlias());
			tvMem2.setText(memberList.get(1).getAlias());
		} else if (memberList.size() >= 3) {
			llMem1.setVisibility(View.VISIBLE);
			llMem2.setVisibility(View.VISIBLE);
			llMem3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(memberList.get(0).getLogo(), ciMem1,
					CommonUtils.getImageOptions(R.drawable.login_me));
			ImageLoader.getInstance().displayImage(memberList.get(1).getLogo(), ciMem2,
					CommonUtils.getImageOptions(R.drawable.login_me));
			ImageLoader.getInstance().displayImage(memberList.get(2).getLogo(), ciMem3,
					CommonUtils.getImageOptions(R.drawable.login_me));
			tvMem1.setText(memberList.get(0).getAlias());
			tvMem2.setText(memberList.get(1).getAlias());
			tvMem3.setText(memberList.get(2).getAlias());
		}

		photoUrls = g.getPhotoList();
		photoAdapter.refreshData(g.getPhotoList());
		// More than five photos switches to the tall background: six photos show ivbBg and hide
		// ivsBg, while five or fewer use the short one.
		if (g.getPhotoList().size() > 5) {
			ivsBg.setVisibility(View.GONE);
			ivbBg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("", ivbBg, CommonUtils.getImageOptions(R.drawable.group_bg));
		} else {
			ivsBg.setVisibility(View.VISIBLE);
			ivbBg.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("", ivsBg, CommonUtils.getImageOptions(R.drawable.group_bg));
		}

		// The live panel appears only when the list is non-null and non-empty; it previews the
		// first entry, while the count comes from getLiveInfoListAmount rather than from the list
		// size.
		if (g.getLiveInfoList() != null) {
			if (g.getLiveInfoList().size() > 0) {
				llLive.setVisibility(View.VISIBLE);
				liveInfoList = g.getLiveInfoList();
				tvNum.setText("群直播\n" + g.getLiveInfoListAmount());
				ImageLoader.getInstance().displayImage(liveInfoList.get(0).getCapture(), ivLive,
						CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
				tvTitle.setText(liveInfoList.get(0).getName());
				// The date is shown as month and day only.
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				tvTime.setText("时间:" + sdf.format(liveInfoList.get(0).getCreate_time()));
				tvCreator.setText(liveInfoList.get(0).getCreator().getAlias());
			} else {
				llLive.setVisibility(View.GONE);
			}
		} else {
			llLive.setVisibility(View.GONE);
		}
		// Second dismiss, after all views are filled.
		loadingDialog.dismiss();
	}

	@ReceiveEvents(name = "GroupMasterInfoActivity.EVT_MUTE")
	private void onInfo(String evtName, String groupName) {
		Thread pushThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().blockGroupMessage(group.getIm_id());
					// The cache is written only after the block call returns, so a thrown block
					// leaves the cache unchanged.
					CacheUtil.setGroupBlocked(true, group.getIm_id());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							settingPopu.setisOpenWall(true);
							ToastUtils.show(GroupInfoActivity.this, "群消息已屏蔽");
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});
				}
			}
		});
		pushThread.start();
	}

	@ReceiveEvents(name = "GroupMasterInfoActivity.EVT_REMIND")
	private void onRemind(String evtName, String groupName) {
		Thread pushThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					CacheUtil.setGroupBlocked(false, group.getIm_id());
					EMGroupManager.getInstance().unblockGroupMessage(group.getIm_id());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							settingPopu.setisOpenWall(false);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});
				}
			}
		});
		pushThread.start();
		ToastUtils.show(GroupInfoActivity.this, "解除消息屏蔽");
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_LEAVE")
	private void onDissolveGroup(String evtName, Object eventData) {
		LogMessage event = (LogMessage) eventData;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(GroupInfoActivity.this, event.getErrorMessage());
			return;
		}
		@SuppressWarnings("unchecked")
		Result<Object> result = (Result<Object>) event.getData();
		String reslutStr = result.getResult();
		if ("RESULT_OK".equals(reslutStr) == false) {
			String msg = ApiConfig.getResultMessage(reslutStr);
			ToastUtils.show(GroupInfoActivity.this, msg);
			return;
		}
		AccountManager store = AccountManager.getInstance();
		store.deleteConversation(group.getIm_id());
		ActivityStack.getInstance().finishActivity(ChatActivity.class);
		ToastUtils.show(GroupInfoActivity.this, "成功退出群组");
		close();

	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_APPLY")
	private void onApply(String evtName, Object eventData) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage event = (LogMessage) eventData;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(GroupInfoActivity.this, event.getErrorMessage());
			return;
		}
		@SuppressWarnings("unchecked")
		Result<Object> result = (Result<Object>) event.getData();
		String reslutStr = result.getResult();
		if ("RESULT_OK".equals(reslutStr) == false) {
			String msg = ApiConfig.getResultMessage(reslutStr);
			ToastUtils.show(GroupInfoActivity.this, msg);
			return;
		} else {
			ToastUtils.show(GroupInfoActivity.this, "已发送申请");
		}
	}
}
