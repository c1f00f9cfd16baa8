/*
 * Shows a heart where the screen is touched. Each EVT_TOUCH event adds a new ImageView to flTouch
 * at the touch point. It plays alpha_scale, chains fade_out and then removes the view, and it also
 * calls dellParise on the activity's bubble fragment. Several hearts can be on screen at once,
 * since each touch owns its own view and listeners.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.LogMessage;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class ImpromptuTouchFragment extends BaseFragment {

    @InjectParentActivity
    ImpromptuVideoPlayerActivity activity;

    @InjectView(id = R.id.fl_touch)
    FrameLayout flTouch;

    public final static String EVT_TOUCH = "ImpromptuTouchFragment.EVT_TOUCH";

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.fragment_impromptu_touch, null);
    }

    @Override
    protected void initView() {

    }


    @Override
    public void onHandleClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns the parent activity's Application, so it is only valid once the activity has been
     * injected.
     */
    public Context getApplication() {
        return activity.getApplication();
    }



    //接收触屏事件，显示
    @ReceiveEvents(name = ImpromptuTouchFragment.EVT_TOUCH)
    private void onReceiveJubao(String evt, Object data) {

        // The touch MotionEvent travels inside the LogMessage data.
        MotionEvent motionEvent = (MotionEvent) ((LogMessage) data).getData();

        final ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.like_red);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // TOP | LEFT gravity, with margins taken from getX and getY, puts the heart's top-left
        // corner, not its centre, at the touch point.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.leftMargin = (int) motionEvent.getX();
        layoutParams.topMargin = (int) motionEvent.getY();
        imageView.setLayoutParams(layoutParams);

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_scale);

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains fade_out on the same view after alpha_scale ends; the heart is removed
                // when it has faded out.
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posted, as the end is reported while flTouch draws its children.
                        flTouch.post(new Runnable() {
                            @Override
                            public void run() {
                                flTouch.removeView(imageView);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageView.startAnimation(fadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        };
        animation.setAnimationListener(animationListener);

        // The view is added before its animation starts and stays in flTouch until fade_out ends
        // and the posted removal runs.
        flTouch.addView(imageView);
        imageView.startAnimation(animation);
        // dellParise is called at once on every touch, without waiting for either animation.
        activity.getFmImpromptu_bubble().dellParise();

    }





}
