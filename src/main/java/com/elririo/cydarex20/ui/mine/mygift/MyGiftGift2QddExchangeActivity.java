/*
 * Lets the user turn a chosen number of one gift into points. The gift arrives as the "giftNew"
 * intent extra, and dellData shows it, stores its id, cost and stock, and resets the count to 1.
 * Each resume reloads the gift list and keeps only gifts with a non-zero cost for the picker
 * popup; a gift from that list is selected only when none is selected yet. The count field's
 * watcher caps the count at the stock and shows count × cost. Confirm validates the count and
 * sends the exchange, and a successful reply closes the screen.
 */
package com.elririo.cydarex20.ui.mine.mygift;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.CommonGiftPopwindowT2;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 礼物兑换趣点点
 */
public class MyGiftGift2QddExchangeActivity extends BaseActivity implements
		TextWatcher{
    @InjectView(click = true, id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.iv_gift)
    private ImageView ivGift;
    @InjectView(click = true, id = R.id.tv_gift)
    private TextView tvGift;
    @InjectView(click = true, id = R.id.tv_giftnum)
    private EditText tvGiftnum;
    @InjectView(click = true, id = R.id.tv_qudiandian)
    private TextView tv_qudiandian;
    @InjectView(click = true, id = R.id.btn_sure)
    private Button btnSure;
    @InjectView(click = true, id = R.id.tv_rule)
    private TextView tvRule;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack; 
    @InjectView(click = true, id = R.id.tv_new_g2q)
    private TextView tvNew_g2q;
    /**
     * Popup that lists giftList for choosing another gift; a pick comes back as
     * CommonEvent.EVT_GIFT.
     */
    CommonGiftPopwindowT2 popwindow;
     
    /**
     * Stock of the selected gift; afterTextChanged uses it as the upper limit for the count.
     */
    private int giftNum;
    /**
     * Points per unit of the selected gift, multiplied by the typed count for the total shown.
     */
    private int giftCost = 0 ;
    /**
     * Count accepted by the last successful check(), sent with the exchange request.
     */
    private int exchangeNum;
    private List<GiftNew> giftList = new ArrayList<GiftNew>();
	/**
	 * Id of the selected gift, sent as the gift type in the exchange request.
	 */
	public int TypeI;
	/**
	 * Replaced in initView by the intent extra, which makes it null when the extra is absent;
	 * fillData then picks the first listed gift.
	 */
	private GiftNew selectedGift = new GiftNew();
    /**
     * Description of the selected gift, handed to the popup together with the list.
     */
    private String giftName = "";
	
    
    /**
     * 初始化布局
     */
     @Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mygift_exchange);
	}

	@Override
	protected void initView() {
		popwindow = new CommonGiftPopwindowT2(this);
		tvGiftnum.addTextChangedListener(this);
		tvTitle.setText("充值");  
		selectedGift = (GiftNew) getIntent().getSerializableExtra("giftNew");
		// A null extra is ignored by dellData, so the screen stays empty until the gift list
		// arrives.
		dellData(selectedGift);
        // The first-time hint stays visible until the gift image is tapped once.
        if (CacheUtil.isImpromptuFirst("tv_new_g2q")){
			tvNew_g2q.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		GiftApi.listNewGifts();
	}
	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
    private void onMyGiftList(String longEvent, Object msg) {
        LogMessage msgObj = (LogMessage) msg;
        if (msgObj.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msgObj.getCategory());
            return;
        }
        Result result = (Result) msgObj.getData();
        if (!"RESULT_OK".equals(result.getResult())) {
        	ToastUtils.showToast(this, msgObj.getMessage());
            return;
        } 
        List<GiftNew> mGifts = (List<GiftNew>) result.getValue();
        if (mGifts == null) {
            L.d("mGifts == null");
            return;
        }
        List<GiftNew> mGifts2 = new ArrayList<GiftNew>();
        for (GiftNew giftNew : mGifts) {
			// Gifts that cost nothing give no points, so they are left out of the picker.
			if(giftNew.getCost() != 0){
				mGifts2.add(giftNew);
			}
		}
        fillData(mGifts2); 
    }
	public void fillData(List<GiftNew> giftOrders) {
		giftList.clear();
		giftList.addAll(giftOrders); 
		// An existing selection is kept across reloads; only the case without one falls back to
		// index 0.
		if (selectedGift == null && !giftList.isEmpty()) {
			dellData(giftList.get(0));
		}
	}
	public void dellData(GiftNew gifts) {
		// A null gift changes nothing, so the previous selection and its fields stay in place.
		if (gifts != null) {
			selectedGift = gifts;
			ImageLoader.getInstance().displayImage(selectedGift.getPicture(), ivGift);
			TypeI = gifts.getId();
			giftCost = gifts.getCost();
			giftNum = gifts.getNum();// 获取礼物的数量
			tvGift.setText(gifts.getUnits() + gifts.getDescription() + "(" + giftNum + ")");
            tv_qudiandian.setText(giftCost+"个趣点点");
			// This setText fires afterTextChanged, which shows the total for one unit, 1 × cost.
			tvGiftnum.setText("1");
			tvGiftnum.setSelection(tvGiftnum.getText().length());// 输入内容的光标在末尾
			giftName = gifts.getDescription(); 
		}
	}

    /**
     * 响应事件
     */
	@Override
	public void onHandleClick(View v) {
		if(v== btnSure){
            if (!check()) {
                ToastUtils.showToast(this, "输入有误");
                return;
            }
            // exchangeNum was just set by check(), so the request uses the count on screen.
            GiftApi.exchangeGiftToWealth(TypeI,exchangeNum);

         }
		else if (v==btnBack) {
			close();
		}
		else if (v==tvRule) {
			startActivity(new Intent(MyGiftGift2QddExchangeActivity.this,MyGiftExRuleActrivity.class));
		}
		else if (v== ivGift) {
			// The hint flag is stored as shown and the hint is hidden, so it does not appear
			// again.
			if (CacheUtil.isImpromptuFirst("tv_new_g2q")){
				CacheUtil.markImpromptuShown(	"tv_new_g2q");
				tvNew_g2q.setVisibility(View.GONE);
			}
			if(popwindow.isShowing())
			{
				popwindow.dismiss();
			}
			else
			{
				   // The popup is shown first and then filled with the current list and the
				   // selected gift's name.
				   popwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
				   popwindow.fillData(giftList, giftName);
			}
			
	
		} else 
        {
            L.w("unknown view,%s", v.toString());
        }
	}
	
	 /**
     * 判断输入的数量是否有效
     */
    public boolean check() {
    	// Empty text or a count below 1 fails; for "3" the method stores 3 in exchangeNum and
    	// returns true.
    	if (tvGiftnum.getText().toString().equals("") ||tvGiftnum.getText().toString().trim()== null
        		|| Integer.valueOf(tvGiftnum.getText().toString().trim()) < 1) {
            return false;
        } else {
        	exchangeNum=Integer.parseInt(tvGiftnum.getText().toString().trim());
        	return true;
        }
    }
	    /**
	     * eventbus消息
	     * 判断兑换是否成功
	     */
	    @ReceiveEvents(name = "GiftService.EVT_GIFT_GIFT2WEALTH")
	    private void onGetQudd(String longEvent, Object msg) {
	        LogMessage msgObj = (LogMessage) msg;
	        if (msgObj.getMessage().equals("HTTP_RESPONSE_FAIL")) {
	            ToastUtils.showToast(this, msgObj.getCategory());
	            return;
	        }
	        Result result = (Result) msgObj.getData();
	        String resultCode = result.getResult();
	        if (!"RESULT_OK".equals(resultCode)) {
	            // The raw result code is shown, not a mapped message.
	            ToastUtils.showToast(this, resultCode);
	            return;
	        }
	        
                	ToastUtils.showToast(this, "兑换成功");
                	this.close();
	    }


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field clears the total and skips parsing, since an empty string cannot be
		// parsed as a number.
		if(tvGiftnum.getText().toString().equals(""))
		{
			tv_qudiandian.setText(" 个趣点点");
			return;
		}
		// With a stock of 5, typing 8 rewrites the field to "5". That setText runs this method
		// again, which finds 5 ≤ 5 and writes the total for 5.
		if(Integer.parseInt(tvGiftnum.getText().toString()) > giftNum)
		{
			tvGiftnum.setText(String.valueOf(giftNum));
		}
		// For example, a count of 3 at a cost of 10 shows "30个趣点点".
		int num = Integer.valueOf(tvGiftnum.getText().toString());
		int tvNum =  num * giftCost ;
		tv_qudiandian.setText(tvNum+"个趣点点");
	}

	@ReceiveEvents(name = "CommonEvent.EVT_GIFT")
	private void onMyGiftChoice(String longEvent, Object msg) {
	    LogMessage msgObj = (LogMessage) msg;
	    // The event data is the gift picked in the popup; dellData makes it the selection and
	    // resets the count to 1.
	    GiftNew gifts = (GiftNew) msgObj.getData();
	    dellData(gifts);
	} 
}
