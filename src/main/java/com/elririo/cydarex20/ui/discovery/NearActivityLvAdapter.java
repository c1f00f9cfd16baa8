/*
 * Turns a list of SimpleActivityInfo into list rows. refreshData swaps in the list and notifies
 * the view. getView inflates a row, or reuses one with its Holder of child views, then loads the
 * cover image with Universal Image Loader. It fills in the title, time, address, counts and tags,
 * plus a status badge worked out from the current clock against the activity's start and end
 * times.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityCounter;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class NearActivityLvAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Null until refreshData is first called; getCount then reports 0.
	 */
	private List<SimpleActivityInfo> data;
	private DisplayImageOptions imageOptions;
	private AnimateFirstDisplayListener animateFirstDisplayListener;
	public NearActivityLvAdapter(Context context){
		this.context = context;
		imageOptions = CommonUtils.getDisplayImageOptions(R.drawable.iv_video_image_bg);
		animateFirstDisplayListener = new AnimateFirstDisplayListener();
	}
	public void refreshData(List<SimpleActivityInfo> data){
		// Keeps the caller's list reference, not a copy. NearActivityActivity changes that same
		// list and calls this again to redraw.
		this.data = data;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}
	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row gets its child views looked up once and stored in a Holder on its tag. A
		// recycled row reads them back from that tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.near_activity_lv_item_layout, null);
			holder = new Holder();
			holder.ivActivityCapture = (ImageView) convertView.findViewById(R.id.iv_activity_capture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvAccess = (TextView) convertView.findViewById(R.id.tv_access_num);
			holder.tvPraise = (TextView) convertView.findViewById(R.id.tv_praise_num);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.ivProfile = (CircleImageView) convertView.findViewById(R.id.iv_profile);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		SimpleActivityInfo simpleActivityInfo = data.get(position);
		//封面
		Log.d("logo", String.valueOf(simpleActivityInfo.getCapture()));
		ImageLoader.getInstance().displayImage(
				simpleActivityInfo.getCapture(), holder.ivActivityCapture, 
				imageOptions, animateFirstDisplayListener);
		holder.tvTitle.setText(simpleActivityInfo.getName());
		holder.tvTime.setText("时间 : " + CommonUtils.formatTime(simpleActivityInfo.getStartTime()));
		holder.tvAddress.setText("地址 : " + simpleActivityInfo.getAddr());
		// Before the start time the badge reads "预告" and after the end time it is hidden.
		// Otherwise, including both boundary instants, it reads "直播中". Example: with start 1000
		// and end 2000, a time of 2000 still counts as live. Every branch sets visibility because
		// recycled rows may carry the previous state.
		long currentTime = System.currentTimeMillis();
		if(currentTime < simpleActivityInfo.getStartTime()){
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setBackgroundColor(context.getResources().getColor(R.color.text_btn_color));
			holder.tvState.setText("预告");
		}else if(currentTime > simpleActivityInfo.getEndTime()){
			holder.tvState.setVisibility(View.GONE);
		}else{
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setBackgroundColor(context.getResources().getColor(R.color.red));
			holder.tvState.setText("直播中");
		}
		ActivityCounter counter = simpleActivityInfo.getVideoCounter();
		// Prefixing "" passes a String. Passing a bare int to setText would be treated as a
		// resource id.
		holder.tvPraise.setText("" + counter.getPraise_count());
		holder.tvAccess.setText("" + counter.getAccess_count());
		holder.tvTag.setText("标签 : " + CommonUtils.formatTagList(simpleActivityInfo.getTagList()));
		
		return convertView;
	}
	/**
	 * Distances below 1 are rounded to three decimals and scaled by 1000 to meters: 0.5 gives
	 * "0.500", then 500.0, shown as "500m". Larger values are rounded to two decimals as
	 * kilometers: 3.14159 gives 3.14, shown as "3.14km". With flag false, only the value is
	 * returned.
	 */
	private double formatDistance(double distance, boolean flag, TextView tv){
		double result = 0.0D;
		DecimalFormat df = null;
		if(distance < 1.0){
			df = new DecimalFormat("0.000");
			result = Double.parseDouble(df.format(distance)) * 1000;
			if(flag){
				tv.setText((int)result + "m");
			}
		}else{
			df = new DecimalFormat("0.00");
			result = Double.parseDouble(df.format(distance));
			if(flag){
				tv.setText(result + "km");
			}
		}
		return result;
	}
	/**
	 * Holds the child views of one inflated row so getView skips findViewById when a row is
	 * reused.
	 */
	class Holder{
		ImageView ivActivityCapture;
		TextView tvTitle;
		TextView tvTime;
		TextView tvState;
		TextView tvAccess;
		TextView tvPraise;
		TextView tvAddress;
		TextView tvTag;
		CircleImageView ivProfile;
	}
}
