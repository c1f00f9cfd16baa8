/*
 * Android Service whose onBind returns null, so clients cannot bind to it.
 */
package com.elririo.cydarex20.bean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MusicPlayerServiceS extends Service {
    public MusicPlayerServiceS() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
