/*
 * An image button that acts as an on/off switch: its background shows the turn_on or turn_off
 * drawable, and switchedOn records which one. setSwitchState sets the state without notifying
 * anyone. A click flips the state and reports the new value to the SwitchListener.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.elririo.cydarex20.R;

public class SlipSwitch2 extends ImageButton implements android.view.View.OnClickListener{
	private boolean switchedOn;
	private SwitchListener listener;
	private Context context;
	public SlipSwitch2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public SlipSwitch2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public SlipSwitch2(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		// The button is its own click listener, so a later setOnClickListener call from outside
		// replaces this toggle handling.
		this.setOnClickListener(this);
	}
	
	public void setSwitchState(boolean state){
		if(state){
			setBackgroundResource(R.drawable.turn_on);
			this.switchedOn = true;
		}else{
			setBackgroundResource(R.drawable.turn_off);
			this.switchedOn = false;
		}
	}
	
	public void setOnSwitchListener(SwitchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Without a listener a click changes nothing, neither the state nor the background.
		if(listener != null){
			if(this.switchedOn){
				this.switchedOn = false;
				setBackgroundResource(R.drawable.turn_off);
			}else{
				setBackgroundResource(R.drawable.turn_on);
				this.switchedOn = true;
			}
			listener.onSwitched(this, this.switchedOn);
		}
	}
}
