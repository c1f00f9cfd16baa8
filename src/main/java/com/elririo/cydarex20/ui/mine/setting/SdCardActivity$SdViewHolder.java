package com.elririo.cydarex20.ui.mine.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppPreferences;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * Binds one SDStatus to a row and makes a tap on the row select that volume.
 */
class SdCardActivity$SdViewHolder extends ViewHolder
{

  @InjectView(id=R.id.iv_sd_item_select)
  private ImageView ivSdSelect;

  @InjectView(id=R.id.iv_sd_item_uselect)
  private ImageView ivSdUnSelect;

  @InjectView(id=R.id.tv_sd_name)
  private TextView tvName;

  @InjectView(id=R.id.ly_sd_select)
  private LinearLayout lySdSelect;

  @InjectView(id=R.id.tv_sd_free)
  private TextView tvStorageFree;

  @InjectView(id=R.id.tv_sd_all)
  private TextView tvStorageAll;

  final SdCardActivity activity;

  public SdCardActivity$SdViewHolder(SdCardActivity activity, View convertView)
  {
    super(convertView);
    this.activity = activity;
  }

  public void init(final SdCardActivity$SDStatus status, final int position) {
    // Rows are numbered from 1 by list position, so the numbers count mounted volumes only.
    this.tvName.setText(this.activity.getString(R.string.sd_card) + (position + 1));
    this.tvStorageFree.setText(status.getFree());
    this.tvStorageAll.setText("/" + status.getAll());

    if (status.isBSelect()) {
      // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the two icons shows.
      this.ivSdSelect.setVisibility(0);
      this.ivSdUnSelect.setVisibility(8);
    } else {
      this.ivSdSelect.setVisibility(8);
      this.ivSdUnSelect.setVisibility(0);
    }

    // The listener is replaced on every bind, so a recycled row never acts on a stale position or
    // status.
    this.lySdSelect.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {

        // Only the tapped row stays selected, and its free size and path are stored.
        for (int i = 0; i < activity.sdList.size(); i++) {
          if (i == position) {
            activity.sdList.get(i).setBSelect(true);
            activity.selectedSize = activity.sdList.get(i).getFree();
            AppPreferences.setSdFreeSize(activity, activity.selectedSize);
            AppPreferences.setSdCardPath(activity, status.getPath());
          }
          else {
            activity.sdList.get(i).setBSelect(false);
          }
        }

        // Redraws all rows so their icons match the new selection.
        activity.sdAdapter.notifyDataSetChanged();
      }
    });
  }
}
