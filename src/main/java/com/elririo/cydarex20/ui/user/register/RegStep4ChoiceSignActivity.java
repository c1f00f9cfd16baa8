/*
 * Tag-selection step, started from RegStep3Activity after either flow succeeds. It fills a grid
 * adapter with the tags from AppSession's init data, requires the adapter's tags list to be
 * non-empty, and sends that list with UserService.updateTags. On RESULT_OK in the
 * UserService.EVT_USER_UPDATE_TAG reply, it starts RegStep5PartActivity. The back key is consumed,
 * so this screen is left only through that success path.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.QKNGridView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class RegStep4ChoiceSignActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	@InjectView(click = true, id = R.id.tv_sub)
	private TextView tvSub;

	@InjectView(id = R.id.qkgv_content)
	private QKNGridView qkgvContent;

	RegStep4SignAdapter signAdapter;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_reg_sign);
	}

	@Override
	protected void initView() {
		// Marks "tag" in CacheUtil as soon as the screen opens, before any choice is made.
		CacheUtil.markImpromptuShown("tag");
		// Pull-to-refresh is enabled in both directions but loads nothing; both callbacks at the
		// end just finish the refresh.
		qkgvContent.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		signAdapter = new RegStep4SignAdapter(this);
		qkgvContent.setAdapter(signAdapter);
		// Without init data the adapter is never given tags.
		if (AppSession.getInstance().getInitData() != null) {

			List<String> tags = AppSession.getInstance().getInitData()
					.getTags();
			signAdapter.refreshData(tags);
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == tvSub) {// 完成
			// This list is exactly what updateTags sends, and it must hold at least one entry.
			if (signAdapter.tags.isEmpty()) {
				ToastUtils.showToast(this, "至少选择一个标签");
			} else {
				UserService.updateTags(signAdapter.tags);
			}
		}
	}

	@ReceiveEvents(name = "UserService.EVT_USER_UPDATE_TAG")
	private void onRegister(String evtName, Object evtData) {
		// No loading dialog is used for this request, so a failure shows only a toast and the user
		// may submit again.
		LogMessage err = (LogMessage) evtData;
		if (err.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, err.getCategory());
		} else {
			Result result = (Result) err.getData();
			String respCode = result.getResult();
			if (!"RESULT_OK".equals(respCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(respCode));
			} else {
				startActivity(new Intent(RegStep4ChoiceSignActivity.this,
						RegStep5PartActivity.class));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the user cannot leave before the tags are saved.
		// Other keys return false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		refreshView.onRefreshComplete();
	}

}
