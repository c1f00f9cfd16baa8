/*
 * Base player activity whose view setup and click handler are both empty, so it ignores every
 * click.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.view.View;

import com.elririo.cydarex20.BaseActivity;

public class PlayerBaseActivity extends BaseActivity {

		@Override
		protected void initView() {
				
		}

		
		@Override
		public void onHandleClick(View view) {
				
		}
}
