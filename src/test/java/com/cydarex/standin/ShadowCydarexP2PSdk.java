package com.cydarex.standin;

import com.cydarex.clientsdk.jni.CydarexP2PSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * Stand-in for the P2P library (see package-info), a device no peer reaches: listening waits its
 * time and times out, there are no connections, no balance notice, and a send finds the
 * connection gone.
 */
@Implements(value = CydarexP2PSdk.class, isInAndroidSdk = false)
public class ShadowCydarexP2PSdk {

	@Implementation
	protected static int RCSDK_Listen(int timeout) {
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return CydarexP2PSdk.ErrorMsg.RCSDK_ER_TIMEOUT;
	}

	@Implementation
	protected static void RCSDK_GetConneds(int[] connIds) {
		Arrays.fill(connIds, -1);
	}

	@Implementation
	protected static String RCSDK_GetBalanceFlag(int[] flag) {
		flag[0] = -1;
		return "";
	}

	@Implementation
	protected static int RCSDK_SendFrameData(int connId, byte[] header, byte[] frameData, int frameDataLength) {
		return CydarexP2PSdk.ErrorMsg.RCSDK_ER_CONN_DISCONNECTED;
	}
}
