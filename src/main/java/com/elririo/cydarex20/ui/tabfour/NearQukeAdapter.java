/*
 * Supplies list rows for nearby MapUser entries, each showing an avatar, alias and the distance
 * from the app's current coordinates. reFreshData replaces the whole data set and notifies the
 * list, and getView fills a recycled or newly inflated row through a holder kept in the view's
 * tag.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.MapUser;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.custom.RoundRectImageView;

import java.util.List;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class NearQukeAdapter extends BaseListAdapter<MapUser> {

	public NearQukeAdapter(Context context) {
		super(context);
	}

	/**
	 * Clears before adding, so the adapter shows exactly the given users and nothing from the
	 * earlier list.
	 */
	public void  reFreshData(List<MapUser> leUsers) {
		data.clear();
		data.addAll(leUsers);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MapUser entry = data.get(position);
		
		ItemHoder arg;
		
		if(convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_near_quke_lv, null);
			
			arg = new ItemHoder(this, convertView);
			convertView.setTag(arg);
		}
		else
		{
			arg = (ItemHoder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(
				entry.getLogo(), arg.ivProfile,
				CommonUtils.getImageOptions(R.drawable.default_me));
		arg.tvAlias.setText(entry.getAlias());
		
		// Distance is only computed when a location exists and neither its address nor its
		// latitude is an empty string; it is measured against QKApplication.latitude and
		// longitude.
		if (entry.getLocation()!=null&&!"".equals(entry.getLocation().getAddr())&&!"".equals(entry.getLocation().getLat())) {
			arg.tvDistance.setVisibility(View.VISIBLE);
			arg.tvDistance.setText(CommonUtils.getDistance(
					entry.getLocation().getLat(),
					entry.getLocation().getLng(), QKApplication.latitude
							, QKApplication.longitude ));
		} else {
			// Hiding and clearing the text matters because rows are recycled; otherwise a reused
			// row would still show the previous user's distance.
			arg.tvDistance.setVisibility(View.GONE);
			arg.tvDistance.setText("");
		}

		arg.userId = entry.getId();
		return convertView;
	}

	/**
	 * Holds the views injected from the row layout plus the id of the user the row was last bound
	 * to, and is kept as the row view's tag for reuse.
	 */
	static class ItemHoder extends ViewHolder implements View.OnClickListener {
		@InjectView(
			id = R.id.iv_profile
		)
		RoundRectImageView ivProfile;
		@InjectView(
			id = R.id.tv_alias
		)
		TextView tvAlias;
		@InjectView(
			id = R.id.tv_distance
		)
		TextView tvDistance;
		int userId;
		final NearQukeAdapter adapter;


		public ItemHoder(NearQukeAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
		}
	}
}
