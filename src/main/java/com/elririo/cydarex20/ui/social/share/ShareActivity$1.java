package com.elririo.cydarex20.ui.social.share;

import com.elririo.cydarex20.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.droidparts.util.L;

class ShareActivity$1
    implements IUiListener
{

    final ShareActivity activity;

    @Override
    public void onCancel()
    {
        ToastUtils.showToast(activity, "\u53D6\u6D88!");
    }

    @Override
    public void onComplete(Object obj)
    {
        ToastUtils.showToast(activity, "\u5B8C\u6210\uFF01");
    }

    @Override
    public void onError(UiError uierror)
    {
        L.d("=========================>errorMessage:" + uierror);
        ToastUtils.showToast(activity, "\u5931\u8D25!");
    }

    ShareActivity$1(ShareActivity activity)
    {
        this.activity = activity;
    }
}
