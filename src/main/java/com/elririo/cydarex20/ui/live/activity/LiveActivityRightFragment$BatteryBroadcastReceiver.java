package com.elririo.cydarex20.ui.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elririo.cydarex20.R;

class LiveActivityRightFragment$BatteryBroadcastReceiver extends BroadcastReceiver {
	
	final LiveActivityRightFragment fragment;
	LiveActivityRightFragment$BatteryBroadcastReceiver(LiveActivityRightFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
		    // A missing level reads as 0 and a missing scale as 100.
		    int level = intent.getIntExtra("level", 0);
		    int scale = intent.getIntExtra("scale", 100);
		    // 电量分为0-5档
		    int percentage = Math.round(level*100f/(scale*20f));
		    // Values outside 0–5 leave the icon as it was.
		    switch(percentage){
		    case 0:
		    	fragment.ivLiveBattery.setImageResource(R.drawable.battary_0);
		    	break;
		    case 1:
		    	fragment.ivLiveBattery.setImageResource(R.drawable.battary_1);
		    	break;
		    case 2:
		    	fragment.ivLiveBattery.setImageResource(R.drawable.battary_2);
		    	break;
		    case 3:
		    	fragment.ivLiveBattery.setImageResource(R.drawable.battary_3);
		    	break;
		    case 4:
		    	fragment.ivLiveBattery.setImageResource(R.drawable.battary_4);
		    	break;
		    case 5:
		    	fragment.ivLiveBattery.setImageResource(R.drawable.battary_5);
		    	break;
		    }
		}
		
	}

}
