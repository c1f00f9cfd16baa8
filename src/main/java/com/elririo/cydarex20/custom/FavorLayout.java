/*
 * Spawns a randomly colored heart image at the bottom center each time addHeart is called and
 * animates it: a 500 ms fade and grow from 0.2 to full size, then a 3000 ms curved flight to a
 * random point on the top edge. The curve comes from a BezierEvaluator built from two random
 * control points, with frame updates sent to FavorMoveListener. The finished animator is given to
 * ChildRemoveListener together with the heart view. The size cached in onMeasure feeds both the
 * start point and the control points.
 */
package com.elririo.cydarex20.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elririo.cydarex20.R;

import java.util.Random;

public class FavorLayout extends RelativeLayout {
	/**
	 * Set by onMeasure; the path start and the random points are computed from them.
	 */
	private int layoutHeight, layoutWidth;
	private LayoutParams heartParams;
	private int heartHeight, heartWidth;
	private Drawable likeRed;
	private Drawable likeGreen;
	private Drawable likeBlue;
	private Drawable likeLightGreen;
	private Drawable likeLightBlue;
	private Drawable likePink;
	private Drawable likePurple;
	private Drawable likeOrange;
	private Drawable likeDarkGreen;
	private Drawable likeGiraffe;
	private Drawable[] likeDrawables;
	private Interpolator[] interpolators;

	//插值器
	private Interpolator linearInterpolator = new LinearInterpolator();
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

	private Random random = new Random();

	public FavorLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor loads the drawables and interpolators that addHeart indexes into.
	 */
	public FavorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fully transparent background, so only the hearts are visible.
		setBackgroundColor(Color.parseColor("#00000000"));
		initResources();
	}

	private void initResources() {
		likeDrawables = new Drawable[10];
		likeRed = getResources().getDrawable(R.drawable.like_red);
		likeGreen = getResources().getDrawable(R.drawable.like_green);
		likeBlue = getResources().getDrawable(R.drawable.like_blue);
		likeLightGreen = getResources().getDrawable(R.drawable.like_lgreen);
		likeLightBlue = getResources().getDrawable(R.drawable.like_lblue);
		likePink = getResources().getDrawable(R.drawable.like_pink);
		likePurple = getResources().getDrawable(R.drawable.like_purple);
		likeOrange = getResources().getDrawable(R.drawable.like_ored);
		likeDarkGreen = getResources().getDrawable(R.drawable.like_dgreen);
		likeGiraffe = getResources().getDrawable(R.drawable.like_giraffe);
		//需要显示的插入心形图片数组
		likeDrawables[0] = likeRed;
		likeDrawables[1] = likeGreen;
		likeDrawables[2] = likeBlue;
		likeDrawables[3] = likeLightGreen;
		likeDrawables[4] = likeLightBlue;
		likeDrawables[5] = likePink;
		likeDrawables[6] = likePurple;
		likeDrawables[7] = likeOrange;
		likeDrawables[8] = likeDarkGreen;
		likeDrawables[9] = likeGiraffe;
		//获取红心的图片高度
		heartHeight = likeRed.getIntrinsicHeight();
		//获取红心的图片宽度
		heartWidth = likeRed.getIntrinsicWidth();
		//自定义view中插入红心的layout大小
		heartParams = new LayoutParams(heartWidth, heartHeight);
		// One params object is shared by every heart, sized from the red heart's intrinsic size,
		// so all ten images are shown at that size.
		heartParams.addRule(CENTER_HORIZONTAL, TRUE);
		heartParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

		//随机选用的插值器数组
		interpolators = new Interpolator[4];
		interpolators[0] = linearInterpolator;
		interpolators[1] = accelerateInterpolator;
		interpolators[2] = decelerateInterpolator;
		interpolators[3] = accelerateDecelerateInterpolator;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		layoutWidth = getMeasuredWidth();
		layoutHeight = getMeasuredHeight();
	}

	public void addHeart() {
		ImageView imageView = new ImageView(getContext());
		// nextInt(10) picks an index from 0 to 9, matching the ten filled slots.
		imageView.setImageDrawable(likeDrawables[random.nextInt(10)]);
		imageView.setLayoutParams(heartParams);
		addView(imageView);
		Log.v("FavorLayout", "add后子view数:" + this.getChildCount());
		Animator set = createHeartAnimator(imageView);
		set.addListener(new ChildRemoveListener(FavorLayout.this, imageView));
		set.start();
	}

	private Animator createHeartAnimator(View target) {
		AnimatorSet leftAnimatorSet = createFadeScaleSet(target);
		ValueAnimator valueAnimator = createPathAnimator(target);
		AnimatorSet finalAnimatorSet = new AnimatorSet();
		finalAnimatorSet.playSequentially(leftAnimatorSet);
		// The second call sets the order: fade and scale first, then the path.
		finalAnimatorSet.playSequentially(leftAnimatorSet, valueAnimator);
		// AnimatorSet.setInterpolator applies to all child animations, so this random pick
		// replaces the linear interpolator set in createFadeScaleSet.
		finalAnimatorSet.setInterpolator(interpolators[random.nextInt(4)]);
		finalAnimatorSet.setTarget(target);
		return finalAnimatorSet;
	}

	private AnimatorSet createFadeScaleSet(View target) {
		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(target, ALPHA, 
				new float[]{0.2f, 1f});
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, SCALE_X, 
				new float[]{0.2f, 1f});
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, SCALE_Y, 
				new float[]{0.2f, 1f});

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.playTogether(fadeInAnimator, scaleXAnimator, scaleYAnimator);
		animatorSet.setTarget(target);
		return animatorSet;
	}

	private ValueAnimator createPathAnimator(View target) {
		// The start is the top-left of the heart's box at bottom center; a 1080x1920 layout with a
		// 100x100 heart gives (490, 1820). The end x is random across the current width, at y 0.
		PointF point0 = new PointF((layoutWidth - heartWidth) / 2,
				layoutHeight - heartHeight);
		PointF point3 = new PointF(random.nextInt(getWidth()), 0);
		// The first control point's y is halved so it lies in the upper half; the second can be
		// anywhere above the bottom 100 px.
		ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(2), randomPoint(1)), point0, point3);
		FavorMoveListener favorMoveListener = new FavorMoveListener(FavorLayout.this, target);
		valueAnimator.addUpdateListener(favorMoveListener);

		valueAnimator.setTarget(target);
		valueAnimator.setDuration(3000);
		return valueAnimator;
	}

	/**
	 *生成一个心形运动轨迹点
	 *
	 * @param scale Y轴除数
	 * @return 随机的一个轨迹点
	 */
	private PointF randomPoint(int scale) {
		PointF point = new PointF();
		//X轴方向值为0到layoutWidth之间
		point.x = 100 > layoutWidth ? random.nextInt(layoutWidth) : 
			random.nextInt(layoutWidth  - 100);
		// Random.nextInt throws for a bound of zero or less, so this needs a measured layout
		// taller than 100 px. Height 1920 with scale 2 gives 0..1819, halved to 0..909.
		point.y = random.nextInt(layoutHeight  - 100) / scale;
		return point;
	}
}
