/*
 * Shows two horizontal lists of nearby recommended users, plus a search row and a "more" link.
 * onPostStart attaches both adapters and their tap handlers, then requests page 1 from UserService
 * using the location and city stored on QKApplication. The "UserService.EVT_USER_RECOMMEND_GET"
 * event brings the reply. The map-user list goes to qukeAdapter, and the page's DetailUser data
 * goes through friends to yingkeAdapter. Tapping an item in either list opens a chat with that
 * item's user id.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseRootView;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.bean.user.LocationRecommendResponse;
import com.elririo.cydarex20.bean.user.MapUser;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.tabthree.nearlive.NearLiveActivity;
import com.elririo.cydarex20.ui.tabthree.search.SearchNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MkfriendsRootView extends BaseRootView
{
  NearQukeAdapter qukeAdapter;
  NearYingkeAdapter yingkeAdapter;
  /**
   * Replaced with the page info from each reply that carries one.
   */
  Page<DetailUser> page = new Page();
  /**
   * The list handed to yingkeAdapter. It is cleared and refilled only when a reply's page has
   * non-null data.
   */
  List<DetailUser> friends = new ArrayList();
  List<MapUser> mapUsers = new ArrayList();

  @InjectView(click=true, id=R.id.rl_search)
  private RelativeLayout rlSearch;

  @InjectView(click=true, id=R.id.tv_more)
  private TextView tvMore;

  @InjectView(id=R.id.hlv_near_quke)
  private HorizontalListView hlvNear_quke;

  @InjectView(id=R.id.hlv_near_yingke)
  private HorizontalListView hlvNear_yingke;

  public MkfriendsRootView(Context context)
  {
    super(context);
  }

  public int setPageViewR()
  {
    return R.layout.pageview_friend;
  }

  /**
   * The adapters are created and attached before the request is sent, because the reply handler
   * writes into them.
   */
  public void onPostStart()
  {
    this.qukeAdapter = new NearQukeAdapter(getContext());
    this.yingkeAdapter = new NearYingkeAdapter(getContext());
    this.hlvNear_yingke.setAdapter(this.yingkeAdapter);
    this.hlvNear_quke.setAdapter(this.qukeAdapter);
    this.hlvNear_quke.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        // The tapped position indexes straight into the adapter's current data, so it matches what
        // the list is showing.
        AppNavigator.startChat(MkfriendsRootView.this.qukeAdapter.data.get(position).getId(), MkfriendsRootView.this.getContext());
      }
    });
    this.hlvNear_yingke.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        AppNavigator.startChat(MkfriendsRootView.this.yingkeAdapter.data.get(position).getId(), MkfriendsRootView.this.getContext());
      }
    });
    findAllRecommandByPage(1);
  }

  /**
   * Location and city are read from QKApplication's static fields at call time, whatever values
   * they hold then.
   */
  public void findAllRecommandByPage(int pageIndex)
  {
    UserService.getRecommendUsers(QKApplication.latitude, QKApplication.longitude, QKApplication.cityName, pageIndex);
  }

  @ReceiveEvents(name={"UserService.EVT_USER_RECOMMEND_GET"})
  private void onGetRecommendPeople(String eventName, Object eventData)
  {
    LogMessage responseEvent = (LogMessage)eventData;
    if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL"))
    {
      ToastUtils.show(getContext(), responseEvent.getMessage());
      return;
    }
    Result result = (Result)responseEvent.getData();
    String resultCode = result.getResult();
    if (!"RESULT_OK".equals(resultCode))
    {
      ToastUtils.show(getContext(), ApiConfig.getResultMessage(resultCode));
      return;
    }
    LocationRecommendResponse response = (LocationRecommendResponse)result.getValue();
    if (response == null)
      org.droidparts.util.L.d("lo == null");
    else
    {
      // A missing or empty map-user list leaves the list already shown in the first strip.
      if ((response.getMapUserList() != null) && (response.getMapUserList().size() != 0))
        this.qukeAdapter.reFreshData(response.getMapUserList());
      if (response.getPageInfo() != null)
      {
        this.page = response.getPageInfo();
        if (this.page.getData() != null)
        {
          this.friends.clear();
          this.friends.addAll(this.page.getData());
        }
        // Called even when the page data was null, in which case the previous friends list is
        // shown again.
        this.yingkeAdapter.refreshData(this.friends);
      }
    }
  }

  /**
   * Search opens SearchNewActivity and the "more" text opens NearLiveActivity. Other views are
   * ignored.
   */
  public void onHandleClick(View view)
  {
    if (view == this.rlSearch)
    {
      Intent intent = new Intent(getContext(), SearchNewActivity.class);
      getContext().startActivity(intent);
    }
    else if (view == this.tvMore)
    {
      Intent intent = new Intent(getContext(), NearLiveActivity.class);
      getContext().startActivity(intent);
    }
  }
}
