/*
 * Full-screen dialog shown over a LiveTypePopu. It offers to cancel or to go to
 * LiveRelevanceActivity. Cancelling closes only the dialog. The other button closes the popup as
 * well, opens that activity, then closes itself.
 */
package com.elririo.cydarex20.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.elririo.cydarex20.R;

public class JiXingLiveTipDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView tvCanelLive;
	private TextView tvActivityLive;
	private TextView tvMsg;
	private Context context;
	private LiveTypePopu liveTypePopu;

	public interface BuyTicketListener {
		public void buy();
	}

	public JiXingLiveTipDialog(Context context, LiveTypePopu liveTypePopu) {
		super(context, R.style.dialog);
		this.context = context;
		this.liveTypePopu = liveTypePopu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jixing_live_tip_dialog);
		tvCanelLive = (TextView) findViewById(R.id.tv_cancel_live);
		tvActivityLive = (TextView) findViewById(R.id.tv_activity_live);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		// The go_activity_live_now string fills the placeholder in jixing_live_tip, and
		// Html.fromHtml then renders any markup it contains.
		tvMsg.setText(Html.fromHtml(String.format(
				context.getString(R.string.jixing_live_tip),
				context.getString(R.string.go_activity_live_now))));
		tvCanelLive.setOnClickListener(this);
		tvActivityLive.setOnClickListener(this);

		Window dialogWindow = getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Both dimensions are MATCH_PARENT, so the window covers the screen and the layout
		// positions the content.
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity; any other view, in practice the only other registered button,
		// takes the else branch.
		if (v == tvCanelLive) {
			dismiss();
		} else {
			// The popup is closed before the activity starts, and the dialog last, so neither
			// stays visible on return.
			liveTypePopu.dismiss();
			context.startActivity(new Intent(context, LiveRelevanceActivity.class));
			dismiss();
		}
	}

}
