// Stand-in for the Tencent QQ SDK (closed, not served): the answer of a QQ call.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
