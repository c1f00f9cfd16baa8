/*
 * Binder that answers transaction code 1000 by checking the interface token, logging and reading
 * one string, and replying with a fixed string; every other code goes to Binder's default
 * handling.
 */
package com.elririo.cydarex20.bean.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.nostra13.universalimageloader.utils.L;

public class MusicPlayerService extends Binder {
    public void start(String url){

    }

    public void stop(){

    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code){
            case 1000:
                L.i("=====================>onTransact:case");
                // Throws SecurityException unless the caller first wrote the "MusicPlayerService"
                // interface token, so the string must follow that token.
                data.enforceInterface("MusicPlayerService");
                L.i("================>data"+data);
                L.i("================>data:String:"+data.readString());
                reply.writeString("rer");
                break;
            default:
                L.i("=====================>onTransact:default");
                try {
                    return super.onTransact(code, data, reply, flags);
                } catch (RemoteException e) {
                    return false;
                }
        }
        // Reports code 1000 as handled; other codes go to the superclass.
        return true;
    }
}
