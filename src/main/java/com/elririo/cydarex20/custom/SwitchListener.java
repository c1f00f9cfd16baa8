package com.elririo.cydarex20.custom;

import android.view.View;

/**
 * Told by SlipSwitch2 when it is switched on or off.
 */
public interface SwitchListener {
	void onSwitched(View view, boolean isSwitchOn);
}
