package com.elririo.cydarex20.ui.tabtwo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落广场顶部的热门部落（横向一行），点一个打开部落
 */
public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.TopHolder> {
	private Context context;
	private List<Tribe> tribes = new ArrayList<Tribe>();

	public TopListAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<Tribe> list) {
		tribes.clear();
		tribes.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public TopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TopHolder(LayoutInflater.from(context).inflate(R.layout.item_tribe_top, parent, false));
	}

	@Override
	public void onBindViewHolder(TopHolder holder, final int position) {
		ImageLoader.getInstance().displayImage(tribes.get(position).getLogo(), holder.logo, CommonUtils.createImageOptions(R.drawable.group_bg));
		holder.nameText.setText(tribes.get(position).getName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openTribe(tribes.get(position).getId(), context);
			}
		});
	}

	@Override
	public int getItemCount() {
		return tribes.size();
	}

	class TopHolder extends RecyclerView.ViewHolder {
		ImageView logo;
		TextView nameText;

		public TopHolder(View itemView) {
			super(itemView);
			logo = (ImageView) itemView.findViewById(R.id.iv_tribe_top_logo);
			nameText = (TextView) itemView.findViewById(R.id.tv_tribe_top_name);
		}
	}
}
