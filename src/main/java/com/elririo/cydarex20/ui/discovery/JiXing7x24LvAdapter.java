/*
 * Binds DisActivityInfo rows into list items and handles taps on them. getView inflates a row once
 * and caches its views in a holder. On every bind it fills text and images and attaches fresh
 * click listeners that hold that row's item. A play tap comes back to shareGetOne, which registers
 * this adapter on the event bus, shows the loading dialog and fetches the entry in the background;
 * onShareGetOne then unregisters, dismisses the dialog and opens the player. The what value picks
 * both the row layout variant and which ActivityApi call is used.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.activity.play.VideoPlayActivity;
import com.elririo.cydarex20.ui.common.SharePopu;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.util.Strings;

public class JiXing7x24LvAdapter extends BaseAdapter {
	
	/**
	 * Set by refreshData to the caller's list reference; null until the first refresh, which
	 * getCount and getItem treat as empty.
	 */
	private List<DisActivityInfo> data;
	
	Context context;
	
	/**
	 * Fixed for the adapter's lifetime; "jixing" shows the extra row sections and uses
	 * getShareOne, any other value uses the ipc variant.
	 */
	String what;
	
	private LoadingDialog loadingDialog;
	
	AnimateFirstDisplayListener animateDisplayListener;
	
	private DisplayImageOptions imageOptionsActivity;
	
	private DisplayImageOptions imageOptionsUser;
	
	SharePopu sharePopu;
	
	public JiXing7x24LvAdapter(Context context,String what,LoadingDialog loadingDialog) {
		this.context = context;
		this.what=what;
		this.loadingDialog=loadingDialog;
		animateDisplayListener = new AnimateFirstDisplayListener();
		
		// Two separate display option sets, built from different drawables, one for capture images
		// and one for avatars.
		imageOptionsActivity = CommonUtils.getImageOptions(R.drawable.iv_video_image_bg);
		imageOptionsUser = CommonUtils.getImageOptions(R.drawable.default_profile);
		
		// A single share popup is reused by every row; the click listener sets its item before
		// showing it.
		sharePopu = new SharePopu(context);
	}
	
	public void refreshData(List<DisActivityInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data==null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list rather than
		// the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JiXing7x24LvAdapterHolder holder  = null;
		// The holder is built only when a row is first inflated; recycled rows get it back from
		// the view tag, so the what-based visibility set here stays with the row.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.jixing7x24_lv_item_layout, null);
			
			holder = new JiXing7x24LvAdapterHolder(this);
			holder.llRight=(LinearLayout) convertView.findViewById(R.id.ll_right);
			holder.ivProfile = (ImageView) convertView.findViewById(R.id.iv_profile);
			holder.ivCapture = (ImageView) convertView.findViewById(R.id.iv_activity_capture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvAccess = (TextView) convertView.findViewById(R.id.tv_access_num);
			holder.tvPraise = (TextView) convertView.findViewById(R.id.tv_praise_num);
			holder.tvRegion=(TextView) convertView.findViewById(R.id.tv_region);
			holder.tvState=(TextView) convertView.findViewById(R.id.tv_state);
			holder.btnPlay=(ImageView) convertView.findViewById(R.id.btn_play);
			holder.tvPublishTimeDay = (TextView) convertView.findViewById(R.id.tv_publish_time_day);
			holder.tvPublishTimeMonth = (TextView) convertView.findViewById(R.id.tv_publish_time_month);
			holder.llBottom=(LinearLayout) convertView.findViewById(R.id.rl_bottom);
			holder.btnShare=(ImageButton) convertView.findViewById(R.id.btn_share);
			//即兴直播与其他列表的样式不一样
			if("jixing".equals(what)){
				holder.llRight.setVisibility(View.VISIBLE);
				holder.llBottom.setVisibility(View.VISIBLE);
				holder.tvState.setVisibility(View.VISIBLE);
			}else{
				holder.llRight.setVisibility(View.GONE);
				holder.llBottom.setVisibility(View.GONE);
				holder.tvState.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}else{
			holder = (JiXing7x24LvAdapterHolder) convertView.getTag();
		}
		
		// Everything below runs on each bind and overwrites whatever the recycled row showed
		// before.
		DisActivityInfo activityInfo = data.get(position);
		holder.tvTitle.setText(activityInfo.getName());	//名称
		holder.tvTime.setText(CommonUtils.formatTime(activityInfo.getCreate_time()));//创建时间
		holder.tvAccess.setText("" + activityInfo.getAccess_count());	//访问次数
		holder.tvPraise.setText("" + activityInfo.getPraise_count());	//点赞数
		
		//图片
		ImageLoader.getInstance().displayImage(activityInfo.getLogo(), holder.ivCapture, imageOptionsActivity, animateDisplayListener);
		ImageLoader.getInstance().displayImage(activityInfo.getUser_logo(), holder.ivProfile, imageOptionsUser, animateDisplayListener);
		
		String strCityName=activityInfo.getCity_name();
		// Hides the region label when the city name is null or empty, so a recycled row doesn't
		// keep an old city.
		if(Strings.isEmpty(strCityName)){
			holder.tvRegion.setVisibility(View.GONE);
		}else{
			holder.tvRegion.setVisibility(View.VISIBLE);
			holder.tvRegion.setText(strCityName);
		}
		
		// The state label's visibility is reset here on every bind from is_live, shown only when
		// it equals 1.
		if(activityInfo.getIs_live()==1){
			holder.tvState.setVisibility(View.VISIBLE);
		}else{
			holder.tvState.setVisibility(View.GONE);
		}

		long publishTime = activityInfo.getCreate_time();
		holder.tvTime.setText(CommonUtils.formatTime(publishTime));
		
		// Sharing is enabled only for an entry with share_flag 1, is_live 0 and a non-empty share
		// URL; e.g. an entry with is_live 1 always gets the disabled icon.
		if(activityInfo.getShare_flag()==1&&activityInfo.getIs_live()==0&&!Strings.isEmpty(activityInfo.getShare_url())){
			holder.btnShare.setBackgroundResource(R.drawable.share_on);
			holder.btnShare.setEnabled(true);
		}else{
			holder.btnShare.setBackgroundResource(R.drawable.share_off);
			holder.btnShare.setEnabled(false);
		}
		
		//各个控件监听器
		holder.ivProfile.setOnClickListener(new JiXing7x24LvAdapterClickListener(this, holder, activityInfo));	//用户头像点击查看详情
		holder.btnPlay.setOnClickListener(new JiXing7x24LvAdapterClickListener(this, holder, activityInfo));		//直播界面
		holder.btnShare.setOnClickListener(new JiXing7x24LvAdapterClickListener(this,holder,activityInfo));//点击弹出分享

		return convertView;
	}

	
	/**
	 * 根据活动ID获取活动详情用来播放
	 * @param id 活动ID
	 */
	final void shareGetOne(final long id) {
		// Paired with EventBus.unregisterAnnotatedReceiver(this) in onShareGetOne, which also dismisses the dialog shown next.
		EventBus.registerAnnotatedReceiver(this);
		loadingDialog.show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Calls getShareOne for "jixing" and getIpcShareOne otherwise.
				if("jixing".equals(what)){
					ActivityApi.getShareOne(id);
				}else{
					ActivityApi.getIpcShareOne(id);
				}
			}
		});
	}
	
	/**
	 * 处理获取活动详情结果
	 */
	@ReceiveEvents(name = "ActivityBusiness.EVT_SHARE_GETONE")
	private void onShareGetOne(String evtName, Object data){
		// Dismissing and unregistering come first, so they also happen on failure; until this
		// runs, the adapter stays registered and the dialog stays visible.
		loadingDialog.dismiss();
		EventBus.unregisterAnnotatedReceiver(this);
		
		LogMessage ev = (LogMessage) data;
		if(ev.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(context, ev.getMessage());
		}else{
			@SuppressWarnings("unchecked")
			Result<ActivityInfo> result = (Result<ActivityInfo>) ev.getData();
			String resultCode = result.getResult();
			if("RESULT_OK".equals(resultCode)){
				ActivityInfo activityInfo = result.getValue();
				//判断是否已经被删除
				if(activityInfo!=null&&activityInfo.getId()!=0){
					// The player receives "from" set to "share" plus the full ActivityInfo as
					// extras.
					Intent intent = new Intent(context, VideoPlayActivity.class);
					intent.putExtra("from", "share");
					intent.putExtra("activityInfo", activityInfo);
					context.startActivity(intent);
				}else{
					ToastUtils.show(context, "该即兴直播不存在或已被删除");
				}
			}else{
				ToastUtils.show(context, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
}
