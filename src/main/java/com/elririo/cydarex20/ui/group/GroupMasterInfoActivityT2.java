/*
 * Shows a group's profile screen. On each resume it asks GroupApi for the group with its members,
 * and onGetMember fills the creator card, up to three member slots, the photo grid and the latest
 * live entry from the reply. Clicks lead to settings, invitations, member lists, chat, joining or
 * the group's live list, and most of them use the loaded group field. Other bus events handle
 * muting and unmuting the group's IM messages, reporting, leaving, dissolving and the reply to a
 * join request. Each server reply is checked first for an HTTP failure and then for a RESULT_OK
 * code.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroupManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.GroupOtherSettingPopu;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class GroupMasterInfoActivityT2 extends BaseActivity implements OnClickListener {

	public static final String EVT_JUBAO_CALL = "GroupInfoActivity.EVT_JUBAO_CALL";
	@InjectView(click = true, id = R.id.ll_back)
	private LinearLayout llBack;
	@InjectView(click = true, id = R.id.ci_profile)
	private CircleImageView ciProfile;
	@InjectView(click = true, id = R.id.iv_go)
	private ImageView ivGo;

	@InjectView(id = R.id.iv_return)
	private ImageView ivReturn;

	@InjectView(click = true, id = R.id.ci_add)
	private CircleImageView ciAdd;
	@InjectView(click = true, id = R.id.ll_member1)
	private LinearLayout llMem1;
	@InjectView(id = R.id.tv_member1)
	private TextView tvMem1;
	@InjectView(click = true, id = R.id.ci_member1)
	private CircleImageView ciMem1;

	@InjectView(click = true, id = R.id.ll_member2)
	private LinearLayout llMem2;
	@InjectView(id = R.id.tv_member2)
	private TextView tvMem2;
	@InjectView(click = true, id = R.id.ci_member2)
	private CircleImageView ciMem2;

	@InjectView(click = true, id = R.id.ll_member3)
	private LinearLayout llMem3;
	@InjectView(id = R.id.tv_member3)
	private TextView tvMem3;
	@InjectView(click = true, id = R.id.ci_member3)
	private CircleImageView ciMem3;

	@InjectView(id = R.id.iv_bbg)
	private ImageView ivbBg;
	@InjectView(id = R.id.iv_sbg)
	private ImageView ivsBg;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(id = R.id.tv_member_number)
	private TextView tvMemberNum;
	@InjectView(click = true, id = R.id.tv_group_name)
	private TextView tvGroupName;
	@InjectView(id = R.id.tv_group_id)
	private TextView tvGroupId;

	@InjectView(click = true, id = R.id.ll_live)
	private LinearLayout llLive;
	@InjectView(id = R.id.tv_livenum)
	private TextView tvLiveNum;

	@InjectView(id = R.id.tv_group_desp)
	private TextView tvGroupDesp;

	@InjectView(click = true, id = R.id.tv_apply)
	private TextView tvApply;

	/**
	 * After a load this is the same list object as the group's member list, with the creator
	 * inserted at index 0.
	 */
	private List<SimpleUser> memberList = new ArrayList<SimpleUser>();

	@InjectView(id = R.id.gd_photo)
	private GridView gdPhoto;
	private GroupPhotoAdapter photoAdapter;

	@InjectView(click = true, id = R.id.rl_root)
	private RelativeLayout rlRoot;

	/**
	 * Read from the "RelationId" intent extra in initView; it stays 0 when the extra is absent,
	 * and that 0 is still sent to the server on resume.
	 */
	long groupId;
	/**
	 * Null until onGetMember receives a successful reply with a value; every click branch except
	 * back, return and settings reads it.
	 */
	Group group;

	@InjectView(click = true, id = R.id.ll_group_edit)
	private LinearLayout llGroup_edit;

	@InjectView(id = R.id.iv_live_pic)
	private ImageView ivLive;

	@InjectView(id = R.id.tv_live_time)
	private TextView tvTime;
	@InjectView(id = R.id.tv_live_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_live_creator)
	private TextView tvCreator;
	@InjectView(id = R.id.tv_live_number)
	private TextView tvNum;

	/**
	 * Replaced by the group's photo list on load, so a grid tap opens the pager on exactly the
	 * list the adapter shows.
	 */
	List<String> photoUrls = new ArrayList<String>();
	private List<LiveInfo> liveInfos = new ArrayList<LiveInfo>();
	GroupOtherSettingPopu settingPopup;

	/**
	 * Only ever set to true, and only when the creator's id matches the session user's id; it
	 * chooses between the delete and show member screens and is passed to settings as "mast".
	 */
	boolean isMaster = false;

	@Override
	public void onPreInject() {
		// Sets the layout that the ids of the injected views are looked up in.
		super.setContentView(R.layout.activity_mastergroup_info_new);
	}

	@Override
	protected void initView() {
		// The dialog is dismissed when onGetMember receives a load reply, or in onApply.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		// Shown only once per instance, while onResume asks for the group again on every resume.
		loadingDialog.show();
		groupId = this.getIntent().getLongExtra("RelationId", 0);
		L.i("=======================>groupId:" + groupId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the screen reloads after the user comes back from a child
		// screen; the reply arrives as the EVT_GROUP_GET_WITH_MEMBER event.
		GroupApi.getGroupWithMembers(groupId);
	}

	@Override
	protected void onDestroy() {
		// Removes the root's child views and drops the reference before the base class tears down.
		rlRoot.removeAllViews();
		rlRoot = null;
		super.onDestroy();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == llBack) {
			this.close();
		} else if (v == ivReturn) {
			this.close();
		} else if (v == llGroup_edit) {
			// Passes the raw id and the owner flag, then closes this screen, so the user does not
			// come back to it.
			Intent i = new Intent(this, GroupSettingActivity.class);
			i.putExtra("id", groupId);
			i.putExtra("mast", isMaster);
			startActivity(i);
			close();
		} else if (v == ciProfile) {
			AppNavigator.openOtherUserInfo(group.getUser_id(), this);
		} else if (v == ciAdd) {
			Intent intent=new Intent(this, GroupInvateFriendsActivity.class);
			intent.putExtra("groupId", group.getId());
			startActivity(intent);
		} else if (v == ciMem1 || v == ciMem2 || v == ciMem3 || v == ivGo) {
			if (isMaster) {
				Intent i = new Intent(this, GroupDeleteFriendsActivity.class);
				i.putExtra("group", group);
				startActivity(i);
			} else {
				Intent i = new Intent(this, GroupShowFriendsActivity.class);
				i.putExtra("group", group);
				startActivity(i);
			}
		} else if (v == tvApply) {
			// A member goes straight to the group chat. Anyone else sends a join request, and the
			// button is greyed and relabelled at once, before onApply receives the server reply.
			if (group != null && group.isJoined()) {
				AppNavigator.openGroupChat(group, this);
			} else {
				if (group != null) {
					GroupApi.applyToGroup(group.getId());
					tvApply.setBackgroundColor(Color.GRAY);
					tvApply.setText("\u5df2\u7533\u8bf7");
				}
			}
		} else if (v == llLive) {
			if (group != null) {
				AppNavigator.openGroupLive(group.getId(), this);
			}
		}
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_GET_WITH_MEMBER")
	private void onGetMember(String evtName, Object data) {
		// The dialog is dismissed as soon as any reply arrives, including failure replies, so a
		// failed load does not leave the spinner showing.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				if (result.getValue() == null) {
					org.droidparts.util.L.d("result.getValue() == null");
					ToastUtils.showToast(this, "\u7fa4\u4e0d\u5b58\u5728\u6216\u8005\u5df2\u89e3\u6563");
				} else {
					// The rest of this branch fills the screen from the group value; a null value
					// only produces a toast and leaves the screen unfilled.
					group = (Group) result.getValue();

					if (group.getCreator().getId() == AppSession.getInstance().getCurrentUser().getId()) {
						isMaster = true;
					}

					// Members see the settings entry; non-members have it hidden and the invite
					// avatar removed.
					if (group.isJoined()) {
						tvApply.setText("\u8fdb\u5165\u7fa4\u804a");
						llGroup_edit.setVisibility(View.VISIBLE);
					} else {
						tvApply.setText("\u52a0\u5165\u7fa4\u7ec4");
						llGroup_edit.setVisibility(View.INVISIBLE);
						ciAdd.setVisibility(View.GONE);
					}

					photoAdapter = new GroupPhotoAdapter(this);
					gdPhoto.setAdapter(photoAdapter);
					gdPhoto.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(GroupMasterInfoActivityT2.this, ImagePagerActivity.class);
							intent.putExtra("image_index", position);
							intent.putStringArrayListExtra("image_urls", (ArrayList<String>) photoUrls);
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					});

					// The number of photos picks the background: with 5 photos the big background
					// is shown and the small one hidden; with 4 or fewer it is the other way
					// round.
					if (group.getPhotoList().size() > 4) {
						ivsBg.setVisibility(View.GONE);
						ivbBg.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage("", ivbBg,
						CommonUtils.createImageOptions(R.drawable.group_bg));
					} else {
						ivsBg.setVisibility(View.VISIBLE);
						ivbBg.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage("", ivsBg,
						CommonUtils.createImageOptions(R.drawable.group_bg));
					}

					tvGroupName.setText(group.getName());
					tvName.setText(group.getCreator().getAlias());
					tvLiveNum.setText(group.getCreator().getLiveCount() + "\u573a\u76f4\u64ad");
					tvGroupId.setText(group.getGroup_no() + "");
					// The displayed count is one less than the server's member count, so a count
					// of 6 shows "5".
					tvMemberNum.setText((group.getMemberCount() - 1) + "");
					// An empty description is replaced by a fixed placeholder text.
					if (group.getDescription().equals("")) {
						tvGroupDesp.setText("\u6682\u65e0\u7fa4\u4ecb\u7ecd");
					} else {
						tvGroupDesp.setText(group.getDescription());
					}

					ImageLoader.getInstance().displayImage(group.getCreator().getLogo(), ciProfile,
					CommonUtils.createImageOptions(R.drawable.login_me));
					// the creator is shown first among the members
					List<SimpleUser> members = group.getMemberList();
					memberList = members;
					if (members != null) {
						// Because memberList and members are the same list, members now starts
						// with the creator. For example, 2 members from the server give a size of
						// 3, so all three slots show, with the creator in slot one.
						memberList.add(0, group.getCreator());
					}
					// A null list hides all three slots; so does an empty list, but after the
					// creator is inserted the list is never empty here.
					if (members == null) {
						llMem1.setVisibility(View.GONE);
						llMem2.setVisibility(View.GONE);
						llMem3.setVisibility(View.GONE);
					} else {
						if (members.size() == 0) {
							llMem1.setVisibility(View.GONE);
							llMem2.setVisibility(View.GONE);
							llMem3.setVisibility(View.GONE);
						} else if (members.size() == 1) {
							llMem1.setVisibility(View.VISIBLE);
							llMem2.setVisibility(View.GONE);
							llMem3.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage(members.get(0).getLogo(), ciMem1,
							CommonUtils.createImageOptions(R.drawable.login_me));
							tvMem1.setText(members.get(0).getAlias());
						} else if (members.size() == 2) {
							llMem1.setVisibility(View.VISIBLE);
							llMem2.setVisibility(View.VISIBLE);
							llMem3.setVisibility(View.GONE);

							ImageLoader.getInstance().displayImage(members.get(0).getLogo(), ciMem1,
							CommonUtils.createImageOptions(R.drawable.login_me));
							ImageLoader.getInstance().displayImage(members.get(1).getLogo(), ciMem2,
							CommonUtils.createImageOptions(R.drawable.login_me));
							tvMem1.setText(members.get(0).getAlias());
							tvMem2.setText(members.get(1).getAlias());
						} else if (members.size() >= 3) {
							llMem1.setVisibility(View.VISIBLE);
							llMem2.setVisibility(View.VISIBLE);
							llMem3.setVisibility(View.VISIBLE);

							ImageLoader.getInstance().displayImage(members.get(0).getLogo(), ciMem1,
							CommonUtils.createImageOptions(R.drawable.login_me));
							ImageLoader.getInstance().displayImage(members.get(1).getLogo(), ciMem2,
							CommonUtils.createImageOptions(R.drawable.login_me));
							ImageLoader.getInstance().displayImage(members.get(2).getLogo(), ciMem3,
							CommonUtils.createImageOptions(R.drawable.login_me));

							tvMem1.setText(members.get(0).getAlias());
							tvMem2.setText(members.get(1).getAlias());
							tvMem3.setText(members.get(2).getAlias());
						}
					}
					photoUrls = group.getPhotoList();

					// The adapter keeps this list reference and shows at most 8 of its entries.
					photoAdapter.refreshData(group.getPhotoList());
					// The live card is shown only when the list is present and not empty, and it
					// always shows the first entry; its count comes from getLiveInfoListAmount,
					// not from the list size.
					if (group.getLiveInfoList() != null) {
						if (group.getLiveInfoList().size() > 0) {
							llLive.setVisibility(View.VISIBLE);
							liveInfos = group.getLiveInfoList();
							tvNum.setText(group.getLiveInfoListAmount() + "");
							ImageLoader.getInstance().displayImage(liveInfos.get(0).getCapture(), ivLive,
							CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
							tvTitle.setText(liveInfos.get(0).getName());
							// Formats the creation time as month and day only, with no year.
							SimpleDateFormat dataformat = new SimpleDateFormat("MM\u6708dd\u65e5");
							tvTime.setText("\u65f6\u95f4:" + dataformat.format(liveInfos.get(0).getCreate_time()));
							tvCreator.setText(liveInfos.get(0).getCreator().getAlias());
						} else {
							llLive.setVisibility(View.GONE);
						}
					} else {
						llLive.setVisibility(View.GONE);
					}

					loadingDialog.dismiss();
				}
			}
		}

	}

	@ReceiveEvents(name = EVT_JUBAO_CALL)
	private void onGetJUBAOcaLL(String evtName, Object data) {

		// Opens the report popup centred over the root view for the current group; it reads group
		// without a null check.
		CommonJuBaoPopwindow popwindow = new CommonJuBaoPopwindow(this);
		popwindow.fillData(0, group.getId(), 4);
		popwindow.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 点击消息屏蔽按钮
	 */
	@ReceiveEvents(name = "GroupMasterInfoActivity.EVT_MUTE")
	private void onInfo(String evtName, String arg1) {
		// The IM block call runs off the UI thread. The toast appears only after it succeeds.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The cached flag is written only after the IM call returns normally.
					EMGroupManager.getInstance().blockGroupMessage(group.getIm_id());
					CacheUtil.setLoginBoolean(true, group.getIm_id());
					runOnUiThread(new Runnable() {
						public void run() {
							if (settingPopup != null) {
								settingPopup.setisOpenWall(true);
							}
							ToastUtils.showToast(GroupMasterInfoActivityT2.this, "\u7fa4\u6d88\u606f\u5df2\u5c4f\u853d");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the cached flag is not written, and the popup and the screen stay
					// as they were.
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 解除消息屏蔽
	 */
	@ReceiveEvents(name = "GroupMasterInfoActivity.EVT_REMIND")
	private void onRemind(String evtName, String arg1) {
		// Mirror of onInfo: clears the cached flag, unblocks, then updates the popup. The toast is
		// shown without waiting.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The cached flag is cleared before the unblock call, so it reads false even
					// if unblock then throws.
					CacheUtil.setLoginBoolean(false, group.getIm_id());
					EMGroupManager.getInstance().unblockGroupMessage(group.getIm_id());
					runOnUiThread(new Runnable() {
						public void run() {
							if (settingPopup != null) {
								settingPopup.setisOpenWall(false);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
			}
		}).start();

		ToastUtils.showToast(this, "\u89e3\u9664\u6d88\u606f\u5c4f\u853d");
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_LEAVE")
	private void onDissolveGroup(String evtName, Object data) {
		// Reply to the leave request. On success the group is removed from the account manager by
		// its IM id, any open ChatActivity is finished, and this screen closes.
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				// Success branch; it uses group's IM id, so it relies on a group loaded earlier by
				// onGetMember.
				AccountManager.getInstance().removeGroup(group.getIm_id());
				ActivityStack.getInstance().finishActivity(ChatActivity.class);
				ToastUtils.showToast(this, "\u6210\u529f\u9000\u51fa\u7fa4\u7ec4");
				close();
			}
		}
	}

	@ReceiveEvents(name = "GroupService.EVT_DISSOVLE_GROUP")
	private void onDissolveSGroup(String evtName, Object data) {
		// Reply to the dissolve request. It is handled like a leave, with a different toast and
		// the chat screen finished after the toast.
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				AccountManager.getInstance().removeGroup(group.getIm_id());
				ToastUtils.showToast(this, "\u89e3\u6563\u6210\u529f");
				ActivityStack.getInstance().finishActivity(ChatActivity.class);

				close();
			}
		}
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_APPLY")
	private void onApply(String evtName, Object data) {
		// Dismisses the dialog if it is still showing, because a join reply can arrive while the
		// first load is pending.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				// No branch here changes tvApply; onHandleClick already greyed and relabelled it
				// when the request was sent.
				ToastUtils.showToast(this, "\u5df2\u53d1\u9001\u7533\u8bf7");
			}
		}
	}

}
