package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;

import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.ui.common.CommonAppyPupwindow;

/**
 * 活动现场报名的pupwindow：报名表单见CommonAppyPupwindow，这里只按活动id填入.
 */
public class Activity_apply_pupwindow extends CommonAppyPupwindow {

	public Activity_apply_pupwindow(Context context) {
		super(context);
	}

	public void setActivityInfo(long activityId) {
		ActivityInfo info = new ActivityInfo();
		info.setId(activityId);
		fillData(info);
	}
}
