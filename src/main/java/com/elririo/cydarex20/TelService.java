package com.elririo.cydarex20;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.custom.contact.ContactComparator;
import com.elririo.cydarex20.custom.contact.PinyinParser;
import com.elririo.cydarex20.event.EventHelper;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.message.messageContact.ContactList;
import com.elririo.cydarex20.ui.message.messageContact.ContactOp;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;

public class TelService extends Service{
	public static List<ContactList> contactList = new ArrayList<ContactList>();
	public static List<ContactList> selectedContacts = new ArrayList<ContactList>();
	private TelBinder binder;
	private final int batchSize = 20;
	private  List<ContactList> matchedContacts = new ArrayList<ContactList>();
	private List<String> pendingNumbers = new LinkedList<String>();
	String pinyinName;
	PinyinParser contactStorage;
	private ContactComparator contactComparator;
	public Set<ContactList> contactSet = new TreeSet<ContactList>();

	public TelService() {
		binder = new TelBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		contactStorage = new PinyinParser();
		contactComparator = new ContactComparator();
		loadPhoneContacts();
	}

	/**
	 * 加载通讯录数据
	 */
	public void loadPhoneContacts() {
		contactList  = new ContactOp().getPhoneContacts(this);
		matchedContacts.clear();
		selectedContacts.clear();
		if(contactList!=null&&extractNumbers(contactList).size()!=0){
			pendingNumbers = extractNumbers(contactList);
			uploadNextBatch();
		}
	}
	/**
	 * 抽取多个手机号码
	 */
	private List<String> extractNumbers(List<ContactList> contacts) {
		List<String> returnList = new ArrayList<String>();
		for (ContactList contacts1 : contacts) {
			returnList.add(contacts1.getMContactsNumber());
		}
		return returnList;
	}

	/**
	 * 通讯录上传
	 */
	public void uploadNextBatch() {
		List<String> batch = new ArrayList<String>();
		for (int i = 0; i < batchSize && !pendingNumbers.isEmpty(); i++) {
			String number = pendingNumbers.remove(0);
			batch.add(number);
		}
		if (!batch.isEmpty()) {
			org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
			UserService.queryTelephoneList(batch);
			
		} else {
			if(matchedContacts.size()==0){
				L.d("quke_data.size() == 0");
			}else{
				for(ContactList mContactInfo: matchedContacts){
					pinyinName = contactStorage.toPinyin(mContactInfo.mContactsName);
					String firstLetter = pinyinName.substring(0, 1).toUpperCase();
					if (firstLetter.matches("[A-Z]")) {
						mContactInfo.setSortLetters(firstLetter.toUpperCase());
					} else {
						mContactInfo.setSortLetters("#");
					}

				}
				Collections.sort(matchedContacts,contactComparator);
				selectedContacts.clear();
				selectedContacts.addAll(matchedContacts);
				updateContactCount();
				EventHelper.post("TelContactActivity.EVT_TEL_SERVICE", "");
			}
		}
	}

	/**
	 * 更新联系人数量
	 */
	public void updateContactCount(){
		if(selectedContacts.size()!=CacheUtil.getTelSize()){
			if(selectedContacts.size()>CacheUtil.getTelSize()){
				AppSession.getInstance().setHasNewContact(true);
				EventHelper.post("TelService.TEL_NEWQUKE", "");
			}
			CacheUtil.setTelSize((long) selectedContacts.size());
		}
	}

	@ReceiveEvents(name = "UserService.EVT_USER_TELEPHONE_LIST")
	private void onGetFriends(String event, Object data) {
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);

		LogMessage message = (LogMessage) data;

		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
			return;
		}
		Result result = (Result) message.getData();
		String resultCode = result.getResult();

		if (!"RESULT_OK".equals(resultCode)) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			return;
		}
		if ( result.getValue() != null) {
			@SuppressWarnings("unchecked")
			Map<String, SimpleUser> contacts = (Map<String, SimpleUser>) result.getValue();

			applyFriendInfo(contacts);
		}

		uploadNextBatch();
	}


	/**
	 * 更新通讯录 好友信息
	 * @param contacts
	 */

	public void applyFriendInfo(Map<String, SimpleUser> contacts) {
		Iterator<Map.Entry<String, SimpleUser>> iterator = contacts.entrySet().iterator();
		List<Map.Entry<String, SimpleUser>> list = new ArrayList<Map.Entry<String, SimpleUser>>(); 
		while (iterator.hasNext()) {
			Map.Entry<String, SimpleUser> entry = iterator.next();
			if (entry.getValue()!= null) {
				for (Iterator<ContactList> iter1 = contactList.iterator(); iter1.hasNext();) {
					ContactList user = iter1.next();  
					if((user.getMContactsNumber()).equals(entry.getKey())){
						user.mContactfollow = entry.getValue().getFollow();
						user.mUserId = entry.getValue().getId();
						if(entry.getValue().getLogo() !=null){
							user.setLogo(entry.getValue().getLogo());
						}
						matchedContacts.add(user);
						iter1.remove(); 
					}

				}
			}
		}
	}
}
