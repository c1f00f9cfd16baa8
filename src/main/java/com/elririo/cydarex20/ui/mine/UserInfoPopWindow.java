/*
 * Builds a full-screen popup card for a user; the constructor inflates the layout once and sizes
 * the square avatar from the screen width. Each showAtLocation(User, ...) call fills the avatar,
 * number, tags and alias from the given user, stamps today's date, and then shows the popup
 * through PopupWindow. Views are reused between shows, so any field that is not rewritten keeps
 * what the last user put there. A tap on the scl_view layout dismisses the popup.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class UserInfoPopWindow extends PopupWindow{

	private LinearLayout scrollView;
	private ImageView avatar;
	private TextView tag,signature;
	private TextView month,day,year;
	private TextView cydarexId;
	private TextView tagTip;
	
	/**
	 * Maps the 1-based month from setCurrentDate to a three-letter English name.
	 */
	private final static Map<Integer, String> monthNames = new HashMap<Integer, String>();
	  static
	  {
		  monthNames.put(1, "Jan");
		  monthNames.put(2, "Feb");
		  monthNames.put(3, "Mar");
		  monthNames.put(4, "Apr");
		  monthNames.put(5, "May");
		  monthNames.put(6, "Jun");
		  monthNames.put(7, "Jul");
		  monthNames.put(8, "Aug");
		  monthNames.put(9, "Sep");
		  monthNames.put(10, "Oct");
		  monthNames.put(11, "Nov");
		  monthNames.put(12, "Dec");
	  }
	
	  private Context context;
	
	public UserInfoPopWindow(Context context){
		super();
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		View parent = LayoutInflater.from(context).inflate(R.layout.activity_click_background, null);
		setContentView(parent);
		setBackgroundDrawable(new BitmapDrawable());
		
		
		scrollView = (LinearLayout)parent.findViewById(R.id.scl_view);
		tagTip = (TextView)parent.findViewById(R.id.tv_tag_tip);
		
		signature = (TextView)parent.findViewById(R.id.tv_signature);
		tag = (TextView)parent.findViewById(R.id.tv_tag);
		avatar = (ImageView)parent.findViewById(R.id.iv_profile);
		cydarexId = (TextView)parent.findViewById(R.id.tv_cydarexId);
		//size the avatar from the screen width
		DisplayMetrics metrics = CommonUtils.getScreenMetrics(context);
		// The int cast applies to the dimension before the multiply: a width of 1080 px and
		// padding of 20.6 px give 1080 - 20 * 6 = 960, so the avatar is 960 by 960.
		int height = metrics.widthPixels - (int)context.getResources().getDimension(R.dimen.user_info_popu_padding) * 6;
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
		avatar.setLayoutParams(params);
		
		month = (TextView)parent.findViewById(R.id.tv_month);
		year = (TextView)parent.findViewById(R.id.tv_year);
		day = (TextView)parent.findViewById(R.id.tv_date);
		
		 // A tap on this layout closes the popup.
		 scrollView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
		
	
	/**
	 * A null user skips every update, and the popup is shown with its views as they were.
	 */
	public void showAtLocation(User user, View parent, int gravity, int x, int y) {
		
		if (user != null) {
			
			// When Strings.isEmpty holds for the logo, the avatar keeps its previous image.
			if (!Strings.isEmpty(user.getLogo())) {
				ImageLoader.getInstance().displayImage(user.getLogo(), avatar, CommonUtils.createImageOptions(R.drawable.def_bg));
			}
			// The number is shown on its own line under the fixed label.
			cydarexId.setText("趣看号\n" + user.getCydarexNo());
			
			if (user.getTagList() != null && user.getTagList().size() != 0) {
			
				// Starts from the first two tags and adds the third, fourth and fifth one at a
				// time, each only while the string built so far is at most 17 chars. Five
				// two-letter tags give 9, then 14, then 19 chars, so the fifth is left out.
				if (user.getTagList().size() > 1)	{
					tagTip.setVisibility(View.VISIBLE);
					tag.setVisibility(View.VISIBLE);
					String tmpTagStr = "#" + user.getTagList().get(0) + "#、#" + user.getTagList().get(1) + "#";
					if(tmpTagStr.length() <= 17 && user.getTagList().size() > 2) {
						tmpTagStr = "#" + user.getTagList().get(0) + "#、#" + user.getTagList().get(1) + "#、#" + user.getTagList().get(2) + "#";
					}
					if(tmpTagStr.length() <= 17 && user.getTagList().size() > 3) {
						tmpTagStr = "#" + user.getTagList().get(0) + "#、#" + user.getTagList().get(1) + "#、#" + user.getTagList().get(2) + "#、#" + user.getTagList().get(3) + "#";
					}
					if(tmpTagStr.length() <= 17 && user.getTagList().size() > 4) {
						tmpTagStr = "#" + user.getTagList().get(0) + "#、#" + user.getTagList().get(1) + "#、#" + user.getTagList().get(2) + "#、#" + user.getTagList().get(3) + "#、#" + user.getTagList().get(4) + "#";
					}
					tag.setText(tmpTagStr);
				}else if(user.getTagList().size() == 1) {
					// A single tag equal to the empty string hides the tip and the tag, though the
					// text is still set below.
					if (user.getTagList().get(0).equals("")) {
						tagTip.setVisibility(View.GONE);
						tag.setVisibility(View.GONE);
					}else {
						tagTip.setVisibility(View.VISIBLE);
						tag.setVisibility(View.VISIBLE);
					}
					
					String tmpTagStr = "#" + user.getTagList().get(0) + "#";
					// A tag whose "#tag#" form is over 17 chars is cut to its first 10 chars plus
					// "... #"; a 20-char tag therefore becomes "#" and 9 tag chars, then "... #".
					if (tmpTagStr.length() <= 17) {
						tag.setText(tmpTagStr);
					}else {
						String s = tmpTagStr.substring(0, 10);
						tag.setText(s + "... #");
					}
				}
			}else {
				// Both the tip and the tag view are hidden.
				tagTip.setVisibility(View.GONE);
				tag.setVisibility(View.GONE);
				L.d("user.getTagList() == null or user.getTagList() == 0");
			}
			
			
			signature.setText(user.getAlias());
			// The tip text is set on every show, even when the tip is hidden.
			tagTip.setText("趣味标签");
			
			
			
			// The date shows today, not anything from the user.
			setCurrentDate();
		}
		
		// Shown whether or not a user was given.
		super.showAtLocation(parent, gravity, x, y);
		
	}
	
	private void setCurrentDate() {
	    long rightNow = System.currentTimeMillis();
	    Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(rightNow);
	    int currentYear = cal.get(Calendar.YEAR);
	    // Calendar.MONTH is 0-based, hence the +1 before the monthNames lookup; the year and day
	    // are shown as plain numbers.
	    int currentMonth = cal.get(Calendar.MONTH)+1;
	    int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	    month.setText(String.valueOf(monthNames.get(currentMonth)));
	    year.setText(String.valueOf(currentYear));
	    String days = currentDayOfMonth+ "";
	    day.setText(String.valueOf(days));
	  }
}
