package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.MenuCreator;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.SwipeMenu;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.SwipeMenuItem;
import com.elririo.cydarex20.util.CommonUtils;

/**
 * Builds the single swipe item per row. The position rules must match $1, which maps the same
 * positions to cancelAdmin or addAdmin.
 */
class TribeInfoMemberActivity$4 implements MenuCreator {
    final TribeInfoMemberActivity activity;

    TribeInfoMemberActivity$4(TribeInfoMemberActivity tribeinfomemberactivity) {
        activity = tribeinfomemberactivity;
    }

    @Override
    public void create(SwipeMenu menu, int position) {
        SwipeMenuItem myopreItem = new SwipeMenuItem(activity);
        if (activity.adminCount > 0) {
            if (activity.loadedCount > 0) {
                // Admin rows (1..adminCount) get the cancel item, shown on the rgb(255, 126, 58)
                // background.
                if (position > 0 && position <= activity.adminCount) {
                    myopreItem.setTitle("\u53D6\u6D88\u7BA1\u7406\u5458");
                    myopreItem.setBackground(new ColorDrawable(Color.rgb(255, 126, 58)));
                    myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                    myopreItem.setTitleSize(18);
                    myopreItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(myopreItem);
                } else if (position > activity.adminCount + 1) {
                    myopreItem.setTitle("\u8BBE\u7F6E\u4E3A\u7BA1\u7406");
                    myopreItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                    myopreItem.setTitleSize(18);
                    myopreItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(myopreItem);
                }
            } else if (position > 0) {
                myopreItem.setTitle("\u53D6\u6D88\u7BA1\u7406\u5458");
                myopreItem.setBackground(new ColorDrawable(Color.rgb(255, 126, 58)));
                myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                myopreItem.setTitleSize(18);
                myopreItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(myopreItem);
            }
        } else if (activity.loadedCount > 0) {
            // Without admins, every row after 0 is a member row.
            if (position > 0) {
                myopreItem.setTitle("\u8BBE\u7F6E\u4E3A\u7BA1\u7406");
                myopreItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                myopreItem.setTitleSize(18);
                myopreItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(myopreItem);
            }
        }
    }
}
