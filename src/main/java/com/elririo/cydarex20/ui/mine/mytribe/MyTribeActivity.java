/*
 * Lists either tribes or movie bars for a user, chosen by the intent's "type" extra ("tribe" or
 * "moviebar") and the "id" extra, where 0 selects the own-list title. Requests go to TribeService
 * or MovieBarApi, and each kind of answer arrives as its own event. Two handlers with the same
 * logic either show the empty-state layout or replace or extend the shared tribes list, depending
 * on isRefresh, and pass it to the adapter. Pull-up asks for the next page index saved in
 * tribePage. Tapping a row records contact state in QKApplication.contactStore, using a category
 * and, for tribes, the "from" extra, then opens the tribe or bar.
 */
package com.elririo.cydarex20.ui.mine.mytribe;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieBarApi;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MyTribeActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>
{

    @InjectView(id = R.id.lv_content, click = false)
    private QKListView lvContent;
    @InjectView(id = R.id.ll_tribe_default, click = false)
    private LinearLayout llTribeDefault;


    @InjectView(id = R.id.iv_tribe_default, click = false)
    private ImageView ivTribeDefault;

    @InjectView(id = R.id.tv_title, click = false)
    private TextView tvTitle;

    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    MyTribeAdapter adapter;

    /**
     * Only "tribe" and "moviebar" are handled; any other value, or none, sends no request and
     * leaves the adapter's type unset.
     */
    String tribeType;//如果是部落的话 就是tribe 若是影吧的话就是moviebar

    //from 从哪个页面点进来的，如my、other
    String source;

    /**
     * Defaults to 0 when the intent has no "id" extra; 0 picks the resource-string title instead
     * of the fixed one.
     */
    int targetId;//目标Id

    /**
     * The last page received from either service; its next page index drives pull-up.
     */
    Page<Tribe> tribePage = new Page<>();
    List<Tribe> tribes = new ArrayList<>();
    /**
     * Set by the pull handlers and read by both event handlers to choose between replacing and
     * appending; true at start so the first answer replaces.
     */
    boolean isRefresh = true;

    @Override
    public void onPreInject()
    {
        super.setContentView(R.layout.activity_mine_dingdang_list);
    }

    @Override
    protected void initView()
    {
        adapter = new MyTribeAdapter(this);

        targetId = getIntent().getIntExtra("id", 0);
        tribeType = getIntent().getStringExtra("type");
        source = getIntent().getStringExtra("from");

        if (tribeType != null && "tribe".equals(tribeType))
        {
            if (targetId == 0)
            {
                tvTitle.setText(getString(R.string.discovery_mine_item3));
            } else
                tvTitle.setText("明星部落");

            // The adapter uses this value to choose the owner badge image.
            adapter.fillType("TRIBE");
            TribeService.getMyTribes(targetId, 1);

        } else if (tribeType != null && "moviebar".equals(tribeType))
        {
            if (targetId == 0)
            {
                tvTitle.setText(getString(R.string.discovery_mine_item2));
            } else
                tvTitle.setText("影吧");

            adapter.fillType("FORUM");
            MovieBarApi.requestMyBars(targetId, 1);
        }

        lvContent.setupPullToRefresh(this, Mode.BOTH, this);
        lvContent.setAdapter(adapter);
        // Clicks are resolved by indexing tribes with the row position in onItemClick.
        lvContent.setOnItemClickListener(this);
    }

    /**
     * Handles movie bar answers with the same steps as the tribe handler below. HTTP failures
     * toast the category and server errors toast the message, both leaving the list as it was.
     */
    @ReceiveEvents(name = "MovieBarService.EVT_BAR_MINE")
    private void onMyGroupList1(String action, Object arg)
    {
        LogMessage msg = (LogMessage) arg;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL"))
        {
            // 提示错误信息
            ToastUtils.showToast(MyTribeActivity.this, msg.getCategory());
        } else
        {
            // 接口调用成功
            Result<Page<Tribe>> result = (Result<Page<Tribe>>) msg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
            {
                // 服务器逻辑报错，如参数、登录异常
                ToastUtils.showToast(MyTribeActivity.this, msg.getMessage());
            } else
            {
                // A null value shows the empty-state image without touching tribes or tribePage,
                // so a later pull-up still uses the previous next page index.
                if (result.getValue() == null)
                {
                    L.d("groups == null");
                    lvContent.setVisibility(View.GONE);
                    llTribeDefault.setVisibility(View.VISIBLE);
                    ivTribeDefault.setImageResource(R.drawable.default_earth);
                } else
                {
                    tribePage = result.getValue();

                    // An empty page shows the empty-state image only on a first load or
                    // pull-down; an empty later page keeps the rows already shown.
                    if (tribePage.getData().size() == 0 && isRefresh)
                    {
                        lvContent.setVisibility(View.GONE);
                        llTribeDefault.setVisibility(View.VISIBLE);
                        ivTribeDefault.setImageResource(R.drawable.default_earth);
                    } else
                    {
                        lvContent.setVisibility(View.VISIBLE);
                        llTribeDefault.setVisibility(View.GONE);

                        // For example, with 10 bars shown, an appended page of 5 gives 15 rows,
                        // while a pull-down clears first and shows only the new first page.
                        if (isRefresh)
                        {
                            tribes.clear();
                        }
                        tribes.addAll(tribePage.getData());
                        adapter.refreshData(tribes);
                    }
                }
            }
        }
    }

    /**
     * Handles tribe answers; the steps match onMyGroupList1 exactly.
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_MINE")
    private void onMyGroupList(String action, Object arg)
    {
        LogMessage msg = (LogMessage) arg;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL"))
        {
            // 提示错误信息
            ToastUtils.showToast(MyTribeActivity.this, msg.getCategory());
        } else
        {
            // 接口调用成功
            Result<Page<Tribe>> result = (Result<Page<Tribe>>) msg.getData();
            if (!"RESULT_OK".equals(result.getResult()))
            {
                // 服务器逻辑报错，如参数、登录异常
                ToastUtils.showToast(MyTribeActivity.this, msg.getMessage());
            } else
            {
                if (result.getValue() == null)
                {
                    L.d("groups == null");
                    lvContent.setVisibility(View.GONE);
                    llTribeDefault.setVisibility(View.VISIBLE);
                    ivTribeDefault.setImageResource(R.drawable.default_earth);
                } else
                {
                    // Replaced on each successful answer, including an empty appended page, so its
                    // next page index always comes from the latest response.
                    tribePage = result.getValue();

                    if (tribePage.getData().size() == 0 && isRefresh)
                    {
                        lvContent.setVisibility(View.GONE);
                        llTribeDefault.setVisibility(View.VISIBLE);
                        ivTribeDefault.setImageResource(R.drawable.default_earth);
                    } else
                    {
                        lvContent.setVisibility(View.VISIBLE);
                        llTribeDefault.setVisibility(View.GONE);

                        if (isRefresh)
                        {
                            tribes.clear();
                        }
                        tribes.addAll(tribePage.getData());
                        adapter.refreshData(tribes);
                    }
                }
            }
        }
    }


    @Override
    protected void onHandleClick(View v)
    {
        if (v == btnBack)
        {
            close();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isRefresh = true;
        // Uses the same branch choice as initView, so an unknown type sends no request.
        if (tribeType != null && "tribe".equals(tribeType))
        {
            TribeService.getMyTribes(targetId, 1);
        } else if (tribeType != null && "moviebar".equals(tribeType))
        {
            MovieBarApi.requestMyBars(targetId, 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isRefresh = false;
        // A next page index of 0 means there are no more pages, and then no request is sent.
        if (tribePage.getNext_page_index() != 0)
        {
            if (tribeType != null && "tribe".equals(tribeType))
            {
                TribeService.getMyTribes(targetId, tribePage.getNext_page_index());
            } else if (tribeType != null && "moviebar".equals(tribeType))
            {
                MovieBarApi.requestMyBars(targetId, tribePage.getNext_page_index());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row position is used directly as the index into tribes, the list last passed to the
        // adapter.
        Tribe tribe = tribes.get(position);
        if (tribe != null)
        {
            //点击相应的item进入部落详情页
            if ("tribe".equals(tribeType))
            {
                if ("my".equals(source))
                {
                    QKApplication.getInstance();
                    // "my" is stored for the "my" source and "his" for "other"; any other source
                    // records nothing but still opens the tribe.
                    QKApplication.contactStore.updateContactState("tribe", "" + tribe.getId(), "my");
                } else if ("other".equals(source))
                {
                    QKApplication.getInstance();
                    QKApplication.contactStore.updateContactState("tribe", "" + tribe.getId(), "his");
                }

                AppNavigator.openTribe(tribe.getId(), this);

            } else if ("moviebar".equals(tribeType))
            {
                QKApplication.getInstance();
                // Bars are recorded under "forum" with an empty state, whatever the source.
                QKApplication.contactStore.updateContactState("forum", "" + tribe.getId(), "");
                AppNavigator.openBar(tribe.getId(), this);
            }
        }
    }
}
