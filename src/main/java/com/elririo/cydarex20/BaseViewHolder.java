/*
 * Base holder for adapter rows that keeps the Context it was built with and sends row clicks to
 * the abstract handleClick. SetAnimation uses that Context to play the shake animation.
 */
package com.elririo.cydarex20;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public abstract class BaseViewHolder extends org.droidparts.adapter.holder.ViewHolder implements View.OnClickListener {

	Context context;

	Animation animation;

	public BaseViewHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		handleClick(view);
	}

	protected abstract void handleClick(View view);

	public void SetAnimation(View v) {
		animation = AnimationUtils.loadAnimation(context, R.anim.shark_lr);
		v.startAnimation(animation);
	}
}
