/*
 * Renders each Dating as a list row. A row layout is inflated only when no recycled view is given,
 * and its child views are cached in an ItemHolder stored as the view's tag. Each call then fills
 * the detail text, the creator's logo, a live marker, the expiry overlays, and a type-and-gender
 * label with the city. Rows are read by position from the data list held by BaseListAdapter.
 */
package com.elririo.cydarex20.ui.mine.mydating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

public class MyDatingYaoyueAdapter extends BaseListAdapter<Dating> {

	/**
	 * Lookup tables indexed directly by Dating.getType() and getGender(). Slot 0 is empty, so type
	 * 2 with gender 3 yields "我请客 | 限男生".
	 */
	String[] typeNames = new String[] {"", "不限", "我请客", "求请客", "AA" };
	String[] genderNames = new String[] {"", "不限", "限女生", "限男生" };

	public MyDatingYaoyueAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_dating_yaoyue, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		Dating dating = (data.get(position));
		holder.ivDating_detail.setText(dating.getDetail());
		
		// Without a creator, any pending load into this recycled ImageView is cancelled before the
		// placeholder is set, so an image requested for an earlier row cannot land on it
		// afterwards.
		if (dating.getCreator() != null) {
			String foreImage = dating.getCreator().getLogo();
			ImageLoader.getInstance().displayImage(foreImage, holder.ivUser_logo, CommonUtils.createImageOptions(R.drawable.login_me));
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.ivUser_logo);
			holder.ivUser_logo.setImageResource(R.drawable.login_me);
		}
		if(dating.getRelateLive() == 0){
			holder.ivRelateLive.setVisibility(View.GONE);
		}else{
			holder.ivRelateLive.setVisibility(View.VISIBLE);
		}
		
		// An expire state of -1 shows both the mask over the avatar and the closed badge. Every
		// other value hides them, which also clears overlays left over from a recycled row.
		if(dating.getExpireState() == -1){
			holder.ivUser_end.setImageResource(R.drawable.dating_mask);
			holder.ivUser_end.setVisibility(View.VISIBLE);
			holder.ivDateEnd.setImageResource(R.drawable.dating_close);
			holder.ivDateEnd.setVisibility(View.VISIBLE);
		}else{
			holder.ivUser_end.setVisibility(View.GONE);
			holder.ivDateEnd.setVisibility(View.GONE);
		}
		
		// Type must be 0–4 and gender 0–3, or the lookup throws ArrayIndexOutOfBoundsException.
		holder.tvDating_type.setText(typeNames[dating.getType()] + " | " +genderNames[dating.getGender()]);
		holder.tvDating_city.setText(dating.getCity());
		
		return convertView;
	}

	class ItemHolder extends ViewHolder {

		@InjectView(id = R.id.iv_dating_detail)
		TextView ivDating_detail;
		@InjectView(id = R.id.iv_user_logo)
		CircleImageView ivUser_logo;
		@InjectView(id = R.id.iv_user_end)
		CircleImageView ivUser_end;
		@InjectView(id = R.id.tv_dating_type)
		TextView tvDating_type;
		@InjectView(id = R.id.tv_dating_city)
		TextView tvDating_city;
		@InjectView(id = R.id.iv_relateLive)
		ImageView ivRelateLive;
		@InjectView(id = R.id.iv_date_end)
		ImageView ivDateEnd;
		

		public ItemHolder(View view) {
			super(view);
		}

	}

}
