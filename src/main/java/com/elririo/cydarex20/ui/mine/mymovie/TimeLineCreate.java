/*
 * Creates or edits the user's timeline entry for one movie, given movieId and createTime as intent
 * extras. On start it asks TimeLineService for the existing entry and shows a loading dialog until
 * the EVT_QUERY_AXIS reply arrives; a non-null entry switches the screen into edit mode and fills
 * in the text, the date and the stored pictures. Photos picked in PhotoSelectorActivity (request
 * 279) are kept as selectedPhotos and shown after any stored ones. On submit the selected photos
 * are uploaded one at a time, each EVT_UPLOADIMAGE reply appending its value to existingPics and
 * starting the next. After the last upload the entry is added or updated and the screen closes.
 */
package com.elririo.cydarex20.ui.mine.mymovie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.TimeLineService;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.DatePickerPopup;
import com.elririo.cydarex20.custom.DateSelectListener;
import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;
import com.elririo.cydarex20.custom.PhotoSelector.ui.PhotoSelectorActivity;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.tabtwo.post.TribePicAdapter;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class TimeLineCreate extends BaseActivity {
    @InjectView(click = true, id = R.id.btn_back)
    ImageButton btnBack;
    @InjectView(click = true, id = R.id.tv_time_line_finish)
    TextView tvSubmit;
    @InjectView(id = R.id.tv_title)
    TextView tvTitle;
    @InjectView(id = R.id.ll_pic_list)
    LinearLayout llPicList;
    @InjectView(click = true, id = R.id.ll_axid_time_select)
    LinearLayout llTimeSelect;
    @InjectView(id = R.id.tv_time_line_select)
    TextView tvTimeSelect;
    @InjectView(click = true, id = R.id.ll_add_axis)
    LinearLayout llAddAxis;
    @InjectView(id = R.id.et_time_line_content)
    EditText etContent;
    @InjectView(id = R.id.rc_time_line_pic)
    RecyclerView picList;
    TribePicAdapter picAdapter;

    /**
     * Photos last returned by the selector. This stays null until the selector returns a list, and
     * checkData and onResume treat null as no new photos.
     */
    ArrayList<PhotoItem> selectedPhotos;
    ArrayList<String> displayPics = new ArrayList<String>();
    /**
     * Pictures already on the server. The list is filled from the fetched entry and then extended
     * with each upload result, so submit sends both the old and the new ones.
     */
    ArrayList<String> existingPics = new ArrayList<String>();
    DatePickerPopup timeDialog;
    /**
     * Chosen watch date in epoch milliseconds. It starts at createTime and is replaced by the
     * fetched entry's value or by the date picker's choice.
     */
    long watchTime;
    private int wheelPadding, textSize, itemSpace;
    private long movieId, createTime;
    /**
     * Index into selectedPhotos of the photo currently being uploaded.
     */
    private int uploadIndex;
    /**
     * Entry fetched from the server. When it is non-null the screen is in edit mode, which changes
     * how positions map in onDelete, applies the 9-picture limit and makes submit update instead
     * of add.
     */
    MovieAxis movieAxis;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_time_line_create);
    }

    @Override
    protected void initView() {
        tvTitle.setText("添加时光轴");
        // Both extras default to 0 when missing, and createTime seeds the shown date and
        // watchTime.
        movieId = getIntent().getLongExtra("movieId", 0);
        createTime = getIntent().getLongExtra("createTime", 0);
        tvTimeSelect.setText(CommonUtils.formatChineseDate(createTime));
        watchTime = createTime;

        // The query runs asynchronously; its reply arrives in onCheckMovie, which dismisses the
        // dialog shown below.
        checkMovie(movieId);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        picAdapter = new TribePicAdapter(this);
        picAdapter.setOnDeleteItemListener(new TribePicAdapter.OnDeleteItemListener() {
            @Override
            public void onDelete(int position) {
                picAdapter.removePic(position);

                // remove from selected pictures
                if (movieAxis != null) { // existing axis: its pictures come first
                    // In edit mode the adapter lists the stored pictures first and then the
                    // selected photos. With 3 stored pictures, for example, position 4 removes
                    // selectedPhotos index 1.
                    if (position < existingPics.size()) {
                        existingPics.remove(position);
                    } else if (selectedPhotos != null
                            && position - existingPics.size() < selectedPhotos.size()) {
                        selectedPhotos.remove(position - existingPics.size());
                    }
                } else if (selectedPhotos != null && position < selectedPhotos.size()) {
                    selectedPhotos.remove(position);
                }
            }
        });
        picList.setAdapter(picAdapter);
        picList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        timeDialog = new DatePickerPopup(TimeLineCreate.this);
        timeDialog.setOnDateSelectListener(new DateSelectListener() {
            @Override
            public void onComplete(String string) {
                if (string != null) {
                    // The popup reports the date as yyyy-MM-dd text, which is parsed as local
                    // midnight of that day. An unparsable string is only logged and leaves the
                    // date unchanged.
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(string);
                        if (string != null) {
                            watchTime = date.getTime();
                            tvTimeSelect.setText(CommonUtils.formatChineseDate(date.getTime()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Pixel sizes for the wheel date picker built in onHandleClick.
        wheelPadding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        textSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility is only adjusted once the selector has returned a list; before that, the
        // layout defaults and onCheckMovie decide it.
        if (selectedPhotos != null) {
            if (selectedPhotos.size() > 0 || existingPics.size() > 0) {
                picList.setVisibility(View.VISIBLE);
                llAddAxis.setVisibility(View.GONE);
            } else {
                picList.setVisibility(View.GONE);
                llAddAxis.setVisibility(View.VISIBLE);
            }
        }
    }

    public void checkMovie(long movieId) {
        TimeLineService.getAxis(movieId);
    }

    @ReceiveEvents(name = "TribePicAdapter.EVT_GO_PHOTO_SELECT")
    private void goPhoto(String tag) {
        // The toast counts only stored pictures against the limit of 9 that onActivityResult
        // enforces.
        if (movieAxis != null) {
            ToastUtils.showToast(this, "您已选择" + existingPics.size() + "张图片, 还可选择"
                    + (9 - existingPics.size()) + "张图片");
        }
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("selected", selectedPhotos);
        intent.putExtras(dataBundle);
        startActivityForResult(intent, 279);
    }


    @ReceiveEvents(name = "TimeLineService.EVT_QUERY_AXIS")
    private void onCheckMovie(String tag, Object data) {
        LogMessage jm = (LogMessage) data;
        if (jm.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToast(this, jm.getCategory());
        } else {
            Result result = (Result) jm.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                // 服务器返回错误
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            } else {
                if (result.getValue() != null) {
                    movieAxis = (MovieAxis) result.getValue();
                    etContent.setText(movieAxis.getDescription());
                    tvTimeSelect.setText(CommonUtils.formatChineseDate(movieAxis.getWatchTime()));
                    watchTime = movieAxis.getWatchTime();
                    // Stored pictures are shown only when the entry has at least one; otherwise
                    // the add-picture layout stays visible.
                    if (movieAxis.getImgList() != null && movieAxis.getImgList().size() != 0) {
                        picList.setVisibility(View.VISIBLE);
                        llAddAxis.setVisibility(View.GONE);
                        existingPics.clear();
                        existingPics.addAll(movieAxis.getImgList());
                        picAdapter.refreshPic(existingPics);
                    }
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 279 && intent != null) {
                Bundle bundle = intent.getExtras();
                // Kept so that a selection over the limit can be discarded, restoring the previous
                // choice.
                ArrayList<PhotoItem> previousPhotos = selectedPhotos;
                selectedPhotos = (ArrayList<PhotoItem>) bundle.getSerializable("photos");
                if (selectedPhotos != null) {
                    if (movieAxis != null) {
                        // In edit mode the stored pictures plus the picked photos may not exceed
                        // 9, so 4 stored and 6 picked is rejected.
                        if (existingPics.size() + selectedPhotos.size() > 9) {
                            ToastUtils.showToast(this, "最多选择9张图片");
                            selectedPhotos = previousPhotos;
                            return;
                        }
                        displayPics.clear();
                        displayPics.addAll(existingPics);
                        // Photos without a path are left out of the display list.
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            if (selectedPhotos.get(i).getPath() != null) {
                                displayPics.add("file://" + selectedPhotos.get(i).getPath());
                            }
                        }
                    } else {
                        // In create mode only the selected photos are displayed.
                        displayPics.clear();
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            if (selectedPhotos.get(i).getPath() != null) {
                                displayPics.add("file://" + selectedPhotos.get(i).getPath());
                            }
                        }
                    }
                    picAdapter.refreshPic(displayPics);
                }
            }
        }
    }

    private void uploadImage(File file) {
        MiscApi.uploadImage900(file);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
    private void onUploadImage(String tag, Object data) {
        LogMessage jm = (LogMessage) data;
        if (jm.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToast(this, jm.getCategory());
        } else {
            Result result = (Result) jm.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                // 服务器返回错误
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            } else {
                if (result.getValue() != null) {
                    ((ArrayList) existingPics).add(result.getValue());
                }
                // The index advances even when the reply carries no value, so an empty result does
                // not stall the chain.
                uploadIndex++;
                if (uploadIndex == selectedPhotos.size()) {
                    submit();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    uploadImage(new File(selectedPhotos.get(uploadIndex).getPath()));
                }
            }
        }
    }

    /**
     * Blank or whitespace-only text shows a prompt and sends nothing. With selected photos, a
     * non-cancelable dialog is shown and the upload chain starts at index 0, reaching submit later
     * through onUploadImage; with none, submit runs at once.
     */
    public void checkData() {
        if (etContent.getText().toString().trim().equals("")) {
            ToastUtils.showToast(this, "请填写你和这部电影的故事");
        } else if (selectedPhotos != null) {
            if (selectedPhotos.size() > 0) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.setCancelEnabled(false);
                loadingDialog.setMessage(R.string.submiting);
                loadingDialog.show();
                uploadIndex = 0;
                uploadImage(new File(selectedPhotos.get(uploadIndex).getPath()));
            } else {
                submit();
            }
        } else {
            submit();
        }
    }

    /**
     * Sends existingPics as the picture list, which by now includes any uploaded photos, then
     * closes the screen without waiting for the service's reply.
     */
    public void submit() {
        String text = etContent.getText().toString();
        if (movieAxis != null) {
            TimeLineService.updateAxis(movieId, watchTime, text, existingPics);
        } else {
            TimeLineService.addAxis(movieId, watchTime, text, existingPics);
        }

        close();
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == tvSubmit) {
            checkData();
        } else if (v == llTimeSelect) {
            // A new wheel picker is built each time the date row is tapped, starting at the
            // current watchTime.
            WheelDatePicker step = new WheelDatePicker(TimeLineCreate.this);
            step.setPadding(wheelPadding, 0, wheelPadding, 0);
            step.setBackgroundColor(0xffffff);
            step.setTextColor(0xff7c7c7c);
            step.setCurrentTextColor(0xffff5712);
            step.setLabelColor(0xffff5712);
            step.setTextSize(textSize);
            step.setItemSpace(itemSpace);
            step.setCurrentDate(CommonUtils.formatYear(watchTime), CommonUtils.formatMonth(watchTime),
                    CommonUtils.formatDayOfMonth(watchTime));
            timeDialog.setContentView(step);
            timeDialog.show();
        } else if (v == llAddAxis) {
            // Same selector launch as goPhoto, passing the current selection under "selected".
            Intent intent = new Intent(this, PhotoSelectorActivity.class);
            Bundle dataBundle = new Bundle();
            dataBundle.putSerializable("selected", selectedPhotos);
            intent.putExtras(dataBundle);
            startActivityForResult(intent, 279);
        } else if (v == btnBack) {
            this.close();
        }
    }
}
