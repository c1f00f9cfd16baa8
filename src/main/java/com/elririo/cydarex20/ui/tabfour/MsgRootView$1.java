package com.elririo.cydarex20.ui.tabfour;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class MsgRootView$1 implements SwipeMenuCreator {
    final MsgRootView view;

    MsgRootView$1(MsgRootView view) {
        this.view = view;
    }

    /**
     * Builds one swipe action per row: a red delete item titled 删除, 90 dp wide.
     */
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(view.getContext());
        item1.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
        item1.setWidth(toPixels(90));
        item1.setTitle("删除");
        item1.setTitleSize(15);
        item1.setTitleColor(-1);
        menu.addMenuItem(item1);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates the result. For example, 90 dp
     * at density 2.0 gives 180 px.
     */
    private int toPixels(int dp) {
        float pixel = TypedValue.applyDimension(1, (float) dp, view.getContext().getResources().getDisplayMetrics());
        return (int) pixel;
    }
}
