/*
 * Plays a gift's visual effect over the video player. An EVT_ANIMATION event carries a LogMessage
 * wrapping a GiftNew, whose effect image URI, effect type and id are passed to showAnimation.
 * Effect types other than 3 load the image into ivAnim and run an entry animation (zoom, rotate or
 * scale) whose end listener starts a fade-out. Type 3 acts only for gift id 3: a Timer thread
 * posts steps that a Handler uses to widen a clip drawable on ivAnim_rainbow, then fade the view
 * out.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.event.LogMessage;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class ImpromptuAnimationFragment extends BaseFragment {
    /**
     * Parent activity injected by DroidParts; here it serves only as the Context for loading
     * animation resources.
     */
    @InjectParentActivity
    ImpromptuVideoPlayerActivity activity;
    /**
     * Target of the image-based effects; the rainbow effect uses its own view below.
     */
    @InjectView(id = R.id.iv_anim)
    ImageView ivAnim;
    @InjectView(id = R.id.iv_anim_rainbow)
    ImageView ivAnim_rainbow;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_impromptu_animation, null);
    }

    @Override
    public void onHandleClick(View v) {
    }

    /**
     * effect is the image URI handed to ImageLoader; the type-3 branch ignores it and uses a
     * bundled drawable instead.
     */
    public void showAnimation(String effect, int effectType, final int rainbowGiftId) {

        if (effectType == 1) {  //1 缩放动作动画
            ImageLoader.getInstance().displayImage(effect, ivAnim);
            final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_enter);//动画文件
            // Only GONE is changed here; a view left INVISIBLE would stay hidden and the animation
            // would not be drawn.
            if (ivAnim.getVisibility() == View.GONE) {
                ivAnim.setVisibility(View.VISIBLE);
            }
            ivAnim.startAnimation(animation);
            // When the entry animation ends the view plays fade_out; the same chain is used in
            // every image-based branch.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animation_out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                    ivAnim.startAnimation(animation_out);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (effectType == 2) {  //旋转动画
            ImageLoader.getInstance().displayImage(effect, ivAnim);
            final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_rotate);//动画文件
            if (ivAnim.getVisibility() == View.GONE) {
                ivAnim.setVisibility(View.VISIBLE);
            }
            ivAnim.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animation_out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                    ivAnim.startAnimation(animation_out);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (effectType == 3) {  //彩虹动画
            //电梯效果
            if (rainbowGiftId == 3) {
                ivAnim_rainbow.setImageResource(R.drawable.clip_style);
                // A ClipDrawable's level runs from 0 (nothing shown) to 10000 (fully shown), so
                // raising the level reveals more of the rainbow image.
                final ClipDrawable drawable = (ClipDrawable) ivAnim_rainbow.getDrawable();
                // The no-argument Handler is bound to the Looper of the thread calling
                // showAnimation, so drawable and view changes requested from the Timer thread run
                // on that thread instead.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 0x123 is the per-tick step and 0x124 the completion signal; the
                        // TimerTask below is the only sender of either.
                        if (msg.what == 0x123) {
                            //设置剪裁级别
                            drawable.setLevel(drawable.getLevel() + 20);
                        } else if (msg.what == 0x124) {
                            Animation animation_out = AnimationUtils.loadAnimation(activity, R.anim.rainbow_fade_out);
                            ivAnim_rainbow.startAnimation(animation_out);
                            animation_out.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Resetting the level after the fade-out leaves the drawable
                                    // empty for the next rainbow run.
                                    drawable.setLevel(0);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                    }
                };

                // No initial delay and a 20 ms period with a step of 20: reaching 10000 takes 500
                // ticks, about 10 seconds of reveal.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Once full, the task sends the completion message and cancels the timer
                        // so no more ticks are posted.
                        if (drawable.getLevel() >= 10000) {//完成剪裁
                            Message m = new Message();
                            m.what = 0x124;
                            handler.sendMessage(m);
                            // 剪裁完成后取消任务计划
                            timer.cancel();
                        } else { // 未完成剪裁
                            Message m = new Message();
                            m.what = 0x123;
                            handler.sendMessage(m);
                        }
                    }
                }, 0, 20);
            }
        } else {
            // Default for every effectType other than 1, 2 or 3, including 0 and negative values.
            ImageLoader.getInstance().displayImage(effect, ivAnim);
            final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.my_scale_action);//动画文件
            if (ivAnim.getVisibility() == View.GONE) {
                ivAnim.setVisibility(View.VISIBLE);
            }
            ivAnim.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animation_out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                    ivAnim.startAnimation(animation_out);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    //显示动画
    @ReceiveEvents(name = EVT_ANIMATION)
    private void onReceiveAnimation(String category, Object data) {
        // Expects data to be a LogMessage whose payload is a GiftNew; the gift id becomes
        // rainbowGiftId, so only gift 3 can trigger the rainbow.
        GiftNew giftNew = (GiftNew) ((LogMessage) data).getData();
        showAnimation(giftNew.getEffect(), giftNew.getEffectType(), giftNew.getId());
    }


    /**
     * Event name the receiver above subscribes to; senders must use this exact string.
     */
    public static final String EVT_ANIMATION = "ImpromptuAnimationFragment.EVT_ANIMATION";

}
