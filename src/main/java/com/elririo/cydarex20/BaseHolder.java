package com.elririo.cydarex20;

import android.content.Context;
import android.view.View;

/**
 * BaseViewHolder，点击交给onHandleClick
 */
public abstract class BaseHolder extends BaseViewHolder {

	public BaseHolder(View itemView, Context context) {
		super(itemView, context);
	}

	@Override
	protected void handleClick(View view) {
		onHandleClick(view);
	}

	protected abstract void onHandleClick(View view);
}
