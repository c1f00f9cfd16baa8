package com.elririo.cydarex20.ui.user.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * The interest tags of the init data, one cell each; a tap selects or unselects the tag. The chosen ones are in tags.
 */
public class RegStep4SignAdapter extends BaseListAdapter<String> {

	public List<String> tags = new ArrayList<String>();

	public RegStep4SignAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reg_sign, null);
			convertView.setTag(new Holder(convertView));
		}
		Holder holder = (Holder) convertView.getTag();
		holder.tag = data.get(position);
		holder.tvTag.setText(holder.tag);
		holder.tvTag.setSelected(tags.contains(holder.tag));
		return convertView;
	}

	private class Holder extends ViewHolder implements View.OnClickListener {
		@InjectView(click = true, id = R.id.tv_tag)
		TextView tvTag;
		String tag;

		public Holder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			if (tags.contains(tag))
				tags.remove(tag);
			else
				tags.add(tag);
			tvTag.setSelected(tags.contains(tag));
		}
	}
}
