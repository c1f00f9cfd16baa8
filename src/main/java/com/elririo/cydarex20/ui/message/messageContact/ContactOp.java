package com.elririo.cydarex20.ui.message.messageContact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class ContactOp {

	/**
	 * 通讯录里的全部手机号码及其联系人姓名
	 */
	public List<ContactList> getPhoneContacts(Context context) {
		List<ContactList> contacts = new ArrayList<ContactList>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				ContactList contact = new ContactList();
				contact.mContactsName = cursor.getString(0);
				contact.mContactsNumber = number.replace(" ", "").replace("-", "");
				contacts.add(contact);
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}
}
