/*
 * Shows the group held in AppSession (logo, tags, member count and member avatars) and lets the
 * user change the logo or open the screens that edit members, tags and description. On each
 * resume, syncGroup prunes removed members from the cached avatar list, then fillData redraws
 * everything from the session group. Changing the logo is a chain of calls. A picked or captured
 * photo is uploaded with CommonBusiness, onUploadImage passes the returned URL to modifyLogo, and
 * onModifyGroupLogo writes it back to the session group. One loading dialog spans both network
 * steps.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.UserLogo;
import com.elririo.cydarex20.business.common.CommonBusiness;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.FileUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class GroupManageActivity extends BaseActivity {
    //title_right
    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitleRight;

    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.tv_group_tag)
    private TextView tvGroupTag;

    @InjectView(id = R.id.tv_group_member)
    private TextView tvGroupMember;

    @InjectView(id = R.id.btn_add_img, click = true)
    private Button btnAddImg;

    @InjectView(id = R.id.iv_group_img)
    private CircleImageView ivGroupImg;

    //选择器子菜单
    private PickPicturePopu pickPicturePopu;
    @InjectView(id = R.id.ll_profile)
    private LinearLayout llProfile;
    @InjectView(click = true, id = R.id.ll_group_member)
    private LinearLayout llGroupMember;

    @InjectView(click = true, id = R.id.ll_group_tag)
    private LinearLayout llGroupTag;

    @InjectView(click = true, id = R.id.ll_edit_group_des)
    private LinearLayout llEditGroupDes;

    /**
     * Reference to AppSession's group, refreshed in fillData and read by modifyLogo for the group
     * id.
     */
    Group group;
    /**
     * The list object the session group returned, so removals in syncGroup change it before it is
     * set back on the group.
     */
    private List<UserLogo> logoList;

    /**
     * URL from the last successful upload. It is passed to updateGroupProfile and copied into the
     * session group only once that update succeeds.
     */
    String groupLogo;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_group_manage);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.group_manage_title));
    }


    @Override
    protected void onResume() {
        // syncGroup must run before fillData because it prunes the logoList left by the previous
        // fillData; on the first resume logoList is still null, so nothing is pruned.
        syncGroup();
        fillData();
        super.onResume();
    }

    private void syncGroup() {
        //同步被删除的群成员的头像
        List<Integer> memberIds = AppSession.getInstance().getMemberIds();
        if (logoList != null && !logoList.isEmpty() && !memberIds.isEmpty()) {
            for (Integer memberId : memberIds) {
                for (UserLogo userLogo : logoList) {
                    if (memberId.intValue() == userLogo.getUser_id()) {
                        // Breaking right after the remove stops the for-each from touching the
                        // list once it has changed. For ids [7, 9] and avatars for users 5, 7 and
                        // 9, two inner passes leave only user 5.
                        logoList.remove(userLogo);
                        break;
                    }
                }
            }

            AppSession.getInstance().getGroup().setUserLogo(logoList);
        }

    }

    private void fillData() {
        group = AppSession.getInstance().getGroup();

        //圈子头像
        String logo = group.getLogo();
        if (!Strings.isEmpty(logo)) {
            ivGroupImg.setVisibility(View.VISIBLE);
            imageLoader.displayImage(logo, ivGroupImg);
        }
        //群标签
        List<String> tagList = group.getTagList();
        // Tags are joined with commas: [a, b] builds "a,b," and deleteCharAt drops the trailing
        // comma. With no tags, the text view keeps its previous content.
        StringBuffer tags = new StringBuffer();
        if (tagList != null && !tagList.isEmpty()) {
            for (String tag : tagList) {
                tags.append(tag).append(",");
            }

            tags.deleteCharAt(tags.length() - 1);

            tvGroupTag.setText(tags.toString());
        }

        //群人数
        tvGroupMember.setText((group.getMemberNum() < 0 ? 0:group.getMemberNum()) +"人");
        //群成员头像
        logoList = group.getUserLogo();
        //先清空群头像
        llProfile.removeAllViews();

        if (logoList != null && !logoList.isEmpty()) {
            llProfile.setVisibility(View.VISIBLE);
            int width = CommonUtils.getDisplayMetrics(GroupManageActivity.this).widthPixels;
            // Avatars are sized to fit five per row after subtracting 90 px; a 1080 px wide screen
            // gives (1080 - 90) / 5 = 198 px squares.
            int imageSize = (width - 90) / 5;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);

            layoutParams.setMargins(10, 10, 10, 10);
            llProfile.setPadding(20, 20, 20, 20);


            for (final UserLogo userLogo : logoList) {
                // Each avatar opens OthersInfoActivity with its member's user id; userLogo is
                // final so the click listener can capture it.
                CircleImageView logoView = CommonUtils.createLogoView(this, imageSize, userLogo.getLogo());
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupManageActivity.this, OthersInfoActivity.class);
                        intent.putExtra("userId", userLogo.getUser_id());
                        startActivity(intent);
                    }
                });
                llProfile.addView(logoView, layoutParams);
            }

        } else {
            llProfile.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //共产生2种情况: 1.创建新照片 2.使用已有照片
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 照相的状态码
                case 278:
                    if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
                        //刷新图库
                        FileUtil.scanFile(PickPicturePopu.photoPath);

                        pickPicturePopu.dismiss();

                        // Unlike GroupImgActivity, no local preview or path is kept here; the
                        // captured photo is uploaded at once.
                        uploadImage(new File(PickPicturePopu.photoPath));
                    } else {
                        ToastUtils.show(this, "获取照片失败");
                    }
                    break;
                // 选择照片的状态码
                case 279:
                    String path = FileUtil.getPathFromIntent(this, data);
                    if (!Strings.isEmpty(path)) {
                        File file = new File(path);
                        if (file != null && file.exists()) {
                            pickPicturePopu.dismiss();
                            uploadImage(file);
                        } else {
                            ToastUtils.show(this, "获取图片失败");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The dialog opened here stays up through both network steps and is closed by the last one to
     * answer.
     */
    private void uploadImage(final File file) {
        // The dialog stays up through both the upload and the group update; it is dismissed in
        // onModifyGroupLogo, or in onUploadImage when the upload fails.
        loadingDialog.showMessage(R.string.uploading);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CommonBusiness.uploadImage(file);
            }
        });
    }

    /**
     * Listens for the same event name as GroupImgActivity. Here, success keeps the dialog open and
     * chains modifyLogo.
     */
    @ReceiveEvents(name = "BaseBusiness.EVT_UPLOADIMAGE")
    private void onUploadImage(String evtName, Object threadData) {
        LogMessage resEvt = (LogMessage) threadData;
        if (resEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            loadingDialog.dismiss();
            ToastUtils.show(this, resEvt.getErrorMessage());
        } else {
            Result result = (Result) resEvt.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                
                groupLogo = (String) result.getValue();
                ivGroupImg.setVisibility(View.VISIBLE);
                // The new logo is displayed from the server URL before the group update confirms,
                // so the session's logo changes later than the view.
                imageLoader.displayImage(groupLogo, ivGroupImg);
                
                modifyLogo();
            } else {
                loadingDialog.dismiss();
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }
        }
    }

    private void modifyLogo() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only the logo argument carries a value here; the second argument is an empty
                // string and the last is null.
                SocialBusiness.updateGroupProfile(group.getId(), "", groupLogo, null);
            }
        });
    }

    @ReceiveEvents(name = "SocialBusiness.EVT_UPDATE_GROUP")
    private void onModifyGroupLogo(String evtName, Object threadData) {
        // Closes the dialog opened in uploadImage, whatever the outcome.
        loadingDialog.dismiss();
        LogMessage resEvt = (LogMessage) threadData;
        if (resEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, resEvt.getErrorMessage());
        } else {
            Result result = (Result) resEvt.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                //更新本地保存的头像
                AppSession.getInstance().getGroup().setLogo(groupLogo);
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.btn_add_img:
                if (pickPicturePopu == null) {
                    pickPicturePopu = new PickPicturePopu(this);
                }

                // The popup is anchored to an inflated view from another layout rather than to a
                // view on this screen.
                pickPicturePopu.showAsDropDown(getLayoutInflater().inflate(R.layout.activity_personal_setting, null));
                break;
            case R.id.ll_group_member:
                // GroupMemberLvActivity takes no extras because it reads the group id from
                // AppSession itself.
                Intent memberInent = new Intent(this, GroupMemberLvActivity.class);
                startActivity(memberInent);
                break;
            case R.id.ll_group_tag:
                Intent tagIntent = new Intent(this, GroupTagActivity.class);
                // GroupTagActivity is opened with the isModify flag set to true.
                tagIntent.putExtra("isModify", true);
                startActivity(tagIntent);
                break;
            case R.id.ll_edit_group_des:
                Intent desInten = new Intent(this, ModifyGroupDesActivity.class);
                startActivity(desInten);
                break;
        }
    }
}
