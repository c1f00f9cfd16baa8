/*
 * Binds a list of SimpleActivityInfo to ListView rows, reusing row views through a Holder kept as
 * the view tag. Two constructor flags fix each row's layout when it is first inflated:
 * near-activity mode shows a distance text, and the right arrow shows only when isShowRightGo is
 * set outside that mode. Each getView call loads the capture image through ImageLoader, formats
 * the start time, and labels the row by comparing the current clock with the activity's start and
 * end times. refreshData replaces the whole list and redraws it.
 */
package com.elririo.cydarex20.ui.common;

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
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ActivityLvAdapter extends BaseAdapter
{
	private Context context ;
	/**
	 * Replaced as a whole by refreshData; null is allowed, and getCount then reports zero rows.
	 */
	List<SimpleActivityInfo> data ;
	private boolean isNearActivity ;
	private boolean isShowRightGo ;
	private DisplayImageOptions imageOptions ;
	private AnimateFirstDisplayListener animateFirstDisplayListener ;
	
	public ActivityLvAdapter(Context context , List<SimpleActivityInfo> data , boolean isNearActivity ,  boolean isShowRightGo)
	{
		this.context = context ;
		this.data = data ;
		this.isNearActivity = isNearActivity ;
		this.isShowRightGo =  isShowRightGo ;
		// Built once and shared by every row, so the placeholder drawable setting is not rebuilt
		// on each bind.
		this.imageOptions = CommonUtils.createImageOptions(R.drawable.iv_video_image_bg) ;
		this.animateFirstDisplayListener = new AnimateFirstDisplayListener() ;
	}
	
	public void refreshData(List<SimpleActivityInfo> data)
	{
		this.data = data ;
		notifyDataSetChanged() ;
	}
	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size() ;
	}

	@Override
	public Object getItem(int position)
	{
		return data == null ? null : data.get(position) ;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null ;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.common_activity_lv_item_layout, null);
			holder = new Holder() ;
			holder.ivActivityCapture =  (ImageView)convertView.findViewById(R.id.iv_activity_capture);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name) ;
			holder.tvTime =  (TextView)convertView.findViewById(R.id.tv_time) ;
			holder.tvState =  (TextView)convertView.findViewById(R.id.tv_state) ;
			holder.tvDistance =  (TextView)convertView.findViewById(R.id.tv_distance) ;
			holder.ivRightGo =  (ImageView)convertView.findViewById(R.id.iv_right_go) ;
			// Visibility is set only when a row is inflated, because the flags never change for
			// this adapter, so reused rows keep it.
			if(isNearActivity)
			{
				holder.ivRightGo.setVisibility(View.GONE) ;
				holder.tvDistance.setVisibility(View.VISIBLE) ;
			}
			else
			{
				holder.ivRightGo.setVisibility(View.VISIBLE) ;
				holder.tvDistance.setVisibility(View.GONE) ;
			}
			// This second check decides the arrow's final visibility, so in near mode the arrow
			// stays hidden whatever isShowRightGo says.
			if(isShowRightGo && !isNearActivity)
			{
				holder.ivRightGo.setVisibility(View.VISIBLE) ;
			}
			else
			{
				holder.ivRightGo.setVisibility(View.GONE) ;
			}
			convertView.setTag(holder) ;
		}
		else
		{
			holder = (Holder) convertView.getTag() ;
		}
		// Every holder view is rebound for each position, because a reused row still carries the
		// previous item's image and text.
		SimpleActivityInfo activityInfo = data.get(position) ;
	   //logo 图片
	   Log.d("logo", String.valueOf(activityInfo.getCapture()));
	   ImageLoader.getInstance().displayImage(activityInfo.getCapture(), holder.ivActivityCapture, imageOptions,
    	animateFirstDisplayListener);
	   //名字
	   holder.tvName.setText(activityInfo.getName());
	   //开始时间
	   holder.tvTime.setText(CommonUtils.formatDate(activityInfo.getStartTime()));
	   //直播中 或者 预告
	   long currentTime = System.currentTimeMillis();
	   // Activities not yet started show the preview label, finished ones hide the label, and any
	   // time from start to end inclusive shows the live label.
	   if(currentTime < activityInfo.getStartTime())
	   {
		   holder.tvState.setVisibility(View.VISIBLE);
		   holder.tvState.setText("预告");
	   }
	   else if(currentTime > activityInfo.getEndTime())
	   {
		   holder.tvState.setVisibility(View.GONE) ;
	   }
	   else
	   {
		   holder.tvState.setVisibility(View.VISIBLE);
		   holder.tvState.setText("直播中");
	   }
       //距离
	   if(isNearActivity)
	   {
		   double d = activityInfo.getDistance() ;
		   // The distance is treated as kilometres. Below 1 it is rounded to three decimals and
		   // shown in metres: 0.4567 becomes "0.457", then 457.0, then "457m". Otherwise it keeps
		   // two decimals: 1.234 gives "1.23km".
		   if(d < 1)
		   {
			   String dSStr = new DecimalFormat("0.000").format(d) ;
			   double m = Double.parseDouble(dSStr) * 1000 ;
			   holder.tvDistance.setText((int)Math.round(m) + "m") ;
		   }
		   else
		   {
			   DecimalFormat df=new DecimalFormat("0.00");
			   holder.tvDistance.setText(df.format(d) + "km") ;
		   }
		   
	   }
	   
	   return convertView ;
	}
	
	class Holder
	{
		ImageView ivActivityCapture ;
		TextView tvName ;
		TextView tvTime ;
		TextView tvState ;
		TextView tvDistance ;
		ImageView ivRightGo ;
	}

}
