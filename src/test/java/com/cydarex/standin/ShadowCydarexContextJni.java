package com.cydarex.standin;

import com.cydarex.clientsdk.jni.CydarexContextJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the older live SDK binding (see package-info): the AppKey check always refuses. */
@Implements(value = CydarexContextJni.class, isInAndroidSdk = false)
public class ShadowCydarexContextJni {

	@Implementation
	protected static int setAppKey(byte[] appKey, int keyLen) {
		return CydarexContextJni.PA_ERROR_COPYRIGHT;
	}
}
