/*
 * Binds a list of activity summaries to grid cells, showing a cover image, name, start time,
 * creator, view and like counts and a live badge. Cells are reused through a view holder kept in
 * the view's tag. Tapping a cell opens the activity detail page for that item's id. refreshData
 * swaps in a new list and redraws; a null list shows no cells.
 */
package com.elririo.cydarex20.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

public class ActivityGridViewAdapter extends BaseAdapter{

	Context context;
	private List<SimpleActivityInfo> data;
	AnimateFirstDisplayListener animateDisplayListener;
	private DisplayImageOptions imageOptions;
	public ActivityGridViewAdapter(Context context,List<SimpleActivityInfo> data) {
		this.context = context;
		this.data = data;
		animateDisplayListener = new AnimateFirstDisplayListener();  
		imageOptions = CommonUtils.getImageOptions(R.drawable.iv_video_image_bg);
	}
	
	public void refreshData(List<SimpleActivityInfo> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid draws nothing rather than failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data == null ? null : data.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The position is the item id, so ids are not stable when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New cells are inflated once and their child views cached in a Holder; recycled cells
		// reuse the cached lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_gv_item_layout, null);
			holder = new Holder();
			holder.ivActivityCapture = (ImageView)convertView.findViewById(R.id.iv_activity_capture);
			holder.ivState = (ImageView)convertView.findViewById(R.id.iv_state);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tvCreator = (TextView)convertView.findViewById(R.id.tv_creator);
			holder.tvAccessNum = (TextView)convertView.findViewById(R.id.tv_access_num);
			holder.tvPraiseNum = (TextView)convertView.findViewById(R.id.tv_praise_num);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		final SimpleActivityInfo activityInfo = data.get(position);
		
		ImageLoader.getInstance().displayImage(activityInfo.getCapture(), holder.ivActivityCapture,imageOptions , animateDisplayListener);
		holder.tvName.setText(activityInfo.getName());
		holder.tvTime.setText(CommonUtils.formatTime(activityInfo.getStartTime()));
		holder.tvCreator.setText(activityInfo.getUserAlias());
		Long accessNum = activityInfo.getVideoCounter().getAccess_count();
		Long praiseNum = activityInfo.getVideoCounter().getPraise_count();
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		// Counts longer than four digits are shown in units of ten thousand with one decimal, for
		// example 12345 becomes "1.2万", while 9999 is shown as is.
		if(accessNum.toString().length() > 4)
			holder.tvAccessNum.setText(decimalFormat.format(((double)accessNum/10000)*1.0)+"万");
		else
			holder.tvAccessNum.setText(accessNum+"");
		if(praiseNum.toString().length() > 4)
			holder.tvPraiseNum.setText(decimalFormat.format(((double)praiseNum/10000)*1.0)+"万");
		else
			holder.tvPraiseNum.setText(praiseNum+"");
		
		// Start and end times are compared with System.currentTimeMillis, so they are read as
		// epoch milliseconds. The badge shows only between start and end; before start and after
		// end it stays hidden.
		long currentTime = System.currentTimeMillis();
		if(currentTime < (activityInfo.getStartTime())){
			holder.ivState.setVisibility(View.GONE);
			holder.ivState.setBackgroundResource(R.drawable.yugao_movie);
		}else if(currentTime > (activityInfo.getEndTime())){
			holder.ivState.setVisibility(View.GONE);
		}else{
			holder.ivState.setVisibility(View.VISIBLE);
			holder.ivState.setBackgroundResource(R.drawable.iv_live_living);
		}
		// The listener is set on every bind because cells are recycled, so each click uses the
		// item bound most recently.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityDetailActivity.class);
				intent.putExtra("id", activityInfo.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches a cell's child views so they are looked up only once, when the cell is first
	 * inflated.
	 */
	class Holder{
		ImageView ivActivityCapture,ivState;
		TextView tvName,tvTime,tvCreator,tvAccessNum,tvPraiseNum;
	}

}
