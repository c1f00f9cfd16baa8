/*
 * Plays a gift effect over the live screen when an EVT_ANIMATION event arrives. onReceiveAnimation
 * unpacks the gift and passes its effect URL, effect type and id to showAnimation, which picks a
 * path by type. For any type other than 3, the URL is loaded into ivAnim, an entry animation runs,
 * and a fade-out starts when it ends. Type 3 with id 3 instead fills a clip drawable on
 * ivAnim_rainbow step by step, with a Timer thread posting messages to a Handler, and fades it out
 * once it is full.
 */
package com.elririo.cydarex20.ui.live.impromptu;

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

public class LiveImAnimationFragment extends BaseFragment  {

	@InjectView(id =R.id.iv_anim)
	ImageView ivAnim;
	@InjectView(id =R.id.iv_anim_rainbow)
	ImageView ivAnim_rainbow;

	@InjectParentActivity
	LiveImActivity activity;
	
	/**
	 * Event name that onReceiveAnimation listens on; the sender posts a LogMessage whose data is a
	 * GiftNew.
	 */
	public static final String EVT_ANIMATION  = "ImpromptuAnimationFragment.EVT_ANIMATION";

	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_impromptu_animation, null);
	}

	@Override
	public void onHandleClick(View view) {

	}

	/**
	 * The type picks the entry animation: 1 zoom_enter, 2 alpha_rotate, 3 the rainbow clip reveal,
	 * and any other value my_scale_action. Type 3 ignores url and shows nothing unless effectId is
	 * 3.
	 */
	public void showAnimation(String url,int type, int effectId) {
		if (type == 1) {
			ImageLoader.getInstance().displayImage(url, ivAnim);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_enter);
			// Only GONE is turned into VISIBLE, so the entry animation is seen; visibility is
			// never reset afterwards.
			if (ivAnim.getVisibility() == View.GONE) {
				ivAnim.setVisibility(View.VISIBLE);
			}
			ivAnim.startAnimation(anim);
			// When the entry animation ends, the same view runs fade_out, so one image goes
			// through both steps in turn.
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					Animation out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
					ivAnim.startAnimation(out);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else if (type == 2) {
			ImageLoader.getInstance().displayImage(url, ivAnim);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.alpha_rotate);
			if (ivAnim.getVisibility() == View.GONE) {
				ivAnim.setVisibility(View.VISIBLE);
			}
			ivAnim.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
					ivAnim.startAnimation(out);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}else if(type==3){
			if(effectId==3){
				// The cast below needs clip_style to inflate to a ClipDrawable; any other drawable
				// type throws ClassCastException.
				ivAnim_rainbow.setImageResource(R.drawable.clip_style);
				final ClipDrawable drawable =(ClipDrawable) ivAnim_rainbow.getDrawable();
				
				// new Handler() binds to the Looper of the thread that calls showAnimation, so the
				// level changes and the fade start run there and not on the Timer thread.
				final Handler handler =new Handler(){
					public void handleMessage(Message msg) {
					      // Code 291 raises the level by 20. ClipDrawable levels run from 0 to
					      // 10000, so a full reveal takes 500 ticks, about 10 seconds at one tick
					      // every 20 ms.
					      if(msg.what == 291){
					    	  drawable.setLevel(drawable.getLevel()+20);
					      }else if(msg.what == 292){
					    	  Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rainbow_fade_out);
								ivAnim_rainbow.startAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
									}
									@Override
									public void onAnimationEnd(Animation animation) {
										drawable.setLevel(0);
									}
									@Override
									public void onAnimationRepeat(Animation animation) {
									}
								});
					      }
					  };
				};
				
				final Timer timer = new Timer(); // Timer 的主要作用就是设置计划任务
				TimerTask task = new TimerTask() { /*TimeTask 类  主要作用就是指定我们想要周期性执行的操作*/
					public void run() {
						// Once the level reaches 10000, this run posts 292 and cancels the timer,
						// so no later tick sends another message.
						if (drawable.getLevel() >= 10000) {
				            Message message = new Message();
				            message.what = 292;
				            handler.sendMessage(message);
							timer.cancel();
						}else{
				            Message message = new Message();
				            message.what = 291;
				            handler.sendMessage(message);
						}
					}
				};
				timer.schedule(task, 0, 20); /* 作用是每隔20毫秒执行一次*/
			}
		}else{
			ImageLoader.getInstance().displayImage(url, ivAnim);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.my_scale_action);
			if (ivAnim.getVisibility() == View.GONE) {
				ivAnim.setVisibility(View.VISIBLE);
			}
			ivAnim.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation out = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
					ivAnim.startAnimation(out);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	}

	/**
	 * The event object must be a LogMessage carrying a GiftNew, or the casts throw. The gift id
	 * becomes effectId, so the rainbow plays only for gift id 3.
	 */
	@ReceiveEvents(name = EVT_ANIMATION)
	private void onReceiveAnimation(String evtName, Object object) {
		
		LogMessage msg = (LogMessage) object;
		GiftNew gift =(GiftNew) msg.getData();
		showAnimation(gift.getEffect(),gift.getEffectType(),gift.getId());
	}


}
