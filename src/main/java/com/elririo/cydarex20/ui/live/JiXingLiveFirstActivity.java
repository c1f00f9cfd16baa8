/*
 * Collects the theme for a new live broadcast and hands it to JiXingLiveShareActivity as the
 * "liveTheme" extra. The field is prefilled from the session's share sign when one exists.
 * Pressing the title-bar "next" button trims the text and rejects it if it is empty or longer than
 * 20 characters.
 */
package com.elririo.cydarex20.ui.live;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.live.ShareGetResponse;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 集星直播第一个页面
 * 
 * 
 */
public class JiXingLiveFirstActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.edt_live_theme)
	private EditText edtLiveTheme;
	private String liveTheme;

	@Override
	public void onPreInject() {
		setContentView(R.layout.acticity_jixing_live_first);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.live_jixing_live_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.next));

		AppSession session = AppSession.getInstance();
		ShareGetResponse shareGetResponse = session.getShareGetResponse();
		if (shareGetResponse != null) {
			String sign = shareGetResponse.getSign();
			edtLiveTheme.setText(sign);
			// Puts the cursor after the prefilled text so typing appends to it.
			edtLiveTheme.setSelection(sign.length());
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			// The text is trimmed before both checks, so "  abc  " becomes "abc" and passes with
			// length 3.
			liveTheme = edtLiveTheme.getText().toString().trim();

			if (Strings.isEmpty(liveTheme)) {
				ToastUtils.show(this, "请输入您的直播主题");
				return;
			}
			// A 21-character theme shows this toast and the share step is not opened.
			if (liveTheme.length() > 20) {
				ToastUtils.show(this, "不能超过20个字");
				break;
			}

			Intent jixingliveShare = new Intent(this,
					JiXingLiveShareActivity.class);

			jixingliveShare.putExtra("liveTheme", liveTheme);
			startActivity(jixingliveShare);
			break;
		default:
			break;
		}
	}

}
