/*
 * Shows one tribe's profile page. initView reads tribeId and from out of the intent, attaches the
 * photo grid adapter and requests the tribe material. The EVT_TRIBE_MATERIAL event then fills in
 * the name, description, creator, member count, up to five member avatars and the photo grid. The
 * attention toggle calls joinTribe or leaveTribe depending on joined. The matching EVT_TRIBE_JOIN
 * or EVT_TRIBE_LEAVE event flips joined and the button label, but only after the server answers
 * RESULT_OK. tribeId, creator, userType, tribe and joined are shared between the event handlers
 * and onHandleClick, which opens the member list, opens the creator's profile, shares the tribe or
 * closes the page.
 */
package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.bean.thread.TribeTopResp;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.NGridView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ShareUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class TribeInfoActivity extends BaseActivity {

    /**
     * Created in initView. It receives photoList only when a response carries at least one photo.
     */
    AdapterTribePhoto photoAdapter;

    @InjectView(id = R.id.tv_tribe_name)
    private TextView tvName;

    @InjectView(id = R.id.tv_tribe_description)
    private TextView tvDescription;

    @InjectView(id = R.id.tv_tribe_member_count)
    private TextView tvMember;

    @InjectView(id = R.id.tv_tribe_photo_count)
    private TextView tvPhoto;

    @InjectView(id = R.id.tv_tribe_creator)
    private TextView tvCreator;

    @InjectView(id = R.id.tv_master_type)
    private TextView tvMasterType;

    @InjectView(id = R.id.gd_tribe_photo)
    private NGridView gdPhoto;

    @InjectView(id = R.id.ll_photo_title)
    private LinearLayout llPhotoTitle;

    @InjectView(id = R.id.ci_creator_profile)
    private CircleImageView ciProfile;

    @InjectView(id = R.id.ci_member1)
    private CircleImageView ciMember1;

    @InjectView(id = R.id.ci_member2)
    private CircleImageView ciMember2;

    @InjectView(id = R.id.ci_member3)
    private CircleImageView ciMember3;

    @InjectView(id = R.id.ci_member4)
    private CircleImageView ciMember4;

    @InjectView(id = R.id.ci_member5)
    private CircleImageView ciMember5;

    /**
     * Views marked click = true are dispatched to onHandleClick, which tells them apart by
     * reference comparison.
     */
    @InjectView(click = true, id = R.id.iv_go_member)
    private ImageView ivGoMem;

    @InjectView(click = true, id = R.id.ll_back)
    private LinearLayout llBack;

    @InjectView(click = true, id = R.id.ll_tribe_member)
    private LinearLayout llMember;

    @InjectView(click = true, id = R.id.ll_creator_detail)
    private LinearLayout llCreator;

    @InjectView(click = true, id = R.id.ll_tribe_share)
    private LinearLayout llShare;

    @InjectView(click = true, id = R.id.tv_tribe_attention)
    private TextView tvAttention;

    /**
     * Falls back to 0 when the intent has no tribeId extra. It is passed to every TribeService
     * call and to the member list page.
     */
    private long tribeId;
    /**
     * Set only when a response carries a creator, so it stays null otherwise. The creator-detail
     * click then does nothing, and the member page receives a null user.
     */
    private User creator;
    /**
     * Never null after initView because a missing extra becomes "". It is handed to
     * ShareUtils.shareTribe.
     */
    private String from;
    /**
     * Copied from the response's getPosition and forwarded to the member page, where it decides
     * which row actions are offered.
     */
    private int userType;

    /**
     * Mirrors the server's membership state. It changes only on a RESULT_OK join, leave or
     * material response, never directly on click.
     */
    private boolean joined;
    /**
     * Last non-null tribe received. The share click needs it, so sharing is a no-op until the
     * material response has arrived.
     */
    private Tribe tribe;

    View rootView;

    @Override
    public void onPreInject() {
        // The layout is inflated and set here so that the view fields above are in place by the
        // time initView uses them.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_tribe_manage, null);
        super.setContentView(rootView);
    }

    @Override
    protected void initView() {
        // A missing extra yields 0, which is still sent as the tribe id in the request below.
        tribeId = getIntent().getLongExtra("tribeId", 0);
        // Only "tribe" and "bar" change the master-type label. Any other value, or a missing
        // extra, leaves the text from the layout.
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
            if ("tribe".equals(from)) {
                tvMasterType.setText("酋长");
            } else if ("bar".equals(from)) {
                tvMasterType.setText("吧主");
            }
        } else {
            from = "";
        }

        // The adapter is attached before the request goes out, so the grid can be refreshed as
        // soon as the response arrives.
        photoAdapter = new AdapterTribePhoto(this);
        gdPhoto.setAdapter(photoAdapter);
        TribeService.getTribeMaterial(tribeId);
    }

    /**
     * Replaced wholesale by each response's image list, which may be null.
     */
    List<String> photoList = new ArrayList<String>();

    /**
     * Handles the tribe material reply. A transport failure toasts the message category, and a
     * non-OK result toasts the result code. Otherwise the header, avatars and photo grid are
     * filled from the TribeTopResp.
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_MATERIAL")
    private void onStarThread(String name, Object data) {
        LogMessage logMessage = (LogMessage) data;

        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            @SuppressWarnings("unchecked")
            Result<TribeTopResp> result = (Result<TribeTopResp>) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, result.getResult());
            } else {
                TribeTopResp tribeTopResp = result.getValue();
                Tribe tribe = tribeTopResp.getTribe();
                List<User> topList = tribeTopResp.getUserList();
                // Stored before any view update so the member page gets the position even if the
                // tribe itself is null.
                userType = tribeTopResp.getPosition();
                photoList = tribeTopResp.getImageList();
                // With a null tribe, the name, creator and toggle keep their previous state, but
                // the member count, avatars and photos below still update.
                if (tribe != null) {
                    this.tribe = tribe;
                    if (tribe.getCreator() != null) {
                        creator = tribe.getCreator();
                        tvCreator.setText(tribe.getCreator().getAlias());

                        //如果创建者是自己的时候
                        if (creator.getId() == AppSession.getInstance().getCurrentUser().getId()) {
                            tvAttention.setVisibility(View.GONE);
                        } else {
                            tvAttention.setVisibility(View.VISIBLE);
                        }
                    }
                    tvName.setText(tribe.getName());
                    tvDescription.setText(tribe.getDescription());
                    // Uses an empty URI when the tribe has no creator. Every avatar on this page
                    // uses the same image options.
                    ImageLoader.getInstance().displayImage(
                            tribe.getCreator() == null ? "" : tribe.getCreator().getLogo(), ciProfile,
                            CommonUtils.createImageOptions(R.drawable.logo_5_0));
                    joined = tribe.isJoined();

                    // The label shows the action the next tap will perform. When joined is true,
                    // the tap will leave.
                    if (joined) {
                        tvAttention.setText("取消守护");
                    } else {
                        tvAttention.setText("+守护");
                    }
                }

                // The count comes from getUserCount, not from topList, so it can exceed the five
                // avatars shown.
                tvMember.setText(tribeTopResp.getUserCount() + "人");

                // For a list of n users with n from 1 to 5, the first n slots get avatars and the
                // rest are made INVISIBLE, so their space is kept. For example, 3 users fill
                // ciMember1 to ciMember3 and hide slots 4 and 5. An empty list or more than five
                // users leaves the slots as they were.
                if (topList != null && topList.size() > 0) {
                    if (topList.size() == 1) {

                        // Only the single-user case checks for a null entry first. If that entry
                        // is null, nothing changes.
                        if (topList.get(0) != null) {
                            ciMember1.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(
                                    topList.get(0) == null ? "" : topList.get(0).getLogo(), ciMember1,
                                    CommonUtils.createImageOptions(R.drawable.logo_5_0));
                            ciMember2.setVisibility(View.INVISIBLE);
                            ciMember3.setVisibility(View.INVISIBLE);
                            ciMember4.setVisibility(View.INVISIBLE);
                            ciMember5.setVisibility(View.INVISIBLE);
                        }

                    } else if (topList.size() == 2) {
                        ciMember1.setVisibility(View.VISIBLE);
                        ciMember2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                topList.get(0) == null ? "" : topList.get(0).getLogo(), ciMember1,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(1) == null ? "" : topList.get(1).getLogo(), ciMember2,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ciMember3.setVisibility(View.INVISIBLE);
                        ciMember4.setVisibility(View.INVISIBLE);
                        ciMember5.setVisibility(View.INVISIBLE);
                    } else if (topList.size() == 3) {
                        ciMember1.setVisibility(View.VISIBLE);
                        ciMember2.setVisibility(View.VISIBLE);
                        ciMember3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                topList.get(0) == null ? "" : topList.get(0).getLogo(), ciMember1,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(1) == null ? "" : topList.get(1).getLogo(), ciMember2,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(2) == null ? "" : topList.get(2).getLogo(), ciMember3,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ciMember4.setVisibility(View.INVISIBLE);
                        ciMember5.setVisibility(View.INVISIBLE);
                    } else if (topList.size() == 4) {
                        ciMember1.setVisibility(View.VISIBLE);
                        ciMember2.setVisibility(View.VISIBLE);
                        ciMember3.setVisibility(View.VISIBLE);
                        ciMember4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                topList.get(0) == null ? "" : topList.get(0).getLogo(), ciMember1,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(1) == null ? "" : topList.get(1).getLogo(), ciMember2,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(2) == null ? "" : topList.get(2).getLogo(), ciMember3,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(3) == null ? "" : topList.get(3).getLogo(), ciMember4,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ciMember5.setVisibility(View.INVISIBLE);
                    } else if (topList.size() == 5) {
                        ciMember1.setVisibility(View.VISIBLE);
                        ciMember2.setVisibility(View.VISIBLE);
                        ciMember3.setVisibility(View.VISIBLE);
                        ciMember4.setVisibility(View.VISIBLE);
                        ciMember5.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                topList.get(0) == null ? "" : topList.get(0).getLogo(), ciMember1,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(1) == null ? "" : topList.get(1).getLogo(), ciMember2,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(2) == null ? "" : topList.get(2).getLogo(), ciMember3,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(3) == null ? "" : topList.get(3).getLogo(), ciMember4,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        ImageLoader.getInstance().displayImage(
                                topList.get(4) == null ? "" : topList.get(4).getLogo(), ciMember5,
                                CommonUtils.createImageOptions(R.drawable.logo_5_0));
                    }

                }

                // A non-empty list shows the title with the count followed by a suffix, for
                // example 4 URLs gives "4" and the suffix, and refreshes the grid. A null or empty
                // list only hides the title and does not refresh the adapter.
                if (photoList != null) {
                    if (photoList.size() > 0) {
                        llPhotoTitle.setVisibility(View.VISIBLE);
                        tvPhoto.setText(photoList.size() + "张");
                        photoAdapter.refreshData(photoList);
                    } else {
                        llPhotoTitle.setVisibility(View.GONE);
                    }
                } else {
                    llPhotoTitle.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Reply to joinTribe. Only the result code is checked, and the value is not read.
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_JOIN")
    private void onTribeJoin(String name, Object data) {
        LogMessage logMessage = (LogMessage) data;

        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            @SuppressWarnings("unchecked")
            Result<TribeTopResp> result = (Result<TribeTopResp>) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, result.getResult());
            } else {
                // The state and label change only here, so a failed join leaves the toggle as it
                // was.
                joined = true;
                tvAttention.setText("取消守护");
            }
        }
    }

    /**
     * Reply to leaveTribe. It mirrors onTribeJoin and clears joined on success.
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_LEAVE")
    private void onTribeLeave(String name, Object data) {
        LogMessage logMessage = (LogMessage) data;

        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            @SuppressWarnings("unchecked")
            Result<TribeTopResp> result = (Result<TribeTopResp>) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, result.getResult());
            } else {
                joined = false;
                tvAttention.setText("+守护");
            }
        }
    }

    /**
     * Three different views open the same member page with identical extras: tribeId, userType and
     * the creator, which may be null.
     */
    @Override
    protected void onHandleClick(View view) {
        if (view == llMember) {
            // 跳转到成员页面
            Intent i = new Intent(this, TribeInfoMemberActivity.class);
            i.putExtra("tribeId", tribeId);
            i.putExtra("userType", userType);
            i.putExtra("user", creator);
            startActivity(i);

        } else if (view == ivGoMem) {
            // 跳转到成员页面
            Intent i = new Intent(this, TribeInfoMemberActivity.class);
            i.putExtra("tribeId", tribeId);
            i.putExtra("userType", userType);
            i.putExtra("user", creator);
            startActivity(i);
        } else if (view == tvMember) {
            // 跳转到成员页面
            Intent i = new Intent(this, TribeInfoMemberActivity.class);
            i.putExtra("tribeId", tribeId);
            i.putExtra("userType", userType);
            i.putExtra("user", creator);
            startActivity(i);

        } else if (view == llCreator) {
            // Does nothing until a material response has supplied a creator.
            if (creator != null)
                AppNavigator.openOtherUserInfo(creator.getId(), this);
        } else if (view == llBack) {
            this.close();
        } else if (view == llShare) {
            // Sharing needs both a loaded tribe and a share URL. Otherwise the tap is ignored.
            if (tribe != null && tribe.getShareUrl() != null)
                ShareUtils.shareTribe(this, tribe, from);
        } else if (view == tvAttention) {
            // The request is chosen from the current joined value. joined itself changes only when
            // the reply event arrives, so a second tap before then sends the same request again.
            if (joined) {
                TribeService.leaveTribe(tribeId);
            } else {
                TribeService.joinTribe(tribeId);
            }
        }
    }

}
