package com.elririo.cydarex20.custom.banner;

/**
 * 更新轮播图视图的任务
 */
class SlideAdvanceTask implements Runnable {

    SlideAdvanceTask(SlideShowView slideShowView) {
        super();
        this.slideShowView = slideShowView;
    }

    /**
     * 自动滚动的任务
     */
    @Override
    public void run() {
        if (slideShowView.viewPager == null || slideShowView.imageViews.isEmpty()) {
            return;
        }
        synchronized (slideShowView.viewPager) {
            // Wraps past the last image to 0, e.g. with 3 images 2 goes to 0. Skipped above while
            // imageViews is empty.
            slideShowView.currentPosition = (slideShowView.currentPosition + 1) % this.slideShowView.imageViews.size();
            slideShowView.handler.obtainMessage().sendToTarget();
        }
    }

    final SlideShowView slideShowView;
}
