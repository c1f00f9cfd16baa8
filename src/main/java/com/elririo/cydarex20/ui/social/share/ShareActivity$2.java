package com.elririo.cydarex20.ui.social.share;

import android.text.TextUtils;
import android.widget.Toast;

import com.elririo.cydarex20.sinaapi.model.ApiError;
import com.elririo.cydarex20.sinaapi.model.StatusList;
import com.elririo.cydarex20.sinaapi.model.UserParser;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.droidparts.util.L;

class ShareActivity$2
    implements RequestListener
{

    final ShareActivity activity;

    @Override
    public void onComplete(String s)
    {
        if(!TextUtils.isEmpty(s))
        {
            L.d(s);
            if(s.startsWith("{\"statuses\""))
            {
                StatusList statuslist = StatusList.parse(s);
                if(statuslist != null && statuslist.totalNumber > 0)
                    Toast.makeText(activity, "\u83B7\u53D6\u5FAE\u535A\u4FE1\u606F\u6D41\u6210\u529F, \u6761\u6570: " + statuslist.statuses.size(), 1).show();
            } else
            if(s.startsWith("{\"created_at\""))
            {
                UserParser.parse(s);
                Toast.makeText(activity, "\u53D1\u9001\u4E00\u9001\u5FAE\u535A\u6210\u529F!", 1).show();
                activity.close();
            } else
            {
                Toast.makeText(activity, s, 1).show();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException weiboexception)
    {
        L.d(weiboexception.getMessage());
        ApiError apierror = ApiError.parse(weiboexception.getMessage());
        Toast.makeText(activity, apierror.toString(), 1).show();
    }

    ShareActivity$2(ShareActivity activity)
    {
        this.activity = activity;
    }
}
