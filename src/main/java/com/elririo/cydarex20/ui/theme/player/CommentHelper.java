/*
 * Shows a bottom comment dialog whose input switches between the soft keyboard and a six-page
 * emoji pager, and publishes the submitted text on the event bus under the CommentHelp name.
 * showCommentDialog inflates the layout, wires the toggles and the submit button, then calls
 * setupPager to build the emoji pages. Building a page fills emojiIds by reflection, and
 * inputContent later reads those ids to turn a tapped cell into an image span over a bracketed
 * three-digit code. dialog, viewPager, editText and inputMode are shared between the dialog's
 * listeners and these helpers.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.DrawableIds;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.EventDispatcher;
import com.elririo.cydarex20.ui.main.NavigtorViewpager;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class CommentHelper{

	public static final String CommentHelp = "CommentHelper";
	/**
	 * Drawable ids of the 120 emoji, indexed by emoji number; filled by getGridViewItems as pages
	 * are built and read by inputContent.
	 */
	private int[] emojiIds = new int[120];
	Dialog dialog;
	ViewPager viewPager;
	EditText editText;
	private List<View> pages;
	Activity activity;
	/**
	 * 1 while typing with the keyboard, 2 while the emoji pager is shown.
	 */
	int inputMode = 1;

	public CommentHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Clearing the field makes the next showCommentDialog build a fresh dialog.
	 */
	public void hideCommentDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showCommentDialog(String replay) {
		// A dialog dismissed by the submit button keeps its reference but is no longer showing, so
		// it is rebuilt rather than reused.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_comment, null );
		LinearLayout totalll = (LinearLayout) view.findViewById(R.id.total_ll);
		final ImageView  teamSinglechatIdExpression = (ImageView) view.findViewById(R.id.team_singlechat_id_expression);
		 editText = (EditText) view.findViewById(R.id.etdialogcomment);
		editText.setText(""+replay);
		editText.setSelection(replay.length());
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				CommonUtils.showKeyboardDelayed(activity, editText);
			}
		});
		
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				return false;
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.show();
		
		teamSinglechatIdExpression.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the input mode: leaving mode 1 shows the pager, hides the keyboard and
				// swaps the icon to the keyboard image; leaving mode 2 restores the keyboard and
				// hides the pager.
				if(inputMode == 1){
					inputMode = 2;
					viewPager.setVisibility(View.VISIBLE);
				  	CommonUtils.hideKeyboard(activity,editText);
					teamSinglechatIdExpression.setImageResource(R.drawable.iv_keyboard);
				}else{
					inputMode = 1;
					CommonUtils.showKeyboardDelayed(activity, editText);
					viewPager.setVisibility(View.GONE);
					teamSinglechatIdExpression.setImageResource(R.drawable.iv_expression);
				}
				
			}
		});
		
		// Tapping the text field always returns to keyboard mode and hides the pager.
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMode = 1;
				viewPager.setVisibility(View.GONE);
				teamSinglechatIdExpression.setImageResource(R.drawable.iv_expression);

			}
		});

		// Taps on the outer layout close the dialog.
		totalll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCommentDialog();
			}
		});
		final Button btnApply = (Button) view.findViewById(R.id.btn_apply);
		btnApply.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String commetn = editText.getText().toString().trim();
				// Empty or blank text closes the dialog with a prompt; text over 140 characters
				// keeps the dialog open with a warning; anything else is dispatched, the field
				// cleared and the dialog dismissed.
				if (Strings.isEmpty(commetn)) { // empty
					Toast.makeText(activity, "请输入评论", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					btnApply.setClickable(true);
				} else {
					if (commetn.length() > 140) {
						ToastUtils.showToast(activity,"不能超过140个字");
					} else {
						EventDispatcher.dispatch(CommentHelp, (Object) commetn);
						editText.setText("");
						dialog.dismiss();
					}
				}
			}
		});

		setupPager(view);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!Strings.isEmpty(s)) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private View createEmojiPage(final int page) {
		int resId = R.drawable.page1;
		View view = LayoutInflater.from(activity).inflate(R.layout.view_lay_grid, null);
		GridView gridView = (GridView) view.findViewById(R.id.grid);
		ImageView ivBackground = (ImageView) view.findViewById(R.id.iv_grid_view);

		// Pages 0 to 5 each get their own background; any other index keeps the first page's
		// image.
		switch (page) {
		case 0:
			resId = R.drawable.page1;
			break;
		case 1:
			resId = R.drawable.page2;
			break;
		case 2:
			resId = R.drawable.page3;
			break;
		case 3:
			resId = R.drawable.page4;
			break;
		case 4:
			resId = R.drawable.page5;
			break;
		case 5:
			resId = R.drawable.page6;
			break;
		default:
			break;
		}
		ivBackground.setBackgroundResource(resId);

		List<Map<String, Object>> data = getGridViewItems(page);
		SimpleAdapter adapter = new SimpleAdapter(activity, data, R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { R.id.image });
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				inputContent(editText, page, position);
			}
		});

		return view;
	}

	public void inputContent(EditText editText, int page, int position) {
		// The emoji number is 21 per page plus the cell position, e.g. page 1, cell 3 gives 24,
		// which relies on getGridViewItems having already stored that id.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://" + emojiIds[21 * page + position]);
		ImageSpan imageSpan = new ImageSpan(activity, bitmap);
		int ind = 21 * page + position;

		// Zero-pads to three digits inside brackets, e.g. 24 becomes [024] and 119 stays [119], so
		// the text is five characters and the span from 0 to 5 covers it exactly.
		String tx = "[";
		if (ind < 10)
			tx += "00" + ind;
		else if (ind < 100)
			tx += "0" + ind;
		else
			tx += ind;
		tx += "]";

		SpannableString spannable = new SpannableString(tx);
		spannable.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (null != editText) {
			int startSelection = editText.getSelectionStart();
			Editable editable = editText.getEditableText();
			// The span is inserted at the cursor when it lies inside the text; a cursor at the
			// end, or no cursor at all, appends it.
			if (startSelection >= 0 && startSelection < editText.getText().length()) {
				editable.insert(startSelection, spannable);
			} else {
				editable.append(spannable);
			}
		}
	}

	private void setupPager(View view) {
		// Six pages of 21 cells cover the 120 emoji, and emojiIds is filled as each page is built.
		viewPager = (ViewPager) view.findViewById(R.id.avtar_pager);
		pages = new ArrayList<View>();

		View page1 = createEmojiPage(0);
		pages.add(page1);

		View page2 = createEmojiPage(1);
		pages.add(page2);

		View page3 = createEmojiPage(2);
		pages.add(page3);

		View page4 = createEmojiPage(3);
		pages.add(page4);

		View page5 = createEmojiPage(4);
		pages.add(page5);

		View page6 = createEmojiPage(5);
		pages.add(page6);

		// 设置PagerAdapter
		viewPager.setAdapter(new NavigtorViewpager(pages));
		viewPager.setCurrentItem(0);
	}

	public List<Map<String, Object>> getGridViewItems(int page) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		int numItems = 21;
		int ids[] = new int[numItems];
		// Each page covers indexes from page*21 up to the next page's start, capped at 120, so
		// pages 0 to 4 hold 21 cells and page 5 holds 15 (105 to 119).
		for (int index = page * numItems; index < 120 && index < (page + 1) * numItems; index++) {
			try {
				// Field names are the index zero-padded to three digits after f, e.g. index 7
				// reads f007 and 42 reads f042; the field's value is parsed as the drawable id.
				if (index < 10) {
					int id = Integer.parseInt(DrawableIds.class.getDeclaredField("f00" + index).get(null).toString());
					ids[index - page * numItems] = id;
					emojiIds[index] = id;
				} else if (index < 100) {
					int id = Integer.parseInt(DrawableIds.class.getDeclaredField("f0" + index).get(null).toString());
					ids[index - page * numItems] = id;
					emojiIds[index] = id;
				} else {
					int id = Integer.parseInt(DrawableIds.class.getDeclaredField("f" + index).get(null).toString());
					ids[index - page * numItems] = id;
					emojiIds[index] = id;
				}
			} catch (Exception e) {
				// A missing or unreadable field is logged and its cell keeps id 0, so the grid
				// still gets an entry for that position.
				L.e(e);
			}

			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", ids[index - page * numItems]);
			items.add(item);
		}
		return items;
	}

}
