package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.view.View;

import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.ui.main.TabMainActivity;

/**
 * The last step of registering, after the interest tags: the user goes back to the running main tabs, or on to
 * new ones when none runs.
 */
public class RegStep5PartActivity extends BaseActivity {

	@Override
	public void onPreInject() {
	}

	@Override
	protected void initView() {
		startActivity(new Intent(this, TabMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		ActivityStack.getInstance().finishActivity(RegStep4ChoiceSignActivity.class);
		close();
	}

	@Override
	protected void onHandleClick(View v) {
	}
}
