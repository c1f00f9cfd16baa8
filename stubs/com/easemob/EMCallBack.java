// Small replacement for the Easemob chat SDK (not served): callback of an asynchronous chat call.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
