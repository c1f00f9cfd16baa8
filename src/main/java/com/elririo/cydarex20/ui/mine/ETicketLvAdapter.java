package com.elririo.cydarex20.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.ETicket;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per e-ticket of MyETicketActivity: the activity's name and its start time.
 */
public class ETicketLvAdapter extends BaseAdapter {
	private Context context;
	private List<ETicket> data = new ArrayList<ETicket>();

	public ETicketLvAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<ETicket> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_e_ticket, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ETicket ticket = data.get(position);
		holder.tvName.setText(ticket.getName());
		holder.tvTime.setText(CommonUtils.formatTime(ticket.getStart()));
		return convertView;
	}

	private static class Holder {
		TextView tvName;
		TextView tvTime;
	}
}
