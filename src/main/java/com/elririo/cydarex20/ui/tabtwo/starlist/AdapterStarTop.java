/*
 * Lists tribes as a ranked leaderboard in a ListView, reusing each row through an ItemHolder kept
 * in the view's tag. Each row shows the tribe's logo, name, score and a 1-based rank, with a
 * separate badge for each of the first three places. The follow button calls
 * TribeService.joinTribe only for tribes that are not joined yet. Tapping the row records the
 * visit in the app's contactStore and opens the tribe page. A row shows the joined state only
 * after refreshData is given new data.
 */
package com.elririo.cydarex20.ui.tabtwo.starlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class AdapterStarTop extends BaseAdapter  {

	Context context;
	/**
	 * This list belongs to the adapter: refreshData copies entries into it, so changes to the
	 * caller's list appear only after the next call.
	 */
	List<Tribe> tribes = new ArrayList<Tribe>();

	public AdapterStarTop(Context context){
		this.context = context;
	}

	public void  refreshData(List<Tribe> datas){
		tribes.clear();
		tribes.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tribes.size();
	}

	@Override
	public Object getItem(int position) {
		return tribes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the same tribe can get a different id after a refresh.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final AdapterStarTop.ItemHolder	holder;
		// convertView is null only for a new row; a recycled row already carries its holder in the
		// tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_star_top, null);
			holder = new AdapterStarTop.ItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (AdapterStarTop.ItemHolder) convertView.getTag();
		}
		final Tribe tribe = tribes.get(position);
		if(tribe!=null){
			ImageLoader.getInstance().displayImage(tribe.getLogo(),  holder.ciStar,CommonUtils.createImageOptions
					(R.drawable.logo_5_0));
			
			holder.tvName.setText(tribe.getName());
			holder.tvScore.setText(""+tribe.getScore());
			// Rank is position plus one. Example: position 0 shows "1" with the first-place badge,
			// and position 5 shows "6" with the badge shared by fourth place onward.
			holder.tvNum.setText(""+(position+1));
			if(position==0){
				holder.tvNum.setBackgroundResource(R.drawable.star_fir);
			}else if(position==1){
				holder.tvNum.setBackgroundResource(R.drawable.star_sec);
			}else if(position==2){
				holder.tvNum.setBackgroundResource(R.drawable.star_thi);
			}else if(position>=3){
				holder.tvNum.setBackgroundResource(R.drawable.star_for);
			}
			// Both branches set text, clickability, colour and background, so a recycled row never
			// keeps the look of the other state.
			if(tribe.isJoined()){
				holder.tvCare.setText("已守护");
				holder.tvCare.setClickable(false);
				holder.tvCare.setTextColor(Color.GRAY);
				holder.tvCare.setBackgroundResource(R.drawable.grey_small);
			}else{
				holder.tvCare.setText("+守护");
				holder.tvCare.setClickable(true);
				holder.tvCare.setTextColor(Color.parseColor("#ff7e3a"));
				holder.tvCare.setBackgroundResource(R.drawable.small_org);
			}
			
		}
		// Listeners are set again on every bind so they capture this row's tribe and not the one
		// the recycled view showed before.
		holder.tvCare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The joined check is repeated here because setting a click listener makes the
				// view clickable again, which undoes the setClickable(false) above.
				if(!tribe.isJoined()){
					TribeService.joinTribe(tribe.getId());
				}
			}
		});
		holder.llStar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logs the tribe id with the "topTribe" source before navigating to the tribe.
				QKApplication.getInstance().contactStore.record("tribe",""+tribe.getId(),"topTribe");
				AppNavigator.openTribe(tribe.getId(), context);
			}
		});
	
		return convertView;
	}
	
	class ItemHolder extends ViewHolder{
		
		@InjectView(id = R.id.civ_star_profile)
		CircleImageView ciStar;
		
		@InjectView(id = R.id.tv_tribe_star_name)
		TextView tvName;
		
		@InjectView(id = R.id.tv_tribe_star_care,click = true)
		TextView tvCare;
		
		@InjectView(id = R.id.tv_star_score)
		TextView tvScore;
		
		@InjectView(id = R.id.tv_top_num)
		TextView tvNum;
		
		@InjectView(id = R.id.ll_star_item,click = true)
		LinearLayout llStar;
		
		public ItemHolder(View itemView) {
			super(itemView);
		}
	}
}
