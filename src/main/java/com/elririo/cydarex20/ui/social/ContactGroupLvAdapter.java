/*
 * Adapter for group rows that show a logo and a name, with a checkbox whose visibility is chosen
 * once at construction. refreshData copies each new data set and sizes a parallel selected array
 * to match. getView reads that array to restore each row's check state when views are recycled. A
 * user press on a checkbox reports to the OnSelectListener with the inverted state and records the
 * new state in selected.
 */
package com.elririo.cydarex20.ui.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class ContactGroupLvAdapter extends BaseAdapter {

    private Context context;
    private List<Group> groups = new ArrayList<Group>();
    OnSelectListener selectListener;
    private DisplayImageOptions options;
    private boolean showCheckBox;
    /**
     * Null until the first refreshData; index i holds row i's check state, and every refresh
     * resets all rows to false.
     */
    boolean[] selected;

    public ContactGroupLvAdapter(Context context, boolean showCheckBox, OnSelectListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
        this.options = CommonUtils.createImageOptions(R.drawable.group_default);
        this.showCheckBox = showCheckBox;
    }

    public void refreshData(List<Group> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        // Built from the argument's size, which equals this.groups' size after the copy, so every
        // position getView can receive has an entry.
        selected = new boolean[groups.size()];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_group_clv, null);
            holder = new Holder(convertView);
            // Applied only when a row is inflated; recycled rows keep it, which holds because
            // showCheckBox never changes.
            if (showCheckBox) {
                holder.ckSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ckSelect.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Group group = groups.get(position);
        ImageLoader.getInstance().displayImage(group.getLogo(), holder.ivProfile, options);
        holder.tvGrouName.setText(group.getName());
        // A recycled checkbox still shows its previous row's state, so it is set from selected on
        // every bind.
        if (selected[position]) {
            holder.ckSelect.setChecked(true);
		} else {
			holder.ckSelect.setChecked(false);
		}

        // A new listener is attached on every bind so it captures this row's position and group.
        // The setChecked calls above still fire the previous row's listener, but isPressed is
        // false for those, so only a real tap gets through.
        holder.ckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // Passes the inverse of the new state: checking sends false and unchecking
                    // sends true.
                    selectListener.onSelect(position, group.getId(), !isChecked);
                    selected[position] = isChecked;
                }
            }
        });

        return convertView;
    }

    private class Holder extends ViewHolder {
        @InjectView(id = R.id.iv_profile)
        CircleImageView ivProfile;
        @InjectView(id = R.id.tv_name)
        TextView tvGrouName;
        @InjectView(id = R.id.ck_select)
        CheckBox ckSelect;

        public Holder(View view) {
            super(view);
        }
    }

    public interface OnSelectListener {
        /**
         * checked is the inverse of the checkbox's new state.
         */
        void onSelect(int position, long groupId, boolean checked);
    }

}
