package com.elririo.cydarex20.ui.message.messageContact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.TelService;
import com.elririo.cydarex20.event.LogMessage;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 通讯录好友：已注册的可关注，未注册的可短信邀请
 */
public class TelContactActivity extends BaseActivity {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@InjectView(id = R.id.lv_contacts)
	private ListView lvContacts;

	private TelContactAdapterT2 adapter;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_tel_contact);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.tel_contact_title));
		adapter = new TelContactAdapterT2(this);
		lvContacts.setAdapter(adapter);
		refreshContacts();
	}

	private void refreshContacts() {
		adapter.refreshUserdata(TelService.selectedContacts);
		adapter.refreshContactdata(TelService.contactList);
	}

	/**
	 * 通讯录匹配完成
	 */
	@ReceiveEvents(name = "TelContactActivity.EVT_TEL_SERVICE")
	private void onTelService(String name, Object data) {
		refreshContacts();
	}

	/**
	 * 短信邀请未注册的联系人
	 */
	@ReceiveEvents(name = "TelContactActivity.EVT_FRIEND_CONTACT")
	private void onInviteContact(String name, Object data) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + ((LogMessage) data).getData()));
		intent.putExtra("sms_body", getString(R.string.tel_contact_invite));
		startActivity(intent);
	}

	@Override
	protected void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}
}
