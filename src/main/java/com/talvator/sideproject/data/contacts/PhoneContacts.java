package com.talvator.sideproject.data.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.talvator.sideproject.model2.SelectItem;
import com.talvator.sideproject.ui.base.BaseApplication;

import java.util.ArrayList;

/**
 * Reads the device's contacts: one SelectItem per phone number, the contact's name as id and the
 * number as label (the invite SMS is addressed to the labels).
 */
public class PhoneContacts {

	public static ArrayList<SelectItem> loadAll() {
		ArrayList<SelectItem> items = new ArrayList<SelectItem>();
		ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor == null) {
			return items;
		}
		try {
			while (cursor.moveToNext()) {
				SelectItem item = new SelectItem();
				item.id = cursor.getString(0) == null ? "" : cursor.getString(0);
				item.label = cursor.getString(1) == null ? "" : cursor.getString(1);
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}
}
