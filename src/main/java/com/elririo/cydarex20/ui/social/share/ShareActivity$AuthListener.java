package com.elririo.cydarex20.ui.social.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.AccessTokenKeeper;
import com.elririo.cydarex20.sinaapi.base.ShareRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import org.droidparts.util.L;

class ShareActivity$AuthListener
    implements WeiboAuthListener
{

    final ShareActivity activity;

    @Override
    public void onCancel()
    {
        L.d("==============>onCancel");
    }

    @Override
    public void onComplete(Bundle bundle)
    {
        L.d("==============>onComplete");
        activity.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        L.d("=======================>mAccessToken valid:" + activity.accessToken.isSessionValid());
        if(activity.accessToken.isSessionValid())
        {
            AccessTokenKeeper.writeAccessToken(activity, activity.accessToken);
            ShareRequest sharerequest = new ShareRequest(activity, "YOUR_WEIBO_APP_KEY", activity.accessToken);
            try
            {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(activity.capture);
                Bitmap bitmap1;
                if(bitmap == null)
                    bitmap1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cydarex_icon);
                else
                    bitmap1 = bitmap;
                sharerequest.share(activity.title + " " + activity.content + " " + activity.url, bitmap1, null, null, activity.weiboListener);
            }
            catch(Exception exception)
            {
                L.d(exception);
            }
        } else
        {
            String s = bundle.getString("code");
            String s1 = "";
            if(!TextUtils.isEmpty(s))
                s1 = "\nObtained the code: " + s;
            Toast.makeText(activity, s1, 1).show();
        }
    }

    @Override
    public void onWeiboException(WeiboException weiboexception)
    {
        L.d("==============>onWeiboException");
    }

    ShareActivity$AuthListener(ShareActivity activity)
    {
        this.activity = activity;
    }
}
