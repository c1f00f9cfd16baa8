package com.elririo.cydarex20;

import android.content.Context;

/**
 * 与BasePageView相同
 */
public abstract class BaseRootView extends BasePageView {

	public BaseRootView(Context context) {
		super(context);
	}
}
