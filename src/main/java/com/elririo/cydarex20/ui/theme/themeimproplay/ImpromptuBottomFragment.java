/*
 * Runs the bottom bar of the live video player: comment input, emoticon picker, share, gift and a
 * toggle that hides the comment overlays. initView builds six emoticon grids whose drawable ids
 * are resolved by reflection into expressionIds. inputContent later reads that array to insert a
 * bracketed code carrying an image span. afterTextChanged swaps send and share as text changes and
 * is reused when overlays return. panelHidden and commentHidden track picker and overlay state,
 * and event receivers show send results and prefill mentions.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.DrawableIds;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.CommentService;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ShareUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class ImpromptuBottomFragment extends BaseFragment implements TextWatcher {
    @InjectParentActivity
    ImpromptuVideoPlayerActivity activity;
    @InjectView(click = true, id = R.id.ibtn_send)
    Button ibtnSend;
    @InjectView(id = R.id.edt_input)
    EditText edtInput;
    @InjectView(click = true, id = R.id.ibtn_share)
    ImageButton ibtnShare;
    @InjectView(click = true, id = R.id.iv_gift)
    ImageButton ivGift;
    @InjectView(click = true, id = R.id.play_btn_expression)
    ImageView btnExpression;
    @InjectView(id = R.id.play_vp_expression)
    private ViewPager vpExpression;
    @InjectView(click = true, id = R.id.iv_btn_hide)
    ImageButton ivHide;

    @InjectView(id = R.id.play_ll_vp)
    LinearLayout llVp;

    /**
     * Index of the highlighted page dot; onPageSelected resets this dot before highlighting the
     * new one.
     */
    int currentPage = 0;
    List<View> dots = new ArrayList<View>();
    List<GridView> gridViews = new ArrayList<GridView>();
    /**
     * Maps a global emoticon index (0 to 119) to its drawable id; getGridViewItems fills it while
     * the grids are built, and inputContent reads it on each cell click.
     */
    private int[] expressionIds = new int[120];
    private String tag = "ImpromptuBottomFragment";

    /**
     * True while the emoticon pager is hidden; starts true, so the first expression click opens
     * it.
     */
    private boolean panelHidden = true;

    @InjectView(id = R.id.ll_input)
    private LinearLayout ll_Input;
    View rootView;
    /**
     * True after the hide button has removed the overlays and input row; starts false.
     */
    private boolean commentHidden;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_impromptu_bottom, null);
        return rootView;
    }

    /**
     * initExpressionPager must run first so expressionIds and the pager exist before any cell
     * click. Focusing the input closes the picker so the keyboard and picker are not open
     * together; ADJUST_RESIZE makes the window shrink for the soft keyboard.
     */
    @Override
    protected void initView() {
        initExpressionPager();
        edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llVp.setVisibility(View.GONE);
                    btnExpression.setImageResource(R.drawable.white_expression);
                    panelHidden = true;
                }
            }
        });
        edtInput.addTextChangedListener(this);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    private void initExpressionPager() {
        dots.add(rootView.findViewById(R.id.play_dot_0));
        dots.add(rootView.findViewById(R.id.play_dot_1));
        dots.add(rootView.findViewById(R.id.play_dot_2));
        dots.add(rootView.findViewById(R.id.play_dot_3));
        dots.add(rootView.findViewById(R.id.play_dot_4));
        dots.add(rootView.findViewById(R.id.play_dot_5));

        // Six pages of 21 cover the 120 emoticons: pages 0 to 4 hold 21 each and page 5 holds 15
        // (indices 105 to 119).
        for (int i = 0; i < 6; i++) {
            GridView gridview = createExpressionGrid(i);
            gridViews.add(gridview);
        }
        vpExpression.setAdapter(new ExpressionViewPagerAdapter());
        vpExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                // The six dots pair with the six grids, so the pager's page index addresses the
                // dot list directly.
                dots.get(currentPage).setBackgroundResource(R.drawable.chat_dot_normal);
                dots.get(arg0).setBackgroundResource(R.drawable.chat_dot_focused);
                currentPage = arg0;

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Non-empty text enables send and shows it in place of share; empty text reverses this.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            ibtnSend.setEnabled(true);
            ibtnSend.setBackgroundResource(R.drawable.send_comment_rnd_selector);
            ibtnShare.setVisibility(View.GONE);
            ibtnSend.setVisibility(View.VISIBLE);
        } else {
            ibtnSend.setEnabled(false);
            ibtnSend.setBackgroundResource(R.drawable.rnd_btn_grey);
            ibtnShare.setVisibility(View.VISIBLE);
            ibtnSend.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the prebuilt grids; instantiateItem reattaches the same GridView and destroyItem only
     * detaches it, so no grid is ever rebuilt.
     */
    private class ExpressionViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(gridViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridViews.get(position));
            return gridViews.get(position);
        }

    }

    /**
     * page is captured so that a click maps its cell position to the global index page * 21 +
     * position.
     */
    private GridView createExpressionGrid(final int page) {
        GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.gridview_expression, null);
        gridView.setAdapter(new SimpleAdapter(getActivity(), getGridViewItems(page),
                R.layout.team_layout_single_expression_cell, new String[]{"image"}, new int[]{R.id.image}));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                inputContent(edtInput, page, position);
            }
        });
        return gridView;
    }

    /**
     * Example: page 2, position 5 gives index 47 and the code "[047]". Zero padding keeps every
     * code for indices up to 119 at five characters, which is why the span covers 0 to 5.
     */
    public void inputContent(EditText editText, int page, int position) {
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://" + expressionIds[page * 21 + position]);
        ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
        int index = page * 21 + position;
        String coded;
        if (index < 10) {
            coded = "[00" + index;
        } else if (index < 100) {
            coded = "[0" + index;
        } else {
            coded = "[" + index;
        }
        coded = coded + "]";
        SpannableString spannableString = new SpannableString(coded);
        spannableString.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With a null editText nothing is appended, though the bitmap has already been loaded.
        if (editText != null) {
            editText.append(spannableString);
        }
    }

    /**
     * Builds one page's cell list and, as a side effect, records each id in this.expressionIds;
     * the local array shadows the field and is indexed relative to the page.
     */
    public List<Map<String, Object>> getGridViewItems(int page) {
        List<Map<String, Object>> listItems = new ArrayList<>();
        int[] expressionIds = new int[21];
        // Starts at the page's first index and stops at 120 or at the next page's start, whichever
        // comes first.
        for (int i = page * 21; i < 120; i++) {
            if (i < (page + 1) * 21) {
                int id = 0;
                // expression drawable ids are looked up by their zero-padded field names
                try {
                    // Field names are "f" plus the index padded to three digits, e.g. 7 gives
                    // f007, 42 gives f042 and 105 gives f105; each field is static, read with
                    // get(null) and parsed as an int.
                    if (i < 10) {
                        Field field = DrawableIds.class.getDeclaredField("f00" + i);
                        id = Integer.parseInt(field.get(null).toString());
                        expressionIds[i - page * 21] = id;
                        this.expressionIds[i] = expressionIds[i - page * 21];
                    } else if (i < 100) {
                        Field field = DrawableIds.class.getDeclaredField("f0" + i);
                        id = Integer.parseInt(field.get(null).toString());
                        expressionIds[i - page * 21] = id;
                        this.expressionIds[i] = expressionIds[i - page * 21];
                    } else {
                        Field field = DrawableIds.class.getDeclaredField("f" + i);
                        id = Integer.parseInt(field.get(null).toString());
                        expressionIds[i - page * 21] = id;
                        this.expressionIds[i] = expressionIds[i - page * 21];
                    }
                } catch (Exception e) {
                    org.droidparts.util.L.e(e);
                }
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("image", expressionIds[i - page * 21]);
                listItems.add(listItem);
            } else {
                break;
            }
        }
        return listItems;
    }


    /**
     * Handles the clickable injected views; any other view is only logged as a warning.
     */
    @Override
    public void onHandleClick(View v) {
        if (v == ivGift) {
            // The gift fragment is filled before it is shown, and the keyboard is hidden while it
            // opens.
            activity.getFmImpromptu_gift().fillData();
            activity.setFragmentVisible(true, activity.getFmImpromptu_gift());
            CommonUtils.hideKeyboard(activity, edtInput);
        } else if (v == ibtnShare) {
            // Sharing needs the activity's live info; without it the click only logs.
            if (activity.getLiveInfo() == null) {
                L.i("activity.getLiveInfo() == null");
            } else {
                ShareUtils.shareLive(activity, activity.getLiveInfo());
            }
        } else if (v == btnExpression) {
            toggleExpressionPanel();

        } else if (v == ibtnSend) {
            sendComment();
        } else if (v == ivHide) {
            if (!commentHidden) {
                commentHidden = true;
                ivHide.setBackgroundResource(R.drawable.comment_hide_selector);
                // Hiding removes three overlay fragments, the input row and every action button.
                // Showing restores them and lets afterTextChanged choose send or share from the
                // current draft.
                activity.setFragmentVisible(false, activity.getFmImpromptu_weiguan(), activity.getFmImpromptu_comment(), activity.getFmImpromptu_bubble());
                ll_Input.setVisibility(View.GONE);
                ibtnShare.setVisibility(View.GONE);
                ibtnSend.setVisibility(View.GONE);
                ivGift.setVisibility(View.GONE);
            } else {
                commentHidden = false;
                ivHide.setBackgroundResource(R.drawable.comment_show_selector);
                activity.setFragmentVisible(true, activity.getFmImpromptu_weiguan(), activity.getFmImpromptu_comment(), activity.getFmImpromptu_bubble());
                ll_Input.setVisibility(View.VISIBLE);
                afterTextChanged(edtInput.getText());
                ivGift.setVisibility(View.VISIBLE);
            }
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }

    /**
     * The text is trimmed first, so whitespace-only input counts as empty. The 100-character limit
     * counts each emoticon code as five characters, so 20 emoticons alone reach it.
     */
    private void sendComment() {
        CommonUtils.hideKeyboard(getActivity(), edtInput);
        String content = edtInput.getText().toString().trim();
        if (Strings.isEmpty(content)) {
            ToastUtils.showToast(activity, "请输入评论");
            ibtnSend.setClickable(true);
            return;
        }
        if (content.length() > 100) {
            ToastUtils.showToast(activity, "不能超过100个字");
            return;
        }
        // Posts the comment and a praise for the current live id, using the activity's live id and
        // the session's current user.
        CommentService.sendComment(content, AppSession.getInstance().getCurrentUser().getId(), "share", activity.getLiveId(), 0);
        LiveApi.praiseLive(activity.getLiveId(), 1);
        // Clearing the text fires afterTextChanged, which swaps send back to share; then the
        // picker is closed.
        edtInput.setText("");
        llVp.setVisibility(View.GONE);
        btnExpression.setImageResource(R.drawable.white_expression);
        panelHidden = true;
    }

    /**
     * On HTTP failure the LogMessage category is used as the toast text; otherwise the Result
     * value, when non-null, is cast to String and shown.
     */
    @ReceiveEvents(name = "MineService.EVT_SENDCOMMENT")
    private void OnGetComment(String category, Object data) {
        LogMessage result = (LogMessage) data;
        if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(activity, result.getCategory());
            return;
        }
        Result rr = (Result) result.getData();
        if (!"RESULT_OK".equals(rr.getResult())) {
        }
        String ss = (String) rr.getValue();
        if (ss != null) {
            ToastUtils.showToast(activity, ss);
        }
    }

    /**
     * Opening the picker hides the keyboard and switches the icon to a keyboard; closing it
     * reverses both and reopens the keyboard after a delay.
     */
    private void toggleExpressionPanel() {
        if (panelHidden) {
            CommonUtils.hideKeyboard(getActivity(), edtInput);
            llVp.setVisibility(View.VISIBLE);
            btnExpression.setImageResource(R.drawable.iv_keyboard);
            panelHidden = false;
        } else {
            CommonUtils.showKeyboardDelayed(getActivity(), edtInput);
            llVp.setVisibility(View.GONE);
            btnExpression.setImageResource(R.drawable.white_expression);
            panelHidden = true;
        }
    }

    @ReceiveEvents(name = "CommonEvent.EVT_ATOTHER")
    private void OnGetAtother(String category, Object data) {
        LogMessage result = (LogMessage) data;
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        CommonUtils.showKeyboardDelayed(activity, edtInput);
        edtInput.setText("@" + result.getMessage());
        edtInput.setSelection(edtInput.getText().length());
    }

}
