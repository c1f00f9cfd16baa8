/*
 * Shows the current user's follow list with three entry rows above it: a group list, a share to
 * Weixin friends through Frontia, and phone contacts. onPostStart wires the loading view, the
 * pull-to-refresh list and its adapter, sets up the share client, caches the session's init data
 * and user, and then asks for page 1. The reply comes back as the
 * "MineService.EVT_GETUSERFOLLOWOR" bus event. onGetUserFollows collects the users into contacts
 * and pushes that list to the adapter. A pull-down or a retry from the loading view asks for page
 * 1 again.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseRootView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.message.messageContact.MessageContactAdapter;
import com.elririo.cydarex20.ui.message.messageContact.TelContactActivity;
import com.elririo.cydarex20.ui.social.ContactGroupLvActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ContactRootView extends BaseRootView implements PullToRefreshBase.OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh
{
  /**
   * One content object is reused by every share tap, so each tap sets its title and text again
   * before sending.
   */
  private FrontiaSocialShareContent shareContent;
  private FrontiaSocialShare socialShare;
  private Page page;
  private MessageContactAdapter adapter;
  private InitData initData;
  private User user;
  /**
   * Reset to true in onPostStart. While true, an empty reply puts the empty-list message on the
   * loading view.
   */
  private boolean firstLoad = true;
  /**
   * Holds every user received so far and is handed whole to the adapter. A first-page reply clears
   * it and later pages are appended to it.
   */
  private List<User> contacts = new ArrayList();

  @InjectView(id=R.id.loading_ui)
  private LoadingUI loadingUI;

  @InjectView(id=R.id.lv_friends)
  private QKListView lvFriends;

  @InjectView(click=true, id=R.id.ll_mygroup)
  private LinearLayout llMygroup;

  @InjectView(click=true, id=R.id.ll_weixin)
  private LinearLayout llWeixin;

  @InjectView(click=true, id=R.id.ll_mycontact)
  private LinearLayout llMycontact;

  /**
   * Public so FriendsFragment can show this dot when a new phone contact is reported. Tapping the
   * my-contact row hides it again.
   */
  @InjectView(id=R.id.iv_red_ot)
  public ImageView iv_red_ot;

  public ContactRootView(Context context)
  {
    super(context);
    this.shareContent = new FrontiaSocialShareContent();
  }

  public int setPageViewR()
  {
    return R.layout.activity_message_contact;
  }

  /**
   * Injected views are used here, so they must already be bound when this runs. The adapter is
   * attached before the request is sent, so onGetUserFollows can always call it.
   */
  public void onPostStart()
  {
    this.loadingUI.setOnLoadingRefresh(this);
    this.lvFriends.initRefresh(getContext(), PullToRefreshBase.Mode.BOTH, this);
    this.adapter = new MessageContactAdapter(getContext());
    this.lvFriends.setAdapter(this.adapter);
    this.socialShare = Frontia.getSocialShare();
    this.socialShare.setContext(getContext());
    this.socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
    this.initData = AppSession.getInstance().getInitData();
    this.user = AppSession.getInstance().getUser();
    this.firstLoad = true;
    fetchContacts(1);
  }

  private void fetchContacts(int pageIndex)
  {
    // Reads the user AppSession holds now, not the copy cached in onPostStart, so a logged-in user
    // is expected here.
    MineApi.loadUserFollowsOrFans(AppSession.getInstance().getUser().getId(), pageIndex, 1, "");
  }

  /**
   * Handles the follow-list reply. It stops at the first failing check: a transport failure, a
   * non-OK result code, or empty data.
   */
  @ReceiveEvents(name={"MineService.EVT_GETUSERFOLLOWOR"})
  private void onGetUserFollows(String eventName, Object eventData)
  {
    LogMessage responseEvent = (LogMessage)eventData;
    if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL"))
    {
      ToastUtils.show(getContext(), responseEvent.getMessage());
      // The fail state is shown only when nothing is listed yet, so a failed refresh leaves an
      // already filled list on screen.
      if (this.adapter.getCount() == 0)
        this.loadingUI.loadingResult("fail");
      return;
    }
    Result result = (Result)responseEvent.getData();
    String resultCode = result.getResult();
    if (!"RESULT_OK".equals(resultCode))
    {
      // A non-OK code is turned into a message by ApiConfig, and the loading view is left as it
      // was.
      ToastUtils.show(getContext(), ApiConfig.getResultMessage(resultCode));
      return;
    }
    this.page = ((Page)result.getValue());
    List pageData = this.page.getData();
    if ((pageData == null) || (pageData.isEmpty()))
    {
      if (this.firstLoad)
        this.loadingUI.loadingResult("还没有其他人关注过TA");
      return;
    }
    // the first page replaces the list, later pages are appended
    if (this.page.getPage_index() == 1)
    {
      this.loadingUI.loadingResult("ok");
      this.contacts.clear();
      this.contacts.addAll(pageData);
      // Even with data present, an amount of zero or less still shows the empty message on the
      // loading view.
      if (this.page.getAmount() <= 0)
        this.loadingUI.loadingResult("还没有其他人关注过TA");
    }
    else
    {
      // For example, a page-1 reply with 20 users leaves contacts at 20, and a following page-2
      // reply with 20 more brings it to 40.
      this.contacts.addAll(pageData);
    }
    this.adapter.refreshData(this.contacts);
  }

  /**
   * Tells the three clickable rows apart by identity against the injected views. Any other view is
   * only logged.
   */
  public void onHandleClick(View view)
  {
    if (view == this.llMygroup)
    {
      getContext().startActivity(new Intent(getContext(), ContactGroupLvActivity.class));
    }
    else if (view == this.llWeixin)
    {
      // The share text includes the cydarex number only when the user has a non-empty one. Otherwise
      // the generic text is used.
      if (this.user != null)
      {
        if ((this.user.getCydarexNo() != null) && (!this.user.getCydarexNo().equals("")))
        {
          String str = "我有我的趣味，趣看直播，聚合同好！加我趣看号：" + this.user.getCydarexNo() + "，让我们一起成为趣客吧";
          this.shareContent.setTitle("推荐下载\"趣看直播\"APP");
          this.shareContent.setContent(str);
        }
        else
        {
          this.shareContent.setTitle("推荐下载\"趣看直播\"APP");
          this.shareContent.setContent("我有我的趣味，趣看直播，聚合同好！\n让我们一起成为趣客吧");
        }
      }
      else
      {
        this.shareContent.setTitle("推荐下载\"趣看直播\"APP");
        this.shareContent.setContent("我有我的趣味，趣看直播，聚合同好！\n让我们一起成为趣客吧");
      }
      // Without init data there is no download link, so only a warning is logged and nothing is
      // shared, even though the title and text were already set.
      if (this.initData == null)
      {
        org.droidparts.util.L.w("initData is null");
      }
      else
      {
        this.shareContent.setLinkUrl(this.initData.getDownload_url());
        // The user's logo is attached only when the cached user has one. Otherwise the content
        // keeps whatever image it was given before.
        if ((this.user != null) && (this.user.getLogo() != null))
          this.shareContent.setImageUri(Uri.parse(this.user.getLogo()));
        this.socialShare.share(this.shareContent, FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(), new ShareListener());
      }
    }
    else if (view == this.llMycontact)
    {
      this.iv_red_ot.setVisibility(View.GONE);
      Intent intent = new Intent(getContext(), TelContactActivity.class);
      getContext().startActivity(intent);
    }
    else
    {
      org.droidparts.util.L.w("unknown view,%s", new Object[] { view.toString() });
    }
  }

  /**
   * Retry from the loading view starts again from page 1, the same as a pull-down.
   */
  public void onRefreshTry()
  {
    fetchContacts(1);
  }

  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    fetchContacts(1);
  }

  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
  }

  /**
   * Receives the outcome of one share call. Only success reaches the user, as a toast. Failure and
   * cancel are only logged.
   */
  private class ShareListener
    implements FrontiaSocialShareListener
  {
    private ShareListener()
    {
    }

    public void onSuccess()
    {
      Log.d("Test", "share success");
      ToastUtils.show(ContactRootView.this.getContext(), R.string.share_success);
    }

    public void onFailure(int errorCode, String errorMessage)
    {
      Log.d("Test", "share errCode " + errorCode);
    }

    public void onCancel()
    {
      Log.d("Test", "cancel ");
    }
  }
}
