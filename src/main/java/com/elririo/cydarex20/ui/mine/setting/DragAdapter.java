/*
 * Backs a draggable image grid whose cells load images from URL strings held in the adapter's own
 * copy of the list. While there are fewer than eight images, one extra cell at the end shows an
 * "add" picture. reorderItems moves one entry during a drag, and setHideItem leaves one cell
 * blank. Passing -1 to setHideItem clears the blank cell and logs the new order, and every call
 * redraws the grid.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.ui.common.DragGridBaseAdapter;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    private List<String> items = new ArrayList<>();
    private int hiddenPosition = -1;
    Context context;

    /**
     * Copies the entries, so later changes to the caller's list do not reach the grid.
     */
    public DragAdapter(Context context, List<String> items) {
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        // With 3 items this gives 4 cells, the last one being the add cell. With 8 or more items
        // it gives exactly 8 cells, because position 8 is never asked for, so the add cell does
        // not appear.
        return items == null ? 1 : (items.size() < 8 ? items.size() + 1 : (items.size() < 8 ? 1 : 8)) ;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated on every call; convertView is not reused.
        View itemView = inflater.inflate(R.layout.item_grid, null);
        ImageView img = (ImageView) itemView.findViewById(R.id.item_image);
        if(items == null ){
            img.setImageResource(R.drawable.add_poster);
        }else{
            if (position == items.size()){
                img.setImageResource(R.drawable.add_poster);
            }else if(position < items.size()){
                ImageLoader.getInstance().displayImage(items.get(position), img, CommonUtils.createImageOptions(R.drawable.movielist_back));
            }
            if (position == hiddenPosition) {
                // INVISIBLE keeps the cell's space in the grid, so the dragged cell's slot stays
                // empty rather than collapsing.
                itemView.setVisibility(View.INVISIBLE);
            }
        }
        return itemView;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // For [A,B,C,D] moving 0 to 2, the swaps give [B,A,C,D] and then [B,C,A,D]. The saved A is
        // then written at index 2.
        String temp = items.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        items.set(newPosition, temp);
    }

    @Override
    public void setHideItem(int hidePosition) {
        // -1 matches no position, so every cell becomes visible again, and the current order is
        // logged under the reorder tag at that point.
        if (hidePosition == -1) {
            Logger.logTaggedData("PersonalSettingActivity.EVT_REORDER", items);
        }
        this.hiddenPosition = hidePosition;
        notifyDataSetChanged();
    }
}
