/*
 * Adapter that shows one gift picture per row from its own copy of a GiftNew list. refreashData
 * replaces that copy and redraws. getView inflates a row only when no recycled view is given,
 * keeps a GlHolder in the row's tag, and loads the gift's picture into it through the shared
 * ImageLoader.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class CommonGiftAdapter extends BaseAdapter
{
    /**
     * This list is never null, and getItem and getView index it directly, so a position outside
     * its size throws.
     */
    private List<GiftNew> giftList = new ArrayList<GiftNew>();
    private Context       context;


    public CommonGiftAdapter(Context context)
    {
        super();
        this.context = context;
    }

    /**
     * 礼物列表项的ViewHolder.
     */
    static class GlHolder extends ViewHolder
    {
        /**
         * The DroidParts ViewHolder fills this field from the row view through the annotation.
         */
        @InjectView(id = R.id.iv_item)
        ImageView ivIteml;
        final CommonGiftAdapter adapter;

        public GlHolder(CommonGiftAdapter adapter, View view)
        {
            super(view);
            this.adapter = adapter;
        }
    }


    public void refreashData(List<GiftNew> datas)
    {
        // The list is cleared before adding, so the rows match datas exactly and in the same
        // order.
        giftList.clear();
        giftList.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        return giftList.size();
    }


    @Override
    public Object getItem(int position)
    {
        return giftList.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GiftNew gn = giftList.get(position);
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_spinner_gift, null);
            // The holder is stored only when a new row is inflated; recycled rows already carry
            // the holder set here, which the cast below relies on.
            v.setTag(new GlHolder(this, v));
        }
        GlHolder holder = (GlHolder) v.getTag();
        // 显示礼物图片
        ImageLoader.getInstance().displayImage(gn.getPicture(), holder.ivIteml);
        return v;
    }
}
