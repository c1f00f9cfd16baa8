/*
 * Shows a tribe's photos from a list of image URLs, one row layout per URL, loading each image
 * asynchronously into a rounded image view. refreshData swaps in a new URL list and triggers a
 * redraw, and row views are recycled through an ItemHolder kept in the view tag.
 */
package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class AdapterTribePhoto extends BaseAdapter {
    List<String> photoUrls = new ArrayList<String>();
    Context context;

    public AdapterTribePhoto(Context context) {
        this.context = context;
    }

    /**
     * Copies the URLs so the caller's list can change independently. A null list would make addAll
     * throw.
     */
    public void refreshData(List<String> urls) {
        photoUrls.clear();
        photoUrls.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the URL string at the given position, matching what getView displays there.
        return photoUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tribe_photo, null);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        // Loads the URL into the recycled view using image options built around group_bg.
        ImageLoader.getInstance().displayImage(photoUrls.get(i), holder.ivPhoto, CommonUtils.createImageOptions(R.drawable.group_bg));
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

    class ItemHolder extends ViewHolder {

        @InjectView(id = R.id.iv_tribe_photo_grid, click = true)
        RoundRectImageView ivPhoto;

        public ItemHolder(View view) {
            super(view);
        }
    }
}
