/*
 * Builds the profile list: row 0 is the user header, row 1 a tab bar with live, group and gift
 * counts, and rows from 2 show the content of whichever tab the static MyInfoType.Type selects.
 * Callers push data through the refresh methods, which refill the backing lists or user and call
 * notifyDataSetChanged. getCount, getItem and getView all branch on that same static mode, so they
 * must agree on how many content rows each mode has. Rows are recycled through ItemHolder, whose
 * onClick either switches the mode and redraws, starts another activity or posts an event.
 */
package com.elririo.cydarex20.ui.tabfive.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.custom.NGridView;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.event.EventBus;
import com.elririo.cydarex20.ui.tabfive.MyAttentionActivity;
import com.elririo.cydarex20.ui.tabfive.MyFansActivity;
import com.elririo.cydarex20.ui.tabfive.mygift.MyGiftHorizonlistAdapter;
import com.elririo.cydarex20.ui.tabfive.mygift.MyGiftlistAdapter;
import com.elririo.cydarex20.ui.tabfive.mygroup.MyGroupCreate;
import com.elririo.cydarex20.ui.tabfive.setting.PersonalSettingActivity;
import com.elririo.cydarex20.ui.tabfive.setting.SettingActivity;
import com.elririo.cydarex20.utils.ChatLauncher;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class MyInfoAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backs the live rows; refreshLiveData refills this same instance rather than replacing it.
	 */
	private List<LiveDetail> liveList = new ArrayList<LiveDetail>();

	/**
	 * Group rows in group mode; after refreshGroupData its last entry is a placeholder whose logo
	 * is "myplus".
	 */
	List<Group> groupList = new ArrayList<Group>();
	private List<GiftNew> giftList = new ArrayList<GiftNew>();
	/**
	 * Starts as an empty user so both header rows can bind before data arrives; refreshUserData
	 * only ever replaces it with a non-null value.
	 */
	public DetailUser detailUser = new DetailUser();
	private int cydarexDataType;
	boolean userDataLoaded;

	/**
	 * Keeps only the context, which is used to inflate rows and to start activities from clicks.
	 */
	public MyInfoAdapter(Context context, boolean loginByQukandd) {
		this.context = context;
	}

	/**
	 * Rows 0 and 1 are always the header and tab bar, so content rows start at 2. Live mode with
	 * no entries still returns 3 so row 2 can show the empty image, and with 4 entries returns 6.
	 * Group mode counts every entry including the placeholder, and before any group refresh it
	 * returns 2. Gift mode uses a single row 2 that holds both gift lists.
	 */
	@Override
	public int getCount() {
		int maxCount = 3;
		if (MyInfoType.Type == MyInfoType.TypeLive) {
			if (liveList.size() == 0) {
				return 3;
			} else {
				return 2 + liveList.size();
			}
		} else if (MyInfoType.Type == MyInfoType.TypeGroup) {
			return 2 + groupList.size();

		} else if (MyInfoType.Type == MyInfoType.TypeGift) {

			return maxCount;
		}
		return maxCount;
	}

	/**
	 * Both header rows map to the user; live rows map to the entry at position minus 2, while
	 * group and gift modes return their whole list for any content row.
	 */
	@Override
	public Object getItem(int position) {
		if (position == 0 || position == 1) {
			return detailUser;
		}
		if (MyInfoType.Type == MyInfoType.TypeLive) {
			if (liveList == null) {
				return null;
			} else {
				return liveList.get(position - 2);
			}
		} else if (MyInfoType.Type == MyInfoType.TypeGroup) {
			return groupList;
		}
		return giftList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 刷新数据
	 * 
	 * @param type
	 */
	public void refreashDataQudd(int type) {
		cydarexDataType = type;
		notifyDataSetChanged();
	}

	/**
	 * 更新个人信息
	 * 
	 * @param data
	 */
	public void refreshUserData(DetailUser data) {
		// A null result keeps the previous user and skips the redraw.
		if (data == null) {
			L.d("data == null");
		} else {
			this.detailUser = data;
			userDataLoaded = true;
			notifyDataSetChanged();
		}
	}

	/**
	 * 保持个人信息栏的计数是新的
	 */
	public void refreshUserBar() {
		notifyDataSetChanged();
	}

	public void refreshLiveData(List<LiveDetail> detailList) {
		liveList.clear();
		liveList.addAll(detailList);
		notifyDataSetChanged();
	}

	public void refreshGroupData(List<Group> titleList) {
		groupList.clear();
		groupList.addAll(titleList);
		// 末尾的占位项，显示为“创建群组”入口
		Group group = new Group();
		group.setLogo("myplus");
		// getView matches this marker logo to show the add row instead of a group card; with 3
		// groups the list holds 4 entries and getCount returns 6.
		groupList.add(group);
		notifyDataSetChanged();
	}

	/**
	 * Keeps every gift, free or paid; getView splits them by cost each time row 2 binds.
	 */
	public void refreshGiftData(List<GiftNew> giftList) {
		this.giftList.clear();
		this.giftList.addAll(giftList);
		notifyDataSetChanged();
	}

	/**
	 * Every row uses one layout with five sections; each bind hides all five first so a recycled
	 * view never keeps the section of its previous row, then reveals the one for this position
	 * and, past row 1, for the current mode.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_info, null);
			holder = new ItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.llGift.setVisibility(View.GONE);
		holder.llRecord_list.setVisibility(View.GONE);
		holder.llHead.setVisibility(View.GONE);
		holder.llTab.setVisibility(View.GONE);
		holder.llGroup.setVisibility(View.GONE);
		if (position == 0) {
			holder.llHead.setVisibility(View.VISIBLE);
			if (detailUser != null) {
				userDataLoaded = false;
				// Shows the number after an "ID:" prefix.
				holder.tv_cydarex_num.setText("ID:" + detailUser.getCydarexNo());
				// An empty gender hides the icon; a value equal to the literal in the check picks
				// rnd_male and any other value rnd_female.
				if (Strings.isEmpty(detailUser.getGender())) {
					holder.ivSex.setVisibility(View.GONE);
				} else {
					holder.ivSex.setVisibility(View.VISIBLE);
					holder.ivSex.setBackgroundResource(detailUser.getGender().equals("男") ? R.drawable.rnd_male
							: R.drawable.rnd_female);
				}
				if (detailUser.getTagList() == null || detailUser.getTagList().size() == 0) {
					holder.llTag1.setVisibility(View.GONE);
					holder.llTag2.setVisibility(View.GONE);
					holder.llTag3.setVisibility(View.GONE);
					L
							.d("user.getTagList() == null or user.getTagList() == 0");
				} else {
					// Tags share a budget of 17 characters counted cumulatively: lengths 6, 8 and
					// 5 show the first two (running totals 6 and 14) but hide the third, since 19
					// is not below 17. The third check is strict, so a running total of exactly 17
					// hides it.
					if (detailUser.getTagList().size() >= 3) {
						int tag1Size = detailUser.getTagList().get(0).length();
						int tag2Size = detailUser.getTagList().get(1).length();
						int tag3Size = detailUser.getTagList().get(2).length();
						if (tag1Size <= 17) {
							holder.llTag1.setVisibility(View.VISIBLE);
							holder.tvUser_sign1.setText(detailUser.getTagList().get(0));
						}
						if (tag1Size + tag2Size <= 17) {
							holder.llTag2.setVisibility(View.VISIBLE);
							holder.tvUser_sign2.setText(detailUser.getTagList().get(1));
						}
						if (tag1Size + tag2Size + tag3Size < 17) {
							holder.llTag3.setVisibility(View.VISIBLE);
							holder.tvUser_sign3.setText(detailUser.getTagList().get(2));
						}
					} else if (detailUser.getTagList().size() == 2) {
						int tag1Size = detailUser.getTagList().get(0).length();
						int tag2Size = detailUser.getTagList().get(1).length();

						if (tag1Size <= 17) {
							holder.llTag1.setVisibility(View.VISIBLE);
							holder.tvUser_sign1.setText(detailUser.getTagList().get(0));
						}
						if (tag1Size + tag2Size <= 17) {
							holder.llTag2.setVisibility(View.VISIBLE);
							holder.tvUser_sign2.setText(detailUser.getTagList().get(1));
						}
					} else if (detailUser.getTagList().size() == 1) {
						if (detailUser.getTagList().get(0).equals("")) {
							holder.llTag1.setVisibility(View.GONE);
						} else {
							holder.llTag1.setVisibility(View.VISIBLE);
						}
						if (detailUser.getTagList().get(0).length() <= 20) {
							holder.tvUser_sign1.setText(detailUser.getTagList().get(0));
						} else {
							holder.tvUser_sign1
									.setText(detailUser.getTagList().get(0).substring(0, 10) + "... ");
						}
					}
				}

				holder.tvName.setText(detailUser.getAlias());
				holder.tvMy_attention_num.setText(CommonUtils.formatCount(detailUser.getFollowers()));
				holder.tvMy_fans_num.setText(CommonUtils.formatCount(detailUser.getFans()));
				// The logo fills both the background and the round profile image, with login_me in
				// the image options.
				ImageLoader.getInstance().displayImage(detailUser.getLogo(), holder.ivBg,
						CommonUtils.getImageOptions(R.drawable.login_me));
				ImageLoader.getInstance().displayImage(detailUser.getLogo(), holder.ivProfile,
						CommonUtils.getImageOptions(R.drawable.login_me));
			}

		} else if (position == 1) {
			// Every tab is reset to grey text and a white bar before the selected one is tinted,
			// because a recycled row may still carry the previous highlight.
			holder.llTab.setVisibility(View.VISIBLE);
			holder.tvMylive.setTextColor(Color.parseColor("#a0a0a0"));
			holder.tvMygroup.setTextColor(Color.parseColor("#a0a0a0"));
			holder.tvMygift.setTextColor(Color.parseColor("#a0a0a0"));
			holder.tvLive_bar.setBackgroundColor(Color.WHITE);
			holder.tvGroup_bar.setBackgroundColor(Color.WHITE);
			holder.tvGift_bar.setBackgroundColor(Color.WHITE);
			if (detailUser != null) {
				// Each tab label puts its count above its name on two lines.
				holder.tvMylive.setText(detailUser.getLiveCount() + "\n作品");
				holder.tvMygroup.setText(detailUser.getGroupCount() + "\n群组");
				holder.tvMygift.setText(detailUser.getGiftCount() + "\n礼物");
			}
			if (MyInfoType.Type == MyInfoType.TypeLive) {
				holder.tvMylive.setTextColor(Color.parseColor("#ff7e3a"));
				holder.tvLive_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
			} else if (MyInfoType.Type == MyInfoType.TypeGroup) {
				holder.tvMygroup.setTextColor(Color.parseColor("#ff7e3a"));
				holder.tvGroup_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
			} else if (MyInfoType.Type == MyInfoType.TypeGift) {
				holder.tvMygift.setTextColor(Color.parseColor("#ff7e3a"));
				holder.tvGift_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
			}
		} else {
			if (MyInfoType.Type == MyInfoType.TypeLive) {
				holder.llRecord_list.setVisibility(View.VISIBLE);
				// Shifts past the two fixed rows so position indexes liveList directly: row 2 is
				// entry 0.
				position -= 2;
				// getCount keeps row 2 when there are no entries, and this branch fills it with
				// the no-item image.
				if (liveList == null || liveList.size() == 0) {
					holder.ivNo_item_show.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().displayImage("", holder.ivNo_item_show,
							CommonUtils.getImageOptions(R.drawable.default_rock));

				} else {
					holder.ivNo_item_show.setVisibility(View.GONE);
					LiveDetail ld = liveList.get(position);
					// An entry whose id is 9999 swaps the live frame for the has-watched row.
					if (ld.getId() == 9999) {
						holder.llHas_watched.setVisibility(View.VISIBLE);
						holder.flLive_list.setVisibility(View.GONE);
					} else {
						holder.llHas_watched.setVisibility(View.GONE);
						holder.flLive_list.setVisibility(View.VISIBLE);
					}
					// Stored so a click on the live frame posts this exact entry.
					holder.liveDetail = ld;
					holder.tvLive_name.setText(ld.getName());
					if (ld.getCounter() != null) {
						holder.tvUserWatched.setText(ld.getCounter().getAccess_count() + "");
						holder.tvLike.setText(ld.getCounter().getPraise_count() + "");
					}
					// Location shows only when info exists and both address and latitude are
					// non-empty, as the label followed by the distance from the app's current
					// coordinates; otherwise it is cleared so a recycled row shows no stale place.
					if (ld.getLocationInfo() != null
							&& !"".equals(ld.getLocationInfo().getAddr())
							&& !"".equals(ld.getLocationInfo().getLat())) {
						holder.tvLoc.setText(ld.getLocationInfo().getLabel()
								+ " "
								+ CommonUtils.getDistance(ld.getLocationInfo().getLat(), ld
										.getLocationInfo().getLng(), QKApplication.currentLat,
										QKApplication.currentLng));
					} else {
						holder.tvLoc.setText("");
					}
					ImageLoader.getInstance().displayImage("", holder.ivLive_background,
							CommonUtils.getImageOptions(R.drawable.poster_shadow));
					ImageLoader.getInstance().displayImage(ld.getCapture(), holder.ivCapture,
							CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));

				}
			} else if (MyInfoType.Type == MyInfoType.TypeGroup) {
				holder.llGroup.setVisibility(View.VISIBLE);
				// The group index is also kept in the holder, since rlItem clicks look the group
				// up by it.
				position -= 2;
				holder.position = position;
				Group group = groupList.get(position);
				// The placeholder added by refreshGroupData becomes the add row.
				if ("myplus".equals(group.getLogo())) {
					holder.rlAdd.setVisibility(View.VISIBLE);
					holder.rlItem.setVisibility(View.GONE);
				} else {
					holder.rlAdd.setVisibility(View.GONE);
					holder.rlItem.setVisibility(View.VISIBLE);
					holder.tvGroup_name.setText(group.getName());
					holder.tvGroup_count.setText(group.getMemberCount() + "人");
					holder.tvGroup_sign.setText(group.getDescription());
					ImageLoader.getInstance().displayImage(group.getLogo(), holder.ivGroup_profile,
							CommonUtils.getImageOptions(R.drawable.group_pic));
					holder.tvGroup_add.setVisibility(View.GONE);
				}
			} else if (MyInfoType.Type == MyInfoType.TypeGift) {
				holder.llGift.setVisibility(View.VISIBLE);
				// Gift adapters are created once per holder and reused on later binds.
				if (holder.giftAdapter == null) {
					holder.giftAdapter = new MyGiftlistAdapter(context);
				}
				if (holder.horizontalGiftAdapter == null) {
					holder.horizontalGiftAdapter = new MyGiftHorizonlistAdapter(context);
				}
				holder.hlGift_list.setAdapter(holder.horizontalGiftAdapter);
				holder.ngvMygift.setAdapter(holder.giftAdapter);
				// Gifts with cost 0 go to the grid and all others to the horizontal list, both
				// rebuilt from giftList on every bind.
				List<GiftNew> paidGift = new ArrayList<GiftNew>();
				List<GiftNew> freeGift = new ArrayList<GiftNew>();
				for (GiftNew gn : giftList) {
					if (gn.getCost().intValue() == 0) {
						freeGift.add(gn);
					} else {
						paidGift.add(gn);
					}
				}
				holder.giftAdapter.refreashData(freeGift);
				holder.horizontalGiftAdapter.refreashData(paidGift);
			}
		}
		return convertView;
	}

	/**
	 * Holds the views of one row and receives their clicks; the fields marked click = true are the
	 * ones matched in onClick. position and liveDetail are written by getView for the row this
	 * holder last bound, so a click acts on that row's data.
	 */
	static class ItemHolder extends ViewHolder implements View.OnClickListener {

		final MyInfoAdapter adapter;
		@InjectView(id = R.id.hl_gift_list)
		HorizontalListView hlGift_list;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.ll_head)
		LinearLayout llHead;
		@InjectView(id = R.id.ngv_mygift)
		NGridView ngvMygift;
		@InjectView(id = R.id.ll_gift)
		LinearLayout llGift;
		@InjectView(id = R.id.tv_group_bar)
		TextView tvGroup_bar;
		@InjectView(id = R.id.tv_mygift)
		TextView tvMygift;
		@InjectView(id = R.id.tv_mygroup)
		TextView tvMygroup;
		@InjectView(id = R.id.tv_mylive)
		TextView tvMylive;
		@InjectView(id = R.id.tv_cydarex_num)
		TextView tv_cydarex_num;
		@InjectView(id = R.id.tv_gift_bar)
		TextView tvGift_bar;
		@InjectView(id = R.id.tv_live_bar)
		TextView tvLive_bar;
		@InjectView(id = R.id.tv_group_sign)
		TextView tvGroup_sign;
		@InjectView(id = R.id.tv_group_count)
		TextView tvGroup_count;
		@InjectView(id = R.id.tv_group_name)
		TextView tvGroup_name;
		@InjectView(click = true, id = R.id.tv_group_add)
		TextView tvGroup_add;
		@InjectView(id = R.id.iv_group_profile)
		RoundRectImageView ivGroup_profile;
		@InjectView(id = R.id.ll_group)
		LinearLayout llGroup;
		@InjectView(id = R.id.ll_tab)
		LinearLayout llTab;
		@InjectView(click = true, id = R.id.iv_myinfo_edit)
		ImageView ivMyinfo_edit;
		@InjectView(click = true, id = R.id.iv_profile)
		CircleImageView ivProfile;
		@InjectView(click = true, id = R.id.iv_bg)
		ImageView ivBg;
		@InjectView(click = true, id = R.id.ll_my_fans)
		LinearLayout llMy_fans;
		@InjectView(click = true, id = R.id.ll_mygroup)
		LinearLayout llMygroup;
		@InjectView(id = R.id.tv_my_fans_num)
		TextView tvMy_fans_num;
		@InjectView(click = true, id = R.id.ll_my_attention)
		LinearLayout llMy_attention;
		@InjectView(click = true, id = R.id.ll_mygift)
		LinearLayout llMygift;
		@InjectView(id = R.id.tv_my_attention_num)
		TextView tvMy_attention_num;
		@InjectView(click = true, id = R.id.fl_live_list)
		FrameLayout flLive_list;
		@InjectView(click = true, id = R.id.ll_mylive)
		LinearLayout llMylive;
		@InjectView(id = R.id.ll_has_watched)
		LinearLayout llHas_watched;
		@InjectView(id = R.id.ll_tag3)
		LinearLayout llTag3;
		@InjectView(id = R.id.ll_tag2)
		LinearLayout llTag2;
		@InjectView(id = R.id.ll_tag1)
		LinearLayout llTag1;
		@InjectView(id = R.id.tv_like)
		TextView tvLike;
		@InjectView(id = R.id.tv_user_watched)
		TextView tvUserWatched;
		@InjectView(id = R.id.ll_record_list)
		LinearLayout llRecord_list;
		@InjectView(id = R.id.iv_sex)
		ImageView ivSex;
		@InjectView(id = R.id.tv_loc)
		TextView tvLoc;
		@InjectView(id = R.id.tv_user_sign3)
		TextView tvUser_sign3;
		@InjectView(id = R.id.tv_user_sign2)
		TextView tvUser_sign2;
		@InjectView(id = R.id.tv_user_sign1)
		TextView tvUser_sign1;
		@InjectView(id = R.id.iv_no_item_show)
		ImageView ivNo_item_show;
		@InjectView(id = R.id.iv_capture)
		ImageView ivCapture;
		@InjectView(id = R.id.tv_live_name)
		TextView tvLive_name;
		@InjectView(id = R.id.iv_live_background)
		ImageView ivLive_background;
		@InjectView(click = true, id = R.id.rl_item)
		RelativeLayout rlItem;
		@InjectView(click = true, id = R.id.rl_add)
		RelativeLayout rlAdd;
		@InjectView(click = true, id = R.id.iv_user_info)
		ImageView ivUser_info;

		int position;
		LiveDetail liveDetail;
		MyGiftlistAdapter giftAdapter;
		MyGiftHorizonlistAdapter horizontalGiftAdapter;

		/**
		 * Keeps the adapter so clicks can reach its context, group list and user.
		 */
		public ItemHolder(MyInfoAdapter adapter, View v) {
			super(v);
			this.adapter = adapter;
		}

		/**
		 * Tab clicks write the shared MyInfoType.Type and redraw, so getCount and getView rebuild
		 * the rows for the new mode; the other header views start activities or post events.
		 */
		@Override
		public void onClick(View v) {
			if (v == flLive_list) {
				EventBus.postEvent("CommonEvent.EVT_MIDEFY", liveDetail);
			} else if (v == llMylive) {
				MyInfoType.Type = MyInfoType.TypeLive;
				adapter.notifyDataSetChanged();
			} else if (v == llMygroup) {
				MyInfoType.Type = MyInfoType.TypeGroup;
				adapter.notifyDataSetChanged();
			} else if (v == llMygift) {
				MyInfoType.Type = MyInfoType.TypeGift;
				adapter.notifyDataSetChanged();
			} else if (v == llMy_fans) {
				adapter.context.startActivity(new Intent(adapter.context, MyFansActivity.class));
			} else if (v == llMy_attention) {
				adapter.context
						.startActivity(new Intent(adapter.context, MyAttentionActivity.class));
			} else if (v == ivMyinfo_edit) {
				adapter.context.startActivity(new Intent(adapter.context,
						PersonalSettingActivity.class));
			} else if (v == ivUser_info) {
				Intent i = new Intent(adapter.context, SettingActivity.class);
				adapter.context.startActivity(i);// 进入设置页面
			} else if (v == ivProfile) {
				// Opens the image pager at index 0 over the user's photos, or over a one-item list
				// holding the logo when there are none.
				Intent i = new Intent(adapter.context, ImagePagerActivity.class);
				i.putExtra("image_index", 0);
				if (adapter.detailUser.getPhotoList() == null
						|| adapter.detailUser.getPhotoList().size() == 0) {
					List<String> datas = new ArrayList<String>();
					datas.clear();
					datas.add(adapter.detailUser.getLogo());
					i.putStringArrayListExtra("image_urls",
							(ArrayList<String>) datas);
				} else {
					i.putStringArrayListExtra("image_urls",
							(ArrayList<String>) adapter.detailUser.getPhotoList());

				}
				adapter.context.startActivity(i);
			} else if (v == ivBg) {
				EventBus.postEvent("CommonEvent.EVT_MY_POP", 1);
			}

			// rlItem opens the chat of the group at the holder's stored position; rlAdd, shown
			// only for the placeholder, opens group creation.
			if (v == rlItem) {
				ChatLauncher.startGroupChat(adapter.groupList.get(position), adapter.context);
			} else if (v == rlAdd) {
				Intent intent = new Intent(adapter.context, MyGroupCreate.class);
				adapter.context.startActivity(intent);
			} else {
				L.w("unknown view,%s", v.toString());
			}
		}

	}

}
