/*
 * Backs a two-section list: app users first, then phone contacts, and each section begins with a
 * header row. Position p maps to users when p < users.size(), otherwise to contacts at p -
 * users.size(). Index 0 of each list is a placeholder item that getView draws as that section's
 * prebuilt header. Tapping follow on a user row sends a request through UserService and registers
 * the adapter on the EventBus. When the reply event arrives, the adapter unregisters and shows a
 * toast on failure.
 */
package com.elririo.cydarex20.ui.message.messageContact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

public class TelContactAdapter extends BaseAdapter {
	Context context;
	private LoadingDialog progressDialog;

	public TelContactAdapter(Context context) {
		super();
		this.context = context;
		// The two headers are inflated once here and reused each time position 0 of a section is
		// drawn.
		initTitel();

	}

	/**
	 * After a refresh, index 0 of each list is the header placeholder; before the first refresh a
	 * section is empty and adds no rows.
	 */
	private List<ContactList> contacts = new ArrayList<ContactList>();
	List<ContactList> users = new ArrayList<ContactList>();

	@Override
	public int getCount() {
		// For example, two users and three contacts after both refreshes give (1+2)+(1+3)=7 rows.
		return contacts.size()+users.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole section list that holds the position, not the single item.
		return position<users.size()?users:contacts;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// header
	private View userHeader;
	private View contactHeader;
	private ContactList userHeadItem = new ContactList();;
	private ContactList contactHeadItem = new ContactList();;

	class TitelHolder extends org.droidparts.adapter.holder.ViewHolder implements android.view.View.OnClickListener {

		@InjectView(id = R.id.tv_quke_titel)
		TextView tvQuke_titel;

		@InjectView(id = R.id.tv_contact_titel)
		TextView tv_contact_titel;

		public TitelHolder(View view) {
			super(view);
		}

		public void onClick(View v) {
		}

	}

	/**
	 * Both headers share one layout, and toggling its two title views chooses which caption shows.
	 */
	public void initTitel() {
		userHeader = LayoutInflater.from(context).inflate(
				R.layout.item_contact_qukehead, null);
		TitelHolder titelHolder = new TitelHolder(userHeader);
		titelHolder.tv_contact_titel.setVisibility(View.GONE);
		titelHolder.tvQuke_titel.setVisibility(View.VISIBLE);

		contactHeader = LayoutInflater.from(context).inflate(
				R.layout.item_contact_qukehead, null);
		TitelHolder contactTitelHolder = new TitelHolder(contactHeader);

		contactTitelHolder.tv_contact_titel.setVisibility(View.VISIBLE);
		contactTitelHolder.tvQuke_titel.setVisibility(View.GONE);

	}

	// 刷新通信录数据
	public void refreshContactdata(List<ContactList> contacts) {
		// Clearing before re-adding the placeholder keeps exactly one header at index 0 across
		// repeated refreshes.
		this.contacts.clear();
		this.contacts.add(contactHeadItem);
		this.contacts.addAll(contacts);
		notifyDataSetChanged();
	}
	public void refreshUserdata(List<ContactList> users) {
		this.users.clear();
		this.users.add(userHeadItem);
		this.users.addAll(users);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < users.size()) {
			ContactList contact = users.get(position);
			// A size of 1 means the section holds only the placeholder, so the header is hidden.
			if (position == 0) {
				if (users.size() == 1) {
					userHeader.setVisibility(View.GONE);
				} else {
					userHeader.setVisibility(View.VISIBLE);
				}
				convertView = userHeader;
			} else {
				// Each call inflates a fresh row, so the holder's views start from the layout
				// defaults.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_contact_list_adapter, null);
				QukeHolder qukeHolder = new QukeHolder(convertView);
				qukeHolder.contact = contact;
				// Kept so onClick can mark users.get(position) as followed; it is valid here
				// because position < users.size().
				qukeHolder.position=position;
				qukeHolder.title.setText(contact.getMContactsName());
				qukeHolder.text.setText(contact.getMContactsNumber());
				String icon_url = contact.getLogo();
				ImageLoader.getInstance().displayImage(icon_url,qukeHolder.image, CommonUtils.getImageOptions(R.drawable.logo_5_0));
				qukeHolder.userId = contact.mUserId;

				// A value of 0 gives a clickable follow label; any other value shows the grey,
				// non-clickable followed state.
				if (contact.mContactfollow == 0) {
					qukeHolder.invite.setText("+关注");
					qukeHolder.invite.setClickable(true);
				} else {
					qukeHolder.invite.setText("已关注");
					qukeHolder.invite.setClickable(false);
					qukeHolder.invite
							.setTextColor(context.getResources().getColor(
									R.color.quk5grey));
					qukeHolder.invite.setBackground(context.getResources()
							.getDrawable(R.drawable.grey_small));
				}
			}

		} else {
			// With users.size()=3, position 3 is the contacts header and position 5 is contacts
			// index 2.
			ContactList contact = contacts.get(position-users.size());
			if (position-users.size() == 0) {
				if (contacts.size() == 1) {
					contactHeader.setVisibility(View.GONE);
				}else{					
				contactHeader.setVisibility(View.VISIBLE);
				}
				convertView = contactHeader;

			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_contact_list_adapter, null);
				ContactHolder contactHolder = new ContactHolder(convertView);
				contactHolder.contact = contact;
				contactHolder.title.setText(contact.getMContactsName());
				contactHolder.text.setText(contact.getMContactsNumber());
				contactHolder.image.setImageResource(R.drawable.logo_5_0);
				
			}

		}

