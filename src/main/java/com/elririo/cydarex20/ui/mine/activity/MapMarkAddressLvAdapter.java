/*
 * Feeds the place list on the map screen. Each PoiInfo is shown as its name over its address.
 * refreshData swaps the whole list and redraws it, and getView reuses row views through a Holder
 * kept in the view's tag.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.elririo.cydarex20.R;

import java.util.List;

public class MapMarkAddressLvAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> items;

    public MapMarkAddressLvAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<PoiInfo> datas) {
        // The given list is stored as it is, with no copy, so later changes to that list show up
        // on the next redraw.
        this.items = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first refreshData, or after a null list, the count is 0 and the list is
        // empty.
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when no list is set. Otherwise it returns the PoiInfo at i.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as its id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            // With a null parent the row's root layout parameters are not applied from any parent.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_map_mark_address_lv,
                    null);
            h = new Holder();
            h.nameView = (TextView) convertView.findViewById(R.id.tv_address_name);
            h.streetView = (TextView) convertView.findViewById(R.id.tv_street);
            convertView.setTag(h);
        } else {
            // A reused row keeps its Holder in the tag, so findViewById runs only once per new
            // row.
            h = (Holder) convertView.getTag();
        }
        PoiInfo item = items.get(position);
        h.nameView.setText(item.name);
        h.streetView.setText(item.address);
        return convertView;
    }

     /**
      * Caches the two text views of one row.
      */
     class Holder {
        TextView nameView;
        TextView streetView;
    }

}
