/*
 * Screen that lets the user type one custom tag and hands it back to the screen that opened it. A
 * TextWatcher on the edit field saves the text before each change. When a two-character insertion
 * fails the XML character check, it puts the saved text back and shows a toast. The title-right
 * button hides the keyboard and submits. Empty input only shows a toast; otherwise the tag, with
 * whitespace removed, is returned under the "tag" extra with RESULT_OK. The back button returns
 * RESULT_CANCELED.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.XmlCharUtil;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class AddCustomTagActivity extends BaseActivity{

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_add_custom_tag);
	}
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(id=R.id.edt_tag)
	EditText edtTag;
	
	@Override
	protected void initView() {
		tvTitle.setText("添加自定义标签");
		
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText("添加");
		
		 
		edtTag.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence string, int starPosition, int lengthBefore, int lengthAfter) {

				// The setText(lastText) below fires this callback again. The flag makes that one
				// nested call return without checking, and clears itself.
				if (ignoreChange ) {
					ignoreChange = false;
					return;
				}else{
					// lengthAfter is the number of newly inserted characters, so only an insertion
					// of exactly two characters at once is checked. Typing one character or
					// pasting three skips the check.
					if (lengthAfter == 2) {
							// two chars inserted at once that are not valid XML chars: treat as emoji and undo
							if (!XmlCharUtil.containsXmlChar(string.toString().substring(starPosition, starPosition+2))) {
								ignoreChange = true;
								edtTag.setText(lastText);
								edtTag.invalidate();
								if (edtTag.getText().length() > 1) {
									Selection.setSelection(edtTag.getText(),
											edtTag.getText().length());
								}
								
								ToastUtils.showToast(AddCustomTagActivity.this, "亲，不能输入表情哦~");
							}
					}
				}
				 
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 
				// Skipped during the restoring setText, so lastText still holds the text from
				// before the rejected insertion.
				if (!ignoreChange) {
					lastText = s.toString();
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * Set just before the restoring setText and cleared by the callback that setText triggers.
	 */
	boolean ignoreChange;
	/**
	 * Text as it was before the latest user edit; this is what a rejected insertion rolls back to.
	 */
	String lastText;
	private void submit() {
		String tag = edtTag.getText().toString();
		// Emptiness is checked on the raw text; whitespace is stripped only when the result is
		// built.
		if (Strings.isEmpty(tag)) {
			ToastUtils.showToast(AddCustomTagActivity.this, "请输入自定义标签");
		}else{
			Intent intent = new Intent();
			intent.putExtra("tag", CommonUtils.removeWhitespace(tag));
			setResult(RESULT_OK, intent);
			close();
		}
		
	}
	
	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) { 
			setResult(RESULT_CANCELED);
			close();
		} else if (v == tvTitleRight) {
			CommonUtils.hideKeyboard(AddCustomTagActivity.this, edtTag);
			submit();
		}
		
		else {
			L.w("unknown view,%s", v.toString());
		}
		
	}

}
