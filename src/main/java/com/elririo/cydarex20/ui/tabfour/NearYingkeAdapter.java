package com.elririo.cydarex20.ui.tabfour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.util.CommonUtils;

/**
 * List adapter for nearby users, showing avatar, alias and a badge based on account state.
 */
public class NearYingkeAdapter extends BaseListAdapter<DetailUser> {

	public NearYingkeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearYingkeAdapter$ItemHolder holder = null;
		final DetailUser entry = data.get(position);

		// Inflates once per row and keeps the holder in the tag for reuse.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_near_yingke_lv, null);
			holder = new NearYingkeAdapter$ItemHolder(this, convertView);
			convertView.setTag(holder);
			
		} else {
			holder = (NearYingkeAdapter$ItemHolder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(entry.getLogo(), holder.civProfile,
				CommonUtils.getImageOptions(R.drawable.login_me));

		holder.tvAlias.setText(entry.getAlias());
		
		holder.userId = entry.getId();

		// State 0 hides the badge, 1 shows the auth badge and 2 the vip badge. Any other state
		// hides the badge as well.
		if(entry.getState()!=1 && entry.getState()!=2){
			holder.ivLevel.setVisibility(View.GONE);
		}else{
			holder.ivLevel.setVisibility(View.VISIBLE);
			if (entry.getState() == 1) {
				holder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
			} else if (entry.getState() == 2) {
				holder.ivLevel.setBackgroundResource(R.drawable.iv_vip);
			}
		}
		
		

		return convertView;
	}

}
