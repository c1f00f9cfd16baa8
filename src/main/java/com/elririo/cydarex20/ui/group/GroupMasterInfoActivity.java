/*
 * Shows one group's details: header, creator, up to three member slots, photo grid and the latest
 * group live. initView shows a loading dialog, reads the group from the "sGroup" extra and sets up
 * the photo grid. Each onResume requests the group with its members. onGetMember fills the screen
 * from the reply and dismisses the dialog on every path. Clicks open the edit, invite, member,
 * chat, settings and group-live screens. onDissolveGroup handles a dissolve reply by removing the
 * group's conversation, finishing ChatActivity and closing this screen.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.GroupSettingPopu;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 
 * 群信息
 */
public class GroupMasterInfoActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.ll_back, click = true)
	private LinearLayout llBack;
	@InjectView(id = R.id.iv_return)
	private ImageView ivReturn;

	@InjectView(id = R.id.iv_bbg)
	private ImageView ivbBg;
	@InjectView(id = R.id.iv_sbg)
	private ImageView ivsBg;

	@InjectView(id = R.id.tv_group_desp)
	private TextView tvGroupDesp;
	@InjectView(id = R.id.tv_group_id)
	private TextView tvGroupId;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(click = true, id = R.id.tv_group_name)
	private TextView tvGroupName;
	@InjectView(id = R.id.tv_member_number)
	private TextView tvMemberNum;
	@InjectView(id = R.id.tv_livenum)
	private TextView tvLiveNum;

	@InjectView(click = true, id = R.id.ci_profile)
	private CircleImageView ciProfile;

	@InjectView(click = true, id = R.id.ci_add)
	private CircleImageView ciAdd;

	@InjectView(click = true, id = R.id.iv_go)
	private ImageView ivGo;

	/** 群成员1 **/
	@InjectView(click = true, id = R.id.ci_member1)
	private CircleImageView ciMem1;
	@InjectView(click = true, id = R.id.ll_member1)
	private LinearLayout llMem1;
	@InjectView(id = R.id.tv_member1)
	private TextView tvMem1;

	/** 群成员2 **/
	@InjectView(click = true, id = R.id.ci_member2)
	private CircleImageView ciMem2;
	@InjectView(click = true, id = R.id.ll_member2)
	private LinearLayout llMem2;
	@InjectView(id = R.id.tv_member2)
	private TextView tvMem2;

	/** 群成员3 **/
	@InjectView(click = true, id = R.id.ci_member3)
	private CircleImageView ciMem3;
	@InjectView(click = true, id = R.id.ll_member3)
	private LinearLayout llMem3;
	@InjectView(id = R.id.tv_member3)
	private TextView tvMem3;

	@InjectView(click = true, id = R.id.rl_root)
	private RelativeLayout rlRoot;

	@InjectView(click = true, id = R.id.ll_send)
	private LinearLayout llSend;

	@InjectView(click = true, id = R.id.ll_setting)
	private LinearLayout llSetting;
	@InjectView(click = true, id = R.id.ll_group_edit)
	private LinearLayout llGroup_edit;

	// 群直播
	@InjectView(click = true, id = R.id.ll_live)
	private LinearLayout llLive;
	@InjectView(id = R.id.tv_live_number)
	private TextView tvNum;
	@InjectView(id = R.id.iv_live_pic)
	private ImageView ivLive;
	@InjectView(id = R.id.tv_live_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_live_time)
	private TextView tvTime;
	@InjectView(id = R.id.tv_live_creator)
	private TextView tvCreator;

	/**
	 * After a successful reply this holds the reply's member list with the creator inserted at
	 * index 0. The same list is passed to the member screens.
	 */
	private List<SimpleUser> memberList = new ArrayList<SimpleUser>();
	/**
	 * The group from the intent; its id drives the requests, and the object itself is passed to
	 * the screens opened from here.
	 */
	private Group group;
	/**
	 * Null until the first successful reply, so the edit and profile clicks depend on that reply
	 * having arrived.
	 */
	private Group detailGroup;

	@InjectView(id = R.id.gd_photo)
	private GridView gdPhoto;
	/**
	 * Replaced by the reply's photo list, so its indexes match the grid positions handed to the
	 * image pager.
	 */
	List<String> photoUrls = new ArrayList<String>();
	/**
	 * Built on first use in onHandleClick and reused after that.
	 */
	private GroupSettingPopu settingPopup;
	private GroupPhotoAdapter photoAdapter;
	private List<LiveInfo> liveInfos = new ArrayList<LiveInfo>();

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mastergroup_info_new);
	}

	@Override
	protected void initView() {
		// The dialog is created once and reused. It is dismissed when the group reply arrives.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();

		// The group comes from the "sGroup" extra.
		group = (Group) getIntent().getSerializableExtra("sGroup");
		if (group == null) {
			close();
		}
		// The grid starts empty; onGetMember fills it through refreshData.
		photoAdapter = new GroupPhotoAdapter(this);
		gdPhoto.setAdapter(photoAdapter);
		gdPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GroupMasterInfoActivity.this,
						ImagePagerActivity.class);
				// The pager gets the tapped index and the full URL list. The cast works only while
				// photoUrls is an ArrayList at run time, which is true of its initial value.
				intent.putExtra("image_index", position);
				intent.putStringArrayListExtra("image_urls",
						(ArrayList<String>) photoUrls);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the screen reloads its data after returning
		// from any screen opened here. The reply arrives in onGetMember.
		GroupApi.getGroupWithMembers(group.getId());
	}

	@Override
	protected void onDestroy() {
		// Clears the root's children before the activity is torn down.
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
		} else if (v == llGroup_edit) {
			Intent it = new Intent(this, GroupMasterEditActivity.class);
			// Editing starts only once detailGroup has been loaded; before that the click does
			// nothing.
			if (detailGroup != null) {
				it.putExtra("memgroup", detailGroup);
				startActivity(it);
			}
		} else if (v == ciProfile) {
			// Uses detailGroup, which is null until a reply has arrived.
			AppNavigator.openOtherUserInfo(detailGroup.getUser_id(), this);
		} else if (v == ciAdd) {
			Intent ite = new Intent(this, GroupInvateFriendsActivity.class);
			ite.putExtra("groupId", group.getId());
			startActivity(ite);
		} else if (v == ciMem1) {
			// Each of the three member avatars opens the same screen with the whole member list,
			// not just the tapped member.
			Intent ite1 = new Intent(this, GroupDeleteFriendsActivity.class);
			ite1.putExtra("group", group);
			ite1.putExtra("memberList", (Serializable) memberList);
			startActivity(ite1);
		} else if (v == ciMem2) {
			Intent ite1 = new Intent(this, GroupDeleteFriendsActivity.class);
			ite1.putExtra("group", group);
			ite1.putExtra("memberList", (Serializable) memberList);
			startActivity(ite1);
		} else if (v == ciMem3) {
			Intent ite1 = new Intent(this, GroupDeleteFriendsActivity.class);
			ite1.putExtra("group", group);
			ite1.putExtra("memberList", (Serializable) memberList);
			startActivity(ite1);
		} else if (v == ivGo) {
			// Passes the same group and list as the avatar clicks, but opens a different screen.
			Intent intent = new Intent(this, GroupShowFriendsActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("memberList", (Serializable) memberList);
			startActivity(intent);
		} else if (v == llSend) {
			AppNavigator.openGroupChat(group, this);
		} else if (v == llSetting) {
			// The popup is built once and reused. It anchors to the settings row each time
			// it is shown.
			if (settingPopup == null) {
				settingPopup = new GroupSettingPopu(this, group);
			}
			// The popup is shown as a drop-down under the settings row.
			settingPopup.showAsDropDown(llSetting);
		} else if (v == llLive) {
			if (group != null) {
				AppNavigator.openGroupLive(group.getId(), this);
			}
		}
	}

	/***********************
	 * onReceive_start 
	 ********************************************************************************************/

	@ReceiveEvents(name = "GroupService.EVT_GROUP_GET_WITH_MEMBER")
	private void onGetMember(String location, Object response) {
		// The reply is unpacked in two steps. An HTTP failure shows the error message, and a
		// result other than RESULT_OK shows the message ApiConfig maps it to.
		LogMessage event = (LogMessage) response;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getErrorMessage());
			loadingDialog.dismiss();
		} else {
			Result result = (Result) event.getData();
			String res = result.getResult();
			if (!"RESULT_OK".equals(res)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(res));
				loadingDialog.dismiss();
			} else {
				// Everything below runs only for a successful reply with a non-null group. Failure
				// paths show a toast; every path dismisses the loading dialog.
				Group g = (Group) result.getValue();
				if (g != null) {
					detailGroup = g;
					// 头部背景
					if (g.getPhotoList().size() > 4) {
						ivsBg.setVisibility(View.GONE);
						ivbBg.setVisibility(View.VISIBLE);
						ivbBg.setImageResource(R.drawable.group_bg);
					} else {
						ivsBg.setVisibility(View.VISIBLE);
						ivbBg.setVisibility(View.GONE);
						ivsBg.setImageResource(R.drawable.group_bg);
					}
					tvGroupName.setText(g.getName());
					tvName.setText(g.getCreator().getAlias());
					tvLiveNum.setText(g.getCreator().getLiveCount() + "场直播");
					// The group number is turned into text by joining it to an empty string.
					tvGroupId.setText("" + g.getGroup_no());
					tvMemberNum.setText("群成员\n" + g.getMemberCount());
					// An empty description is replaced by the "暂无群介绍" placeholder.
					if (g.getDescription().equals("")) {
						tvGroupDesp.setText("暂无群介绍");
					} else {
						tvGroupDesp.setText(g.getDescription());
					}

					ImageLoader.getInstance().displayImage(
							g.getCreator().getLogo(), ciProfile,
							CommonUtils.getImageOptions(R.drawable.login_me));

					// The creator is inserted at index 0 of the reply's own list. This makes the
					// first slot show the creator, and the list passed to member screens includes
					// the creator.
					memberList = g.getMemberList();
					if (memberList != null) {
						memberList.add(0, g.getCreator());
					}
					// The number of visible slots is the list size, capped at 3. For example, 2
					// members plus the inserted creator give 3 items, so all three slots show,
					// with the creator first.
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

						ImageLoader.getInstance().displayImage(
								memberList.get(0).getLogo(), ciMem1,
								CommonUtils.getImageOptions(R.drawable.login_me));
						tvMem1.setText(memberList.get(0).getAlias());

					} else if (memberList.size() == 2) {
						llMem1.setVisibility(View.VISIBLE);
						llMem2.setVisibility(View.VISIBLE);
						llMem3.setVisibility(View.GONE);

						ImageLoader.getInstance().displayImage(
								memberList.get(0).getLogo(), ciMem1,
								CommonUtils.getImageOptions(R.drawable.login_me));
						ImageLoader.getInstance().displayImage(
								memberList.get(1).getLogo(), ciMem2,
								CommonUtils.getImageOptions(R.drawable.login_me));
						tvMem1.setText(memberList.get(0).getAlias());
						tvMem2.setText(memberList.get(1).getAlias());

					} else if (memberList.size() >= 3) {
						llMem1.setVisibility(View.VISIBLE);
						llMem2.setVisibility(View.VISIBLE);
						llMem3.setVisibility(View.VISIBLE);

						ImageLoader.getInstance().displayImage(
								memberList.get(0).getLogo(), ciMem1,
								CommonUtils.getImageOptions(R.drawable.login_me));
						ImageLoader.getInstance().displayImage(
								memberList.get(1).getLogo(), ciMem2,
								CommonUtils.getImageOptions(R.drawable.login_me));
						ImageLoader.getInstance().displayImage(
								memberList.get(2).getLogo(), ciMem3,
								CommonUtils.getImageOptions(R.drawable.login_me));
						tvMem1.setText(memberList.get(0).getAlias());
						tvMem2.setText(memberList.get(1).getAlias());
						tvMem3.setText(memberList.get(2).getAlias());

					}
					// The grid and the pager use the same list object, so a tapped index always
					// points at the same URL.
					photoUrls = g.getPhotoList();
					photoAdapter.refreshData(g.getPhotoList());

					// The preview shows only the first live entry. The count comes from
					// getLiveInfoListAmount, not from the list size.
					if (g.getLiveInfoList() != null) {
						if (g.getLiveInfoList().size() > 0) {
							llLive.setVisibility(View.VISIBLE);
							liveInfos = g.getLiveInfoList();
							tvNum.setText("群直播\n" + g.getLiveInfoListAmount());
							ImageLoader.getInstance().displayImage(
									liveInfos.get(0).getCapture(), ivLive,
									CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
							tvTitle.setText(liveInfos.get(0).getName());
							// Formats the first live's create time as month and day using the
							// pattern "MM月dd日".
							SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
							tvTime.setText("时间:"+format.format(liveInfos.get(0).getCreate_time()));
							tvCreator.setText(liveInfos.get(0).getCreator().getAlias());
						} else {
							llLive.setVisibility(View.GONE);
						}
					} else {
						llLive.setVisibility(View.GONE);
					}
					// Dismissed on both the non-null and the null group path, so the dialog never
					// stays up after a successful reply.
					loadingDialog.dismiss();
				} else {
					loadingDialog.dismiss();
				}
			}
		}
	}

	@ReceiveEvents(name = "GroupService.EVT_DISSOVLE_GROUP")
	private void onDissolveGroup(String location, Object response) {
		// Like onGetMember, this shows a toast on an HTTP failure or on any result other than
		// RESULT_OK.
		LogMessage event = (LogMessage) response;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getErrorMessage());
		} else {
			Result result = (Result) event.getData();
			String res = result.getResult();
			if (!"RESULT_OK".equals(res)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(res));
			} else {
				// On success, the group's chat conversation is removed by its IM id before the
				// toast. Any open ChatActivity is finished, and then this screen closes.
				AccountManager.getInstance().removeConversation(group.getIm_id());
				ToastUtils.show(this, "解散成功");
				// 通知群聊界面关闭
				ActivityStack.getInstance().finishActivity(ChatActivity.class);
				close();
			}
		}
	}

}
