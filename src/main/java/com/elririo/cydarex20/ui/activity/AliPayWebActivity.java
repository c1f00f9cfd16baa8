/*
 * The page runs with JavaScript enabled, and an object named "android" is exposed to it.
 * MyWebViewClient drives the screen from page events: when a load starts the refresh button shows
 * a close icon, and when it finishes the refresh icon returns and the finished URL decides the
 * state. On payment result pages the back button is hidden and disabled, and pay_result makes the
 * hardware back key do nothing; any other page restores both.
 */
package com.elririo.cydarex20.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;

/**
 * Web screen for the payment page. A "cydarex:return:" URL ends it with a result code.
 */
public class AliPayWebActivity extends BaseActivity {
	
	@InjectView(click=true, id = R.id.btn_back)
	ImageButton btnBack;
	
	@InjectView(click=true,id=R.id.btn_refresh)
	ImageButton btnRefresh;
	
	@InjectView(click=true, id = R.id.btn_back)
	protected ImageButton btnButton;
	
	@InjectView(click=true,id=R.id.btn_next)
	private ImageButton btnNext;
	
	@InjectView(id=R.id.wb_alipay)
	private WebView wbAlipay;
	
	@InjectView(id = R.id.tv_title)
	protected TextView titleTV;

	/**
	 * True while a payment result page is showing; read by onKeyDown.
	 */
	boolean pay_result=false;
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageFinished(WebView view, String url) {
			btnRefresh.setBackgroundResource(R.drawable.iv_wb_refresh);
			if(url.startsWith("cydarex:return:http://")){
				int payIndex=url.indexOf("//")+2;
				int wenhao=url.indexOf('?');
				String jine=url.substring(payIndex,wenhao);
				int code=Integer.parseInt(jine);
				setResult(code);
				close();
			}else if(url.contains("asyn_payment_result.htm")||url.contains("trade_payment.htm")){
				btnButton.setVisibility(View.GONE);
				btnBack.setEnabled(false);
				pay_result=true;
			}else{
				btnButton.setVisibility(View.VISIBLE);
				btnBack.setEnabled(true);
				pay_result=false;
			}
			super.onPageFinished(view, url);
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			btnRefresh.setBackgroundResource(R.drawable.iv_wb_close);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_ali_pay_web);
	}

	@Override
	protected void initView() {
		String url=getIntent().getStringExtra("url");
		wbAlipay.getSettings().setJavaScriptEnabled(true);
		wbAlipay.setWebViewClient(new MyWebViewClient());
		wbAlipay.addJavascriptInterface(new JsInterface(this), "android");
		wbAlipay.loadUrl(url);
		titleTV.setText(R.string.ali_pay_web);
		
	}
	
	class  JsInterface{
		private Context context;
		public JsInterface(Context context){
			this.context=context;
		}
		@JavascriptInterface
		public void payResult(){
			
		}
	}

	/**
	 * Back and forward move through the WebView history only when there is a step to take; refresh
	 * reloads the current page.
	 */
	@Override
	public void onHandleClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_web_back:
			if(wbAlipay.canGoBack()){
				wbAlipay.goBack();
			}
			break;
		case R.id.btn_next:
			if(wbAlipay.canGoForward()){
				wbAlipay.goForward();
			}
			break;
		case R.id.btn_refresh:
				wbAlipay.reload();
			break;
		case R.id.btn_back:
			close();
			break;
		}
	}

	/**
	 * The back key is always consumed, so the WebView never handles it; the screen closes only
	 * when no result page is showing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(!pay_result){
				close();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
