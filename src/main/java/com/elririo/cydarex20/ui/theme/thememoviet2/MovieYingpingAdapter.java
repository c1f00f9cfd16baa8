/*
 * Binds each ThreadZ from the base adapter's data list into a recycled list row built from
 * item_movie_yingping_list. It shows the title panel, an optional corner badge, the rating,
 * stripped description text, the time, counters, the author avatar, and either a video frame or up
 * to three images. The badge depends on the type string that the owning page sets before rows are
 * drawn. Each row's Holder is created once and kept as the view tag. getView writes the thread and
 * user ids into the Holder last, so clicks on a reused row act on the item it currently shows.
 */
package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.ThreadZ;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class MovieYingpingAdapter extends BaseListAdapter<ThreadZ> {

	/**
	 * Only "cd" and "kd" turn on the digest badge; the default empty string, or any other value,
	 * hides it on every row.
	 */
	private String type = "";

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @summary:默认构造函数
	 * @param context
	 *            上下文参数
	 */
	public MovieYingpingAdapter(Context context) {
		super(context);
	}

	/**
	 * Fields are filled by droidparts injection from the row view, and the two views marked click
	 * = true send their taps to onClick below.
	 */
	class Holder extends ViewHolder implements OnClickListener {
		@InjectView(id = R.id.iv_digest_corner)
		ImageView ivDigest;
		@InjectView(id = R.id.tv_digest_corner)
		TextView tvDigest;
		@InjectView(id = R.id.ll_rate)
		LinearLayout llRate;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.rb_rate)
		RatingBar rbRate;
		@InjectView(id = R.id.tv_num_rate)
		TextView tvNum_rate;
		@InjectView(id = R.id.tv_desp)
		TextView tvDesp;
		@InjectView(click = true, id = R.id.ll_content)
		private LinearLayout llContent;
		@InjectView(id = R.id.tv_u_time)
		TextView tvTime;
		@InjectView(id = R.id.tv_gift_num)
		TextView tvGift;
		@InjectView(id = R.id.tv_comment_num)
		TextView tvComment;

		@InjectView(click = true, id = R.id.civ_profile)
		CircleImageView civProfile;
		@InjectView(id = R.id.tv_u_name)
		TextView tvU_name;

		@InjectView(id = R.id.fl_comment_video)
		FrameLayout flVideo;
		@InjectView(id = R.id.iv_comment_video)
		ImageView ivVideo;
		@InjectView(id = R.id.slv)
		LinearLayout slV;
		@InjectView(id = R.id.iv_com_image1)
		ImageView ivComImg1;
		@InjectView(id = R.id.iv_com_image2)
		ImageView ivComImg2;
		@InjectView(id = R.id.iv_com_image3)
		ImageView ivComImg3;

		@InjectView(id = R.id.ll_title_pan)
		LinearLayout llTitlePan;

		/**
		 * Rewritten at the end of every getView, so a recycled Holder never keeps the ids of the
		 * row it showed before.
		 */
		long threadId;
		int userId;

		public Holder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			// The two checks are independent; a tap on any other view does nothing.
			if (v == llContent) {
				Intent i = new Intent(getContext(), ThreadDetail.class);
				i.putExtra("threadId", threadId);
				i.putExtra("from", "movie");
				getContext().startActivity(i);
			}
			if (v == civProfile) {// 用户头像点击
				AppNavigator.openOtherUserInfo(userId, getContext());

			}
		}

	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated with no parent and gets a fresh Holder stored as its tag; a
		// recycled row reuses the Holder already stored on it.
		if (null == mView) {
			mView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_movie_yingping_list, null);
			holder = new Holder(mView);
			mView.setTag(holder);
		} else {
			holder = (Holder) mView.getTag();
		}

		ThreadZ obj = data.get(position);
		// 标题
		if (obj.getTitle() != null) {
			// The panel shows only for a non-null, non-empty title; both other cases hide it, so a
			// reused row never keeps a stale panel.
			if (!"".equals(obj.getTitle())) {
				holder.llTitlePan.setVisibility(View.VISIBLE);
			} else {
				holder.llTitlePan.setVisibility(View.GONE);
			}
		} else {
			holder.llTitlePan.setVisibility(View.GONE);
		}

		// 最毒舌活动
		if ("cd".equals(type)) {
			// Every branch sets the badge views' visibility explicitly, because a recycled row may
			// still show the badge from its previous item.
			if (obj.getIsDigest() != 0) {
				holder.ivDigest.setImageResource(R.drawable.corner_title_yellow);
				holder.tvDigest.setText("最毒舌");
				holder.ivDigest.setVisibility(View.VISIBLE);
				holder.tvDigest.setVisibility(View.VISIBLE);
			} else {
				holder.ivDigest.setVisibility(View.GONE);
				holder.tvDigest.setVisibility(View.GONE);
			}
		} else if ("kd".equals(type)) {
			// 最犀利活动
			if (obj.getIsDigest() != 0) {
				holder.ivDigest.setImageResource(R.drawable.corner_title_red);
				holder.tvDigest.setText("最犀利");
				holder.ivDigest.setVisibility(View.VISIBLE);
				holder.tvDigest.setVisibility(View.VISIBLE);
			} else {
				holder.ivDigest.setVisibility(View.GONE);
				holder.tvDigest.setVisibility(View.GONE);
			}
		} else {

			holder.ivDigest.setVisibility(View.GONE);
			holder.tvDigest.setVisibility(View.GONE);
		}
		// 评分
		float a = (float) Math.round(obj.getScore()) / 2;
		holder.rbRate.setRating(a);

		// 标题
		holder.tvName.setText(obj.getTitle());
		// 文字内容
		String url = obj.getDescription();
		// Only the "html" content type has its paired tags stripped; any other type is shown as it
		// is.
		if ("html".equals(obj.getContentType())) {
			url = CommonUtils.stripPairedTags(url);
		}
		holder.tvDesp.setText(url);
		// 评分
		if (0.0f == obj.getScore()) {
			holder.llRate.setVisibility(View.GONE);
		} else {
			// Concatenating the score into a string turns 10 into "10.0", so that case is trimmed
			// to "10"; other scores keep their decimal, for example "8.5".
			if ("10.0".equals(obj.getScore() + "")) {
				holder.llRate.setVisibility(View.VISIBLE);
				holder.tvNum_rate.setText("10");
			} else {
				holder.llRate.setVisibility(View.VISIBLE);
				holder.tvNum_rate.setText(obj.getScore() + "");
			}
		}
		// 创建时间早于2016-01-01(UTC)
		if (obj.getCreateTime() < 1451606400000l) {
			// Older items are shown with formatDate, while newer ones use the
			// month-day-hour-minute form.
			holder.tvTime.setText(CommonUtils.formatDate(obj.getCreateTime()));
		} else {
			holder.tvTime.setText(CommonUtils.formatMonthDayHourMinute(obj
					.getCreateTime()));
		}

		// A null counter or user clears these views, so a recycled row shows nothing from before.
		if (obj.getCounter() != null) {
			holder.tvGift.setText(obj.getCounter().getGift_count() + "");
			holder.tvComment
					.setText(obj.getCounter().getComment_count() + "");
		} else {
			holder.tvGift.setText("");
			holder.tvComment.setText("");
		}

		if (obj.getUser() != null) {
			holder.tvU_name.setText(obj.getUser().getAlias());
			ImageLoader.getInstance().displayImage(
					obj.getUser().getLogo(),
					holder.civProfile,
					CommonUtils.createImageOptions(R.drawable.a_share_cydarex));
		} else {
			// Cancelling the pending load first stops a slower avatar request for this reused view
			// from overwriting the placeholder.
			holder.tvU_name.setText("");
			ImageLoader.getInstance().cancelDisplayTask(holder.civProfile);
			holder.civProfile.setImageResource(R.drawable.a_share_cydarex);
		}

		// 设置中间区域的显示
		if (obj.getLiveInfo() != null) {
			holder.flVideo.setVisibility(View.VISIBLE);
			holder.slV.setVisibility(View.GONE);
			ImageLoader
					.getInstance()
					.displayImage(
							obj.getLiveInfo().getCapture(),
							holder.ivVideo,
							CommonUtils
									.createImageOptions(R.drawable.iv_video_image_bg));
		} else {
			holder.flVideo.setVisibility(View.GONE);
		}

		// The strip shows only when there is no video and the list is non-empty. With one or two
		// images, the spare slots become INVISIBLE, not GONE, so they still keep their space. With
		// more than three, only the first three are loaded.
		if (obj.getImgList() != null) {
			if (!obj.getImgList().isEmpty()) {
				if (holder.flVideo.getVisibility() == View.GONE) {
					holder.slV.setVisibility(View.VISIBLE);
					if (obj.getImgList().size() == 1) {
						holder.ivComImg1.setVisibility(View.VISIBLE);
						holder.ivComImg2.setVisibility(View.INVISIBLE);
						holder.ivComImg3.setVisibility(View.INVISIBLE);
						ImageLoader.getInstance().displayImage(
								obj.getImgList().get(0), holder.ivComImg1);
					} else if (obj.getImgList().size() == 2) {
						holder.ivComImg1.setVisibility(View.VISIBLE);
						holder.ivComImg2.setVisibility(View.VISIBLE);
						holder.ivComImg3.setVisibility(View.INVISIBLE);
						ImageLoader.getInstance().displayImage(
								obj.getImgList().get(0), holder.ivComImg1);
						ImageLoader.getInstance().displayImage(
								obj.getImgList().get(1), holder.ivComImg2);
					} else if (obj.getImgList().size() >= 3) {
						holder.ivComImg1.setVisibility(View.VISIBLE);
						holder.ivComImg2.setVisibility(View.VISIBLE);
						holder.ivComImg3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								obj.getImgList().get(0), holder.ivComImg1);
						ImageLoader.getInstance().displayImage(
								obj.getImgList().get(1), holder.ivComImg2);
						ImageLoader.getInstance().displayImage(
								obj.getImgList().get(2), holder.ivComImg3);
					}
				} else {
					holder.slV.setVisibility(View.GONE);
				}
			} else {
				holder.slV.setVisibility(View.GONE);
			}
		} else {
			holder.slV.setVisibility(View.GONE);
		}
		// These ids are what Holder.onClick uses to open the thread or the author's profile.
		holder.threadId = obj.getId();
		holder.userId = obj.getUserId();
		return mView;
	}

}
