package com.elririo.cydarex20.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head image of the screens: the name they use for CircleImageT2View.
 */
public class CircleImageView extends CircleImageT2View {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
