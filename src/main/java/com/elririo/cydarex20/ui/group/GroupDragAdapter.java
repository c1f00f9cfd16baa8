/*
 * Adapts a list of image URLs for a drag-sortable grid, with an extra "add" cell after the images
 * while fewer than eight are present. The drag widget calls reorderItems to move an entry in the
 * backing list and setHideItem to hide the cell being dragged. When setHideItem gets -1 it posts
 * the reordered list as GroupEvt.EVT_GROUP_REORDER. The adapter changes the caller's list in place
 * and does not copy it.
 */
package com.elririo.cydarex20.ui.group;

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

import java.util.Collections;
import java.util.List;

public class GroupDragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    
    private List<String> items;
    private LayoutInflater inflater;
    /**
     * Position of the cell hidden during a drag; -1 means none.
     */
    private int hideItemPosition = -1;
    
    public GroupDragAdapter(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    
    public int getCount() {
        // Null list gives 1 (only the add cell); fewer than 8 items gives size + 1; 8 or more
        // gives 8, with no add cell and only the first eight shown. For example, 3 items give 4
        // cells and 10 items give 8.
        return items != null ? (items.size()<8?items.size() + 1:(items.size()<8?1:8)):1 ;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("static-access")
	public View getView(int position, View convertView, ViewGroup parent) {

    	// Inflates a fresh view on every call and ignores convertView, so no leftover state
    	// carries over from recycled cells.
    	View view = inflater.inflate(R.layout.item_grid, null);
    	ImageView img = (ImageView) view.findViewById(R.id.item_image);
        if (items == null) {
        	img.setImageResource(R.drawable.plus_add);
        }else{
        	//add照片
        	if(position == items.size()){
        		img.setImageResource(R.drawable.add_poster);
        	}else if(position < items.size()){
        		ImageLoader.getInstance().displayImage(items.get(position), img,CommonUtils.createImageOptions(R.drawable.movielist_back));        		
        	}
            // Only checked when items is non-null, so a null list never hides its single cell.
            if (position == hideItemPosition){
            	view.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Moves one entry by adjacent swaps, shifting those in between. For example, [a,b,c,d] from 0
     * to 2 gives [b,a,c,d], then [b,c,a,d]; the final set writes a at index 2, where the swaps
     * already put it.
     */
    public void reorderItems(int oldPosition, int newPosition) {
        String temp = items.get(oldPosition);
        if(oldPosition < newPosition){
            for(int i=oldPosition; i<newPosition; i++){
                Collections.swap(items, i, i+1);
            }
        }else if(oldPosition > newPosition){
            for(int i=oldPosition; i>newPosition; i--){
                Collections.swap(items, i, i-1);
            }
        }
        items.set(newPosition, temp);
    }

    public void setHideItem(int hidePosition) {
        // -1 marks the end of a drag, so the final order is posted once, when the drag is dropped.
        if(hidePosition == -1){
        	//拖动结束时发送排序事件
        	Logger.logTaggedData(GroupEvt.EVT_GROUP_REORDER, items);
        }
        this.hideItemPosition = hidePosition;
        // Redraws the grid so the newly hidden cell disappears, or the hidden one shows again.
        notifyDataSetChanged();
    }

}
