/*
 * Shows gifts as rows with a picture and a description. The row whose description equals the one
 * given at construction gets an orange outline, and every other row gets a black one. Callers
 * replace the whole list through refreashData, and getCount, getItem and getView then read that
 * list by position. Rows are recycled: a row is inflated only when none is offered, and its view
 * holder is stored in the row's tag.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class CommonGiftAdapterT2 extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: refreashData copies the caller's elements in, so changing the caller's
     * list later does not change what is shown.
     */
    private List<GiftNew> gifts = new ArrayList<GiftNew>();
    private String selectedDescription = "";

    public CommonGiftAdapterT2(Context context, String description) {
        this.context = context;
        this.selectedDescription = description;
    }

    /**
     * Clearing first makes the call replace the list rather than append to it.
     * notifyDataSetChanged then makes the list view call getCount and getView again.
     */
    public void refreashData(List<GiftNew> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GiftNew gift = gifts.get(position);
        GlHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_giftt2, null);
            holder = new GlHolder(convertView);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a recycled row reuses the holder
        // stored when it was first inflated.
        holder = (GlHolder) convertView.getTag();

        // The background is set in both branches because a recycled row may still carry the
        // outline from the gift it showed before.
        if(gift.getDescription().equals(selectedDescription)){
            holder.llContent.setBackgroundResource(R.drawable.stroke_orange);
        }else {
            holder.llContent.setBackgroundResource(R.drawable.stroke_black);
        }

        ImageLoader.getInstance().displayImage(gift.getPicture(),holder.ivGiftnew_capture);
        holder.tvGiftnew_description.setText(gift.getDescription());

        return convertView;
    }

    /**
     * The droidparts ViewHolder base fills these annotated fields from the row view passed to the
     * constructor.
     */
    class GlHolder extends ViewHolder {

        @InjectView(id = R.id.iv_giftnew_capture)
        ImageView ivGiftnew_capture;
        @InjectView(id = R.id.tv_giftnew_description)
        TextView tvGiftnew_description;
        @InjectView(id = R.id.ll_content)
        LinearLayout llContent;

        public GlHolder(View view) {
            super(view);
        }
    }
}
