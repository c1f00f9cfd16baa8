/*
 * Binds a list of User rows, each with an avatar, alias, gender icon, badge and optional checkbox,
 * and tracks which rows are ticked. refreshData replaces the list and clears the selection by
 * allocating a new boolean array of the same size. getView reads and toggles that array by
 * position, and reports each toggle to OnSelectListener with the user and the new state.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.Strings;

/**
 * 邀请好友适配器
 *
 */
public class ImpromptuShareFriendAdapter extends BaseAdapter {

    private Context context;
    private boolean showCheckBox;
    private List<User> users;
    private DisplayImageOptions imageOptions;
    OnSelectListener listener;
    /**
     * Parallel to users by index; reset to all false on each refreshData.
     */
    boolean[] selected;

    public ImpromptuShareFriendAdapter(Context context, boolean showCheckBox, OnSelectListener listener) {
        this.context = context;
        this.showCheckBox = showCheckBox;
        this.listener = listener;
        this.imageOptions = CommonUtils.createImageOptions(R.drawable.login_me);
    }

    public void refreshData(List<User> users) {
        this.users = users;
        // users must be non-null here, since its size sets the length of the selection array.
        selected = new boolean[users.size()];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (users == null) ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return (users == null) ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change when refreshData reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Rows are inflated once and then reused; checkbox visibility is set only here because
            // showCheckBox is fixed by the constructor.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plaza_share_friend_lv, null);
            holder = new Holder(this, convertView);
            if (showCheckBox) {
                holder.ckSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ckSelect.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every shown field is set on each call, because a recycled row may still hold another
        // user's values.
        final User user = users.get(position);
        ImageLoader.getInstance().displayImage(user.getLogo(), holder.ivProfile, imageOptions);
        holder.tvName.setText(user.getAlias());
        String sex = user.getGender();
        if (Strings.isEmpty(sex)) {
            holder.ivSex.setVisibility(View.GONE);
        } else {
            holder.ivSex.setVisibility(View.VISIBLE);
            // Any non-empty gender other than "男" shows the female icon.
            holder.ivSex.setBackgroundResource(sex.equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
        }
        // State 1 shows the auth badge; every other value hides it.
        if (user.getState() == 1) {
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
        } else {
            holder.ivLevel.setVisibility(View.GONE);
        }
        if (selected[position]) {
            holder.ckSelect.setChecked(true);
        } else {
            holder.ckSelect.setChecked(false);
        }
        // A new listener is set on each bind so it captures this row's position and user; clicking
        // an unticked row calls onSelect(user, true) and records true.
        holder.ckSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selected[position]) {
                    listener.onSelect(user, false);
                    selected[position] = false;
                } else {
                    listener.onSelect(user, true);
                    selected[position] = true;
                }
            }
        });
        return convertView;
    }

    static class Holder extends ViewHolder {

        @InjectView(id = R.id.ck_select)
        CheckBox ckSelect;
        @InjectView(id = R.id.iv_profile)
        CircleImageView ivProfile;
        @InjectView(id = R.id.tv_name)
        TextView tvName;
        @InjectView(id = R.id.iv_sex)
        ImageView ivSex;
        @InjectView(id = R.id.iv_level)
        ImageView ivLevel;

        final ImpromptuShareFriendAdapter adapter;

        public Holder(ImpromptuShareFriendAdapter adapter, View contentView) {
            super(contentView);
            this.adapter = adapter;
        }
    }

    /**
     * 更新选择列表的监听器
     *
     */
    public static interface OnSelectListener {

        /**
         * selected is the row's state after the click.
         */
        public void onSelect(User user, boolean selected);
    }
}
