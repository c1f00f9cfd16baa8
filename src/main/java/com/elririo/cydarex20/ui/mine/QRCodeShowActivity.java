/*
 * Shows a name, a formatted time and a QR code built from strings passed in the starting Intent.
 * initView reads the "name", "time" and "qrcode" extras, fills the text views and asks the encoder
 * for a bitmap as wide as the screen in pixels.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.zxing.encoding.QrCodeEncoder;

import org.droidparts.annotation.inject.InjectView;

public class QRCodeShowActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title)private TextView tvTitle; // 标题
	@InjectView(click = true , id = R.id.btn_back)private ImageButton btnBack; //返回
	@InjectView(click = true, id = R.id.tv_title_right)private TextView tvTitleRight;//操作

	@InjectView(id = R.id.tv_name)private TextView tvName;
	@InjectView(id = R.id.tv_time)private TextView tvTime;
	@InjectView(id = R.id.iv_qrcode)private ImageView ivQrcode;

	@Override
	public void onPreInject() {
		// The layout is set before the annotated views are injected.
		setContentView(R.layout.activity_qrcode_show);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.qrcode_title));
		Intent intent = getIntent();
		final String name = intent.getStringExtra("name");
		// A missing time extra defaults to 0, which is still passed to CommonUtils.formatTime.
		final long time = intent.getLongExtra("time", 0);
		final String qrCodeStr = intent.getStringExtra("qrcode");

		tvName.setText(name);
		tvTime.setText(CommonUtils.formatTime(time));
		this.generateQrCode(qrCodeStr);
	}

	/**
	 * 生成二维码
	 */
	private void generateQrCode(final String str){
		// The display width in pixels becomes the requested bitmap size for the encoder.
		DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics(this);
		int widthPixels = displayMetrics.widthPixels;
		//计算图片显示大小
		try {
			Bitmap qrCodeBitMap = QrCodeEncoder.encodeToBitmap(str, widthPixels);
			ivQrcode.setImageBitmap(qrCodeBitMap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHandleClick(View v) {
		// Only the back button has a case; other clicks, including the title-right view, do
		// nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}
}
