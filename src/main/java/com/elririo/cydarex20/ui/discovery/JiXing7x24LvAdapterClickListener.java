/*
 * Handles clicks on one row's avatar, play button and share button, finding the source by
 * comparing the clicked view with the holder's fields. Play defers to the adapter's shareGetOne.
 * The avatar opens the owner's profile by user id. Share fills a new ActivityInfo for the
 * adapter's shared popup and drops it below the button.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;

class JiXing7x24LvAdapterClickListener implements View.OnClickListener {
	
	final JiXing7x24LvAdapter adapter;

	private JiXing7x24LvAdapterHolder holder;
	
	private DisActivityInfo activityInfo;

	JiXing7x24LvAdapterClickListener(JiXing7x24LvAdapter adapter, JiXing7x24LvAdapterHolder holder, DisActivityInfo activityInfo) {
		this.adapter = adapter;
		this.holder = holder;
		this.activityInfo = activityInfo;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(holder.btnPlay)){
			adapter.shareGetOne(activityInfo.getId());
		}else if (v.equals(holder.ivProfile)) {
			Intent intent = new Intent(adapter.context, OthersInfoActivity.class);
			intent.putExtra("userId", activityInfo.getUser_id());	//活动所有者ID
			adapter.context.startActivity(intent);
		}else if(v.equals(holder.btnShare)){
			ActivityInfo info = new ActivityInfo();
			info.setId(activityInfo.getId());
			info.setName(activityInfo.getName());
			// Video type is "share" for the jixing variant and "ipc" otherwise; the entry name
			// also fills the sign and description.
			if("jixing".equals(adapter.what)){
				info.setVideo_type("share");
			}else{
				info.setVideo_type("ipc");
			}
			info.setShareUrl(activityInfo.getShare_url());
			info.setCapture(activityInfo.getLogo());
			info.setCreator(activityInfo.getUser_name());
			info.setSign(activityInfo.getName());
			info.setDescription(activityInfo.getName());
			adapter.sharePopu.setActivityInfo(info);
			adapter.sharePopu.showAsDropDown(v);
		}
	}

}
