package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnMenuItemClickListener;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.SwipeMenu;

/**
 * Swipe menu actions. Only index 0 is handled because the $4 creator adds at most one item per
 * row.
 */
class TribeInfoMemberActivity$1 implements OnMenuItemClickListener {
    final TribeInfoMemberActivity activity;

    TribeInfoMemberActivity$1(TribeInfoMemberActivity tribeinfomemberactivity) {
        activity = tribeinfomemberactivity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (index == 0) {
            if (activity.adminCount > 0) {
                if (activity.loadedCount > 0) {
                    // With admins present, positions 1..adminCount map to adminList[position - 1];
                    // the creator's own entry is never cancelled.
                    if (position > 0 && position <= activity.adminCount) {
                        if (activity.adminList.size() > position - 1 && activity.adminList.get(position - 1) != null && activity.user != null)
                            if (activity.adminList.get(position - 1).getId() != activity.user.getId())
                                TribeService.cancelAdmin(activity.tribeId, activity.adminList.get(position - 1).getId());
                    } else if (position > activity.adminCount + 1 && activity.memberList.size() > (position - activity.adminList.size()) - 2 && activity.memberList.get((position - activity.adminList.size()) - 2) != null)
                        TribeService.addAdmin(activity.tribeId, activity.memberList.get((position - activity.adminList.size()) - 2).getId());
                } else if (position > 0 && activity.adminList.size() > position - 1 && activity.adminList.get(position - 1) != null && activity.user != null)
                    if (activity.adminList.get(position - 1).getId() != activity.user.getId())
                        TribeService.cancelAdmin(activity.tribeId, activity.adminList.get(position - 1).getId());
            } else if (activity.loadedCount > 0) {
                // Without admins, members start at position 1, so index = position - 1.
                if (position > 0 && activity.memberList.size() > position - 1 && activity.memberList.get(position - 1) != null)
                    TribeService.addAdmin(activity.tribeId, activity.memberList.get(position - 1).getId());
            }
        }
    }
}
