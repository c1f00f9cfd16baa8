package com.elririo.cydarex20.ui.mine.setting;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

/**
 * 录制列表: the recordings the live screens wrote under the chosen storage ("/cydarex/record").
 */
public class RecordManagerActivity extends BaseActivity {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_record)
	private ListView lvRecord;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_record_manager);
	}

	@Override
	protected void initView() {
		tvTitle.setText("录制列表");
		List<String> names = new ArrayList<String>();
		String sdCardPath = AppPreferences.getSdCardPath(this);
		if (sdCardPath != null) {
			File[] files = new File(sdCardPath, "cydarex/record").listFiles();
			if (files != null)
				for (File file : files)
					names.add(file.getName());
		}
		lvRecord.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack)
			close();
	}
}
