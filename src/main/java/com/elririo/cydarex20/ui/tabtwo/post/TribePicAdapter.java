/*
 * Shows up to nine picture URLs in a RecyclerView grid, followed by an "add" tile while fewer than
 * nine are held. getItemCount adds that extra slot, and onBindViewHolder tells it apart because
 * its position equals the list size. Tapping the add tile posts EVT_GO_PHOTO_SELECT through Logger
 * rather than calling back. Delete taps go to the OnDeleteItemListener with the holder's layout
 * position, and the owner then calls removePic or refreshPic, each of which redraws the whole
 * list.
 */
package com.elririo.cydarex20.ui.tabtwo.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.event.Logger;

import java.util.ArrayList;

public class TribePicAdapter  extends RecyclerView.Adapter<TribePicAdapter.PictureHolder> {

	
	Context context;
	/**
	 * refreshPic assigns the caller's list here without copying, so later changes made through
	 * either reference show up on the next redraw.
	 */
	private ArrayList<String> pictures = new ArrayList<String>();
	public static final String EVT_GO_PHOTO_SELECT = "TribePicAdapter.EVT_GO_PHOTO_SELECT";
	
	TribePicAdapter.OnDeleteItemListener deleteListener;

	public TribePicAdapter(Context context) {
		this.context = context;
	}

	public void setOnDeleteItemListener(TribePicAdapter.OnDeleteItemListener listener) {
		deleteListener = listener;
	}
	
    /**
     * The position must lie inside the list; the add tile's position, equal to the size, is out of
     * range for get.
     */
    public void removePic(int position) {    	
		if(pictures.get(position) != null)
			pictures.remove(position);
		
		notifyDataSetChanged();
    }	
    
    public void refreshPic(ArrayList<String> p) {    	
		pictures = p;		
		notifyDataSetChanged();
    }		
    

	@Override
	public PictureHolder onCreateViewHolder(ViewGroup parent, int position) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_tribe_pic,parent,false);
		return new PictureHolder(item);
	}

	public interface OnDeleteItemListener {
		public void onDelete(int position);
	}

	class PictureHolder extends RecyclerView.ViewHolder {

		RoundRectImageView picImage;
		ImageView deleteView;

		public PictureHolder(View itemView) {
			super(itemView);
			picImage = (RoundRectImageView) itemView.findViewById(R.id.iv_tribe_pic);
			deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);			
		}
	}

	@Override
	public void onBindViewHolder(final PictureHolder holder, int position) {		
		
		// Example: with three pictures there are four items, and position 3 is the add tile.
		if(position == pictures.size())
		{			
			if(pictures.size() < 9)
			{				
				holder.deleteView.setVisibility(View.GONE);
				holder.picImage.setImageResource(R.drawable.add_poster);
				holder.picImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {								
						
						Logger.logMessage(EVT_GO_PHOTO_SELECT);
					}
				});								
			}
			else
			{				
				holder.deleteView.setVisibility(View.VISIBLE);
				if(pictures.get(position) != null)
				{
					ImageLoader.getInstance().displayImage(pictures.get(position), holder.picImage);
				}
			}
		}
		else
		{
			// Clearing the listener stops a recycled add tile that now shows a picture from still
			// opening the photo picker.
			holder.picImage.setOnClickListener(null);
			if(position < 9)
				holder.deleteView.setVisibility(View.VISIBLE);			
			if(pictures.get(position) != null)
			{
				ImageLoader.getInstance().displayImage(pictures.get(position), holder.picImage);
			}
		}
						
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				if(deleteListener!=null){
					// The position is read when the tap happens, because the position given at
					// bind time goes stale after earlier removals.
					int position = holder.getLayoutPosition();		
					deleteListener.onDelete(position);
				}
			}
		});
						
	}
	
	@Override
	public int getItemCount() {				
		// The add tile is offered only below nine pictures; at nine the count equals the list
		// size, e.g. 8 pictures give 9 items and 9 pictures also give 9.
		if(pictures.size() < 9)		
			return pictures.size()+1;
		else
			return pictures.size();
	}	
	

}
