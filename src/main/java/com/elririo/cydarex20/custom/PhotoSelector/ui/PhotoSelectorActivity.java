package com.elririo.cydarex20.custom.PhotoSelector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoFolder;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to 9 photos of the device. It opens with the photos of the "selected" extra ticked,
 * lists every photo and, below, the folders; a folder shows only its photos. The finish button
 * returns the picked photos as the "photos" extra with RESULT_OK.
 */
public class PhotoSelectorActivity extends Activity implements CheckListener, ItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/** How many photos are picked; at 9 the other cells can no longer be ticked (PhotoAdapter). */
	public static int maxCount = 0;
	private static final int MAX_PHOTOS = 9;

	private ImageButton btnBack;
	private TextView tvTitle;
	private TextView tvTitleRight;
	GridView gridView;
	private ListView lvFolders;

	ArrayList<PhotoItem> selectedPhotos;
	PhotoAdapter photoAdapter;
	FolderAdapter folderAdapter;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_selector);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
		gridView = (GridView) findViewById(R.id.gv_photos);
		lvFolders = (ListView) findViewById(R.id.lv_folders);
		btnBack.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		selectedPhotos = extras == null ? null : (ArrayList<PhotoItem>) extras.getSerializable("selected");
		if (selectedPhotos == null)
			selectedPhotos = new ArrayList<PhotoItem>();
		maxCount = selectedPhotos.size();
		tvTitle.setText(R.string.photo_selector_title);
		tvTitleRight.setVisibility(View.VISIBLE);
		updateFinishText();

		photoAdapter = new PhotoAdapter(this, new ArrayList<PhotoItem>(), getResources().getDisplayMetrics().widthPixels, this, this, null);
		gridView.setAdapter(photoAdapter);
		folderAdapter = new FolderAdapter(this);
		lvFolders.setAdapter(folderAdapter);
		lvFolders.setOnItemClickListener(this);
		loadPhotos();
	}

	/**
	 * Reads the photos of the media store, newest first: one folder of all of them, then one per
	 * album.
	 */
	private void loadPhotos() {
		List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
		PhotoFolder all = new PhotoFolder(getString(R.string.photo_selector_all));
		folders.add(all);
		Map<String, PhotoFolder> albums = new LinkedHashMap<String, PhotoFolder>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhotoItem photo = new PhotoItem(cursor.getString(0));
				String album = cursor.getString(1);
				all.getPhotos().add(photo);
				if (!albums.containsKey(album))
					albums.put(album, new PhotoFolder(album));
				albums.get(album).getPhotos().add(photo);
			}
			cursor.close();
		}
		folders.addAll(albums.values());
		new FolderListenerAdapter(this).onFoldersLoaded(folders);
		new PhotoListenerAdapter(this).onPhotosLoaded(all.getPhotos());
	}

	@Override
	public void onCheckedChanged(PhotoItem photo, CompoundButton button, boolean isChecked) {
		if (isChecked && !selectedPhotos.contains(photo) && selectedPhotos.size() < MAX_PHOTOS) {
			selectedPhotos.add(photo);
		} else if (!isChecked) {
			selectedPhotos.remove(photo);
		}
		photo.setSelected(selectedPhotos.contains(photo));
		maxCount = selectedPhotos.size();
		photoAdapter.notifyDataSetChanged();
		updateFinishText();
	}

	@Override
	public void onItemClick(int position) {
		PhotoItem photo = photoAdapter.getItem(position);
		if (photo.isSelected() || selectedPhotos.size() < MAX_PHOTOS)
			onCheckedChanged(photo, null, !photo.isSelected());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new PhotoListenerAdapter(this).onPhotosLoaded(folderAdapter.getItem(position).getPhotos());
	}

	private void updateFinishText() {
		tvTitleRight.setText(getString(R.string.photo_selector_finish, selectedPhotos.size(), MAX_PHOTOS));
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		} else if (v == tvTitleRight) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("photos", selectedPhotos);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
