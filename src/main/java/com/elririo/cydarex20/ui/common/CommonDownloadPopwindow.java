/*
 * Two-row popup asking whether to download. The download row posts the
 * ShowBigImageActivity.EVT_DOWNLOAD message through Logger.logMessage and dismisses; the cancel
 * row only dismisses.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;

import org.droidparts.annotation.inject.InjectView;

public class CommonDownloadPopwindow extends BasePopupWindow{
	 @InjectView(click=true,id=R.id.ll_download_cancle)
	 LinearLayout llCancle;
	 @InjectView(click=true,id=R.id.ll_download)
	 LinearLayout llDownload;
	 
	public CommonDownloadPopwindow(Context context) {
		super(context);
	}
	@Override
	public int setPopview() {
		return R.layout.popup_common_dload_choice;
	}
	@Override
	public void onClick(View v) {
		if (v==llCancle) {
			dismiss();
		}else if (v==llDownload) {
			// Sent as a bare message with no data, so the receiving side must already hold the
			// image to save.
			Logger.logMessage("ShowBigImageActivity.EVT_DOWNLOAD");
			dismiss();
		}
	}

}
