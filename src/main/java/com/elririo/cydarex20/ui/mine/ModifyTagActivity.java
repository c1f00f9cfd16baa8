/*
 * Lets the user build a tag list from their current tags, a set of hot tags and custom ones, then
 * save it. selectedTags is the shared state: TagViews.addTag receives it together with the
 * selected-tag layout whenever a tag is chosen, submit sends it, and on success it becomes the
 * session user's tag list. Hot tags come from the session's init data, and custom tags return
 * through onActivityResult.
 */
package com.elririo.cydarex20.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/** 修改标签 */
public class ModifyTagActivity extends BaseActivity {
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.fl_hot_tag)
    private FlowLayout flHotTag;
    @InjectView(id = R.id.fl_selected_tag)
    FlowLayout flSelectedTag;

    /**
     * Starts empty and is filled in initView from the user's saved tags before any hot tag is
     * shown.
     */
    ArrayList<String> selectedTags = new ArrayList<String>();

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_modify_tag);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.modify_tag_title));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.complete));

        // 初始化已选标签
        final List<String> userTags = AppSession.getInstance().getCurrentUser().getTagList();
        // A null or empty list leaves nothing selected, which also enables the default picks
        // below.
        if (userTags != null && !userTags.isEmpty()) {
            for (String tag : userTags) {
                TagViews.addTag(this, selectedTags, tag, flSelectedTag);
            }
        }

        // 初始化热门标签
        if (AppSession.getInstance().getInitData() != null) {
            List<String> hotTags = AppSession.getInstance().getInitData().getTags();
            if (hotTags != null && !hotTags.isEmpty()) {
                for (final String tag : hotTags) {
                    TextView tvTag = TagViews.createUnselectedTag(this, tag);
                    // Each listener captures its own final tag, so tapping a hot tag adds exactly
                    // that text.
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagViews.addTag(ModifyTagActivity.this, selectedTags, tag, flSelectedTag);
                        }
                    });
                    flHotTag.addView(tvTag);

                    // 第一次设置标签，系统默认前两个标签已选
                    if ((userTags == null || userTags.isEmpty()) && (selectedTags.size() < 2)) {
                        TagViews.addTag(this, selectedTags, tag, flSelectedTag);
                    }
                }
            }
        }

        // The add button is appended after the hot tags, so it is last in that layout, and it is
        // added even when init data is missing.
        flHotTag.addView(TagViews.createAddButton(this));
    }

    private void submit() {
        // An empty selection is rejected locally and never sent.
        if (selectedTags.isEmpty()) {
            ToastUtils.showToastResId(this, R.string.tags_is_empty);
        } else {
            loadingDialog.show(R.string.submiting);
            UserService.modifyTags(selectedTags);
        }
    }

    @ReceiveEvents(name = "UserService.EVT_MODIFY_TAG")
    private void onModifyTag(String name, Object value) {
        loadingDialog.dismiss();
        LogMessage message = (LogMessage) value;
        if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getMessage());
        } else {
            Result result = (Result) message.getValue();
            String res = result.getResult();
            if (!"RESULT_OK".equals(res)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(res));
            } else {
                AppSession.getInstance().getCurrentUser().setTagList(selectedTags);
                close();
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            close();
            break;

        case R.id.tv_title_right:
            submit();
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            // Only this request code is handled; other results fall through to the superclass call
            // below.
            case 292:
                // 自定义添加的标签
                String tagAdded = data.getStringExtra("tag");
                if (!Strings.isEmpty(tagAdded)) {
                    TagViews.addTag(this, selectedTags, tagAdded, flSelectedTag);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
