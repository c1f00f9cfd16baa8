package com.elririo.cydarex20.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.GroupApply;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageLvAdapter extends BaseAdapter {
    Context context;
    List<GroupApply> groupApplies = new ArrayList<GroupApply>();

    public GroupMessageLvAdapter(Context context) {
        this.context = context;
    }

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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        GroupMessageLvAdapter$Holder holder = null;
        GroupApply groupApply = groupApplies.get(i);
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_grouplv,null);
            holder = new GroupMessageLvAdapter$Holder(this, convertView);

            convertView.setTag(holder);
        }else {
            holder = (GroupMessageLvAdapter$Holder)convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(groupApply.getUserLogo(), holder.circleImageView, CommonUtils.createImageOptions(R.drawable.login_me));
        holder.tvName.setText(groupApply.getUserAlias());
        holder.tvCount.setText("申请加入群 " + groupApply.getGroupName());
        if (groupApply.getState().intValue()==1){
            holder.tvJoin.setText("已同意");
            holder.tvJoin.setBackgroundResource(R.drawable.grey_small);
            holder.tvJoin.setTextColor(context.getResources().getColor(R.color.quk5grey));
        }else if (groupApply.getState().intValue()==0){
            holder.tvJoin.setText("同意");
            holder.tvJoin.setBackgroundResource(R.drawable.small_org);
            holder.tvJoin.setTextColor(context.getResources().getColor(R.color.quk5orange));
        }
        holder.position = i;

        return convertView;
    }
}
