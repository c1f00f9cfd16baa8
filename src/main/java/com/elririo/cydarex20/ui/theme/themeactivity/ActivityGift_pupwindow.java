/*
 * Plays a one-shot gift effect in a popup whose own show animation is turned off, then dismisses
 * the popup when the effect ends. fillData unpacks a GiftNew and hands its effect URL, effect type
 * and id to showAnimation, which picks a route from the type. Type 1, type 2 and any type other
 * than 1, 2 or 3 load the image into ivAnim and run a zoom, rotate or scale animation, then fade
 * it out and dismiss. Type 3 with gift id 3 hides ivAnim and widens a clip drawable in
 * ivAnim_rainbow, driven by a Timer thread that posts messages to a Handler.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ActivityGift_pupwindow extends BasePopupWindow{

    /**
     * Image view shared by every route except type 3, which sets it to GONE so that only the
     * rainbow is seen.
     */
    @InjectView(id = R.id.iv_anim)
    ImageView ivAnim;

    /**
     * Target of the type-3 route; its image is replaced with clip_style and its drawable is cast
     * to ClipDrawable.
     */
    @InjectView(id = R.id.iv_anim_rainbow)
    ImageView ivAnim_rainbow;


    /**
     * No click handling; the effect routes below call dismiss() themselves when their animation
     * ends.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public int setPopview() {
        // Layout used for the popup; ivAnim and ivAnim_rainbow are looked up by id from it.
        return R.layout.fragment_impromptu_animation;
    }

    public ActivityGift_pupwindow(Context context) {
        super(context);

        // Style 0 turns off the popup window's own enter and exit animation, so only the view
        // animations below are seen.
        this.setAnimationStyle(0);//取消弹出PopupWindow的动画

    }

    public void fillData(GiftNew gift) {
        L.d("=============================>showAnimation");
        // gift must not be null, since its getters are called directly.
        showAnimation(gift.getEffect(), gift.getEffectType(), gift.getId());
    }

    public void showAnimation(String effect, int effectType, int giftId) {
        // Type 1: zoom the effect image in; when that ends, the fade-out is started and the popup
        // is dismissed in the same callback.
        if (effectType == 1) {
            ImageLoader.getInstance().displayImage(effect, ivAnim);
            Animation zoom_enter = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_enter);
            // An earlier type-3 rainbow on this same popup leaves ivAnim GONE, so it is made
            // visible again before it is animated.
            if (ivAnim.getVisibility() == View.GONE) {
                ivAnim.setVisibility(View.VISIBLE);
            }
            ivAnim.startAnimation(zoom_enter);
            zoom_enter.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fade_out_animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                    ivAnim.startAnimation(fade_out_animation);

                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (effectType == 2) {
            // Type 2 runs the same steps as type 1, with the alpha_rotate animation instead of the
            // zoom.
            ImageLoader.getInstance().displayImage(effect, ivAnim);
            Animation alpha_rotate = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_rotate);
            if (ivAnim.getVisibility() == View.GONE) {
                ivAnim.setVisibility(View.VISIBLE);
            }
            ivAnim.startAnimation(alpha_rotate);
            alpha_rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fade_out_animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                    ivAnim.startAnimation(fade_out_animation);

                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (effectType == 3) {
            //彩虹
            if (giftId == 3) {
                // Only type 3 with gift id 3 is handled; for any other id with type 3 nothing is
                // shown and dismiss() is not reached.
                ivAnim.setVisibility(View.GONE);
                //剪切动画
                ivAnim_rainbow.setImageResource(R.drawable.clip_style);
                final ClipDrawable drawable;
                // ClipDrawable shows level/10000 of the image, so the level starts at what
                // clip_style inflates to and grows from there.
                drawable = (ClipDrawable) ivAnim_rainbow.getDrawable();
                // Receives the timer's messages so that the drawable and view change on the thread
                // that owns this handler; code 291 widens the clip and code 292 starts the
                // fade-out.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Each 291 adds 20 to the level: from 0 it takes 500 messages to reach
                        // 10000, the full width.
                        if (msg.what == 291) {
                            //逐步展开彩虹
                            drawable.setLevel(drawable.getLevel() + 20);
                        } else if (msg.what == 292) {
                            //彩虹完成进入自然消失动画
                            Animation rainbow_fade_out_animation = AnimationUtils.loadAnimation(getContext(), R.anim.rainbow_fade_out);
                            ivAnim_rainbow.startAnimation(rainbow_fade_out_animation);
                            rainbow_fade_out_animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Level reset to 0 so a later rainbow starts from an empty
                                    // clip.
                                    drawable.setLevel(0);

                                    dismiss();

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        }
                    }
                };
                // Ticks every 20 ms with no initial delay; at 20 level per tick a full rainbow
                // needs about 500 ticks, roughly 10 seconds.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //不在主线程，通过handler更新控件
                        if (drawable.getLevel() >= 10000) {
                            // Once the level reaches 10000, one 292 is posted and the timer is
                            // cancelled, so the fade-out starts only once.
                            Message msg = new Message();
                            msg.what = 292;
                            handler.sendMessage(msg);
                            timer.cancel();
                        } else {
                            Message msg = new Message();
                            msg.what = 291;
                            handler.sendMessage(msg);
                        }

                    }
                }, 0, 20);

            }

        } else {
            // Any type other than 1, 2 or 3 falls back to my_scale_action, with the same
            // fade-and-dismiss ending.
            ImageLoader.getInstance().displayImage(effect, ivAnim);
            Animation my_scale_action = AnimationUtils.loadAnimation(getContext(), R.anim.my_scale_action);
            if (ivAnim.getVisibility() == View.GONE) {
                ivAnim.setVisibility(View.VISIBLE);
            }
            ivAnim.startAnimation(my_scale_action);
            my_scale_action.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fade_out_animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                    ivAnim.startAnimation(fade_out_animation);

                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
