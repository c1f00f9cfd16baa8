/*
 * Shows the user's gifts in a pull-to-refresh list backed by MyGiftlistAdapter, which initView
 * creates and the event handlers feed. Each resume requests both the new-gift list and the user's
 * point count. Both answers come back as bus events. Each handler checks, in order, for a
 * transport failure, a result code other than "RESULT_OK" and a null value, and only then hands
 * the data to the adapter. A pull down repeats only the gift-list request, while a pull up just
 * ends the refresh.
 */
package com.elririo.cydarex20.ui.mine.mygift;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 我的礼物
 */
public class MineGiftActivity extends BaseActivity implements  OnRefreshListener2<ListView> {
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.lv_my_gift)
    private QKListView lvMy_gift;
    @InjectView(id = R.id.btn_back,click = true)
    private ImageButton btnBack;
     //礼物列表的适配器
    public MyGiftlistAdapter adapter ;
    /**
     * 初始化布局
     */
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_mine_gift);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的礼物");
        // Mode.BOTH enables both pull directions, and this activity receives the two pull
        // callbacks.
        lvMy_gift.setupPullToRefresh(this, Mode.BOTH ,this);
        adapter= new MyGiftlistAdapter(this);
        //设置适配器
        lvMy_gift.setAdapter(adapter);
    }
    // 下拉后 重新请求礼物列表
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the list is reloaded here; the reply reaches onMyGiftList, which also stops the
		// refresh indicator.
		GiftApi.listNewGifts();
	}
	 @Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The gift list has no further page: the refresh just ends.
		lvMy_gift.onRefreshComplete();
	}
	 
	 @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every return to the screen, and their answers arrive independently
        // as EVT_GIFT_ALL_NEW and EVT_MY_QUDD, in either order.
        GiftApi.listNewGifts(); 
        MineApi.loadMyWealth();
	 }
    /**
     * eventbus消息
     * 获得趣点点的数量
     */
    @ReceiveEvents(name = "MineService.EVT_MY_QUDD")
    private void onGetMyQudd(String longEvent, Object msg) {
        LogMessage msgObj = (LogMessage) msg;
        // A transport failure carries its user-facing text in the category, so that is what the
        // toast shows.
        if (msgObj.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msgObj.getCategory());
            return;
        }
        Result result = (Result) msgObj.getData();
        String resultCode = result.getResult();
        if (!"RESULT_OK".equals(resultCode)) {
            // A non-OK code is turned into readable text through ApiConfig before it is shown.
            ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            return;
        }
        Object value = result.getValue();
        if (value == null) {
            L.i("result.getValue() == null");
            return;
        }
        // The value is expected to be an Integer point count; the cast unboxes it before the
        // adapter stores it.
        int qudds = (Integer) value;
        adapter.refreashQdd(qudds);
    }
    @ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
    private void onMyGiftList(String longEvent, Object msg) {
        LogMessage msgObj = (LogMessage) msg;
        // The indicator is stopped before any check, so it ends on every outcome, including
        // failures and null lists.
        lvMy_gift.onRefreshComplete();
        if (msgObj.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msgObj.getCategory());
            return;
        }
        Result result = (Result) msgObj.getData();
        if (!"RESULT_OK".equals(result.getResult())) {
        	// Unlike onGetMyQudd, this toast shows the event's message text, not a mapped result
        	// message.
        	ToastUtils.showToast(this, msgObj.getMessage());
            return;
        } 
        List<GiftNew> mGifts = (List<GiftNew>) result.getValue();
        if (mGifts == null) {
            org.droidparts.util.L.d("mGifts == null");
            return;
        }
        adapter.refreashData(mGifts);
    }
    
	@Override
	public void onHandleClick(View v) {
		// The back button is the only view handled; other clicks are ignored.
		if (v==btnBack) {
			this.close();
		}
	}
}
