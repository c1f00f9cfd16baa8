package com.elririo.cydarex20;

import org.droidparts.i.c;

class FetchSinaUserTask implements Runnable {
    final SinaAuthListener authListener;
    final long userId;

    FetchSinaUserTask(SinaAuthListener authListener, long userId) {
        this.authListener = authListener;
        this.userId = userId;
    }

    @Override
    public void run() {
        c.b("=======================>show:");
        authListener.loginActivity.mUsersAPI.show(this.userId,
                authListener.loginActivity.sinaRequestListener);
    }
}
