/*
 * Click handler that opens AddDyTagActivity for a result under request code 0X00000133, passing
 * the current tags in the "tagList" extra.
 */
package com.elririo.cydarex20.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elririo.cydarex20.ui.mine.activity.AddDyTagActivity;

import java.util.ArrayList;

final class OpenDyTagListener implements View.OnClickListener {
    final Activity activity;
    final ArrayList tagList;

    OpenDyTagListener(Activity activity, ArrayList tagList) {
        this.activity = activity;
        this.tagList = tagList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddDyTagActivity.class);
        // The list is read at click time, so tags added or removed after the listener was created
        // are included.
        intent.putStringArrayListExtra("tagList", tagList);
        activity.startActivityForResult(intent, 0X00000133);
    }
}
