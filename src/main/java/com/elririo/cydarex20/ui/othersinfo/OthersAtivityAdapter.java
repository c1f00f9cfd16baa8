/*
 * Supplies rows for a pinned-section list of activities. Each Item is either a type-1 header
 * carrying a String title, or an entry carrying a SimpleActivityInfo. Callers hand over the whole
 * list through refreshData, which triggers a redraw. getView then binds each row, showing either
 * the header block or the item block of one shared layout. Type-1 rows are reported as pinned so
 * the section list can keep the current header stuck at the top.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.custom.PinnedSectionAdapter;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.List;

public class OthersAtivityAdapter extends BaseAdapter implements PinnedSectionAdapter {

    private Context context;
    private DisplayImageOptions imageOptions;

    /**
     * Rows as last passed to refreshData, held by reference; null until then, which getCount and
     * getItem treat as an empty list.
     */
    List<Item> data;

    private int userId;

    public OthersAtivityAdapter(Context context) {
        super();
        this.context = context;
        // Built once and reused for every capture image, with the video background drawable as the
        // image resource.
        imageOptions = CommonUtils.getImageOptions(R.drawable.iv_video_image_bg);
    }

    /**
     * The only place rows are set: replaces the whole list and asks the attached list view to
     * redraw.
     */
    public void refreshData(List<Item> data, int userId) {
        this.data = data;
        this.userId = userId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null: data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // One layout holds both the header block and the item block; binding below toggles
            // which is visible.
            convertView = LayoutInflater.from(context).inflate(R.layout.others_activity_lv_item_layout, null);
            holder = new Holder();
            holder.llHeader = (LinearLayout)convertView.findViewById(R.id.ll_header);
            holder.tvHeader = (TextView)convertView.findViewById(R.id.tv_header);
            holder.llItem = (LinearLayout)convertView.findViewById(R.id.ll_item);
            holder.ivActivityCapture = (ImageView)convertView.findViewById(R.id.iv_activity_capture);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            holder.tvState = (TextView)convertView.findViewById(R.id.tv_state);
            holder.tvDistance = (TextView)convertView.findViewById(R.id.tv_distance);
            holder.ivRightGo = (ImageView)convertView.findViewById(R.id.iv_right_go);
            // The arrow is hidden once at inflation and never shown again when the view is reused.
            holder.ivRightGo.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // Type 1 marks a header whose value is the section title; any other type is cast to
        // SimpleActivityInfo.
        if (data.get(position).type == 1) {
            holder.llHeader.setVisibility(View.VISIBLE);
            holder.llItem.setVisibility(View.GONE);
            String header = (String)data.get(position).getValue();
            holder.tvHeader.setText(header);
        } else {
            holder.llHeader.setVisibility(View.GONE);
            holder.llItem.setVisibility(View.VISIBLE);
            final SimpleActivityInfo activityInfo = (SimpleActivityInfo)data.get(position).getValue();
            Log.d("logo", String.valueOf(activityInfo.getCapture()));
            ImageLoader.getInstance().displayImage(activityInfo.getCapture(), holder.ivActivityCapture, imageOptions);
            holder.tvName.setText(activityInfo.getName());
            holder.tvTime.setText(CommonUtils.formatDateTimeMinute(activityInfo.getStartTime()));
            // The state label comes from comparing now with the start and end times. Before the
            // start it shows the preview label, after the end it is hidden, and otherwise it shows
            // the live label, including at exactly the start or end time. For example, with start
            // 1000 and end 2000, now 1500 is live and now 2500 hides the label.
            long currentTime = System.currentTimeMillis();
            if (currentTime < activityInfo.getStartTime()) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText("预告");
            } else if (currentTime > activityInfo.getEndTime()) {
                holder.tvState.setVisibility(View.GONE);
            } else {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText("直播中");
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return 0 or 1 when this is 2, so entry rows must use
        // type 0 next to header type 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stick to the top while scrolling.
        return viewType == 1;
    }

    /**
     * Caches the row's child views on the view tag so reused rows skip findViewById.
     */
    class Holder {
        LinearLayout llHeader;
        TextView tvHeader;

        LinearLayout llItem;
        ImageView ivActivityCapture;
        TextView tvName;
        TextView tvTime;
        TextView tvState;
        TextView tvDistance;
        ImageView ivRightGo;
    }
}
