/*
 * Hosts two panes in one FrameLayout, messages (MsgRootView) and contacts (ContactRootView), and
 * switches between them with two tab rows. selectPage shows one pane, hides the other, colours the
 * tab bars and text, and records the choice in currentPage. showRed and loadData read currentPage
 * to decide whether the message red dot stays. Bus events update the red dots when a new phone
 * contact arrives and pass unread-message counts on to the message pane. On resume, loadData asks
 * AdService for ads when the parent activity's current tab is 4.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.AdService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.NoReadMessageNum;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.main.TabMainActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class FriendsFragment extends BaseFragment
{
  /**
   * Both pane objects are created in initView, so they are null before it runs. dellNoReadMsg
   * checks for that.
   */
  MsgRootView msgRoot;
  ContactRootView contactRoot;

  @InjectParentActivity
  private TabMainActivity activity;

  @InjectView(id=R.id.ll_friends)
  private FrameLayout llFriends;

  @InjectView(click=true, id=R.id.ll_msg)
  private LinearLayout llMsg;

  @InjectView(click=true, id=R.id.ll_contact)
  private LinearLayout llContact;

  @InjectView(id=R.id.tv_bar_msg)
  private TextView tvBar_msg;

  @InjectView(id=R.id.tv_bar_contacts)
  private TextView tvBar_contacts;

  @InjectView(id=R.id.tv_msg)
  private TextView tvMsg;

  @InjectView(id=R.id.tv_contact)
  private TextView tvContact;

  @InjectView(id=R.id.iv_red_ot)
  public ImageView ivRed_ot;

  @InjectView(id=R.id.iv_red_ot2)
  private ImageView ivRed_ot2;
  /**
   * 1 means the message pane is shown and 2 the contact pane. The default branch of selectPage
   * leaves it unchanged.
   */
  int currentPage = 1;

  public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container)
  {
    return inflater.inflate(R.layout.fragment_friends, null);
  }

  /**
   * Runs after the parent activity is injected, because both panes are built with it as their
   * context.
   */
  @Override
  protected void initView()
  {
    this.msgRoot = new MsgRootView(this.activity);
    this.contactRoot = new ContactRootView(this.activity);
    // Both page views are added to the same FrameLayout. Which one is seen depends only on their
    // visibility.
    this.llFriends.addView(this.msgRoot.getPageView());
    this.llFriends.addView(this.contactRoot.getPageView());
    this.msgRoot.getPageView().setVisibility(View.VISIBLE);
    this.contactRoot.getPageView().setVisibility(View.GONE);
    BaseActivity.isLogin(this.activity);
    selectPage(1);
    // With no user, the login screen is opened and CacheUtil.keySuffix is left as it was.
    if (AppSession.getInstance().getUser() == null)
    {
      BaseActivity.createLoginMainActivity(this.activity);
    }
    else
    {
      // Cache keys take the signed-in user's cydarex number as their suffix.
      CacheUtil.keySuffix = AppSession.getInstance().getUser().getCydarexNo();
      org.droidparts.util.L.d("=======================>create");
    }
  }

  public void onResume()
  {
    super.onResume();
    loadData(true);
  }

  /**
   * Any value other than 1 or 2 shows the message pane with a black contact bar but does not touch
   * currentPage.
   */
  public void selectPage(int page)
  {
    switch (page)
    {
    case 1:
      this.currentPage = 1;
      this.msgRoot.getPageView().setVisibility(View.VISIBLE);
      this.contactRoot.getPageView().setVisibility(View.GONE);
      this.tvBar_msg.setBackgroundColor(getResources().getColor(R.color.quk5orange));
      this.tvBar_contacts.setBackgroundColor(-13421773);
      this.tvMsg.setTextColor(getResources().getColor(R.color.quk5orange));
      this.tvContact.setTextColor(getResources().getColor(R.color.quk5grey));
      break;
    case 2:
      this.currentPage = 2;
      this.msgRoot.getPageView().setVisibility(View.GONE);
      this.contactRoot.getPageView().setVisibility(View.VISIBLE);
      this.tvBar_msg.setBackgroundColor(-13421773);
      this.tvBar_contacts.setBackgroundColor(getResources().getColor(R.color.quk5orange));
      this.tvMsg.setTextColor(getResources().getColor(R.color.quk5grey));
      this.tvContact.setTextColor(getResources().getColor(R.color.quk5orange));
      break;
    default:
      this.msgRoot.getPageView().setVisibility(View.VISIBLE);
      this.contactRoot.getPageView().setVisibility(View.GONE);
      this.tvBar_msg.setBackgroundColor(getResources().getColor(R.color.quk5orange));
      this.tvBar_contacts.setBackgroundColor(getResources().getColor(R.color.black));
      this.tvMsg.setTextColor(getResources().getColor(R.color.quk5orange));
      this.tvContact.setTextColor(getResources().getColor(R.color.quk5grey));
      break;
    }
  }

  public void refreshMsg()
  {
    this.msgRoot.refresh();
  }

  /**
   * The dot is hidden while the message pane is shown and made visible when the contact pane is.
   */
  public void showRed()
  {
    if (this.currentPage == 1)
      this.ivRed_ot.setVisibility(View.GONE);
    else
      this.ivRed_ot.setVisibility(View.VISIBLE);
  }

  /**
   * The dot is hidden on every call while the message pane is current. Ads are requested only when
   * reload is true and the activity's current tab is 4, so onResume on another tab does not query
   * them.
   */
  public void loadData(boolean reload)
  {
    if (this.currentPage == 1)
      this.ivRed_ot.setVisibility(View.GONE);
    if ((reload) && (this.activity.getCurrentTab() == 4))
    {
      org.droidparts.util.L.d("called ==================>");
      AdService.queryAfterRecommendAds();
    }
  }

  /**
   * With a new phone contact, the activity is flagged, and both the contact-tab dot and the dot
   * inside ContactRootView are shown. Otherwise only the contact-tab dot is hidden, and the inner
   * dot keeps its state.
   */
  @ReceiveEvents(name={"TelService.TEL_NEWQUKE"})
  private void getTelContact(String eventName, Object eventData)
  {
    if (AppSession.getInstance().hasNewTelContact())
    {
      this.activity.setHaveMessage();
      this.ivRed_ot2.setVisibility(View.VISIBLE);
      this.contactRoot.iv_red_ot.setVisibility(View.VISIBLE);
    }
    else
    {
      this.ivRed_ot2.setVisibility(View.GONE);
    }
  }

  @ReceiveEvents(name={"NoticeService.EVT_GET_NOREAD_NUM"})
  private void onGetReadMsgNum(String eventName, Object eventData)
  {
    LogMessage responseEvent = (LogMessage)eventData;
    if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL"))
    {
      ToastUtils.show(this.activity, responseEvent.getMessage());
      return;
    }
    Result result = (Result)responseEvent.getData();
    String resultCode = result.getResult();
    if (!"RESULT_OK".equals(resultCode))
    {
      // This shows the raw result code, not a message mapped from it.
      ToastUtils.show(this.activity, resultCode);
      return;
    }
    // The unread counts are passed on through dellNoReadMsg to the message pane.
    NoReadMessageNum noReadMessageNum = (NoReadMessageNum)result.getValue();
    dellNoReadMsg(noReadMessageNum);
  }

  public void dellNoReadMsg(NoReadMessageNum noReadMessageNum)
  {
    // Guards against a count event that arrives before initView has built the message pane.
    if (this.msgRoot == null)
      org.droidparts.util.L.d("msgRootView == null");
    else
      this.msgRoot.dellNoReadMsg(noReadMessageNum);
  }

  public void onHandleClick(View view)
  {
    // Each tab row also clears its own dot: the message row clears ivRed_ot and the contact row
    // clears ivRed_ot2.
    if (view == this.llMsg)
    {
      this.ivRed_ot.setVisibility(View.GONE);
      selectPage(1);
    }
    else if (view == this.llContact)
    {
      selectPage(2);
      this.ivRed_ot2.setVisibility(View.GONE);
    }
  }
}
