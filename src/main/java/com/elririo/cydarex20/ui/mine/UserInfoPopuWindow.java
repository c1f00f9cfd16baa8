/*
 * Shows a full-screen popup with a user's avatar, signature and tags next to today's date. The
 * constructor inflates the layout and sizes the avatar once. showAtLocation(User, ...) then fills
 * the views from the given user and the session's current user before showing, so each call
 * refreshes the content for whichever user is passed.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看用户信息的popuwindow
 */
public class UserInfoPopuWindow extends PopupWindow {
    private Context context;
    private Button btnClose;
    private TextView tvDate1, tvDate2;
    private TextView tvSingure, tvTag, tvTagTip;
    private ImageView ivProfile;
    /**
     * Maps 1-based month numbers to three-letter English abbreviations. Only setDataString reads
     * it, after shifting Calendar's 0-based month up by one.
     */
    private static final Map<Integer, String> DMap = new HashMap<>();

    static {
        DMap.put(1, "Jan");
        DMap.put(2, "Feb");
        DMap.put(3, "Mar");
        DMap.put(4, "Apr");
        DMap.put(5, "May");
        DMap.put(6, "Jun");
        DMap.put(7, "Jul");
        DMap.put(8, "Aug");
        DMap.put(9, "Sep");
        DMap.put(10, "Oct");
        DMap.put(11, "Nov");
        DMap.put(12, "Dec");
    }


    public UserInfoPopuWindow(Context context) {
        this.context = context;
        onInit();
    }

    private void onInit() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.user_info_popu_layout, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // Gives the popup a non-null background, which older platform releases need before an
        // outside touch will dismiss a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());
        tvTagTip = (TextView) view.findViewById(R.id.tv_tag_tip);
        btnClose = (Button) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSingure = (TextView) view.findViewById(R.id.tv_signature);
        tvTag = (TextView) view.findViewById(R.id.tv_tag);
        ivProfile = (ImageView) view.findViewById(R.id.iv_profile);
        // 根据屏幕大小设置出iv显示的大小
        int size = CommonUtils.getDisplayMetrics(context).widthPixels
                - ((int) context.getResources().getDimension(R.dimen.user_info_popu_padding) * 2);
        // The square side is the screen width minus the padding on both sides, e.g. 1080 px wide
        // with 40 px padding gives a 1000 x 1000 avatar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        ivProfile.setLayoutParams(layoutParams);
        tvDate1 = (TextView) view.findViewById(R.id.tv_date1);
        tvDate2 = (TextView) view.findViewById(R.id.tv_date2);

    }

    /**
     * Overload that takes the user to display. With a null user the views keep whatever they
     * showed last and the popup still opens. An empty logo URL leaves the image view unchanged.
     */
    public void showAtLocation(User user, View parent, int gravity, int x, int y) {
        if (user != null) {
            if (!org.droidparts.util.Strings.isEmpty(user.getLogo())) {
                ImageLoader.getInstance().displayImage(user.getLogo(), ivProfile);
            }
            if (!org.droidparts.util.Strings.isEmpty(user.getSign())) {
                tvSingure.setText(user.getSign());
            } else {
                tvSingure.setText("拒绝平庸 , 我只个性");
            }
            User currUser = AppSession.getInstance().getCurrentUser();
            // The title reads as the viewer's own tags when nobody is logged in or the shown
            // user's id equals the logged-in user's id, otherwise as the other person's tags.
            if (currUser == null || currUser.getId() == user.getId()) {
                tvTagTip.setText("我的标签");
            } else {
                tvTagTip.setText("TA的标签");
            }
            List<String> tags = user.getTagList();
            StringBuffer tag = new StringBuffer();
            if (tags == null || tags.isEmpty()) {
                tvTag.setText("无标签 , 不自己");
            } else {
                for (String s : tags) {
                    tag.append(s).append(" ");
                }
                // Every tag is followed by a space, so this drops the trailing one, e.g.
                // ["music","travel"] becomes "music travel". The list is non-empty here, so the
                // buffer always has at least one char.
                tag.deleteCharAt(tag.length() - 1);
                tvTag.setText(tag.toString());
            }
            setDataString();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Fills the date badge from the device clock, not from the user: tvDate1 gets the month
     * abbreviation and the year on two lines, tvDate2 the day of the month.
     */
    private void setDataString() {
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so March yields 2, and key 3 maps to "Mar".
        String monthStr = DMap.get(month + 1);
        tvDate1.setText(monthStr + "\n" + year);
        tvDate2.setText(date + "");
    }
}
