/*
 * Turns the live message list into rows, inflating a new row for each message type: 3 is a gift, 4
 * is a watcher joining, 9 is a plain text line and 0 is a user comment with an avatar. Rows fade
 * out through alpha animations. Their timing depends on isData, and on firstVisibleView and dire,
 * which the comment fragment updates while the list scrolls. maxCommentId records the highest id
 * drawn so far, so a gift animation event is posted only for gifts newer than every row drawn
 * before.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.LinkedList;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * 直播实时推消息Adapter<br>
 * 
 * 
 */
public class ImpromptuCommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * refreshData replaces the contents of this list with a copy of the caller's list, but the
	 * list object itself stays the same.
	 */
	private LinkedList<Comment> comments = new LinkedList<Comment>();
	/**
	 * The index that fade delays are measured from. refreshData sets it to the list size minus 7,
	 * and scroll callbacks set it to the first visible item.
	 */
	public int firstVisibleView = 0;
	/**
	 * 0 after scrolling toward earlier items and 1 after scrolling toward later ones. It changes
	 * the fade delay in getView.
	 */
	public int dire = 0;
	private DisplayImageOptions displayOptions;
	/**
	 * The value 0 means nothing has been drawn yet, so the first pass over the list posts no gift
	 * animation.
	 */
	private long maxCommentId = 0;
	/**
	 * The time of the last getView call, used to decide when to request a further redraw.
	 */
	private long lastRefreshTime = 0;
	private boolean isData = false;

	public ImpromptuCommentAdapter(Context context) {
		super();
		this.context = context;
		displayOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshData(LinkedList<Comment> list, boolean isData) {
		// The flag is stored inverted. Passing false puts the adapter in the mode where only the
		// last row shows. Passing true puts it in the mode where every row shows and the rows fade
		// one after another.
		if (isData) {
			this.isData = false;
		} else {
			this.isData = true;
		}
		comments.clear();
		comments.addAll(list);
		// For example, 10 messages give 3. A list shorter than 7 gives a negative value.
		firstVisibleView = list.size() - 7;
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment comment = comments.get(position);
		if (comment.getMsgType() == 3) {
			// convertView is not reused, so every call inflates a fresh row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_improptu_gift, null);
			GiftHolder holder = new GiftHolder(convertView);
			// The message is split at its last "x". The text before it is matched against the gift
			// names, and the text after it is the count, so "Abcx5" matches gifts whose names
			// contain "Abc" and shows 5. Each matching gift rewrites the same row.
			for (GiftNew gn : AppSession.getInstance().getGiftList()) {
				if (gn.getName().contains(
						comment.getMsg().substring(0,
								comment.getMsg().lastIndexOf("x")))) {
					holder.tvName.setText("#" + comment.getSender_name()
							+ "#送出了"
							+ comment.getMsg().substring(
									comment.getMsg().lastIndexOf("x") + 1)
							+ gn.getUnits() + gn.getDescription());
					ImageLoader.getInstance().displayImage(gn.getPicture(),
							holder.iv_gift);
					// The event goes out only for a gift with a higher id than every row drawn
					// before.
					if (maxCommentId != 0 && maxCommentId < comment.getId()) {
						Logger.logTaggedData(
								"ImpromptuAnimationFragment.EVT_ANIMATION", gn);
					}
				}
			}
		} else if (comment.getMsgType() == 4) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_improptu_weiguan, null);
			WeiguanHolder holder = new WeiguanHolder(convertView);
			holder.tvWatch.setText("#" + comment.getSender_name() + "#在围观");
		} else if (comment.getMsgType() == 9) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_improptu_weiguan, null);
			WeiguanHolder holder = new WeiguanHolder(convertView);
			holder.tvWatch.setText(comment.getMsg());
		} else if (comment.getMsgType() == 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_improptu_comment, null);
			Holder holder = new Holder(convertView);
			ImageLoader.getInstance().displayImage(
					comment.getSender_avatar(),
					holder.ivProfile,
					CommonUtils.createImageOptions(R.drawable.login_me));
			SpannableString msp = ExpressionUtil.getExpressionString(context,
					comment.getMsg(), "\\[(0|1)[0-9]{2}");
			holder.tvName.setText(comment.getSender_name());
			holder.tvComment.setText(msp);
			holder.comment = comment;
		}
		// This runs after the row is filled, so the gift check above compares against the previous
		// highest id.
		if (maxCommentId < comment.getId()) {
			maxCommentId = comment.getId();
		}
		if (isData) {
			// Only the newest row shows. It stays opaque for 4 seconds, fades over 6 seconds, and
			// fillAfter keeps it hidden afterwards.
			if (position == (comments.size() - 1)) {
				convertView.setVisibility(View.VISIBLE);
				Animation anim = new AlphaAnimation(1, 0);
				anim.setStartOffset(4000);
				anim.setDuration(6000);
				anim.setFillAfter(true);
				convertView.startAnimation(anim);
			} else {
				convertView.setVisibility(View.INVISIBLE);
			}
		} else {
			// A redraw is requested only when more than 5 seconds have passed since the previous
			// getView call, because every call moves lastRefreshTime forward.
			if ((System.currentTimeMillis() - lastRefreshTime) > 5000) {
				notifyDataSetChanged();
			}
			lastRefreshTime = System.currentTimeMillis();
			// Rows from two above the first visible item onward get a staggered fade, and earlier
			// rows are left as they are.
			if (position >= (firstVisibleView - 2)) {
				Animation anim = new AlphaAnimation(1, 0);
				anim.setDuration(6000);
				if (dire == 0) {
					// Each row waits 2 seconds longer than the one before it. For example, with
					// firstVisibleView 10 and position 12, dire 0 gives 2×2000+3000 = 7000 ms, and
					// dire 1 gives (12+4-10)×2000+3000 = 15000 ms.
					anim.setStartOffset((position - firstVisibleView) * 2000 + 3000);
				} else {
					anim.setStartOffset((position + 4 - firstVisibleView) * 2000 + 3000);
				}
				anim.setFillAfter(true);
				convertView.startAnimation(anim);
			}
		}
		return convertView;
	}

	class Holder extends ViewHolder implements OnClickListener {

		@InjectView(id = R.id.ll_comment)
		LinearLayout ll_comment;
		@InjectView(click = true, id = R.id.iv_profile)
		ImageView ivProfile;// 头像

		@InjectView(id = R.id.tv_name)
		TextView tvName;// 用户名
		@InjectView(id = R.id.tv_comment)
		TextView tvComment;// 消息内容
		Comment comment;

		public Holder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			if (v == ivProfile) {
				// A tap on the avatar posts the sender's uid on the user tip event.
				Logger.logTaggedData("CommonEvent.EVT_USERTIP",
						comment.getSender_uid());
			} else {
				L.w("unknown view,%s", v.toString());
			}
		}
	}

	class WeiguanHolder extends ViewHolder {

		@InjectView(id = R.id.tv_watch)
		TextView tvWatch;

		public WeiguanHolder(View view) {
			super(view);
		}
	}

	class GiftHolder extends ViewHolder {

		@InjectView(id = R.id.ll_watch)
		LinearLayout llWatch;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.iv_gift)
		ImageView iv_gift;// 礼物

		public GiftHolder(View view) {
			super(view);
		}
	}

	public void setIsData(boolean isData) {
		// Unlike refreshData, this stores the flag as given.
		this.isData = isData;
	}
}
