package com.elririo.cydarex20.ui.tabfour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.MapUser;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.List;

/**
 * List adapter for nearby users, showing avatar, alias and the distance from QKApplication's
 * stored position.
 */
public class NearQukeAdapter extends BaseListAdapter<MapUser> {

	public NearQukeAdapter(Context context) {
		super(context);
	}

	/**
	 * Replaces the whole contents; leUsers must not be null.
	 */
	public void  reFreshData(List<MapUser> leUsers) {
		data.clear();
		data.addAll(leUsers);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MapUser entry = data.get(position);
		
		NearQukeAdapter$ItemHoder arg;
		
		// A holder is created once per inflated row and kept in its tag for reuse.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_near_quke_lv, null);
			
			arg = new NearQukeAdapter$ItemHoder(this, convertView);
			convertView.setTag(arg);
		}
		else
		{
			arg = (NearQukeAdapter$ItemHoder) convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(
				entry.getLogo(), arg.ivProfile,
				CommonUtils.getImageOptions(R.drawable.default_me));
		arg.tvAlias.setText(entry.getAlias());
		
		// The distance is shown only when a location exists and both its address and latitude are
		// non-empty. Otherwise the label is hidden and cleared, so a recycled row does not keep an
		// old distance.
		if (entry.getLocation()!=null&&!"".equals(entry.getLocation().getAddr())&&!"".equals(entry.getLocation().getLat())) {
			arg.tvDistance.setVisibility(View.VISIBLE);
			arg.tvDistance.setText(CommonUtils.getDistance(
					entry.getLocation().getLat(),
					entry.getLocation().getLng(), QKApplication.latitude
							, QKApplication.longitude ));
		} else {
			arg.tvDistance.setVisibility(View.GONE);
			arg.tvDistance.setText("");
		}

		arg.userId = entry.getId();
		return convertView;
	}

}
