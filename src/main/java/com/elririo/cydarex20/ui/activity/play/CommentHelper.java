/*
 * Builds and manages the bottom comment dialog on the video play screen: a text field, a send
 * button, and a six-page emoji pager that can be shown in place of the soft keyboard.
 * showCommentDialog inflates the dialog, wires its listeners and calls initViewPager, which builds
 * each grid page through getViewPager and getGridViewItems. Building the pages also fills the
 * shared resourceIds table that inputContent later reads when an emoji is tapped. A valid comment
 * is passed on as an EventHelper message rather than being sent from here, and the dialog is
 * closed through hideCommentDialog or dissDialogComm.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.elririo.cydarex20.DrawableIds;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.ui.main.NavigtorViewpager;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.Strings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one dialog at a time in dialogComm; the text field, pager and page views are rebuilt each
 * time a new dialog is created.
 */
public class CommentHelper {

    private static final int PAGE_COUNT = 21;//每页21个表情
    private static final int RESOURCEE_NUM = 120;//表情总数
    /**
     * Maps the global emoji index (0 to 119) to a drawable resource id; entries are written only
     * by getGridViewItems, so inputContent works only after initViewPager has built the pages.
     */
    private int[] resourceIds = new int[RESOURCEE_NUM];


    public static final String	 EVT_GET_COMMENT_LATEST  = "Comment.GET_COMMENT_LATEST";
    public static final String	 EVT_GET_COMMENT_HISTORY  = "Comment.GET_COMMENT_HISTORY";
    public static final String	 EVT_ADD_COMMENT_RESPONSE  = "Comment.ADD_COMMENT_RESPONSE";

