/*
 * Callback receiving a scroll view's new and old x and y offsets.
 */
package com.elririo.cydarex20.custom.diy;

import android.widget.ScrollView;

public interface ScrollChangeListener{
    public void onScrollChanged(ScrollView scrollView, int x, int y,
                                int oldX, int oldY);
}
