/*
 * Feeds a list showing another user's profile: one header row, one tab row of counts, then one row
 * per live item. Every row inflates the same layout, and getView hides all four sections before
 * showing the one that matches the position, so recycled views never carry over a previous row's
 * section. The user and the live list are set separately through the two refresh methods, each of
 * which triggers a redraw. T2ItemHolder reads this adapter's user and context when its views are
 * clicked.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 他人信息页列表Adapter
 */
public class OtherUserInfoT2Adapter extends BaseAdapter {

	/**
	 * Header and tab rows come before the live rows: getCount adds their sum, and getView
	 * subtracts it to index liveList.
	 */
	int headCount = 1;
	int tabCount = 1;

	Context context;

	/**
	 * The adapter owns this list, because refreshLiveData copies entries in rather than keeping
	 * the caller's list, so later changes to that list only show after the next refresh.
	 */
	private List<LiveDetail> liveList = new ArrayList<LiveDetail>();
	public OtherUserInfoT2Adapter(Context context) {
		this.context = context;
	}

	/**
	 * Null until refreashData gets a non-null user; until then the header and tab rows show their
	 * containers without binding any fields.
	 */
	DetailUser user;

	/**
	 * A null argument is ignored, so the current user stays shown and no redraw happens.
	 */
	public void refreashData(DetailUser user) {
		if (user == null) {
			return;
		}
		this.user = user;
		notifyDataSetChanged();

	}

