/*
 * Offers a sheet of share targets for one live item described by intent extras (id, url, title,
 * content, capture image, IM attributes and a layout number). initView trims the title and content
 * and shows extra rows according to the number, and each click dispatches to a platform: WeChat
 * and Moments through weixinApi, QQ through tencentApi, Weibo through ShareRequest, a copied link,
 * or ShareQukeActivity for in-app friends. Weibo is the only asynchronous path: without a stored
 * token it starts SSO authorization, whose result must come back through onActivityResult, and the
 * outcome is reported by AuthListener and WeiboShareListener, which also close the activity after
 * a successful post.
 */
package com.elririo.cydarex20.ui.social.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.api.ThreadService;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.AccessTokenKeeper;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.image.BitmapUtils;
import com.elririo.cydarex20.sinaapi.base.ShareRequest;
import com.elririo.cydarex20.sinaapi.model.ApiError;
import com.elririo.cydarex20.sinaapi.model.StatusList;
import com.elririo.cydarex20.sinaapi.model.UserParser;
import com.elririo.cydarex20.util.ToastUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ShareActivity extends BaseActivity {
    
    @InjectView(click = true, id = R.id.ll_weixin)
    private LinearLayout llShare_weixin;
    @InjectView(click = true, id = R.id.ll_pyq)
    private LinearLayout llShare_pengyouquan;
    @InjectView(click = true, id = R.id.ll_qq)
    private LinearLayout llShare_qq;
    @InjectView(click = true, id = R.id.ll_weibo)
    private LinearLayout llShare_weibo;
    @InjectView(click = true, id = R.id.ll_link)
    private LinearLayout llCopy_link;
    @InjectView(click = true, id = R.id.ll_report)
    private LinearLayout llReport;
    @InjectView(click = true, id = R.id.ll_delete)
    private LinearLayout llDelete;
    @InjectView(click = true, id = R.id.ll_cancle)
    private LinearLayout llCancle;
    @InjectView(click = true, id = R.id.ll_share_fiend)
    private LinearLayout llShare_fiend;
    @InjectView( id = R.id.ll_second_list)
    private LinearLayout llSecond_list;
    
    /**
     * Created in initView and used both to start Weibo authorization and to finish it in
     * onActivityResult.
     */
    SsoHandler ssoHandler;
    /**
     * Filled by AuthListener once an authorization completes; share_weibo reads the stored token
     * separately.
     */
    Oauth2AccessToken accessToken;
    /**
     * Fetched from the system service on the first copy and reused afterwards.
     */
    private ClipboardManager clipboard = null; 
    int shareFlag = 0;
    long liveId;
    String url;
    String title;
    String content;
    String capture;
    /**
     * Forwarded unchanged to ShareQukeActivity as the "ImAttr" extra.
     */
    String imAttr = "";
    
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_share);
    }
    
    /**
     * Layout selector taken from the "num" extra; see fillData for the values it knows.
     */
    int shareType;
    @Override
    protected void initView() {
        
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://openapi.baidu.com/social/oauth/2.0/receiver",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);

        // Any exception while reading extras, including one from subString on a missing title or
        // content, is only logged and skips the remaining steps, so fillData is not called and the
        // default rows stay as laid out.
        try{
	        Intent intent =getIntent();
	        liveId=intent.getLongExtra("id", 0);
	        url =getIntent().getStringExtra("url");
	        content=getIntent().getStringExtra("content");
	        title =getIntent().getStringExtra("title");
	        capture=getIntent().getStringExtra("capture");
	        imAttr=getIntent().getStringExtra("im");
	        // Titles are cut to 30 characters and content to 100 before any platform sees them.
	        title=subString(title, 30);
	        content=subString(content, 100);
	        shareType=getIntent().getIntExtra("num", 0);
	        fillData(shareType);
        }catch (Exception e) {
        	L.d(e);
        }
        
    	// Runs even if the block above failed, so the share image falls back to the app logo
    	// whenever no capture was passed and init data exists.
    	if (TextUtils.isEmpty(capture) && AppSession.getInstance().getInitData() != null) {
    		capture = AppSession.getInstance().getInitData().getApp_logo();
    	}
    }
    
    @Override
    protected void onHandleClick(View v) {
        // Each platform row bumps the live item's share count before sharing; the friend row does
        // this inside share_qukanfriend instead, and copy link does not count.
        if (v == llShare_weixin) {
        	LiveApi.incrShareLive(liveId);
            share_weix(0);
            close();
        } else if (v == llShare_pengyouquan) {
        	LiveApi.incrShareLive(liveId);
            share_weix(1);
            close();
        } else if (v == llShare_qq) {
        	LiveApi.incrShareLive(liveId);
            share_qq();
            close();
        } else if (v == llShare_weibo) {
        	LiveApi.incrShareLive(liveId);
            share_weibo();
            // Weibo finishes asynchronously, so the sheet stays open behind a loading dialog
            // instead of closing here.
            loadingDialog.show();
        } else if (v == llCopy_link) {
            share_copy_link();
            close();
        } else if (v == llReport) {
        	// Report only logs a tagged event and leaves the sheet open.
        	Logger.logTaggedData("ImpromptuVideoPlayerActivity.EVT_CALL_JUBAO", "");
        } else if (v == llShare_fiend) {
            share_qukanfriend();
            close();
        } else if (v == llDelete) {
        	// Delete sends the request and also leaves the sheet open.
        	ThreadService.deleteThread(liveId);
        } else if (v == llCancle) {
            close();
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }
    
    /**
     * Returns the first length characters when content is longer, otherwise content itself; for
     * example a 45-character title becomes its first 30. A null content throws
     * NullPointerException.
     */
    public String subString(String content, int length){
        String substring="";
        if(content.length()>length){
            substring=content.substring(0, length);
        }else{
            substring=content;
        }
        return substring;
    }
    
    /**
     * Values 4, 6, 7 and 8 adjust the rows: 4 hides the second list, 6 shows the friend row, 7
     * adds report, and 8 adds delete as well; any other value keeps the layout's default
     * visibility.
     */
    public void fillData(int num){
        if(num==4){
            llSecond_list.setVisibility(View.GONE);
        }
        if(num==6){
            llShare_fiend.setVisibility(View.VISIBLE);
            
        }
        if(num==7){
            llReport.setVisibility(View.VISIBLE);
            llShare_fiend.setVisibility(View.VISIBLE);
            
        }
        if(num==8){
            llReport.setVisibility(View.VISIBLE);
            llShare_fiend.setVisibility(View.VISIBLE);
            llDelete.setVisibility(View.VISIBLE);
        }
    }
    
    
    
    public void share_weibo(){
        Oauth2AccessToken mAccessToken=AccessTokenKeeper.readAccessToken(this);
        // An empty uid in the saved token means there is no usable login, so authorization runs
        // first and AuthListener performs the share once it succeeds.
        if(TextUtils.isEmpty(mAccessToken.getUid())){
            ssoHandler.authorize(new AuthListener(this));
        }else{
            ShareRequest shareRequest = new ShareRequest(ShareActivity.this,"YOUR_WEIBO_APP_KEY",mAccessToken);
            try {
                // loadImageSync blocks until the image is loaded; when it returns null the bundled
                // app icon is used instead.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(capture);
                bitmap = bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.cydarex_icon) : bitmap;
                // The post text is title, content and url joined by single spaces, and
                // weiboListener receives the server's reply.
                shareRequest.share(title + " "+ content + " " + url, bitmap, null, null, weiboListener);
            } catch (Exception e) {
                L.d(e);
            }
        }
    }
    
    public void share_qq(){
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl",  url);
        params.putString("summary", content);
        params.putString("imageUrl", capture);
        // The bundle keys are the ones the QQ share call reads, and qqListener shows a toast for
        // cancel, completion or error.
        QKApplication.tencentApi.shareToQQ(this, params, qqListener);
    }
    /**
     * flag goes straight into the request's scene field: 0 from the WeChat row and 1 from the
     * Moments row.
     */
    public void share_weix(int flag){
        try{
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl =url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title=title;
            msg.description=content;
            // The capture is loaded at a 40 by 40 target size because it only serves as the
            // message thumbnail.
            ImageSize size = new ImageSize(40, 40);
            L.d("======================>capture"+capture);
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(capture, size);
            bitmap = bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.cydarex_icon) : bitmap;
            msg.thumbData = BitmapUtils.getThumbData(bitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Example: makeTransaction("webpage") at a clock reading of 12345 milliseconds gives
            // "webpage12345".
            req.transaction =makeTransaction("webpage");
            req.message = msg;
            req.scene=flag;
            QKApplication.weixinApi.sendReq(req);
        }catch(Exception e){
            L.d(e);
        }
        
        
    }
   
    public void share_qukanfriend(){
    	// This is where the friend row's share count is incremented, since onHandleClick does not
    	// do it for that row.
    	LiveApi.incrShareLive(liveId);
        Intent intent = new Intent(this,ShareQukeActivity.class);
        intent.putExtra("ImAttr", imAttr);
        intent.putExtra("title", title);
        intent.putExtra("liveId", liveId);
        intent.putExtra("capture", capture);
        intent.putExtra("content", content);
        startActivity(intent);
        
    }
    
    public void share_copy_link(){
   	 	if (clipboard == null) {
   	 		clipboard =  (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
   	 	}
    	// The link text is labelled "url"; a null url is passed through as it is.
    	ClipData clip = ClipData.newPlainText("url", url);
    	clipboard.setPrimaryClip(clip);
    	ToastUtils.showToast(this, "已复制到剪贴板");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	L.d("=====================>requestCode,resultCode,data"
    			+requestCode+","+resultCode+","+data);
        // Weibo SSO returns its result to this activity, so it has to be handed to ssoHandler for
        // AuthListener to be called.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public static void weixinAuth(String code) {
    	UserService.requestWeixinAccessToken(code);
    }
    
    private String makeTransaction(final String type) {
        // A null type yields just the current milliseconds; otherwise the type is prefixed to it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    /**
     * Both listeners are field initializers, so they exist from construction and are ready before
     * any click.
     */
    RequestListener weiboListener=new WeiboShareListener(this);
    
    IUiListener qqListener=new QqShareListener(this);

    static class AuthListener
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
            // Only a valid token is saved and used; it is written through AccessTokenKeeper so the
            // next share_weibo call skips authorization.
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
                    // Repeats the share_weibo post with the new token, including the icon fallback
                    // for a missing capture.
                    sharerequest.share(activity.title + " " + activity.content + " " + activity.url, bitmap1, null, null, activity.weiboListener);
                }
                catch(Exception exception)
                {
                    L.d(exception);
                }
            } else
            {
                // With an invalid token the toast shows the returned code if there is one,
                // otherwise an empty message.
                String s = bundle.getString("code");
                String s1 = "";
                if(!TextUtils.isEmpty(s))
                    s1 = "\nObtained the code: " + s;
                Toast.makeText(activity, s1, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onWeiboException(WeiboException weiboexception)
        {
            L.d("==============>onWeiboException");
        }

        AuthListener(ShareActivity activity)
        {
            this.activity = activity;
        }
    }

    static class QqShareListener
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

        QqShareListener(ShareActivity activity)
        {
            this.activity = activity;
        }
    }

    static class WeiboShareListener
        implements RequestListener
    {

        final ShareActivity activity;

        @Override
        public void onComplete(String s)
        {
            // An empty reply is ignored and produces no message.
            if(!TextUtils.isEmpty(s))
            {
                L.d(s);
                // Replies are told apart by their leading JSON key: a "statuses" list only reports
                // a count when totalNumber is above zero, while a "created_at" object is taken as
                // the posted status and closes the activity.
                if(s.startsWith("{\"statuses\""))
                {
                    StatusList statuslist = StatusList.parse(s);
                    if(statuslist != null && statuslist.totalNumber > 0)
                        Toast.makeText(activity, "\u83B7\u53D6\u5FAE\u535A\u4FE1\u606F\u6D41\u6210\u529F, \u6761\u6570: " + statuslist.statuses.size(), Toast.LENGTH_LONG).show();
                } else
                if(s.startsWith("{\"created_at\""))
                {
                    UserParser.parse(s);
                    Toast.makeText(activity, "\u53D1\u9001\u4E00\u9001\u5FAE\u535A\u6210\u529F!", Toast.LENGTH_LONG).show();
                    activity.close();
                } else
                {
                    // Any other reply is shown to the user as raw text.
                    Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException weiboexception)
        {
            L.d(weiboexception.getMessage());
            // The exception message is parsed as an API error and its string form is shown in a
            // toast.
            ApiError apierror = ApiError.parse(weiboexception.getMessage());
            Toast.makeText(activity, apierror.toString(), Toast.LENGTH_LONG).show();
        }

        WeiboShareListener(ShareActivity activity)
        {
            this.activity = activity;
        }
    }
}
