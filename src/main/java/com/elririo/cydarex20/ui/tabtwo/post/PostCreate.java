/*
 * Lets the user compose a post with a title, body text and attachment panels for photos, a live
 * video or a two-option vote, plus a star rating when the post type is "movie". initView reads the
 * post type and forum id from the launching intent and sets up the screen. onHandleClick routes
 * taps and opens other activities, whose results come back in onActivityResult under request codes
 * 279 (photos), 305 (video) and 306 (vote). On submit, checkData validates the body and then
 * uploads the selected photos one at a time, with onUploadImage handling each upload event and
 * starting the next. submit picks a ThreadService call by post type and closes the screen.
 */
package com.elririo.cydarex20.ui.tabtwo.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.ThreadService;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.live.RelateData;
import com.elririo.cydarex20.bean.thread.SimpleVoteOpt;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;
import com.elririo.cydarex20.custom.PhotoSelector.ui.PhotoSelectorActivity;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonHelperPop;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 发帖
 */
public class PostCreate extends BaseActivity {
	@InjectView(id = R.id.tv_title_ok, click = true)
	TextView tvSubmit;
	@InjectView(id = R.id.tv_title)
	TextView tvTitle;
	@InjectView(id = R.id.ll_loc)
	LinearLayout llLoc;
	@InjectView(id = R.id.tv_loc)
	TextView tvLoc;
	@InjectView(id = R.id.et_title, click = true)
	EditText etTitle;
	@InjectView(id = R.id.et_content, click = true)
	EditText etContent;
	@InjectView(id = R.id.fl_pan)
	FrameLayout flPan;
	@InjectView(id = R.id.iv_pic_sel, click = true)
	ImageView ivPicSel;
	@InjectView(id = R.id.iv_video_sel, click = true)
	ImageView ivVideoSel;
	@InjectView(id = R.id.iv_vote_sel, click = true)
	ImageView ivVoteSel;
	@InjectView(id = R.id.iv_movie_tip, click = true)
	ImageView ivMovieTip;
	@InjectView(id = R.id.ll_pic_list)
	LinearLayout llPic;
	@InjectView(id = R.id.rc_pic)
	RecyclerView picList;
	@InjectView(id = R.id.ll_video)
	LinearLayout llVideo;
	@InjectView(id = R.id.iv_video_delete, click = true)
	ImageView ivVideoDelete;
	@InjectView(id = R.id.iv_video)
	ImageView ivVideo;
	@InjectView(id = R.id.fl_vote)
	FrameLayout flVote;
	@InjectView(id = R.id.ll_vote_con, click = true)
	LinearLayout llCon;
	@InjectView(id = R.id.iv_vote_add, click = true)
	ImageView ivVoteAdd;
	@InjectView(id = R.id.tv_vote_item1)
	TextView tvItem1;
	@InjectView(id = R.id.tv_vote_item2)
	TextView tvItem2;
	@InjectView(id = R.id.ll_vote_pro, click = true)
	LinearLayout llPro;
	@InjectView(id = R.id.iv_delete_vote, click = true)
	ImageView ivVoteDelete;
	@InjectView(id = R.id.ll_vote)
	LinearLayout llVote;
	@InjectView(id = R.id.ll_rate)
	LinearLayout llRate;
	@InjectView(id = R.id.iv_star1,click =true)
	private ImageView ivStar1;
	@InjectView(id =R.id.iv_star2,click =true)
	private ImageView ivStar2;
	@InjectView(id = R.id.iv_star3,click =true)
	private ImageView ivStar3;
	@InjectView(id = R.id.iv_star4,click =true)
	private ImageView ivStar4;
	@InjectView(id = R.id.iv_star5,click =true)
	private ImageView ivStar5;
	@InjectView(id = R.id.tv_star_des)
	TextView tvStarDes;
	@InjectView(id = R.id.tv_star_score)
	TextView tvStarScore;
	@InjectView(id = R.id.tv_star_zero)
	TextView tvStarZero;
	@InjectView(id = R.id.tv_back,click = true)
	TextView tvBack;
	TribePicAdapter picAdapter;
	private long forumId;
	/**
	 * Movie rating, from 0 (no star tapped) up to 10. Each star stands for two points; the value
	 * is set in onHandleClick and sent only by the movie branch of submit.
	 */
	private float starScore;
	/**
	 * Post type from the "type" intent extra. submit only sends for "bar", "tribe", "star" or
	 * "movie", and "movie" also turns on the rating UI.
	 */
	private String postType = "";
	/**
	 * Either 1 or 2. It is 2 when the "point" extra is "cd", is toggled by taps on ivMovieTip, and
	 * is passed to ThreadService.addThread.
	 */
	private byte ratingPoint = 1;
	private LiveInfo liveInfo;
	CommonHelperPop helperPop;
	/**
	 * Rebuilt with a single THREAD entry each time the video picker is opened.
	 */
	public List<RelateData> relateData = new ArrayList<RelateData>();
	
	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_post_create);
	}
	ArrayList<String> picPaths = new ArrayList<String>();
	@Override
	protected void initView() {
		ImageLoader.getInstance().clearMemoryCache();
		// Post type and forum id are read only together. Without a "type" extra, postType stays
		// empty and forumId stays 0, so no branch of submit matches.
		if (getIntent().getStringExtra("type") != null) {
			postType = getIntent().getStringExtra("type");
			forumId = getIntent().getLongExtra("forumId", 0);
		}
		// Movie mode swaps the vote selector for the rating row and the ivMovieTip toggle.
		if ("movie".equals(postType)) {
			llRate.setVisibility(View.VISIBLE);
			ivMovieTip.setVisibility(View.VISIBLE);
			ivVoteSel.setVisibility(View.GONE);
			tvTitle.setText("发布影评");
			// With no "point" extra, ratingPoint keeps its default of 1 and the tip keeps the
			// layout's image.
			if(getIntent().getStringExtra("point")!=null){
				if("cd".equals(getIntent().getStringExtra("point"))){
					ratingPoint = 2;
					ivMovieTip.setImageResource(R.drawable.bad_point);
				}else{
					ratingPoint = 1;
					ivMovieTip.setImageResource(R.drawable.interest_point);
				}
			}
		} else {
			llRate.setVisibility(View.GONE);
			ivMovieTip.setVisibility(View.GONE);
			ivVoteSel.setVisibility(View.VISIBLE);
			tvTitle.setText("发帖");
		}
		picAdapter = new TribePicAdapter(this);
		// Removing the same index from selectedPhotos keeps the upload chain in onUploadImage from
		// uploading a photo the user deleted from the list.
		picAdapter.setOnDeleteItemListener(new TribePicAdapter.OnDeleteItemListener() {
			@Override
			public void onDelete(int p) {
				picAdapter.removePic(p);
				if (selectedPhotos != null) {
					if (selectedPhotos.get(p) != null) {
						selectedPhotos.remove(p);
					}
				}
			}
		});
		tvSubmit.setVisibility(View.VISIBLE);
		tvSubmit.setText("发布");
		picList.setAdapter(picAdapter);
		// Span count 1 with orientation 0 lays the pictures out as a single horizontal row.
		picList.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
		// Location is captured once here from the application's stored coordinates and city, and
		// is later sent with every post type.
		address = new Address(QKApplication.longitude, QKApplication.latitude, QKApplication.cityName, CommonUtils.getCurrentCity());
		
			// Every branch hides the location row; tvLoc only gets the account text when that text
			// is non-empty.
			if (QKApplication.currentAccount != null) {
				if (!QKApplication.currentAccount.equals("")) {
					llLoc.setVisibility(View.GONE);
					tvLoc.setText(QKApplication.currentAccount);
				} else {
					llLoc.setVisibility(View.GONE);
				}
			} else {
				llLoc.setVisibility(View.GONE);
		}
			
		flPan.setVisibility(View.GONE);
		// Focusing the body field collapses the attachment panel. Taps on either text field do the
		// same in onHandleClick.
		etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				flPan.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Photos chosen in PhotoSelectorActivity, null until the first selection returns. checkData
	 * treats null and empty alike and submits straight away.
	 */
	ArrayList<PhotoItem> selectedPhotos;

	/**
	 * Handles the adapter's photo-select event by opening the selector with the current selection
	 * under "selected". The result returns with request code 279.
	 */
	@ReceiveEvents(name = "TribePicAdapter.EVT_GO_PHOTO_SELECT")
	private void goPhoto(String evtName) {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected", selectedPhotos);
		intent.putExtras(bundle);
		startActivityForResult(intent, 279);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick changes nothing, whatever the request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == 279) {
				if (data != null) {
					// Replaces the whole selection. picPaths is cleared first, so a second pick
					// replaces the list rather than appending to it. Photos without a path are
					// left out of the display list.
					selectedPhotos = (ArrayList<PhotoItem>) data.getExtras().getSerializable("photos");
					if(selectedPhotos!= null){
						picPaths.clear();
						for (int i = 0; i < selectedPhotos.size(); i++) {
							if (selectedPhotos.get(i).getPath() != null) {
								picPaths.add("file://" + selectedPhotos.get(i).getPath());
							}
						}
						picAdapter.refreshPic(picPaths);
					}
				}
			} else if (requestCode == 305) {
				if (data != null) {
					liveInfo = (LiveInfo) data.getExtras().getSerializable("liveInfo");
					if (liveInfo != null) {
						// A non-zero liveId makes the next tap on the video selector reopen this
						// card instead of launching the picker again.
						liveId = liveInfo.getId();
						ivVideo.setVisibility(View.VISIBLE);
						ivVideoDelete.setVisibility(View.VISIBLE);
						cardSwitch(ivVideoSel);
						ImageLoader.getInstance().displayImage(liveInfo.getCapture(), ivVideo, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
					}
				}
			} else if (requestCode == 306) {
				if (data != null) {
					// The labels fall back to "选项1" and "选项2" when an item is missing.
					tvItem1.setText(data.getExtras().getString("item1", "选项1"));
					tvItem2.setText(data.getExtras().getString("item2", "选项2"));
					// voteOptions is replaced on every return. It gets both options only when both
					// extras are present; otherwise it stays empty and the vote card is not
					// switched to. For example, if only item1 comes back, the list has size 0.
					voteOptions = new ArrayList<SimpleVoteOpt>();
					SimpleVoteOpt item1 = new SimpleVoteOpt();
					SimpleVoteOpt item2 = new SimpleVoteOpt();
					if (data.getExtras().getString("item1") != null && data.getExtras().getString("item2") != null) {
						item1.setDescription(data.getExtras().getString("item1"));
						item2.setDescription(data.getExtras().getString("item2"));
						voteOptions.add(item1);
						voteOptions.add(item2);
						cardSwitch(ivVoteSel);
					}
				}
			}
		}
	}

	/**
	 * Shows the attachment panel with the chosen card. Pictures and video are each visible only
	 * for their own selector, and the vote selector uses the pk_org drawable only when it is the
	 * chosen view. For the vote card, flVote shows when voteOptions has two or more entries;
	 * otherwise llVote shows, including when voteOptions is null.
	 */
	public void cardSwitch(View v) {
		// The keyboard is hidden for both fields because either one may hold focus.
		CommonUtils.hideKeyboard(this, etTitle);
		CommonUtils.hideKeyboard(this, etContent);
		ivVoteSel.setImageResource(v == ivVoteSel ? R.drawable.pk_org : R.drawable.pk_grey);
		flPan.setVisibility(View.VISIBLE);
		llPic.setVisibility(v == ivPicSel ? View.VISIBLE : View.INVISIBLE);
		llVideo.setVisibility(v == ivVideoSel ? View.VISIBLE : View.INVISIBLE);
		if (v == ivVoteSel) {
			if (voteOptions != null) {
				if (voteOptions.size() >= 2) {
					flVote.setVisibility(View.VISIBLE);
					llVote.setVisibility(View.INVISIBLE);
				} else {
					flVote.setVisibility(View.INVISIBLE);
					llVote.setVisibility(View.VISIBLE);
				}
			} else {
				flVote.setVisibility(View.INVISIBLE);
				llVote.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Passes the file to MiscApi.uploadImage900. onUploadImage, which receives the upload event,
	 * calls this again for each following photo.
	 */
	private void deleteFile(File file) {
		MiscApi.uploadImage900(file);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String evtName, Object obj) {
		LogMessage msg = (LogMessage) obj;
		// A transport failure carries its user-facing text in the category field.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				if (result.getValue() != null) {
					((List) uploadedPics).add(result.getValue());
					uploadIndex++;
				}
				// Compared with selectedPhotos.size(), so selectedPhotos must stay unchanged while
				// the chain runs.
				if (uploadIndex == selectedPhotos.size()) {
					submit();
					if (loadingDialog.isShowing())
						loadingDialog.dismiss();
				} else {
					deleteFile(new File(selectedPhotos.get(uploadIndex).getPath()));
				}
			} else {
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	/**
	 * Values returned by the photo uploads, in upload order. checkData creates the list fresh and
	 * submit passes it to ThreadService.
	 */
	List<String> uploadedPics;
	/**
	 * Position in selectedPhotos of the photo whose upload is next or in progress.
	 */
	private int uploadIndex;
	Address address;

	/**
	 * Only the body is required: a blank or whitespace-only body stops here with a toast, while
	 * the title may be empty. With photos, a non-cancelable loading dialog is shown, the first
	 * upload starts, and submission is left to onUploadImage. Without photos, the post is
	 * submitted at once.
	 */
	public void checkData() {
		if (etContent.getText().toString().trim().equals("")) {
			ToastUtils.showToast(this, "帖子内容不能为空");
		} else {
			if (selectedPhotos != null) {
				if (selectedPhotos.size() > 0) {
					// The dialog is created once and reused for later attempts.
					if (loadingDialog == null)
						loadingDialog = new LoadingDialog(PostCreate.this);
					loadingDialog.setDialogCancelable(false);
					loadingDialog.showMessage(R.string.submiting);
					// Reset here so a retry after a failed chain starts again from the first photo
					// with an empty list.
					uploadedPics = new ArrayList<String>();
					uploadIndex = 0;
					deleteFile(new File(selectedPhotos.get(0).getPath()));
				} else {
					// 图片文件为空
					submit();
				}
			} else {// 图片文件为空
				submit();
			}
		}
	}

	/**
	 * Two options once a vote has been set from VoteEditActivity; null when no vote was made or
	 * after the vote is deleted.
	 */
	List<SimpleVoteOpt> voteOptions;

	/**
	 * Sends the post through the ThreadService call that matches postType, passing the title,
	 * body, video id, uploaded picture values, location and vote. Only the movie branch also sends
	 * ratingPoint and starScore. The screen closes after the call, even when postType matches no
	 * branch.
	 */
	public void submit() {
		if ("bar".equals(postType)) {
			String title = etTitle.getText().toString();
			String content = etContent.getText().toString();
			ThreadService.addForumThread(forumId, title, content, liveId, uploadedPics, address, voteOptions);
		} else if ("tribe".equals(postType)) {
			String title = etTitle.getText().toString();
			String content = etContent.getText().toString();
			ThreadService.addTribeThread(forumId, title, content, liveId, uploadedPics, address, voteOptions);
		} else if ("star".equals(postType)) {
			String title = etTitle.getText().toString();
			String content = etContent.getText().toString();
			ThreadService.addTribeNews(forumId, title, content, liveId, uploadedPics, address, voteOptions);
		} else if ("movie".equals(postType)) {
			String title = etTitle.getText().toString();
			String content = etContent.getText().toString();
			ThreadService.addThread(forumId, ratingPoint, title, content, liveId, uploadedPics, address, starScore, voteOptions);
		}
		close();
	}

	/**
	 * Id of the attached live video; 0 means no video is attached.
	 */
	private long liveId;

	@Override
	protected void onHandleClick(View vId) {
		if (vId == ivPicSel) {
			cardSwitch(ivPicSel);
		} else if (vId == ivVideoSel) {
			// With no video yet, opens LiveImActivity with a single THREAD relation and "from" set
			// to "thread". When a video is already attached, the tap only reopens its card.
			if (liveId == 0) {
				Intent intent = new Intent(this, LiveImActivity.class);
				RelateData data = new RelateData();
				data.setRelateType("THREAD");
				relateData.clear();
				relateData.add(data);
				intent.putExtra("from", "thread");
				intent.putExtra("RelateData", (Serializable) relateData);
				startActivityForResult(intent, 305);
			} else {
				cardSwitch(ivVideoSel);
			}
		} else if (vId == ivVoteSel) {
			cardSwitch(ivVoteSel);
		} else if (vId == ivVideoDelete) {
			// Removing the video resets liveInfo and liveId together and collapses the whole
			// panel.
			if (liveId != 0) {
				liveInfo = null;
				liveId = 0;
				ivVideo.setVisibility(View.GONE);
				ivVideoDelete.setVisibility(View.GONE);
				flPan.setVisibility(View.GONE);
			}
		} else if (vId == tvItem1) {
			// Each option label opens the editor prefilled with the current text of both labels.
			Intent intent = new Intent(this, VoteEditActivity.class);
			intent.putExtra("item1", tvItem1.getText().toString());
			intent.putExtra("item2", tvItem2.getText().toString());
			startActivityForResult(intent, 306);
		} else if (vId == tvItem2) {
			Intent intent = new Intent(this, VoteEditActivity.class);
			intent.putExtra("item1", tvItem1.getText().toString());
			intent.putExtra("item2", tvItem2.getText().toString());
			startActivityForResult(intent, 306);
		}else if(vId == ivStar1){
			// 1区间
			if (starScore == 1.0f) {
				// Each star covers two points. The first tap gives the odd score and a half star;
				// a tap while that odd score is set gives the even score and a full star; from any
				// other state the tap goes back to the odd score. For star 3, starting at score 0,
				// taps give 5, then 6, then 5 again.
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_empty);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				starScore = 2.0f;
				tvStarDes.setText("烂片，不好看");
				// tvStarScore and tvStarZero together show the score, here as "2." followed by
				// "0".
				tvStarScore.setText("2.");
				tvStarZero.setText("0");
			} else {
				ivStar1.setImageResource(R.drawable.big_star_half);
				ivStar2.setImageResource(R.drawable.big_star_empty);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				starScore = 1.0f; //第一个星平分1 2分
				tvStarDes.setText("烂片，不好看");
				tvStarScore.setText("1.");
				tvStarZero.setText("0");
			}
		}else if(vId == ivStar2){
			// 2区间
			if (starScore == 3.0f) {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				tvStarDes.setText("一般，不推荐");
				starScore = 4.0f;
				tvStarScore.setText("4.");
				tvStarZero.setText("0");
			} else {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_half);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				starScore = 3.0f;
				tvStarDes.setText("一般，不推荐");
				tvStarScore.setText("3.");
				tvStarZero.setText("0");
			}
		}else if(vId == ivStar3){
			// 3区间
			if (starScore == 5.0f) {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				starScore = 6.0f;
				tvStarDes.setText("凑合，可考虑");
				tvStarScore.setText("6.");
				tvStarZero.setText("0");
			} else {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_half);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				starScore = 5.0f;
				tvStarDes.setText("凑合，可考虑");
				tvStarScore.setText("5.");
				tvStarZero.setText("0");
			}
		}else if(vId == ivStar4){
			// 4 区间
			if (starScore == 7.0f) {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_full);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				starScore = 8.0f;
				tvStarDes.setText("不错，值得看");
				tvStarScore.setText("8.");
				tvStarZero.setText("0");
			} else {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_half);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				starScore = 7.0f;
				tvStarDes.setText("不错，值得看");
				tvStarScore.setText("7.");
				tvStarZero.setText("0");
			}
		}else if(vId == ivStar5){
			// 5 区间
			if (starScore == 9.0f) {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_full);
				ivStar5.setImageResource(R.drawable.big_star_full);
				starScore = 10.0f;
				tvStarDes.setText("精彩，强烈推荐");
				tvStarScore.setText("10.");
				tvStarZero.setText("0");
			} else {
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_full);
				ivStar5.setImageResource(R.drawable.big_star_half);
				starScore = 9.0f;
				tvStarDes.setText("精彩，强烈推荐");
				tvStarScore.setText("9.");
				tvStarZero.setText("0");
			}
		} else if (vId == etContent) {
			flPan.setVisibility(View.GONE);
		} else if (vId == etTitle) {
			flPan.setVisibility(View.GONE);
		} else if (vId == tvSubmit) {
			// Submission goes through validation and the upload chain in checkData rather than
			// calling submit directly.
			checkData();
		} else if (vId == ivVoteAdd) {
			// The add button opens an empty editor, while llPro and llCon below prefill it with
			// the current options.
			Intent intent = new Intent(this, VoteEditActivity.class);
			startActivityForResult(intent, 306);
		} else if (vId == llPro) {
			Intent intent = new Intent(this, VoteEditActivity.class);
			if (voteOptions != null) {
				if (voteOptions.get(0) != null && voteOptions.get(1) != null) {
					intent.putExtra("item1", voteOptions.get(0).getDescription());
					intent.putExtra("item2", voteOptions.get(1).getDescription());
				}
			}
			startActivityForResult(intent, 306);
		} else if (vId == llCon) {
			// llCon opens the editor only when a vote list exists.
			Intent intent = new Intent(this, VoteEditActivity.class);
			if (voteOptions != null) {
				if (voteOptions.get(0) != null && voteOptions.get(1) != null) {
					intent.putExtra("item1", voteOptions.get(0).getDescription());
					intent.putExtra("item2", voteOptions.get(1).getDescription());
				}
				startActivityForResult(intent, 306);
			}
		} else if (vId == ivVoteDelete) {
			// Clearing the options and re-showing the vote card brings back llVote.
			voteOptions = null;
			cardSwitch(ivVoteSel);
		} else if (vId ==ivMovieTip) {
			// Toggles between the two rating points, and the tip image follows: 2 shows bad_point
			// and 1 shows interest_point.
			if(ratingPoint ==1){
				ratingPoint =2;
				ivMovieTip.setImageResource(R.drawable.bad_point);
			}else{
				ratingPoint =1;
				ivMovieTip.setImageResource(R.drawable.interest_point);
			}
		} else if (vId == tvBack ) {
			close();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			if("movie".equals(postType)){
				if (CacheUtil.isPostFirst()) {
					// The popup is created once and reused on later focus changes.
					if (helperPop == null)
						helperPop = new CommonHelperPop(this);
					helperPop.setBg(R.drawable.helper3);
					helperPop.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
					CacheUtil.setPostFirst(false);
				}
			}
		}
	}
}
