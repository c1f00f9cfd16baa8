// Stand-in for the Baidu Frontia SDK (closed, not served): the answer of a share.
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener {

	void onSuccess();

	void onFailure(int errCode, String errMsg);

	void onCancel();
}
