/*
 * Lets the user pick or shoot a group image, upload it, then create the group from the name,
 * description and tags passed in the launching Intent. onActivityResult stores a local path in
 * groupImgPath and previews it. The upload button sends that file through CommonBusiness on a
 * background thread, and onUploadImage keeps the returned URL in groupImgUrl. Submitting requires
 * groupImgUrl, so the steps must run in the order pick, upload, submit. Both network calls answer
 * through droidparts bus events, and onSubmit records the new group locally and finishes the
 * earlier creation screens.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.business.common.CommonBusiness;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.dao.GroupRecord;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.util.FileUtil;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class GroupImgActivity extends BaseActivity {
    //title
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitleRight;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.btn_add_img, click = true)
    private Button btnAddImg;

    @InjectView(id = R.id.btn_upload_img, click = true)
    private Button btnUploadImg;

    @InjectView(id = R.id.iv_group_img)
    private CircleImageView ivGroupImg;

    //image
    private PickPicturePopu pickPicturePopu;
    /**
     * Local file path of the chosen image, set only in onActivityResult; the upload button shows
     * group_img_is_empty while it is empty.
     */
    private String groupImgPath;

    /**
     * Server URL from a successful upload. Submitting is blocked until this is non-empty, so
     * picking an image without uploading it cannot create the group.
     */
    private String groupImgUrl;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_create_group_img);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.group_img));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.submit));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //共产生2种情况: 1.创建新照片 2.使用已有照片
        if (resultCode == RESULT_OK) {
            // A non-OK result, such as a cancelled camera or picker, falls through and leaves the
            // current image unchanged.
            switch (requestCode) {
                // 照相的状态码
                case 278:
                    // The camera path is read from the static PickPicturePopu.photoPath, so the
                    // returned Intent is not used in this branch.
                    if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
                        //刷新图库
                        FileUtil.scanFile(PickPicturePopu.photoPath);
                        if (pickPicturePopu != null) {
                            pickPicturePopu.dismiss();
                        }
                        ivGroupImg.setVisibility(View.VISIBLE);
                        groupImgPath = PickPicturePopu.photoPath;
                        ImageLoader.getInstance().displayImage("file:///" + groupImgPath, ivGroupImg);
                    } else {
                        ToastUtils.show(this, "获取照片失败");
                    }
                    break;
                // 选择照片的状态码
                case 279:
                    // The gallery path is resolved from the returned Intent. An empty path is
                    // ignored silently, while a path whose file is missing shows a toast.
                    String path = FileUtil.getPathFromIntent(this, data);
                    if (!Strings.isEmpty(path)) {
                        File file = new File(path);
                        if (file != null && file.exists()) {
                            ivGroupImg.setVisibility(View.VISIBLE);
                            if (pickPicturePopu != null) {
                                pickPicturePopu.dismiss();
                            }
                            groupImgPath = file.getAbsolutePath();
                            ImageLoader.getInstance().displayImage("file:///" + groupImgPath, ivGroupImg);
                        } else {
                            ToastUtils.show(this, "获取图片失败");
                        }
                    }
                    break;
            }
        }
    }

    private void uploadImage(final File file) {
        // The dialog opened here is closed in onUploadImage when the upload event arrives.
        loadingDialog.show();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CommonBusiness.uploadImage(file);
            }
        });
    }

    /**
     * Runs when the named upload event is posted. threadData is cast to LogMessage, whose data is
     * a Result carrying the image URL as its value.
     */
    @ReceiveEvents(name = "BaseBusiness.EVT_UPLOADIMAGE")
    private void onUploadImage(String evtName, Object threadData) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage resEvt = (LogMessage) threadData;
        // A transport failure shows the message's own error text, while a server-side rejection is
        // mapped through ApiConfig.getResultMessage.
        if (resEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, resEvt.getErrorMessage());
        } else {
            Result result = (Result) resEvt.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                ToastUtils.show(this, "头像上传成功");
                // A later successful upload overwrites this URL, so the last uploaded image is the
                // one submitted.
                groupImgUrl = (String) result.getValue();
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }
        }
    }

    /**
     * The parameter groupImgUrl shadows the field of the same name; onHandleClick passes the field
     * in.
     */
    private void submit(final String groupName, final String des, final ArrayList<String> tags, final String groupImgUrl) {
        loadingDialog.show();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SocialBusiness.createGroup(groupName, des, tags, groupImgUrl);
            }
        });
    }

    @ReceiveEvents(name = "SocialBusiness.EVT_CREATE_GROUP")
    private void onSubmit(String evtName, Object threadData) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage resEvt = (LogMessage) threadData;
        if (resEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, resEvt.getErrorMessage());
        } else {
            Result result = (Result) resEvt.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                // The Result value is cast to Long and unboxed for saveGroupInfo, so it must hold
                // a non-null Long.
                saveGroupInfo((Long) result.getValue());
                ToastUtils.show(this, R.string.create_group_success);
                // Finishing the two earlier creation screens and then this one returns the user to
                // whatever screen started the flow.
                ActivityStack.getInstance().finishActivity(CreateGroupFirstActivity.class);
                ActivityStack.getInstance().finishActivity(GroupTagActivity.class);
                close();
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }
        }
    }

    /**
     * 保存用户创建或加入的群信息
     */
    private void saveGroupInfo(long groupId) {
        // When no session user exists, no group record is saved.
        User user = AppSession.getInstance().getUser();
        if (user != null) {
            GroupRecord group = new GroupRecord();
            group.setGroupId(groupId);
            group.setUserId(user.getId());
            group.setCreateTime(System.currentTimeMillis());
            LoginUtil.saveGroup(group);
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.tv_title_right:
                //提交
                if (!Strings.isEmpty(groupImgUrl)) {
                    // Name, description and tags arrive as extras from the earlier creation steps
                    // under the keys read here.
                    Intent supplyInfo = getIntent();
                    submit(supplyInfo.getStringExtra("group_name"), supplyInfo.getStringExtra("group_des"), supplyInfo.getStringArrayListExtra("tags"), groupImgUrl);
                } else {
                    ToastUtils.show(this, R.string.group_img_is_empty);
                }
                break;
            case R.id.btn_add_img:
                if (pickPicturePopu == null) {
                    pickPicturePopu = new PickPicturePopu(this);
                }
                // The popup is anchored to a freshly inflated view from another layout, not to a
                // view on this screen.
                pickPicturePopu.showAsDropDown(getLayoutInflater().inflate(R.layout.activity_personal_setting, null));
                break;
            case R.id.btn_upload_img:
                if (!Strings.isEmpty(groupImgPath)) {
                    uploadImage(new File(groupImgPath));
                } else {
                    ToastUtils.show(this, R.string.group_img_is_empty);
                }
                break;
        }
    }
}
