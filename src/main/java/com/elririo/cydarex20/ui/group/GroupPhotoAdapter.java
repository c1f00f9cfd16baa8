/*
 * Supplies the group photo grid from a list of image URLs that is swapped in through refreshData.
 * Rows are reused through a Holder stored as the view tag, and each image is loaded by ImageLoader
 * from its URL.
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

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class GroupPhotoAdapter extends BaseAdapter {
	private List<String> photoUrls;
	private Context context;

	public GroupPhotoAdapter(Context context) {
		this.context = context;
	}

	// at most 8 photos are shown
	@Override
	public int getCount() {
		if (photoUrls == null) {
			return 0;
		} else {
			// Caps the visible cells: 10 URLs give 8 cells, and 3 URLs give 3.
			return photoUrls.size() < 8 ? photoUrls.size() : 8;
		}
	}

	@Override
	public Object getItem(int position) {
		return photoUrls == null ? null : photoUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshData(List<String> photoUrls) {
		// Keeps the caller's list reference rather than a copy, then makes the grid re-query its
		// count and views.
		this.photoUrls = photoUrls;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when the grid has none to reuse; otherwise the Holder saved
		// in the tag is reused.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_group, null);
			holder = new Holder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		ImageLoader.getInstance().displayImage(photoUrls.get(position), holder.groupPhoto);
		return v;
	}

	/**
	 * groupPhoto is bound to the row's item_image view through the InjectView annotation.
	 */
	public class Holder extends ViewHolder {
		public Holder(View convertView) {
			super(convertView);
		}

		@InjectView(id = R.id.item_image)
		ImageView groupPhoto;
	}

}
