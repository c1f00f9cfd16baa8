/*
 * Shows a group's members as list rows, each with an avatar, a name, a follow button and a hidden
 * delete strip. refreshData loads the members and the group, and showDelete toggles whether the
 * delete strips slide in. Tapping follow or delete shows a shared loading dialog, registers the
 * adapter on the event bus and fires a request. The matching receiver then dismisses the dialog,
 * unregisters, and either toasts the failure or updates the row or membership. The position field
 * carries the tapped row from the follow request to its reply, so only one follow request should
 * be pending at a time.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class GroupRemoveAdapter extends BaseAdapter {

    /**
     * Replaced in place by refreshData rather than reassigned. getView indexes it directly, and a
     * successful follow reply also writes into it.
     */
    public List<SimpleUser> data = new ArrayList<>();
    Context context;
    private boolean isMaster;
    /**
     * Asks the next render to show the delete strips. showDelete sets it from isDeleteShown, and
     * getView sets isDeleteShown.
     */
    public boolean isDelete;
    public boolean isDeleteShown;

    private LoadingDialog progressDialog;
    /**
     * Row index saved by toggleAttention so onAddCancelAttention knows which member to mark as
     * followed once the reply arrives.
     */
    private int position;
    /**
     * Needed by removeMember and onLeaveGroup for the group's ids. Until refreshData supplies it,
     * it is null.
     */
    private Group group;

    private OnSelectListener selectListener;
    private DisplayImageOptions imageOptions;

    public GroupRemoveAdapter(Context context, boolean isMaster, OnSelectListener selectListener) {
        this.context = context;
        this.isMaster = isMaster;
        this.selectListener = selectListener;
        imageOptions = CommonUtils.createImageOptions(R.drawable.login_me);
    }

    /**
     * Clears and refills the existing list instead of swapping references, then redraws.
     */
    public void refreshData(List<SimpleUser> list, Group group) {
        this.data.clear();
        this.data.addAll(list);
        this.group = group;
        this.notifyDataSetChanged();
    }

    /**
     * Toggles against what was last drawn, not against isDelete. With isDeleteShown false,
     * isDelete becomes true, and the render sets isDeleteShown true, so the next call hides the
     * strips. If no row is rendered between calls, isDeleteShown keeps its old value and the
     * toggle repeats the same state.
     */
    public void showDelete() {
        if (!isDeleteShown) {
            isDelete = true;
        } else {
            isDelete = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remove_lv, null);
            holder = new Holder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final SimpleUser user = data.get(position);
        // A recycled row may still carry the non-clickable delete strip from an earlier delete
        // tap. Each bind re-enables it.
        holder.llDelete.setClickable(true);
        // A follow value of 0 gives an orange, clickable label. Any other value gives a grey label
        // that cannot be clicked, so only unfollowed members can start a follow request.
        if (user.getFollow() == 0) {
            holder.tvAttention.setTextColor(Color.parseColor("#ff7e3a"));
            holder.tvAttention.setBackgroundResource(R.drawable.small_org);
            holder.tvAttention.setTextSize(15);
            holder.tvAttention.setText("+关注");
            holder.tvAttention.setClickable(true);
        } else {
            holder.tvAttention.setTextColor(Color.parseColor("#ababab"));
            holder.tvAttention.setBackgroundResource(R.drawable.grey_small);
            holder.tvAttention.setTextSize(14);
            holder.tvAttention.setText("已关注");
            holder.tvAttention.setClickable(false);
        }
        ImageLoader.getInstance().displayImage(user.getLogo(), holder.ivProfile, imageOptions);
        holder.tvName.setText(user.getAlias());
        // Every row gets the same state, so the slide-in animation replays on each row as it is
        // bound while deletion is on.
        if (isDelete) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.right_in);
            holder.llDelete.setVisibility(View.VISIBLE);
            holder.llDelete.startAnimation(anim);
            isDeleteShown = true;
        } else {
            holder.llDelete.setVisibility(View.GONE);
            isDeleteShown = false;
        }
        holder.tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加/取消关注
                toggleAttention(user.getId(), user.getFollow(), position);
            }
        });
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除成员
                if (position == 0) {
                    ToastUtils.showToast(context, "不能删除群主哦");
                } else {
                    // Position 0 is treated as the group owner and cannot be removed. For other
                    // rows, the strip is disabled so repeated taps send no duplicate requests
                    // until the row is bound again.
                    holder.llDelete.setClickable(false);
                    removeMember(user.getId());
                }
            }
        });
        holder.ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开用户信息
                AppNavigator.openOtherUserInfo(user.getId(), context);
            }
        });
        return convertView;
    }

    /**
     * Only the follow direction is handled; a non-zero follow value does nothing. The loading
     * dialog is created once and reused.
     */
    final void toggleAttention(int userId, int follow, int position) {
            if (follow == 0) {
                //添加关注
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(context);
                }
                progressDialog.show();
                this.position = position;
                // The adapter registers before the request is sent so the reply event cannot
                // arrive before it is listening.
                EventBus.registerAnnotatedReceiver(GroupRemoveAdapter.this);
                UserService.setFollow(userId, false);
            }
    }

    /**
     * Requires refreshData to have run first, since it reads the group's id. The member is removed
     * through the leave-group call, made with that member's id.
     */
    final void removeMember(int userId) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        progressDialog.show();
        EventBus.registerAnnotatedReceiver(GroupRemoveAdapter.this);
        GroupApi.leaveGroup(userId, group.getId());
    }

    /**
     * Row views are looked up once by id through annotation injection and cached in the row's tag
     * by getView.
     */
    static class Holder extends org.droidparts.adapter.holder.ViewHolder {
        @InjectView(id = R.id.iv_profile, click = true)
        CircleImageView ivProfile;
        @InjectView(id = R.id.tv_name)
        TextView tvName;
        @InjectView(id = R.id.ll_delete, click = true)
        LinearLayout llDelete;
        @InjectView(id = R.id.tv_attention, click = true)
        TextView tvAttention;
        final GroupRemoveAdapter adapter;

        public Holder(GroupRemoveAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
        }
    }

    public interface OnSelectListener {
        void onSelect(User user, boolean isSelected);
    }

    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String eventName, Object data) {
        // Assumes progressDialog was created by toggleAttention, because this receiver is only
        // registered from there.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The adapter unregisters on each reply, so it receives one event per request. It must
        // register again before the next request.
        EventBus.unregisterAnnotatedReceiver(GroupRemoveAdapter.this);
        LogMessage msg = (LogMessage) data;
        // A transport failure arrives with message "HTTP_RESPONSE_FAIL", and its category text is
        // shown as the toast. Otherwise the payload is a Result whose code is mapped to a message.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(context, msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.showToast(context, ApiConfig.getResultMessage(resultCode));
            } else {
                // Marks the follow locally instead of reloading, and the redraw turns that row's
                // label grey and not clickable.
                this.data.get(position).setFollow(1);
                this.notifyDataSetChanged();
            }
        }
    }

    @ReceiveEvents(name = "GroupService.EVT_GROUP_LEAVE")
    private void onLeaveGroup(String eventName, Object data) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBus.unregisterAnnotatedReceiver(this);
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this.context, msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.showToast(this.context, ApiConfig.getResultMessage(resultCode));
            } else {
                // After a successful removal, the cached group is refreshed by its chat id and the
                // member list is requested again with argument 1. A named log event is then
                // emitted for other listeners.
                AccountManager.getInstance().refreshGroup(group.getIm_id());
                GroupApi.listGroupMembers(group.getId(), 1);
                Logger.logMessage("GroupDeleteFriendsActivity.ONDELETE");
            }
        }
    }
}
