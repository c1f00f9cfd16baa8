package com.elririo.cydarex20.custom.PhotoSelector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoFolder;

import java.util.ArrayList;

/**
 * The list of photo folders: each row shows the folder's name and how many photos it holds.
 */
class FolderAdapter extends PhotoBaseAdapter<PhotoFolder> {

	FolderAdapter(Context context) {
		super(context, new ArrayList<PhotoFolder>());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		PhotoFolder folder = items.get(position);
		view.setText(folder.getName() + " (" + folder.getPhotos().size() + ")");
		return view;
	}
}
