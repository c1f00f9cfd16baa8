/*
 * Shows group join requests in a list and lets the user approve one from its row. refreashData
 * replaces the adapter's own copy of the requests. getView binds each request to a recycled row
 * through Holder, and Holder.onClick reads and updates that same list through its adapter
 * reference. Approving calls GroupApi and sets the request's state to 1 locally, so later redraws
 * show it as agreed, then sends the applicant a chat message; tapping the user area opens that
 * user's profile.
 */
package com.elririo.cydarex20.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.GroupApply;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ChatMessageSender;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class GroupMessageLvAdapter extends BaseAdapter {
    Context context;
    /**
     * Owned by the adapter and filled only through refreashData, so later changes to a caller's
     * list do not show here until that list is passed in again.
     */
    List<GroupApply> groupApplies = new ArrayList<GroupApply>();

    public GroupMessageLvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding so a repeated refresh replaces rows rather than appending them;
     * notifyDataSetChanged then makes the list call getCount and getView again.
     */
    public void refreashData(List<GroupApply> groupApplies){
        this.groupApplies.clear();
        this.groupApplies.addAll(groupApplies);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return groupApplies.size();
    }

    @Override
    public Object getItem(int i) {
        return groupApplies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id names a different request after a refresh
        // reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Holder holder = null;
        GroupApply groupApply = groupApplies.get(i);
        // A row is inflated and given a Holder only when the list has no view to recycle;
        // otherwise the Holder stored in the tag is reused with its injected views.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_grouplv,null);
            holder = new Holder(this, convertView);

            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(groupApply.getUserLogo(), holder.circleImageView, CommonUtils.createImageOptions(R.drawable.login_me));
        holder.tvName.setText(groupApply.getUserAlias());
        holder.tvCount.setText("申请加入群 " + groupApply.getGroupName());
        // State 1 draws the button as already agreed in grey, and state 0 draws it as an orange
        // agree button.
        if (groupApply.getState().intValue()==1){
            holder.tvJoin.setText("已同意");
            holder.tvJoin.setBackgroundResource(R.drawable.grey_small);
            holder.tvJoin.setTextColor(context.getResources().getColor(R.color.quk5grey));
        }else if (groupApply.getState().intValue()==0){
            holder.tvJoin.setText("同意");
            holder.tvJoin.setBackgroundResource(R.drawable.small_org);
            holder.tvJoin.setTextColor(context.getResources().getColor(R.color.quk5orange));
        }
        // Holders move between rows when views are recycled, so the position is set on every bind
        // to make onClick act on the request currently shown.
        holder.position = i;

        return convertView;
    }

    /**
     * Fields injected with click = true are the views whose clicks reach onClick below.
     */
    static class Holder extends ViewHolder implements
            android.view.View.OnClickListener {

        @InjectView(click = true, id = R.id.ll_user_info)
        private LinearLayout llUser_info;

        @InjectView(id = R.id.tv_count)
        TextView tvCount;

        @InjectView(click = true, id = R.id.tv_join)
        TextView tvJoin;

        @InjectView(id = R.id.tv_name)
        TextView tvName;

        @InjectView(id = R.id.civ_profile)
        CircleImageView circleImageView;

        int position;

        final GroupMessageLvAdapter adapter;

        public Holder(GroupMessageLvAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
        	if (v == tvJoin) {// 同意加入群
                // Checking the button label means a row already marked agreed sends no second
                // request and no second message.
                if (adapter.groupApplies.get(position) != null
                        && !"已同意".equals(tvJoin.getText().toString())) {
                    GroupApi.dealGroupApply(adapter.groupApplies.get(position)
                            .getId().longValue());
                    // Setting the state locally keeps the row drawn as agreed when getView binds
                    // it again, without fetching the list anew.
                    adapter.groupApplies.get(position).setState(1);
                    tvJoin.setText("已同意");
                    tvJoin.setBackgroundResource(R.drawable.grey_small);
                    tvJoin.setTextColor(adapter.context.getResources().getColor(
                            R.color.quk5grey));

                    // The applicant is rebuilt as a User from the request's alias, id and logo,
                    // and becomes the recipient of the notice message.
                    User user = new User();

                    user.setAlias(adapter.groupApplies.get(position)
                            .getUserAlias());

                    user.setId(adapter.groupApplies.get(position)
                            .getUserId());
                    user.setLogo(adapter.groupApplies.get(position)
                            .getUserLogo());

                    ChatMessageSender
                            .sendTextMessage(
                                    user,
                                    "您通过了群组： "
                                            + adapter.groupApplies
                                                    .get(position).getGroupName()
                                            + "的申请, 快去和小伙伴们聊起。");
                }
            } else if (v == llUser_info) {// 查看用户信息
                AppNavigator.openOtherUserInfo(
                        adapter.groupApplies.get(position)
                                .getUserId().intValue(), adapter.context);
            } else {
                L.w("unknown view,%s", new Object[] { v.toString() });
            }
        }
    }
}
