/*
 * Pop-up that shows gifts in a horizontal list and reports the one the user taps. fillData gives
 * the list a new adapter holding the gifts and the description to outline. It also keeps its own
 * copy of the gifts, so a tapped position can be turned back into a gift. A tap logs that gift
 * under the "CommonEvent.EVT_GIFT" tag and closes the pop-up; the close icon closes it without a
 * choice.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

/**
 * 类介绍：礼物列表
 */
public class CommonGiftPopwindowT2 extends BasePopupWindow implements OnRefreshListener2<HorizontalScrollView> {

    private Context context2;

    @InjectView(id = R.id.lv_gift_list)
    HorizontalListView lvGift_list;
    @InjectView(id = R.id.iv_close, click = true)
    ImageView ivClose;

    /**
     * fillData keeps this list in step with the adapter's list, so a click position picks the same
     * gift here.
     */
    List<GiftNew> gifts = new ArrayList<GiftNew>();

    CommonGiftAdapterT2 adapter;
    private String selectedDescription = "";

    public CommonGiftPopwindowT2(Context context) {
        super(context);
        context2 = context;

        // Called only after super(context) returns, because onInit attaches a listener to
        // lvGift_list.
        onInit();
    }

    public void onInit() {
        lvGift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.elririo.cydarex20.event.Logger.logTaggedData("CommonEvent.EVT_GIFT", gifts.get(position));
                dismiss();
            }
        });
        // A focusable window receives key events, such as back, as well as touches.
        setFocusable(true);
    }

    public void fillData(List<GiftNew> spinnerGifts, String description) {
        this.selectedDescription = description;

        // A new adapter is made on each call because the adapter only takes the description to
        // outline in its constructor.
        adapter = new CommonGiftAdapterT2(context2, description);
        lvGift_list.setAdapter(adapter);
        gifts.clear();
        gifts.addAll(spinnerGifts);
        adapter.refreashData(spinnerGifts);
    }

    @Override
    public int setPopview() {
        return R.layout.pupwin_gift_listt2;
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
    }
}
