package com.elririo.cydarex20.custom.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that turns to the given angle (in degrees), at once or
 * animated. rotateTo and a are the names some screens use for setOrientation.
 */
public class RotateImageView extends ImageView implements Rotatable {

	private static final int ANIMATION_DURATION = 300;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOrientation(int orientation, boolean animation) {
		// Turns the short way round, e.g. from 270 to 0 through 360.
		int target = ((orientation % 360) + 360) % 360;
		float current = ((getRotation() % 360) + 360) % 360;
		float diff = target - current;
		if (diff > 180)
			diff -= 360;
		else if (diff < -180)
			diff += 360;
		animate().cancel();
		if (animation) {
			setRotation(current);
			animate().rotation(current + diff).setDuration(ANIMATION_DURATION).start();
		} else {
			setRotation(target);
		}
	}

	public void rotateTo(int orientation, boolean animation) {
		setOrientation(orientation, animation);
	}
}
