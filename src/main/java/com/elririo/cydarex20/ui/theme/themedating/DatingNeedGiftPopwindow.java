/*
 * Confirmation popup showing a name with OK and cancel choices. OK runs the single registered
 * DellOKListener, if any, and then dismisses; cancel just dismisses.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;

public class DatingNeedGiftPopwindow extends BasePopupWindow {
	@InjectView(id = R.id.tv_name, click = true)
	private TextView tvName;
	@InjectView(id = R.id.tv_cancel, click = true)
	private TextView tvCancel;
	@InjectView(id = R.id.tv_ok, click = true)
	private TextView tvOk;
	DellOKListener dellOkListener;
	
	public DatingNeedGiftPopwindow(Context context) {
		super(context);
	}
	
	public void fillData(String data){
		tvName.setText(data);
	
	}
	@Override
	public int setPopview() {
		return R.layout.popup_dating_needgift;
	}
	
    @Override
	public void onClick(View v) {
    	// The listener runs before dismiss; with no listener set, OK behaves like cancel.
    	if(v==tvOk){
    		if(dellOkListener!=null)
    			dellOkListener.dellOK();
    		dismiss();
    	}else if(v==tvCancel){
			dismiss();
		}
		
	}
    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setDellOk(DellOKListener listener) {
        this.dellOkListener= listener;
    }

	public  interface DellOKListener {
		void dellOK();
	}
}
