package com.elririo.cydarex20.ui.tabthree.yinyouquan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 影友圈：直播列表，点一行打开直播
 */
public class YingyouquanAdapter extends BaseAdapter {
	private Context context;
	private List<LiveInfo> lives = new ArrayList<LiveInfo>();

	public YingyouquanAdapter(Context context) {
		this.context = context;
	}

	public void refreshdataLive(List<LiveInfo> list) {
		lives.clear();
		lives.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lives.size();
	}

	@Override
	public Object getItem(int position) {
		return lives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yinyouquan_live, null);
		final LiveInfo live = lives.get(position);
		ImageView ivCapture = (ImageView) convertView.findViewById(R.id.iv_yyq_capture);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_yyq_name);
		TextView tvAlias = (TextView) convertView.findViewById(R.id.tv_yyq_alias);
		ImageLoader.getInstance().displayImage(live.getCapture(), ivCapture, CommonUtils.createImageOptions(R.drawable.logo_5_0));
		tvName.setText(live.getName());
		tvAlias.setText(live.getCreator() == null ? "" : live.getCreator().getAlias());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openImpromptuPlayer(live.getId(), context);
			}
		});
		return convertView;
	}
}
