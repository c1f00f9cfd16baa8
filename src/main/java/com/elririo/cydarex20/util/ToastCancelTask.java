/*
 * When run, cancels the shared ToastUtils toast, which must already exist.
 */
package com.elririo.cydarex20.util;

final class ToastCancelTask implements Runnable {

	@Override
	public void run() {
		ToastUtils.toast.cancel();
	}
}
