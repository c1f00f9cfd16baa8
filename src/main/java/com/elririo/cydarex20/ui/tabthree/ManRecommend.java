package com.elririo.cydarex20.ui.tabthree;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.tabthree.search.SearchQuDePeopleAdapter;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 热门用户推荐
 */
public class ManRecommend extends BaseActivity {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_recommend)
	private ListView lvRecommend;

	private SearchQuDePeopleAdapter adapter;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_recommend_list);
	}

	@Override
	protected void initView() {
		tvTitle.setText("热门用户");
		adapter = new SearchQuDePeopleAdapter(this);
		lvRecommend.setAdapter(adapter);
		UserService.getMainRecommend(1);
	}

	@ReceiveEvents(name = "UserService.EVT_USER_MAINRECOMMEND")
	private void onGetRecommendPeople(String action, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result<Page<DetailUser>> result = (Result<Page<DetailUser>>) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
		} else if (result.getValue() != null && result.getValue().getData() != null) {
			adapter.refreshData(result.getValue().getData());
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		}
	}
}
