/*
 * First step of creating or modifying an activity. The "action" extra decides between editing the
 * DetailActivityInfo passed in and building a new one with content type "text" and applied set to
 * 1. A text watcher may restore the previous title after a two-character insertion, and
 * validateTitle checks the trimmed length. The next button stores the title and forwards the same
 * intent to CreateSecondActivity. Back, by key or by button, goes through confirmExit, which asks
 * before discarding a non-empty title.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.XmlCharUtil;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 创建活动 step 1
 */
public class CreateFirstActivity extends BaseActivity {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.et_titel)
	EditText etTitle;

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	/**
	 * Set just before lastText is restored, so the callbacks that setText triggers skip saving
	 * lastText and skip the check. onTextChanged clears the flag again on its first skipped call.
	 */
	boolean ignoreTextChange;
	/**
	 * The text as it was before the latest edit, captured in beforeTextChanged while the flag is
	 * clear; it is what gets restored.
	 */
	String lastText;

	private Intent intent;
	private String title;

	private DetailActivityInfo activityInfo;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_create_activity_first);
	}

	@Override
	protected void initView() {
		tvTitleRight.setText(getString(R.string.next));
		tvTitleRight.setVisibility(View.VISIBLE);
		intent = getIntent();
		initData();
	}

	private void initData() {
		if (intent != null) {
			String action = intent.getStringExtra("action");
			if (action.equals("modify")) {
				activityInfo = (DetailActivityInfo) intent
						.getSerializableExtra("activityInfo");
				tvTitle.setText(getString(R.string.modify_activity_title));
			} else {
				activityInfo = new DetailActivityInfo();
				activityInfo.setContentType("text");
				activityInfo.setApplied(1);
				tvTitle.setText(getString(R.string.create_activity_title));
			}
			title =  activityInfo.getName();
			etTitle.setText(title);
			// Puts the cursor at the end of the prefilled title.
			etTitle.setSelection(title.length());
			
			etTitle.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if (!ignoreTextChange) {
                        // Only edits that insert exactly two characters are inspected; typing one
                        // character or pasting three passes untouched.
                        if (count == 2) {
                            String text = s.toString().substring(start, start + 2);
                            // 判断新输入的两个字符是否为表情，是则还原之前的文字
                            if (XmlCharUtil.containsXmlChar(text))
                            {
                            } else {
                                // The previous text is restored when containsXmlChar returns false
                                // for the two new characters.
                                ignoreTextChange = true;
                                etTitle.setText(lastText);
                                etTitle.invalidate();
                                // The cursor is moved to the end only when more than one character
                                // remains.
                                if (etTitle.getText().length() > 1) {
                                    Selection.setSelection(etTitle.getText(), etTitle.getText().length());
                                }
                                ToastUtils.showToast(CreateFirstActivity.this, "亲，不能输入表情哦~");
                            }
                        }
                    } else {
                        ignoreTextChange = false;
                    }
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					if (!ignoreTextChange) {
                        lastText = s.toString();
                    }
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
	}
	
	private boolean validateTitle() {
		boolean result = false;
		// Length is measured after trimming, so "  a  " counts as 1 and is rejected as too short;
		// 2 to 15 characters pass.
		title = etTitle.getText().toString().trim();

		if (Strings.isEmpty(title)) {
			ToastUtils.showToastResId(this, R.string.title_is_empty);
		} else if (title.length() < 2) {
			ToastUtils.showToast(this, "活动标题不能少于2个字");
		} else if (title.length() > 15) {
			ToastUtils.showToastResId(this, R.string.title_is_too_long);
		} else {
			result = true;
		}
		return result;
	}

	private void confirmExit() {
		// An empty field closes the screen as cancelled without asking; anything else opens a
		// confirmation dialog first.
		if (Strings.isEmpty(etTitle.getText().toString())
				&& Strings.isEmpty(etTitle.getText().toString())) {
			close();
			setResult(Activity.RESULT_CANCELED, null);
		} else {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您确定要放弃所编辑的活动信息?")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									close();
									setResult(Activity.RESULT_CANCELED, null);
								}
							}).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			// Returning true consumes the back key, so the default finish does not run;
			// confirmExit decides instead.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			confirmExit();
			break;
		case R.id.tv_title_right:
			if (validateTitle()) {
				// go next step
				intent.setClass(this, CreateSecondActivity.class);
				activityInfo.setName(title);
				intent.putExtra("activityInfo", activityInfo);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
