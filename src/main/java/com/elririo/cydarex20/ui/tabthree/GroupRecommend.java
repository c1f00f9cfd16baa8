package com.elririo.cydarex20.ui.tabthree;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 热门群组推荐
 */
public class GroupRecommend extends BaseActivity {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_recommend)
	private ListView lvRecommend;

	private GroupLvAdapter adapter;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_recommend_list);
	}

	@Override
	protected void initView() {
		tvTitle.setText("热门群组");
		adapter = new GroupLvAdapter(this, null, true);
		lvRecommend.setAdapter(adapter);
		GroupApi.recommendGroups();
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_RECOMMENT")
	private void onGetRecommend(String key, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
		} else if (result.getValue() != null) {
			adapter.refreshData((List<Group>) result.getValue());
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		}
	}
}
