/*
 * Shows a pushed ad in a web view, looked up by id. initView asks NoticeApi for the ad and sets up
 * the web clients. The reply arrives later as the "NoticeService.EVT_GET_AD_BYID" event, which
 * getLastAd checks before loading the ad's link, while the chrome client copies each page title
 * into the header.
 */
package com.elririo.cydarex20.ui.message;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.NoticeApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.AdResponse;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.MyWebViewClient;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class PushAdWebActivity extends BaseActivity {

    @InjectView(id = R.id.tv_title)
    TextView tvTitle;

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;

    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;

    private WebChromeClient chromeClient;

    private MyWebViewClient webViewClient;

    @InjectView(id = R.id.wv)
    private WebView wv;

    @Override
    public void onHandleClick(View arg0) {
    }

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_push_ad_web_show);
    }

    @ReceiveEvents(name = "NoticeService.EVT_GET_AD_BYID")
    private void getLastAd(String noticeName, Object data) {
        L.d("save_ad");
        LogMessage message = (LogMessage) data;
        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getCategory());
        } else {
            Result result = (Result) message.getData();
            if ("RESULT_OK".equals(result.getResult())) {
                AdResponse adResponse = (AdResponse) result.getValue();
                if (adResponse == null) {
                    L.d("adResponse == null");
                } else if (adResponse.getLink() == null) {
                    L.d("adResponse.getLink()==null");
                } else {
                    // The link goes through CommonUtils.buildUrlWithSession before loading, and
                    // MyWebViewClient is already attached to this web view by initView.
                    wv.loadUrl(CommonUtils.buildUrlWithSession(adResponse
                            .getLink()));
                }
            } else {
                ToastUtils.showToast(this, message.getMessage());
            }
        }
    }

    @Override
    protected void initView() {

        // The id arrives as a long extra, with 0 when it is absent. The int cast keeps only the
        // low 32 bits, so an id of 4294967297 becomes 1.
        int id = (int) getIntent().getLongExtra("relation_id", 0);
        NoticeApi.requestAdById(id);
        webViewClient = new MyWebViewClient(this);
        wv.setWebViewClient(webViewClient);
        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
                super.onReceivedTitle(view, title);
            }
        };
        wv.setWebChromeClient(chromeClient);
    }
}