    Activity activity;
    Dialog dialogComm;
    EditText edtComment;
    /**
     * Toggled by the emoji button and reset to 1 when the text field is tapped, so the next
     * emoji-button press always switches to the emoji pager.
     */
    int type = 1;//1键盘、2表情
    private List<View> listViews;// Tab页面列表
    ViewPager viewPager;
    public CommentHelper(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Description : 隐藏发送评论Dialog
     */
    public void hideCommentDialog() {
        // Clearing the reference makes the next showCommentDialog call build a fresh dialog
        // instead of reusing this one.
        if (dialogComm != null && dialogComm.isShowing()) {
            dialogComm.dismiss();
            dialogComm = null;
        }
    }

    /**
     * 弹出一个评论Dialog
     *
     * @param hintText
     *            : 该dialog弹出时所带文字 如@某某
     */
    public void showCommentDialog(String hintText) {

        // A dialog that exists but is hidden, for example after dissDialogComm, also fails this
        // check, so a new dialog is built.
        if (dialogComm == null || !dialogComm.isShowing()) {
            View viewCommentDialog = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_comment, null);
            LinearLayout totallinearLayout = (LinearLayout) viewCommentDialog
                    .findViewById(R.id.total_ll);
            final ImageView expression = (ImageView) viewCommentDialog
                    .findViewById(R.id.team_singlechat_id_expression);
            edtComment = (EditText) viewCommentDialog
                    .findViewById(R.id.etdialogcomment);
            edtComment.setText(hintText + " ");
            // The text ends with an extra space, so the cursor lands just before it; for "@Ann "
            // from CommentPopu the text is "@Ann  " and the cursor sits at 5.
            edtComment.setSelection(hintText.length());
            edtComment
                    .setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View view,
                                                  boolean hasFocus) {
                            // Opens the keyboard on every focus change, whether focus is gained or
                            // lost.
                            CommonUtils.openKeyboard(activity, edtComment);
                        }
                    });

            dialogComm = new Dialog(activity, R.style.dialog);
            dialogComm.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface,
                                     int keyCode, KeyEvent keyEvent) {
                    // Returning false leaves key handling to the Dialog, so Back still closes it
                    // as usual.
                    return false;
                }
            });
            dialogComm.setContentView(viewCommentDialog);

            Window window = dialogComm.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // The window fills the screen, so total_ll covers the area around the input and its
            // click listener below acts as a tap-outside-to-close.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogComm.show();
            expression.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (type == 1) {//切换成表情
                        type = 2;
                        // viewPager is assigned by initViewPager later in this method, before any
                        // click can be delivered, so it is set when this runs.
                        viewPager.setVisibility(View.VISIBLE);
                        CommonUtils.hideKeyboard(activity, edtComment);
                        expression.setImageResource(R.drawable.iv_keyboard);

                    } else {//切换成键盘
                        type = 1;
                        CommonUtils.openKeyboard(activity, edtComment);
                        viewPager.setVisibility(View.GONE);
                        expression.setImageResource(R.drawable.iv_expression);
                    }
                }
            });
            edtComment.setOnClickListener(new OnClickListener() {//点击输入框隐藏表情
                @Override
                public void onClick(View view) {
                    type = 1;
                    viewPager.setVisibility(View.GONE);
                    expression.setImageResource(R.drawable.iv_expression);
                }
            });

            totallinearLayout.setOnClickListener(new OnClickListener() {//点击外部区域关闭评论框
                @Override
                public void onClick(View view) {
                    hideCommentDialog();
                }
            });

            final Button apply = (Button) viewCommentDialog.findViewById(R.id.btn_apply);
            apply.findViewById(R.id.btn_apply).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String comment = edtComment.getText().toString().trim();
                    // Empty input shows a toast and dismisses the dialog without clearing
                    // dialogComm.
                    if (Strings.isEmpty(comment)) {
                        Toast.makeText(activity, "请输入评论", Toast.LENGTH_SHORT).show();
                        dialogComm.dismiss();
                        apply.setClickable(true);
                        return;
                    }
                    // Over-long text shows a toast and keeps the dialog open with its text, so the
                    // user can shorten it.
                    if(comment.length()>140) {
                        ToastUtils.show(activity,
                                "不能超过140个字");
                        return;
                    }
                    // Hands the trimmed text off by event name with an empty second argument; the
                    // dialog stays open and only the text field is cleared.
                    EventHelper.sendMessage("VideoPlayActivity.EVT_SENDCOMMENT",
                            "", comment);
                    edtComment.setText("");
                }
            });
            // Must run after edtComment is assigned, because the emoji grid click listeners append
            // into the edtComment field.
            initViewPager(viewCommentDialog);
            edtComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
                    if(!Strings.isEmpty(s)){
                        // The cursor moves to the end of the text just changed, so typing
                        // continues where it left off.
                        edtComment.setSelection(arg1 + arg3);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }
                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

        }
    }


    /* ++++++++++++++++以下是表情的代码+++++++++++++++++++++ */
    private View getViewPager(int pageIndex) {
        // Builds one pager page: a background image chosen by page index and a grid of up to 21
        // emoji cells.
        View view = LayoutInflater.from(activity).inflate(R.layout.lay_grid, null);
        GridView gv = (GridView) view.findViewById(R.id.grid);
        ImageView iv_grid = (ImageView) view.findViewById(R.id.iv_grid_view);
        // Page 0 keeps page1 through the default branch; pages 1 to 5 map to page2 to page6.
        int background = R.drawable.page1;
        switch (pageIndex) {
            case 1:
                background = R.drawable.page2;
                break;
            case 2:
                background = R.drawable.page3;
                break;
            case 3:
                background = R.drawable.page4;
                break;
            case 4:
                background = R.drawable.page5;
                break;
            case 5:
                background = R.drawable.page6;
                break;
            default:
                break;
        }
        iv_grid.setBackgroundResource(background);
        List<Map<String, Object>> items = getGridViewItems(pageIndex);
        SimpleAdapter gvAdapter = new SimpleAdapter(activity,
                items, R.layout.team_layout_single_expression_cell,
                new String[] { "image" }, new int[] { R.id.image });
        gv.setAdapter(gvAdapter);
        // Captured so each grid's click handler can turn its position back into a global emoji
        // index.
        final int finalPageIndex = pageIndex;
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//表情点击事件
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                inputContent(edtComment,finalPageIndex, i);
            }
        });
        return view;
    }



    public void inputContent(EditText edt , int pageIndex,int index) {
        // Converts a page position to a global index; for example, page 2, cell 3 gives 3 + 2 * 21
        // = 45.
        int finalResourceId = index + pageIndex * PAGE_COUNT;
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceIds[finalResourceId]);
        ImageSpan imageSpan = new ImageSpan(activity, bitmap);
        String tempIndexStr = "";
        // Pads the index to three digits, so the token is always five characters long, for example
        // 45 becomes "[045]" and 7 becomes "[007]".
        if (finalResourceId < 10) {
            tempIndexStr = "[00"+finalResourceId;
        } else if (finalResourceId < 100) {
            tempIndexStr = "[0"+finalResourceId;
        } else {
            tempIndexStr = "["+finalResourceId;
        }
        tempIndexStr+="]";
        SpannableString spannableString = new SpannableString(tempIndexStr);
        // The span covers the whole five-character token, so the text shows the emoji image while
        // the plain string keeps the bracketed code.
        spannableString.setSpan(imageSpan, 0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (edt != null) {
            edt.append(spannableString);
        }
    }

    /**
     * Builds all six pages at once; since each page fills its slice of resourceIds, every index
     * from 0 to 119 is loaded before the user can tap an emoji.
     */
    private void initViewPager(View view) {

        viewPager = (ViewPager) view
                .findViewById(R.id.avtar_pager);
        listViews = new ArrayList<View>();
        listViews.add(getViewPager(0));
        listViews.add(getViewPager(1));
        listViews.add(getViewPager(2));
        listViews.add(getViewPager(3));
        listViews.add(getViewPager(4));
        listViews.add(getViewPager(5));
        viewPager.setAdapter(new NavigtorViewpager(listViews));//绑定适配器
        viewPager.setCurrentItem(0);
    }
    public List<Map<String, Object>> getGridViewItems(int pageIndex) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        int fieldValue;
        // Page k covers indices k*21 up to (k+1)*21 - 1, capped at 119. Six pages of 21 would be
        // 126, so page 5 holds only 105 to 119, which is 15 cells.
        int tempCount =pageIndex * PAGE_COUNT;
        int[] resourceIdTemps = new int[PAGE_COUNT];
        for(int i=tempCount; i<RESOURCEE_NUM&&i<(pageIndex + 1) * PAGE_COUNT; i++){
            try {
                Field field;
                if(i<10){
                    // Looks up a static field on DrawableIds whose name is "f" plus the
                    // three-digit padded index, for example "f045", and reads its int value.
                    field = DrawableIds.class.getDeclaredField("f00"+i);
                    fieldValue = Integer.parseInt(field.get(null).toString());
                    resourceIdTemps[i - tempCount] = fieldValue;
                    resourceIds[i] = fieldValue;
                } else if(i<100){
                    field = DrawableIds.class.getDeclaredField("f0"+i);
                    fieldValue = Integer.parseInt(field.get(null).toString());
                    resourceIdTemps[i - tempCount] = fieldValue;
                    resourceIds[i] = fieldValue;
                }else{
                    field = DrawableIds.class.getDeclaredField("f"+i);
                    fieldValue = Integer.parseInt(field.get(null).toString());
                    resourceIdTemps[i - tempCount] = fieldValue;
                    resourceIds[i] = fieldValue;
                }
            } catch (NumberFormatException e) {
                // If a lookup fails, the error is printed and the loop goes on; that slot keeps 0
                // in resourceIdTemps and in resourceIds, and a cell is still added for it.
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            Map<String, Object> item = new HashMap<String, Object>();
            // The "image" key matches the adapter's from-array in getViewPager, which binds it to
            // R.id.image.
            item.put("image", resourceIdTemps[i - tempCount]);
            items.add(item);
        }
        return items;
    }

    /* ++++++++++++++++以上是表情的代码+++++++++++++++++++++ */

    //关闭评论Dialog
    public void dissDialogComm() {
        // Unlike hideCommentDialog, this keeps the dialogComm reference after dismissing it.
        if (dialogComm!=null&&dialogComm.isShowing()) {
            dialogComm.dismiss();
        }
    }

}
