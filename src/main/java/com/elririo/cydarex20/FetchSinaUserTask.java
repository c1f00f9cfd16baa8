/*
 * Runnable for a background executor that asks the activity's Weibo users API for one user id's
 * profile, with the reply going to the activity's Sina request listener.
 */
package com.elririo.cydarex20;

import org.droidparts.util.L;

class FetchSinaUserTask implements Runnable {
    final SinaAuthListener authListener;
    final long userId;

    FetchSinaUserTask(SinaAuthListener authListener, long userId) {
        this.authListener = authListener;
        this.userId = userId;
    }

    @Override
    public void run() {
        L.d("=======================>show:");
        authListener.loginActivity.mUsersAPI.show(this.userId,
                authListener.loginActivity.sinaRequestListener);
    }
}
