/*
 * Backs the blacklist view: keeps its own list of BlackUser entries, which refreshData replaces
 * wholesale, and draws each row with the user's avatar, alias and the time they were blocked. Rows
 * are recycled through a Holder stored in the view's tag, whose fields are injected from the row
 * layout when it is built.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.BlackUser;
import com.elririo.cydarex20.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * 黑名单
 */
@SuppressLint("SimpleDateFormat")
public class BlackListAdapter extends BaseAdapter {
	
	Context context;
	public BlackListAdapter(Context context){
		this.context = context;
	}

    /**
     * Owned by the adapter; refreshData copies entries into it, so later changes to the caller's
     * list do not change what is shown.
     */
    List<BlackUser> users = new ArrayList<BlackUser>();
    /**
     * A single formatter per adapter, with minute precision, used only from getView.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public void refreshData(List<BlackUser> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across refreshes.
		return position;
	}

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        BlackUser user = users.get(position);

        // A new row is inflated only when no recycled view is passed in; otherwise the Holder
        // saved in its tag is reused, so the tag must always hold a Holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_black_list, null);
            holder = new Holder(BlackListAdapter.this, view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(user.getLogo(), holder.iv_profile, CommonUtils.createImageOptions(R.drawable.default_profile));
        holder.tvName.setText(user.getAlias());
        holder.tvTime.setText("拉黑时间 " + timeFormat.format(user.getCreateTime()));

        return view;
    }
	
    static class Holder extends ViewHolder {

    	final BlackListAdapter adapter;
        @InjectView(id = R.id.iv_profile)
        ImageView iv_profile;
        @InjectView(id = R.id.tv_name)
        TextView tvName;
        @InjectView(id = R.id.tv_time)
        TextView tvTime;
        public Holder(BlackListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
        }
    }

}
