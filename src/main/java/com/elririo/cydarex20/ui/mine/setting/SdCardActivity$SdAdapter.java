package com.elririo.cydarex20.ui.mine.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elririo.cydarex20.R;

/**
 * Reads the screen's sdList directly, so changes to that list appear only after
 * notifyDataSetChanged.
 */
class SdCardActivity$SdAdapter extends BaseAdapter
{
  final SdCardActivity activity;

  SdCardActivity$SdAdapter(SdCardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    return this.activity.sdList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.activity.sdList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Ids are plain positions, so they are not stable when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
      SdCardActivity$SdViewHolder holder = null;
    // A new row stores its holder as the view tag. A recycled row reuses that holder and is bound
    // again below.
    if (convertView == null) {
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_sd_setting, null);
      holder = new SdCardActivity$SdViewHolder(this.activity, convertView);
      convertView.setTag(holder);
    } else {
      holder = (SdCardActivity$SdViewHolder)convertView.getTag();
    }

    holder.init((SdCardActivity$SDStatus)getItem(position), position);
    return convertView;
  }
}
