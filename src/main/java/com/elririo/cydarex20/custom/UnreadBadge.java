package com.elririo.cydarex20.custom;

import android.content.Context;
import android.view.View;

/**
 * The name under which the message index uses BadgeView.
 */
public class UnreadBadge extends BadgeView {

	public UnreadBadge(Context context, View target) {
		super(context, target);
	}
}
