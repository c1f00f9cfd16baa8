package com.elririo.cydarex20.util;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.db.operate.OperateDao;

/**
 * 操作统计: counts one operation (an OperateCount.WHAT_* name) of the current user in the operate
 * table, which MiscApi.sendDmList reports and empties.
 */
public class OperateCountReporter {

	public static void report(String what) {
		User user = AppSession.getInstance().getUser();
		String userId = user == null ? "0" : String.valueOf(user.getId());
		new OperateDao(QKApplication.appContext).addOne(what, userId, "android");
	}
}