	/**
	 * The argument must be non-null, since addAll runs on it after the existing entries are
	 * cleared.
	 */
	public void refreshLiveData(List<LiveDetail> liveList) {
		this.liveList.clear();
		this.liveList.addAll(liveList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: three live items give 1 + 1 + 3 = 5 rows, and an empty list still gives the two
		// fixed rows.
		return headCount + tabCount + liveList.size();
	}

	@Override
	public Object getItem(int i) {
		// Positions 0 and 1 return the user, and any later position returns the whole live list
		// rather than one entry.
		return i < 2 ? user : liveList;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int i, View v, ViewGroup vg) {
		T2ItemHolder holder;
		if (v == null) {
			v = LayoutInflater.from(this.context).inflate(R.layout.item_otherinfo_t2_list, null);
			holder = new T2ItemHolder(this, v);
			v.setTag(holder);
		} else {
			holder = (T2ItemHolder) v.getTag();
		}
		// Everything is hidden first because a recycled view may still show the section its
		// previous position used.
		holder.llHead.setVisibility(View.GONE);
		holder.llTab.setVisibility(View.GONE);
		holder.llHas_watched.setVisibility(View.GONE);
		holder.llLive.setVisibility(View.GONE);

		if (i == 0) {
			holder.llHead.setVisibility(View.VISIBLE);
			if (user != null) {
				// City and distance appear only for a non-empty address; distance compares the
				// user's lat and lng with the device position held in QKApplication.
				if (user.getLocation() != null) {
					if (user.getLocation().getAddr() != null && !"".equals(user.getLocation().getAddr())) {
						holder.tvCity.setVisibility(View.VISIBLE);
						holder.tvCity.setText(user.getLocation().getAddr());
						holder.tvDis.setText(" " + CommonUtils.getDistance(user.getLocation().getLat(), user.getLocation().getLng(), QKApplication.latitude, QKApplication.longitude));
					} else {
						holder.tvCity.setVisibility(View.GONE);
					}

				} else {
					holder.tvCity.setVisibility(View.GONE);
				}
				if (Strings.isEmpty(user.getGender())) {
					holder.ivSex.setVisibility(View.GONE);
				} else {
					holder.ivSex.setVisibility(View.VISIBLE);
					// Any gender string other than 男 gets the female icon.
					holder.ivSex.setBackgroundResource(user.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
				}
				// State 1 selects the VIP badge; every other state value gets the auth badge.
				if (user.getState() == 1) {
					holder.ivLevel.setImageResource(R.drawable.iv_vip);
				} else {
					holder.ivLevel.setImageResource(R.drawable.iv_auth);
				}

				// The five tag slots are reset so a recycled header keeps no old tags; then the
				// first min(size, 5) tags fill slots in order. For example, three tags fill slots
				// 1 to 3 and leave 4 and 5 hidden, and tags past the fifth are dropped.
				holder.llTag1.setVisibility(View.GONE);
				holder.llTag2.setVisibility(View.GONE);
				holder.llTag3.setVisibility(View.GONE);
				holder.llTag4.setVisibility(View.GONE);
				holder.llTag5.setVisibility(View.GONE);
				if (user.getTagList() == null || user.getTagList().size() == 0) {
					L.d("user.getTagList() == null or user.getTagList() == 0");
				} else {
					if (user.getTagList().size() >= 5) {
						holder.llTag1.setVisibility(View.VISIBLE);
						// Each tag is cast to CharSequence, so the tag list must hold string-like
						// values or the cast throws at runtime.
						holder.tvUser_sign1.setText((CharSequence) user.getTagList().get(0));
						holder.llTag2.setVisibility(View.VISIBLE);
						holder.tvUser_sign2.setText((CharSequence) user.getTagList().get(1));
						holder.llTag3.setVisibility(View.VISIBLE);
						holder.tvUser_sign3.setText((CharSequence) user.getTagList().get(2));
						holder.llTag4.setVisibility(View.VISIBLE);
						holder.tvUser_sign4.setText((CharSequence) user.getTagList().get(3));
						holder.llTag5.setVisibility(View.VISIBLE);
						holder.tvUser_sign5.setText((CharSequence) user.getTagList().get(4));
					} else if (user.getTagList().size() == 4) {
						holder.llTag1.setVisibility(View.VISIBLE);
						holder.tvUser_sign1.setText((CharSequence) user.getTagList().get(0));
						holder.llTag2.setVisibility(View.VISIBLE);
						holder.tvUser_sign2.setText((CharSequence) user.getTagList().get(1));
						holder.llTag3.setVisibility(View.VISIBLE);
						holder.tvUser_sign3.setText((CharSequence) user.getTagList().get(2));
						holder.llTag4.setVisibility(View.VISIBLE);
						holder.tvUser_sign4.setText((CharSequence) user.getTagList().get(3));
					} else if (user.getTagList().size() == 3) {
						holder.llTag1.setVisibility(View.VISIBLE);
						holder.tvUser_sign1.setText((CharSequence) user.getTagList().get(0));
						holder.llTag2.setVisibility(View.VISIBLE);
						holder.tvUser_sign2.setText((CharSequence) user.getTagList().get(1));
						holder.llTag3.setVisibility(View.VISIBLE);
						holder.tvUser_sign3.setText((CharSequence) user.getTagList().get(2));
					} else if (user.getTagList().size() == 2) {
						holder.llTag1.setVisibility(View.VISIBLE);
						holder.tvUser_sign1.setText((CharSequence) user.getTagList().get(0));
						holder.llTag2.setVisibility(View.VISIBLE);
						holder.tvUser_sign2.setText((CharSequence) user.getTagList().get(1));
					} else if (user.getTagList().size() == 1) {
						holder.llTag1.setVisibility(View.VISIBLE);
						holder.tvUser_sign1.setText((CharSequence) user.getTagList().get(0));
					}
				}

				holder.tvMy_attention_num.setText(CommonUtils.formatCount(user.getFollowers()));
				holder.tvMy_fans_num.setText(CommonUtils.formatCount(user.getFans()));

				// The same logo URL is loaded into both the background and the profile image, with
				// login_me as the drawable passed to the options helper.
				ImageLoader.getInstance().displayImage(user.getLogo(), holder.ivBg, CommonUtils.createImageOptions(R.drawable.login_me));
				ImageLoader.getInstance().displayImage(user.getLogo(), holder.ivProfile, CommonUtils.createImageOptions(R.drawable.login_me));
			}

		} else if (i == 1) {
			holder.llTab.setVisibility(View.VISIBLE);
			if (user != null) {
				// Each count is followed by a newline and its label, giving a two-line cell.
				holder.tvMylive.setText(user.getLiveCount() + "\n作品");
				holder.tvMygroup.setText(user.getGroupCount() + "\n群组");
				holder.tvMy_topic.setText(user.getTopicCount() + "\n话题");
			}

		} else {

			// Converts the list position to a liveList index; for example, position 2 becomes
			// index 0.
			i -= (headCount + tabCount);
			LiveDetail liveDetail = liveList.get(i);
			if (liveDetail.getId() == 9999L) { // ID为9999时显示已看过标记
				holder.llHas_watched.setVisibility(View.VISIBLE);
			} else {
				holder.llLive.setVisibility(View.VISIBLE);
				// This is stored so a capture click in T2ItemHolder knows which live was tapped.
				holder.liveDetail = liveDetail;
				ImageLoader.getInstance().displayImage(liveDetail.getCapture(), holder.ivCapture, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
				holder.tvLive_name.setText(liveDetail.getName());
				// Without a counter, the watch and like texts are cleared.
				if (liveDetail.getCounter() != null) {
					holder.tvUserWatched.setText(CommonUtils.formatCountLong(liveDetail.getCounter().getAccess_count()));
					holder.tvLike.setText(CommonUtils.formatCountLong(liveDetail.getCounter().getPraise_count()));
				} else {
					holder.tvUserWatched.setText("");
					holder.tvLike.setText("");
				}
				// The location line is only filled when location info exists and its addr and lat are
				// not empty strings; otherwise it is cleared.
				if (liveDetail.getLocationInfo() != null && !"".equals(liveDetail.getLocationInfo().getAddr()) && !"".equals(liveDetail.getLocationInfo().getLat())) {
					// Shows the location label, not the address, followed by the distance from the
					// device position.
					holder.tvLoc.setText(liveDetail.getLocationInfo().getLabel() + " " + CommonUtils.getDistance(liveDetail.getLocationInfo().getLat(), liveDetail.getLocationInfo().getLng(), QKApplication.latitude, QKApplication.longitude));
				} else {
					holder.tvLoc.setText("");
				}
			}
		}

		return v;
	}
}
