package com.cydarex.standin;

import com.cydarex.clientsdk.jni.CydarexLiveJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the live SDK library (see package-info): the AppKey check always refuses. */
@Implements(value = CydarexLiveJni.class, isInAndroidSdk = false)
public class ShadowCydarexLiveJni {

	@Implementation
	protected static int setAppKey(byte[] key, int keyLen, byte[] out) {
		return -1;
	}
}
