/*
 * Shows city names in a list and puts a tick on each row whose flag is set in a matching boolean
 * array. The array is built once in the constructor, with one slot per name. getSelect hands out
 * that same array, so callers change the ticks in place and getView shows them the next time rows
 * are drawn.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.R;

import java.util.List;

public class CityLvAdapter extends BaseAdapter {
    private Context context;
    private List<String> cities;
    /**
     * Index i is the tick for row i. It is sized only in the constructor, so the name list must
     * not grow afterwards or getView reads past its end.
     */
    private boolean[] select;
    private String city;

    /**
     * Returns the live array, not a copy, so writes by the caller change which rows are ticked.
     */
    public boolean[] getSelect() {
        return select;
    }

    public String getCity() {
        return city;
    }

    public CityLvAdapter(Context context, List<String> cities) {
        this.context = context;
        this.cities = cities;
        select = new boolean[cities.size()];
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_lv_item_layout, null);
            holder = new Holder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final String city = cities.get(position);
        holder.nameText.setText(city);
        if (select[position]) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so an unticked row keeps no space for the icon.
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        TextView nameText;
        ImageView selectIcon;
    }

    public interface OnSelectListener {
        void onSelect(int selectArr);
    }
}
