/*
 * Gift picker window built on a pull-to-refresh list with pulling turned off, filled through
 * fillData and backed by CommonGiftAdapter. fillData keeps a second copy of the gifts in the same
 * order as the adapter's list. The item click handler uses that copy to post the chosen GiftNew as
 * the CommonEvent.EVT_GIFT event through Logger, then closes the window. The refresh callbacks and
 * onClick do nothing.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.custom.QKListView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

/**
 * 礼物选择窗口.
 */
public class CommonGiftPopwindow extends BasePopWindow implements OnRefreshListener2<ListView>
{
    @InjectView(id = R.id.lv_gift_list)
    QKListView    lvGift_list;

    CommonGiftAdapter giftAdapter;
    /**
     * fillData keeps this list in step with the adapter's list, and the click handler indexes this
     * copy rather than the adapter.
     */
    List<GiftNew>     gifts = new ArrayList<GiftNew>();
    private Context   context;


    public CommonGiftPopwindow(Context context)
    {
        super(context);
        this.context = context;

        onInit();
    }


    public void onInit()
    {
        giftAdapter = new CommonGiftAdapter(context);
        // Mode.DISABLED turns off pulling in both directions, so the two refresh callbacks are
        // never needed.
        lvGift_list.init(context, Mode.DISABLED, this);
        lvGift_list.setAdapter(giftAdapter);
        lvGift_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Clicked positions are one ahead of the gift index: position 1 selects gifts.get(0),
            // and position 3 selects gifts.get(2).
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 选中礼物，通知发起方
                Logger.logTaggedData("CommonEvent.EVT_GIFT", (Object) gifts.get(position - 1));
                dismiss();
            }
        });
        // The window takes focus from the screen beneath, its size wraps the list content, and the
        // PopupAnimation_null style is used for showing and hiding.
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopupAnimation_null);
    }


    public void fillData(List<GiftNew> lst)
    {
        // The same lst is handed to the adapter, which copies it as well, so both lists hold the
        // gifts in the same order that the click index relies on.
        gifts.clear();
        gifts.addAll(lst);
        giftAdapter.refreashData(lst);
    }


    @Override
    public View setPopview()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = null;
        v = inflater.inflate(R.layout.pupwin_gift_list, null);
        return v;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {

    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {

    }


    @Override
    public void onClick(View v)
    {

    }
}
