package com.elririo.cydarex20.ui.social.pay;

import android.content.Context;
import android.webkit.JavascriptInterface;

class AliPayWebActivity$JsInterface
{

    private Context context;
    final AliPayWebActivity activity;

    public AliPayWebActivity$JsInterface(AliPayWebActivity activity1, Context context1)
    {
        activity = activity1;
        context = context1;
    }

    @JavascriptInterface
    public void payResult()
    {
        // Called from the page's script; nothing is done here.
    }
}
