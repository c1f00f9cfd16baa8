/*
 * Registration step for choosing interest tags. Preset tags from AppSession's InitData are shown
 * unselected, and tags the user types are added already selected. Each tag is a TextView in the
 * FlowLayout. Its click listener toggles the tag's look and adds or removes its text in the parent
 * activity's RegisterRequest tags. tagList records every tag shown, selected or not, for the
 * duplicate check. Continuing needs at least one selected tag and leads to the password fragment.
 */
package com.elririo.cydarex20.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 选择兴趣
 */
public class InterestFragment extends BaseFragment {

	@InjectView(id = R.id.edt_tag)
	private EditText edtTag;

	@InjectView(click = true, id = R.id.btn_add)
	private TextView btnAdd;
	@InjectView(click = true, id = R.id.btn_go)
	private Button btnGo;
	@InjectParentActivity
	private RegisterActivity activity;

	@InjectView(id = R.id.ll_tag)
	private FlowLayout flTag;

	private LinearLayout.LayoutParams layoutParams;

	/**
	 * This list only grows. Deselecting a tag leaves it here, so its text still counts as already
	 * present.
	 */
	private List<String> tagList = new ArrayList<String>();

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View mainView = inflater.inflate(R.layout.fragment_register_interest, container, false);
		return mainView;
	}

	@Override
	protected void initView() {

		// One params object is shared by every tag view. The setMargins values are pixels, not dp.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 20, 50, 0);

		InitData initData = AppSession.getInstance().getInitData();
		// With no InitData the list starts empty, and only typed tags appear.
		if (initData != null) {

			List<String> tags = AppSession.getInstance().getInitData().getTags();

			for (String tag : tags) {
				addTag(tag, false);
			}

		}
	}

	private void addTag(String tag, final boolean select) {

		final TextView textView = new TextView(activity);
		textView.setText(tag);
		textView.setBackgroundColor(getResources().getColor(R.color.white));
		textView.setTextColor(getResources().getColor(R.color.text_color));
		textView.setPadding(40, 10, 40, 10);
		textView.setLayoutParams(layoutParams);
		// This branch overrides the background and color set just above. Only a tag added as
		// selected goes into the request at once; preset tags enter it when clicked.
		if (!select) {
			textView.setBackgroundResource(R.drawable.tag_unselect_bg);
			textView.setTextColor(getResources().getColor(R.color.text_color));
		} else {
			textView.setBackgroundResource(R.drawable.tag_selected_bg);
			textView.setTextColor(getResources().getColor(R.color.white));

			activity.getRegisterRequest().getTags().add(tag);
		}
		textView.setOnClickListener(new View.OnClickListener() {

			// Each listener keeps its own selection state, starting from select.
			boolean isSelect = select;

			@Override
			public void onClick(View v) {
				if (isSelect) {
					textView.setBackgroundResource(R.drawable.tag_unselect_bg);
					textView.setTextColor(getResources().getColor(R.color.text_color));
					isSelect = false;

					// Removes by the label text, which equals the tag passed to addTag.
					activity.getRegisterRequest().getTags().remove(textView.getText().toString());
				} else {
					textView.setBackgroundResource(R.drawable.tag_selected_bg);
					textView.setTextColor(getResources().getColor(R.color.white));
					isSelect = true;

					activity.getRegisterRequest().getTags().add(textView.getText().toString());
				}

			}
		});
		flTag.addView(textView);
		tagList.add(tag);
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			// Counts the selected tags in the request, not the tags shown, so preset tags alone do
			// not allow continuing.
			if (activity.getRegisterRequest().getTags().size() == 0) {
				ToastUtils.showToast(activity, "请选择您的兴趣");
			} else {
				activity.setFragmentVisible(false, this);
				activity.setFragmentVisible(true, activity.getFmPwd());
			}
			break;
		case R.id.btn_add:
			String tag = edtTag.getText().toString().trim();
			tag = CommonUtils.replaceBlank(tag);
			// The checks run in this order: longer than 10 by CommonUtils.getChineseLength, then
			// empty, then already shown. A tag equal to a preset is rejected even if that preset
			// is unselected.
			if (CommonUtils.getChineseLength(tag) > 10) {
				ToastUtils.showToast(activity, R.string.tag_is_too_long);
			} else if (Strings.isEmpty(tag)) {
				ToastUtils.showToast(activity, "请输入标签");
			} else if (tagList.contains(tag)) {
				ToastUtils.showToast(activity, "该标签已存在");
			} else {
				addTag(tag, true);
			}
			break;

		}
	}
}
