/*
 * Lets the user edit the tag list of the group held in GlobalVar before moving on to choosing
 * group images. Tags already on the group start as selected views, and hot tags from the init data
 * start as unselected ones. Typed or tapped tags go through addTag, which checks for empty,
 * duplicate, count and length. The string list tags holds the currently chosen tags. On "next" it
 * is put into the incoming intent, which is then redirected to GroupImgActivity.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.GlobalVar;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.Tag;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class ModifyGroupTagActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.edt_tag)
	private EditText edtTag;
	@InjectView(id = R.id.btn_add,click=true)
	private TextView btnAdd;
	@InjectView(id = R.id.fl_selected_tag)
	private FlowLayout flSelectedTag;
	@InjectView(id = R.id.fl_hot_tag)
	private FlowLayout flHotTag;
	@InjectView(id = R.id.btn_back,click=true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title_right,click=true)
	private TextView tvTitleRight;
	
	/**
	 * The intent that started this screen is reused to carry the tags extra forward, so any extras
	 * it already had also reach GroupImgActivity.
	 */
	private Intent intent;
	/**
	 * 圈子实体
	 */
	private Group group;
	/**
	 * 选中的标签
	 */
	private List<Tag> tvSelectedTags = new ArrayList<Tag>();
	/**
	 * 热门话题
	 */
	private List<Tag> tvHotTags = new ArrayList<Tag>();
	/**
	 * 已选标签的编号
	 */
	private int selectTagIndex = 0;
	/**
	 * 热门标签的编号
	 */
	private int hotTagIndex = 0;
	/**
	 * 最终所选择的标签集合,最多可选择5个标签
	 */
	private ArrayList<String> tags = new ArrayList<String>();

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_tag);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.group_tag));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.next));
		intent = getIntent();
		// The group must already be set in GlobalVar; a null or empty tag list just leaves the
		// selected area blank.
		group = GlobalVar.getInstance().getCurrentGroup();
		List<String> tagList = group.getTagList();
		if (tagList != null && !tagList.isEmpty()) {
			for (String tag : tagList) {
				// Incremented before use, so selected tags get ids 1, 2, 3 and so on;
				// TagClickListener reads them back with tagId - 1 as their position in
				// tvSelectedTags.
				selectTagIndex++;
				Tag mTag = new Tag();
				TextView tvTag = getTagTv(1, tag, true, selectTagIndex);
				mTag.setId(selectTagIndex);
				mTag.setTvTag(tvTag);
				mTag.setTag(tag);
				mTag.setSelected(true);
				tvSelectedTags.add(mTag);
				flSelectedTag.addView(tvTag);
				tags.add(tag);
			}
		}
		List<String> hotTags = GlobalVar.getInstance().getInitData().getTags();
		if (hotTags != null && !hotTags.isEmpty()) {
			for (String tag : hotTags) {
				Tag mTag = new Tag();
				// Hot tags use zero-based ids that match their position in tvHotTags, e.g. the
				// third hot tag gets id 2 and is read back with tvHotTags.get(2).
				TextView tvTag = getTagTv(2, tag, false, hotTagIndex);
				mTag.setId(hotTagIndex);
				mTag.setTvTag(tvTag);
				mTag.setTag(tag);
				mTag.setSelected(false);
				tvHotTags.add(mTag);
				flHotTag.addView(tvTag);
				hotTagIndex++;
			}
		}
	}

	/**
	 * 添加标签
	 * 
	 */
	private void addTag(String tag) {
		// 检查标签是否为空
		if (Strings.isEmpty(tag)) {
			ToastUtils.showToast(this, R.string.tag_is_empty);
			return;
		}
		// 检测标签字节长度
		int tagLenth = CommonUtils.getChineseLength(tag);
		// 检查是否已经添加了此标签
		if (tags.contains(tag)) {
			// The duplicate check comes first, so an already chosen tag reports "already added"
			// even when five tags are chosen.
			ToastUtils.showToast(this, R.string.tag_added);
			return;
		}
		// 检测是否能够继续添加标签
		if (tags.size() == 5) {
			// With five tags already chosen, the new one is refused.
			ToastUtils.showToast(this, R.string.max_add_num);
			return;
		} else if (tagLenth > 10) {
			// 检测标签长度
			ToastUtils.showToast(this, R.string.tag_is_too_long);
			// A tag whose CommonUtils.getChineseLength exceeds 10 is refused; this runs only after
			// the duplicate and count checks pass.
			return;
		} else {
			// Once all checks pass, the tag gets the next 1-based id and joins tvSelectedTags, the
			// selected FlowLayout and tags, and the input box is cleared; a tapped hot tag keeps
			// its own view unchanged.
			selectTagIndex++;
			Tag mTag = new Tag();
			TextView tvTag = getTagTv(1, tag, true, selectTagIndex);
			mTag.setTvTag(tvTag);
			mTag.setTag(tag);
			mTag.setSelected(true);
			tvSelectedTags.add(mTag);
			flSelectedTag.addView(tvTag);
			tags.add(tag);
			edtTag.setText("");
		}
	}

	/**
	 * 获取显示标签的textview
	 * 
	 * @param type
	 *            [1. 选中的标签]
	 *            [2. 热门标签]
	 * @param isSelected
	 *            标签是否已经选中
	 */
	private TextView getTagTv(int type, String tag, boolean isSelected,
			int tagId) {
		TextView textView = new TextView(ModifyGroupTagActivity.this);
		textView.setText(tag);
		textView.setPadding(40, 10, 40, 10);
		// Selected tags show a text_btn_color background with text_color text, unselected ones
		// black with white; TagClickListener reapplies the same colour pairs when it toggles a
		// tag.
		if (isSelected) {
			textView.setBackgroundColor(getResources().getColor(
					R.color.text_btn_color));
			textView.setTextColor(getResources().getColor(R.color.text_color));
		} else {
			textView.setBackgroundColor(getResources().getColor(R.color.black));
			textView.setTextColor(getResources().getColor(R.color.white));
		}
		// The listener keeps type and tagId, which decide which list the click is looked up in.
		textView.setOnClickListener(new TagClickListener(type, tagId));
		return textView;
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回
			close();
			break;
		case R.id.btn_add:
			// 手动添加了标签
			String tag = edtTag.getText().toString().trim();
			addTag(tag);
			break;
		case R.id.tv_title_right:
			
			// 继续下一步,选择图片
			if (tags.isEmpty()) {
				// Moving on needs at least one chosen tag.
				ToastUtils.showToast(ModifyGroupTagActivity.this,
						R.string.group_tag_is_empty);
			} else if (tags.size() > 5) {
				ToastUtils.showToast(ModifyGroupTagActivity.this,
						R.string.group_tag_is_toomuch);
			}else{
				// Deselected tags were removed from tags, so only the currently chosen ones are
				// passed on under the key "tags".
				intent.putStringArrayListExtra("tags", tags);
				intent.setClass(ModifyGroupTagActivity.this, GroupImgActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 标签点击事件
	 * 
	 * 
	 */
	class TagClickListener implements View.OnClickListener {

		/**
		 * type is 1 for a tag in the selected area and 2 for a hot tag; tagId is 1-based for type
		 * 1 and zero-based for type 2.
		 */
		int tagId;
		int type;

		public TagClickListener(int type, int tagId) {
			this.tagId = tagId;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// 判断是热门标签还是已添加标签
			if (type == 1) {// 已添加标签
				Tag tag = tvSelectedTags.get(tagId - 1);
				// Tapping a selected-area tag toggles it; deselecting turns it black and drops it
				// from tags, but its view stays so it can be tapped again.
				if (!tag.isSelected()) {
					// Before a tag is restored, its text is refused if it is already in tags
					// again, for example after being typed in anew while deselected.
					if (tags.contains(tag.getTag())) {
						ToastUtils.showToast(ModifyGroupTagActivity.this, R.string.tag_added);
						return;
					}
					tag.getTvTag().setBackgroundColor(
							getResources().getColor(R.color.text_btn_color));
					tag.getTvTag().setTextColor(
							getResources().getColor(R.color.text_color));
					tag.setSelected(true);
					tags.add(tag.getTag());
				} else {
					tag.getTvTag().setBackgroundColor(
							getResources().getColor(R.color.black));
					tag.getTvTag().setTextColor(
							getResources().getColor(R.color.white));
					tag.setSelected(false);
					tags.remove(tag.getTag());
				}
			} else {// 热门标签点击事件
				// Hot tag taps go through addTag, so they face the same empty, duplicate, count
				// and length checks as typed tags.
				Tag tag = tvHotTags.get(tagId);
				addTag(tag.getTag());
			}
		}
	}
}
