/*
 * A ScrollView that reports each scroll change to a single ScrollChangeListener after ScrollView
 * has handled it. A new setOnScrollChangedListener call replaces the previous listener, and null
 * stops reporting.
 */
package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class QkScrollView extends ScrollView {
    private ScrollChangeListener listener;
    public QkScrollView(Context context) {
        super(context);
    }

    public QkScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QkScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(ScrollChangeListener l){
        listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener!=null){
            // Passes itself along with the new and old offsets, x before y.
            listener.onScrollChanged(this,l,t,oldl,oldt);
        }
    }
}
