/*
 * Grid adapter that draws each PhotoItem as a square PhotoItemView, sized so that columnCount
 * cells fit across the span passed in as padding. The public constructor works out the cell size
 * and stores the three listeners. getView reuses or creates an item view, binds its image,
 * selection state and select listener, and decides whether the cell takes clicks. That decision
 * depends on the maxCount value shared on PhotoSelectorActivity.
 */
package com.elririo.cydarex20.custom.PhotoSelector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;

import java.util.ArrayList;

public class PhotoAdapter extends PhotoBaseAdapter<PhotoItem> {
	
	private int columnCount = 3;
	private int itemSize;
	private AbsListView.LayoutParams itemParams;
	
	private View.OnClickListener clickListener;
	private CheckListener checkListener;
	private ItemClickListener selectListener;
		
	private PhotoAdapter(Context context, ArrayList<PhotoItem> imageList) {
		super(context, imageList);		
	}
	
	public PhotoAdapter(Context context, ArrayList<PhotoItem> imageList, int padding,
			CheckListener checkListener, ItemClickListener selectListener,
			View.OnClickListener clickListener) {
		this(context, imageList);
		updateItemSize(padding);
		
		this.checkListener = checkListener;
		this.selectListener = selectListener;
		this.clickListener = clickListener;
		
	}	
	
	public void updateItemSize(int padding) {
		
		// Removes the gaps between columns from the span and splits the rest evenly. For example,
		// padding 720 with 6 px spacing gives (720 - 6*2) / 3 = 236 px per side. Views created
		// after this call use the new params; views that already exist keep their old size.
		itemSize = (padding - context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing) * (columnCount - 1)) / columnCount;
		itemParams = new AbsListView.LayoutParams(itemSize, itemSize);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView view;
		
		// Only a PhotoItemView can be recycled. A null or foreign view is replaced by a new one
		// that carries the check listener and the current square layout params.
		if (convertView == null || !(convertView instanceof PhotoItemView)){			
			view = new PhotoItemView(context, checkListener);
			view.setLayoutParams(itemParams);
			convertView = view;
		} else {
			view = (PhotoItemView)convertView;
		}
		
		view.setImageDrawable(items.get(position));
		view.setSelected(items.get(position).isSelected());
		view.bind(selectListener, position);
		// Once maxCount is 9 or more, only items that are already selected are set clickable.
		// Below 9, every item is set clickable.
		if(PhotoSelectorActivity.maxCount >=9){
			if(!items.get(position).isSelected()){
				view.setIsClickable(false);
			}else{
				view.setIsClickable(true);
			}
		}else{
			view.setIsClickable(true);
		}
			
		return convertView;
	}
	
}
