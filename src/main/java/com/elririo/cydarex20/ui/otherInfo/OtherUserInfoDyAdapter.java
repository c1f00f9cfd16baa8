/*
 * Shows a list of strings as tag rows, each inflated from item_reg_sign and bound through a Holder
 * kept in the view's tag, taking its rows from the data list of BaseListAdapter.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class OtherUserInfoDyAdapter extends BaseListAdapter<String> {
    public OtherUserInfoDyAdapter(Context context) {
        super(context);
    }

    public List<String> tags = new ArrayList<String>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated and tagged, while recycled ones already carry their Holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_reg_sign, null);
            convertView.setTag(new Holder(convertView));
        }
        Holder holder=(Holder)convertView.getTag();
        // The row text comes from the inherited data list at this position.
        holder.tvTag.setText(data.get(position));

        return convertView;
    }

    private class Holder extends ViewHolder {

        @InjectView(click=true,id = R.id.tv_tag)
        TextView tvTag;

        public Holder(View view) {
            super(view);
        }

    }

}
