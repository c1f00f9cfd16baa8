/*
 * Supplies list rows for DetailUser entries, showing a circular avatar, the alias and a badge
 * chosen from the user's state. getView inflates a row only when there is no recycled view,
 * keeping an ItemHolder in the view's tag and rebinding every field on each call.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.custom.CircleImageView;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class NearYingkeAdapter extends BaseListAdapter<DetailUser> {

	public NearYingkeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its holder in the tag, so only new rows inflate
		// the layout and create a holder.
		ItemHolder holder = null;
		final DetailUser entry = data.get(position);

		if (convertView == null) {
			
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_near_yingke_lv, null);
			holder = new ItemHolder(this, convertView);
			convertView.setTag(holder);
			
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		// login_me is the image option drawable passed for this avatar; ImageLoader fills the view
		// asynchronously.
		ImageLoader.getInstance().displayImage(entry.getLogo(), holder.civProfile,
				CommonUtils.getImageOptions(R.drawable.login_me));

		holder.tvAlias.setText(entry.getAlias());
		
		holder.userId = entry.getId();

		// State 0 hides the badge, 1 shows the auth badge and 2 the vip badge. Any other state
		// hides the badge as well.
		if(entry.getState()!=1 && entry.getState()!=2){
			holder.ivLevel.setVisibility(View.GONE);
		}else{
			// Visibility is set on both branches so a recycled row never keeps the badge or hidden
			// state of the user it showed before.
			holder.ivLevel.setVisibility(View.VISIBLE);
			if (entry.getState() == 1) {
				holder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
			} else if (entry.getState() == 2) {
				holder.ivLevel.setBackgroundResource(R.drawable.iv_vip);
			}
		}
		
		

		return convertView;
	}

	/**
	 * Holds the injected avatar, alias and badge views and the bound user's id; one instance lives
	 * in each row view's tag.
	 */
	static class ItemHolder extends ViewHolder implements View.OnClickListener {
		@InjectView(
			id = R.id.civ_profile
		)
		CircleImageView civProfile;
		@InjectView(
			id = R.id.tv_alias
		)
		TextView tvAlias;
		@InjectView(
			id = R.id.iv_level
		)
		ImageView ivLevel;
		int userId;
		final NearYingkeAdapter adapter;




		public ItemHolder(NearYingkeAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
		}
	}
}