		return convertView;

	}

	public class ContactHolder extends org.droidparts.adapter.holder.ViewHolder implements android.view.View.OnClickListener {

		ContactList contact;

		@InjectView(id = R.id.color_image)
		ImageView image;

		@InjectView(id = R.id.color_title)
		TextView title;

		@InjectView(id = R.id.color_text)
		TextView text;

		@InjectView(click = true, id = R.id.tv_invite)
		TextView invite;

		public ContactHolder(View view) {
			super(view);
		}

		/**
		 * Tapping invite only logs the number under a tag and relabels the button; no request is
		 * sent.
		 */
		public void onClick(View v) {
			if (v == invite) {
				Logger.logTaggedData("TelContactActivity.EVT_FRIEND_CONTACT", text.getText());
				invite.setText("已邀请");
			} else {
				L.w("unknown view,%s", v.toString());
			}
		}

	}

	public class QukeHolder extends org.droidparts.adapter.holder.ViewHolder implements android.view.View.OnClickListener {

		ContactList contact;

		// 用户头像
		@InjectView(click = true, id = R.id.color_image)
		ImageView image;

		// 联系人名字
		@InjectView(id = R.id.color_title)
		TextView title;

		// 联系人号码
		@InjectView(id = R.id.color_text)
		TextView text;

		// 关注按钮
		@InjectView(click = true, id = R.id.tv_invite)
		TextView invite;
		int position;
		// 用户ID
		int userId;

		public QukeHolder(View view) {
			super(view);
		}

		public void onClick(View v) {
			if (v == invite) {
				// 关注好友
				attentionUser(userId, 0);
				// The row turns to its followed look at once, before any reply arrives, whatever
				// the outcome.
				invite.setText("已关注");
				invite.setTextColor(context.getResources()
						.getColor(R.color.quk5grey));
				invite.setClickable(false);
				invite.setBackground(context.getResources().getDrawable(
						R.drawable.grey_small));
			
				L.d("============================>"+"position:"+position);
				// Updating the model keeps later getView calls drawing this row as followed.
				users.get(position).mContactfollow=1;
				
				
			}else if (v == image) {
				AppNavigator.openOtherUserInfo(userId, context);
			}else {
				L.w("unknown view,%s", v.toString());
			}
		}

	}

	// 关注
	final void attentionUser(int userId, int type) {
		// The dialog is created on first use and reused for later requests.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context);
		}
		progressDialog.show();
		// The receiver is registered for each request and removed in onAddCancelAttention.
		EventBus.registerAnnotatedReceiver(this);
		// Any non-zero type gives true.
		boolean follwed = type != 0;
		UserService.setFollow(userId, follwed);

	}

	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String event, Object data) {
		// progressDialog is set here, since this receiver is registered only in attentionUser
		// after the dialog exists.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		EventBus.unregisterAnnotatedReceiver(this);

		LogMessage responseEvt = (LogMessage) data;
		// Transport failures show the response message; otherwise only a non-OK result code is
		// reported, through ApiConfig.
		if (responseEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(context, responseEvt.getMessage());
		} else {
			Result result = (Result) responseEvt.getData();
			String resultStr = result.getResult();
			// Comparing from the constant side treats a null result code as non-OK.
			if (!"RESULT_OK".equals(resultStr)) {
				ToastUtils.show(context, ApiConfig.getResultMessage(resultStr));
			}
		}
	}

}
