package com.elririo.cydarex20.custom.PhotoSelector.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A cell of the photo grid: the thumbnail with a check box. Ticking the box reaches the
 * CheckListener; tapping the image reaches the ItemClickListener with the cell's position.
 */
class PhotoItemView extends ThumbnailView implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private final CheckBox checkBox;
	private final CheckListener checkListener;
	private ItemClickListener itemClickListener;
	private PhotoItem photo;
	private int position;

	PhotoItemView(Context context, CheckListener checkListener) {
		super(context);
		this.checkListener = checkListener;
		checkBox = new CheckBox(context);
		addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		checkBox.setOnCheckedChangeListener(this);
		imageView.setOnClickListener(this);
	}

	void setImageDrawable(PhotoItem photo) {
		this.photo = photo;
		progressBar.setVisibility(VISIBLE);
		ImageLoader.getInstance().displayImage("file://" + photo.getPath(), imageView, new ThumbnailLoadListener(this));
	}

	@Override
	public void setSelected(boolean selected) {
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selected);
		checkBox.setOnCheckedChangeListener(this);
		super.setSelected(selected);
	}

	void setIsClickable(boolean clickable) {
		checkBox.setEnabled(clickable);
	}

	void bind(ItemClickListener listener, int position) {
		this.itemClickListener = listener;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (checkListener != null)
			checkListener.onCheckedChanged(photo, buttonView, isChecked);
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null)
			itemClickListener.onItemClick(position);
	}
}
