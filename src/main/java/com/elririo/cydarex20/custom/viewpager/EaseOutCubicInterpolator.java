/*
 * Ease-out cubic curve mapping animation fraction to progress.
 */
package com.elririo.cydarex20.custom.viewpager;

import android.view.animation.Interpolator;

/*
 * 按一个三次方函数曲线逐渐增加，开始增加速度快后面变慢
 */
class EaseOutCubicInterpolator implements Interpolator {
    final CustomViewPager pager;

    EaseOutCubicInterpolator(CustomViewPager pager) {
        this.pager = pager;
    }
    
    //输入一个代表当前值对于从值到完成动画需要值的一个比例，为从0到1，返回一个与此相对应的插补的比例，为0到1；
    @Override
    public float getInterpolation(float t) {
        // Computes (t-1)^3 + 1, so t = 0 gives 0, t = 0.5 gives 0.875 and t = 1 gives 1.
        t -= 1.0F;
        return t * t * t + 1.0F;
    }
}
