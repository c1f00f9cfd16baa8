/*
 * Frame callback for CustomViewPager that reads the pager's start time and interpolator and writes
 * its scrollProgress, then either schedules the next frame or stops.
 */
package com.elririo.cydarex20.custom.viewpager;

import android.view.animation.AnimationUtils;

/*
 * 动画帧任务：500毫秒内按插值器更新进度，
 * 约每16毫秒重绘一次，结束后停止
 */
class AnimationRunnable implements Runnable {
    final CustomViewPager pager;

    AnimationRunnable(CustomViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        long elapsed = now - pager.startTime;
        
        // Past 500 ms the progress is forced to 0 and a final repaint is drawn; not posting again
        // ends the frame loop.
        if (elapsed >= 500L) {
            pager.scrollProgress = 0.0F;
            pager.invalidate();
            pager.stop();
        } else {
            // The interpolator input counts down from 1 to 0 over the 500 ms, e.g. elapsed 125
            // gives 0.75.
            pager.scrollProgress = pager.interpolator.getInterpolation(1.0F - elapsed / 500.0F);
            pager.invalidate();
            // Posting pager.animation again 16 ms later gives roughly 62 frames per second.
            pager.postDelayed(pager.animation, 16L);
        }
    }
}
