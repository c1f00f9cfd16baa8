package com.elririo.cydarex20.ui.discovery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.mine.ModifyTagActivity;

/**
 * Tells a user without tags that 猜你喜欢 needs them; OK opens the tag screen.
 */
public class NoTagTipDialog extends Dialog implements View.OnClickListener {

	private Context context;

	public NoTagTipDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_tip);
		((TextView) findViewById(R.id.tv_msg)).setText(R.string.no_tag_tip);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			context.startActivity(new Intent(context, ModifyTagActivity.class));
		}
		dismiss();
	}
}
