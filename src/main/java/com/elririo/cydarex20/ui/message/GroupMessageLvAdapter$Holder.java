package com.elririo.cydarex20.ui.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.ChatMessageSender;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

class GroupMessageLvAdapter$Holder extends ViewHolder implements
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

    public GroupMessageLvAdapter$Holder(GroupMessageLvAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    	if (v == tvJoin) {// 同意加入群
            if (adapter.groupApplies.get(position) != null
                    && !"已同意".equals(tvJoin.getText().toString())) {
                GroupApi.dealGroupApply(adapter.groupApplies.get(position)
                        .getId().longValue());
                tvJoin.setText("已同意");
                tvJoin.setBackgroundResource(R.drawable.grey_small);
                tvJoin.setTextColor(adapter.context.getResources().getColor(
                        R.color.quk5grey));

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
