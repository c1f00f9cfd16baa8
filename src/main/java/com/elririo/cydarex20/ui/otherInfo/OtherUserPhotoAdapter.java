/*
 * Adapter over its own list of photo URLs, which refreshData replaces wholesale. For each position
 * it inflates a rounded image cell and loads the photo through ImageLoader, showing a default
 * placeholder until the image arrives. Tapping a cell opens ImagePagerActivity with the full URL
 * list and the tapped index.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Intent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherUserPhotoAdapter extends BaseAdapter {
    Context context;
    /**
     * Created as an ArrayList in the constructor and never reassigned, which is what the ArrayList
     * cast in getView relies on.
     */
    List<String> photoUrls;

    public OtherUserPhotoAdapter(Context context) {
        photoUrls = new ArrayList<String>();
        this.context = context;
    }

    /**
     * Copies the given URLs into the adapter's own list, so later changes to the caller's list are
     * not seen. A null argument throws from addAll.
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
    public Object getItem(int position) {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String photoUrl = photoUrls.get(position);
        // A fresh cell is inflated on every call and convertView is ignored, so each bind builds a
        // new view and a new click listener.
        View view = LayoutInflater.from(context).inflate(R.layout.item_otherinfo_photo, null);
        RoundRectImageView imageView = (RoundRectImageView) view.findViewById(R.id.iv_other_photo);
        DisplayImageOptions options = CommonUtils.createImageOptions(R.drawable.default_profile);
        ImageLoader.getInstance().displayImage(photoUrl, imageView, options);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // The pager receives the position and the whole list, so it can open at the tapped
                // photo and still page to the others.
                intent.putExtra("image_index", position);
                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) photoUrls);
                context.startActivity(intent);
            }
        });

        return view;
    }

}
