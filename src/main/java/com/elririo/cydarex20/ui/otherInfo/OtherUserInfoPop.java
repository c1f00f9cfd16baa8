/*
 * Builds a full-screen popup from a layout once at construction, keeping references to its views,
 * then fills those views from a DetailUser each time showAtLocation is called, just before showing
 * it. initViews runs inside the constructor, so the views exist before any show call writes to
 * them. The date views get the current month as a three-letter abbreviation from a static table,
 * plus the year and the day of the month.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.droidparts.util.Strings;

/**
 * Full-screen popup showing another user's logo, Cydarex number, signature and today's date. A tap
 * on the scroll container dismisses it.
 */
public class OtherUserInfoPop extends PopupWindow {
    /**
     * Package-visible row that showAtLocation hides whenever user data is given.
     */
    LinearLayout tagsLayout;
    private Context context;
    private TextView signature, month, year, date, cydarexId;
    private ImageView profileImage;
    private LinearLayout scrollView;
    /**
     * Keys run from 1 to 12, so the caller adds one to Calendar.MONTH, which counts from 0.
     */
    private static final Map<Integer, String> monthNames = new HashMap<Integer, String>();
    static {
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

    public OtherUserInfoPop(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With a null parent the root's layout_ attributes are not applied, so the popup's own
        // MATCH_PARENT width and height decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_click_background, null);
        setContentView(view);
        // PopupWindow needs a non-null background to handle outside touches and the back key on
        // older platform versions; an empty BitmapDrawable supplies one without drawing anything.
        this.setBackgroundDrawable(new BitmapDrawable());
        scrollView = (LinearLayout) view.findViewById(R.id.scl_view);
        signature = (TextView) view.findViewById(R.id.tv_signature);
        tagsLayout = (LinearLayout) view.findViewById(R.id.ll_tags);
        profileImage = (ImageView) view.findViewById(R.id.iv_profile);
        cydarexId = (TextView) view.findViewById(R.id.tv_cydarexId);
        // The image is made square, as wide as the screen minus the padding on both sides. The
        // cast binds to getDimension before the multiply, so on a 1080 px screen with 24.6 px
        // padding this gives 1080 - 24*2 = 1032, and the image is 1032x1032.
        int width = CommonUtils.getScreenMetrics(context).widthPixels
                - (int) context.getResources().getDimension(R.dimen.user_info_popu_padding) * 2;
        profileImage.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        month = (TextView) view.findViewById(R.id.tv_month);
        year = (TextView) view.findViewById(R.id.tv_year);
        date = (TextView) view.findViewById(R.id.tv_date);

        scrollView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The user fields and the date are only written when mUserInfo is non-null, but the popup is
     * shown either way. Logo and signature are written only when Strings.isEmpty is false for them.
     */
    public void showAtLocation(DetailUser mUserInfo, View pView, int alginment, int xOff, int yOff) {
        if (mUserInfo != null) {
            // When the logo or signature is empty, that view keeps whatever it showed from an
            // earlier call, since the same popup instance is reused.
            if (!Strings.isEmpty(mUserInfo.getLogo())) {
                ImageLoader.getInstance().displayImage(mUserInfo.getLogo(), profileImage);
            }
            cydarexId.setText("趣看号:" + mUserInfo.getCydarexNo());
            if (!Strings.isEmpty(mUserInfo.getSign())) {
                signature.setText(mUserInfo.getSign());
            }
            tagsLayout.setVisibility(View.GONE);
            setCurrentDate();
        }
        super.showAtLocation(pView, alginment, xOff, yOff);
    }

    /**
     * Calendar.getInstance uses the device's default time zone. For example, 5 March gives m = 2,
     * which maps through m + 1 = 3 to "Mar", with date "5".
     */
    private void setCurrentDate() {
        long value = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DATE);
        month.setText(monthNames.get(m + 1) + "");
        year.setText(y + "");
        date.setText("" + d);
    }

}
