/*
 * Filter form for dates: radio buttons set gender and payType codes, a region screen supplies the
 * city, and a time picker supplies the date range index. Confirm returns these four values as
 * extras under result code 296 and closes. The city comes back through onActivityResult and the
 * date through a CommonEvent.EVT_DATING_TIME bus event, and each updates its label.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.CommonDatingTimePicker;
import com.elririo.cydarex20.ui.mine.setting.ModifyRegionActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class DatingSaixuanActivity extends BaseActivity {
	@InjectView(click = true, id = R.id.tb_back)
	protected ImageButton tbBack;
	 
	@InjectView(click = true, id = R.id.rb_nan) //男生
	protected RadioButton rbNan; 
	
	@InjectView(click = true, id = R.id.rb_nv) //女生
	protected RadioButton rbNv; 
	
	@InjectView(click = true, id = R.id.rb_buxian) //不限
	protected RadioButton rbBuxian; 
	
	@InjectView(click = true, id = R.id.rb_o_pay) //AA付款
	protected RadioButton rbO_pay; 
	
	@InjectView(click = true, id = R.id.rb_aa_pay)//求AA付款
	protected RadioButton rbAa_pay; 
	
	@InjectView(click = true, id = R.id.rb_i_pay)//我请客
	protected RadioButton rbI_pay; 
	
	@InjectView(click = true, id = R.id.rb_u_pay)//你请客
	protected RadioButton rbU_pay; 
	
	@InjectView(click = true, id = R.id.ll_city) 
	protected LinearLayout llCity; 
	
	@InjectView(id = R.id.tv_city)
	protected TextView tvCity; 
	
	@InjectView(click = true, id = R.id.ll_date) 
	protected LinearLayout llDate; 
	
	@InjectView(id = R.id.tv_date)
	protected TextView tvDate; 
	
	@InjectView(click = true, id = R.id.tv_sure)
	protected TextView tvSure; 
	 
	CommonDatingTimePicker timePicker;
	/**
	 * Defaults of 1 match the codes that rbBuxian and rbO_pay set.
	 */
	Byte gender=1;
	Byte payType=1;
	/**
	 * Indexed by dateIndex; index 0 is the prompt label, so the picker's value must be 0 to 5.
	 */
	String[] dateLabels={"请选择时间","不限","今天","明天","一周内","一月内"};
	int dateIndex=1;
	String cityName="";
	@Override 
	public void onPreInject() {
		View v = getLayoutInflater().inflate(R.layout.activity_date_filter,null);
		super.setContentView(v); 
	}

	@Override
	protected void initView() {
		// Shows dateLabels[1] at start, matching the default dateIndex.
		tvDate.setText(dateLabels[dateIndex]);	
	}

	@Override
	public void onHandleClick(View v) { 
		if(v==llCity){
			Intent intent = new Intent(this, ModifyRegionActivity.class);
			startActivityForResult(intent, 295);
		}else if(v==llDate){
			if(timePicker==null){
				timePicker=new CommonDatingTimePicker(this);
			}
			timePicker.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}else if(v==rbNan){
			gender=(byte)3;
		}else if(v==rbNv){
			gender=(byte)2;
		}else if(v==rbBuxian){
			gender=(byte)1;
		}else if(v==rbAa_pay){
			payType=(byte)4;
		}else if(v==rbO_pay){
			payType=(byte)1;
		}else if(v==rbI_pay){
			payType=(byte)2;
		}else if(v==rbU_pay){
			payType=(byte)3;
		}else if(v==tvSure){
			
			if(!check())return;
			Intent retIntent = new Intent();
			retIntent.putExtra("type", payType);
			retIntent.putExtra("gender", gender);
			retIntent.putExtra("city", cityName);
			// The date is returned as the label index under startTime, not as a time value.
			retIntent.putExtra("startTime", dateIndex);
			
			// 296 is the result code callers must check for before reading these extras.
			setResult(296, retIntent);
			L.i("================>setfilter");
			close();
		}else if(v==tbBack){
			close();
		}
	}
	
	public boolean check(){

		return true;
	}
	
    @ReceiveEvents(name = { "CommonEvent.EVT_DATING_TIME" })
    private void onUserTip(String eventName, Object data)
    { 	
  		LogMessage msg= (LogMessage)data;
  		// An index outside 0 to 5 throws ArrayIndexOutOfBoundsException two lines down, after
  		// dateIndex has already been set.
  		Integer type=(Integer)msg.getData();
  		dateIndex=type;
  		tvDate.setText(dateLabels[type]);
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Switches on resultCode, not requestCode: only a result of 295 with data sets the city
    	// from the region extra, and any other result leaves it unchanged.
    	switch (resultCode) {
		case 295:
			if(data==null)return;
			cityName=data.getStringExtra("region");
			tvCity.setText(cityName);
	        break;
		default:
			break;
		}
    }
}
