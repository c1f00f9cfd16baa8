/*
 * Mirrors a WebView's load progress on a progress bar and its page title on a text view.
 */
package com.elririo.cydarex20.ui.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyWebChromeClient extends WebChromeClient {

  private  ProgressBar progressBar;
  private  TextView titleView;

  public  MyWebChromeClient(ProgressBar progressBar, TextView titleView) {
		this.progressBar = progressBar;
		this.titleView = titleView;
	}


  @Override
  public void onProgressChanged(WebView view, int newProgress) {

    // At 100 the bar hides; any lower value shows it again, so a new load after a finished one
    // brings the bar back.
    if (newProgress == 100) {
      progressBar.setVisibility(View.GONE);
    } else {
      if (progressBar.getVisibility() == View.GONE)
        progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }


  @Override
  public void onReceivedTitle(WebView view, String title) {
    // titleView may be null and is then skipped, but progressBar has no such check.
    if(titleView!=null) {
      titleView.setText(title);
    }
    super.onReceivedTitle(view, title);
  }

}
