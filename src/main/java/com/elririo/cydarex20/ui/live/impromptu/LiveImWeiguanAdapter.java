/*
 * Shows a deduplicated, reversed list of users as round avatars. reFreashData passes the input
 * through a TreeSet, so users that the set's ordering treats as equal collapse to one, and the
 * rest come out sorted. Positions are then read from the end of that order. Row views are cached
 * per user id instead of being recycled.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class LiveImWeiguanAdapter extends BaseAdapter {

	public List<SimpleUser> data = new ArrayList<SimpleUser>();
	public Set<SimpleUser> userSet = new TreeSet<SimpleUser>();
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	private Context context;

	public LiveImWeiguanAdapter(Context context) {
		this.context = context;
	}

	/**
	 * synchronized so that two refreshes cannot interleave their clearing and refilling of the set
	 * and the list.
	 */
	public synchronized void reFreashData(List<SimpleUser> data) {
		userSet.clear();
		userSet.addAll(data);
		this.data.clear();
		this.data.addAll(userSet);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps to the last element. With three users, positions 0, 1 and 2 return
		// indices 2, 1 and 0.
		return data.get(data.size() - (position + 1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// items are shown in reverse order; one view is kept per user id
		SimpleUser user = data.get(data.size() - (position + 1));
		// convertView is ignored. The avatar is loaded only when a view is first inflated for an
		// id, so a cached view keeps its first image.
		if (viewCache.containsKey(user.getId())) {
			view = viewCache.get(user.getId());
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_live_impromptu_weiguan, null);
			Holder holder = new Holder(this, view);
			ImageLoader.getInstance().displayImage(user.getLogo(), holder.civProfile,
					CommonUtils.createImageOptions(R.drawable.login_me));
			// reFreashData does not clear this cache, so a user's view outlives refreshes for as
			// long as the adapter exists.
			viewCache.put(user.getId(), view);
		}

		return view;
	}

	static class Holder extends ViewHolder {
		final LiveImWeiguanAdapter adapter;

		@InjectView(id = R.id.civ_profile)
		CircleImageView civProfile;

		public Holder(LiveImWeiguanAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
		}
	}
}
