package com.elririo.cydarex20.ui.theme.themedating;

import android.view.View;

import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.AppNavigator;

/**
 * Click listener for an applicant row; it opens the profile of the user this row was built for.
 */
class DatingDetailActivity$2 implements View.OnClickListener {
    final DatingDetailActivity activity;
    final User user;

    DatingDetailActivity$2(DatingDetailActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        AppNavigator.openOtherUserInfo(this.user.getId(), this.activity);
    }
}
