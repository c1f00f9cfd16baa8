/*
 * Shows a full-screen popup card for a User, with an avatar sized to the screen, an id number, the
 * alias, up to five interest tags and today's date. The constructor inflates and sizes the views
 * once. showAtLocation(User, ...) fills them from the user and then shows the window, so one
 * instance can be reused for different users. Tapping the content layout dismisses the popup.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

@SuppressWarnings("deprecation")
public class UserInfoPopWindow extends PopupWindow {
	private ImageView avatar;//头像
	private TextView signature;//个性签名
	private TextView monthText;//月份
	private TextView dateText;//日期
	private TextView yearText;//年份
	private TextView cydarexIdText;//趣看号
	private TextView tagTip;//兴趣标签提示文字
	private TextView tagText;//具体兴趣标签
	private LinearLayout contentLayout;
	
	private Context context;
	
	public UserInfoPopWindow(Context context) {
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		// FILL_PARENT and MATCH_PARENT are the same constant, so the popup spans its parent in
		// both directions.
		setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_click_background, null);
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		contentLayout = (LinearLayout) contentView.findViewById(R.id.scl_view);
		tagTip = (TextView) contentView.findViewById(R.id.tv_tag_tip);
		signature = (TextView) contentView.findViewById(R.id.tv_signature);
		tagText = (TextView) contentView.findViewById(R.id.tv_tag);
		avatar = (ImageView) contentView.findViewById(R.id.iv_profile);
		cydarexIdText = (TextView) contentView.findViewById(R.id.tv_cydarexId);
		// The avatar is a square whose side is the screen width minus six margins. For example, a
		// 1080 px width and a 40 px margin give 840 x 840.
		int margin = (int) context.getResources().getDimension(R.dimen.user_info_popu_padding);
		DisplayMetrics d = CommonUtils.getDisplayMetrics(context);
		int width = d.widthPixels;
		int imageWidth = width - margin * 6;
		
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				imageWidth, imageWidth);
		avatar.setLayoutParams(params);

		monthText = (TextView) contentView.findViewById(R.id.tv_month);//月份
		yearText = (TextView) contentView.findViewById(R.id.tv_year);//年
		dateText = (TextView) contentView.findViewById(R.id.tv_date);//日
		
		// Tapping anywhere on the content layout closes the popup.
		contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void showAtLocation(User u, View parent, int gravity, int x, int y) {
		// With a null user, the views keep whatever they last showed, but the popup is still
		// displayed.
		if (u != null) {
			// An empty logo skips loading, so the avatar keeps its previous image.
			if (!Strings.isEmpty(u.getLogo())) {
				ImageLoader.getInstance().displayImage(u.getLogo(), avatar,
						CommonUtils.getImageOptions(R.drawable.def_bg));
			}
			cydarexIdText.setText("趣看号" + "\n" + u.getCydarexNo());

			if (u.getTagList() != null && u.getTagList().size() != 0) {
				// The text starts from the first two tags and adds the third, fourth and fifth one
				// at a time, but only while the text so far is at most 17 characters. For example,
				// tags a, b, c give "#a#、#b#" (7 characters), then "#a#、#b#、#c#". Tags past the
				// fifth are never shown.
				if (u.getTagList().size() > 1) {
					tagTip.setVisibility(View.VISIBLE);
					tagText.setVisibility(View.VISIBLE);
					String string = "#" + u.getTagList().get(0) + "#"
							+ "、" + "#" + u.getTagList().get(1) + "#";

					if (string.length() <= 17 && u.getTagList().size() > 2) {
						string = "#" + u.getTagList().get(0) + "#"
								+ "、" + "#" + u.getTagList().get(1)
								+ "#" + "、" + "#"
								+ u.getTagList().get(2) + "#";
					}

					if (string.length() <= 17 && u.getTagList().size() > 3) {
						string = "#" + u.getTagList().get(0) + "#"
								+ "、" + "#" + u.getTagList().get(1)
								+ "#" + "、" + "#"
								+ u.getTagList().get(2) + "#"
								+ "、" + "#" + u.getTagList().get(3)
								+ "#";
					}

					if (string.length() <= 17 && u.getTagList().size() > 4) {
						string = "#" + u.getTagList().get(0) + "#"
								+ "、" + "#" + u.getTagList().get(1)
								+ "#" + "、" + "#"
								+ u.getTagList().get(2) + "#"
								+ "、" + "#" + u.getTagList().get(3)
								+ "#" + "、" + "#"
								+ u.getTagList().get(4) + "#";
					}

					tagText.setText(string);
				} else if(u.getTagList().size() == 1) {
					// An empty single tag hides both views, but the text below is still set, to
					// "##".
					if(u.getTagList().get(0).equals("")) {
						tagTip.setVisibility(View.GONE);
						tagText.setVisibility(View.GONE);
					}
					else {
						tagTip.setVisibility(View.VISIBLE);
						tagText.setVisibility(View.VISIBLE);
					}
						
					
					// 如果list只有一项就代表用户只选了一个兴趣标签
					String result = "#" + u.getTagList().get(0) + "#";
					// A single tag longer than 17 characters including its # marks is cut to its
					// first 10 characters, which are the leading # plus nine tag characters,
					// followed by "... #".
					if (result.length() <= 17) {
						tagText.setText(result);
					} else {
						String s = result.substring(0, 10);

						tagText.setText(s + "... " + "#");
					}
				}
			} else {
				// Both the tip and the tag text are hidden here.
				tagTip.setVisibility(View.GONE);
				tagText.setVisibility(View.GONE);
				L.d("user.getTagList() == null or user.getTagList() == 0");
			}

			signature.setText(u.getAlias());

			// The tip text is set again on every show, whatever the tag branch decided about
			// visibility.
			tagTip.setText("趣味标签");
			updateDate();
		}
		super.showAtLocation(parent, gravity, x, y);
	}
	
	private void updateDate() {
		// The date comes from the device clock in the default time zone, so it is the date at show
		// time, not a date from the user record.
		long now = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		
		// Calendar.MONTH is zero-based, and adding 1 maps it to the 1–12 keys. For example, MONTH
		// 0 becomes "Jan".
		monthText.setText(String.valueOf(MONTHS.get(month + 1)));
		yearText.setText(String.valueOf(year));
		dateText.setText(String.valueOf("" + dayOfMonth));
	}
	
	/**
	 * English month abbreviations keyed 1 to 12. The static block below fills them once.
	 */
	private static final Map<Integer, String> MONTHS = new HashMap<Integer, String>();
	
	static {
		MONTHS.put(1, "Jan");
		MONTHS.put(2, "Feb");
		MONTHS.put(3, "Mar");
		MONTHS.put(4, "Apr");
		MONTHS.put(5, "May");
		MONTHS.put(6, "Jun");
		MONTHS.put(7, "Jul");
		MONTHS.put(8, "Aug");
		MONTHS.put(9, "Sep");
		MONTHS.put(10, "Oct");
		MONTHS.put(11, "Nov");
		MONTHS.put(12, "Dec");
	}
}
