/*
 * Handles the results of care requests made by PersonHomeAdapter. For message 123, arg1 0 stores
 * the returned item and refreshes the help list. arg1 1 to 4 show the request's message as a toast
 * when there is one, and other values are ignored.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.model.NearbyUser;

class PersonHomeHandler2 extends Handler {
	
	final PersonHomeAdapter adapter;
	
	PersonHomeHandler2(PersonHomeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 123:
			switch (msg.arg1) {
			case 0:
				// Reads request, which sendRequest creates before starting the call. A null
				// careInfo means nothing is updated.
				if (this.adapter.request.careInfo != null) {

					NearbyUser nearbyUser = this.adapter.request.careInfo;

					// The item is saved first, then the activity's helpAdapter swaps it into the
					// displayed list.
					this.adapter.activity.helpStore.saveHelp(nearbyUser, true);

					// 更新展示列表
					this.adapter.activity.helpAdapter.updateItem(nearbyUser);
				}
				break;
			case 1:
				if (this.adapter.request.message != null) {
					Toast.makeText(this.adapter.activity.getApplicationContext(),
							this.adapter.request.message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (this.adapter.request.message != null) {
					Toast.makeText(this.adapter.activity.getApplicationContext(),
							this.adapter.request.message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if (this.adapter.request.message != null) {
					Toast.makeText(this.adapter.activity.getApplicationContext(),
							this.adapter.request.message, Toast.LENGTH_SHORT).show();
				}

				break;
			case 4:
				if (this.adapter.request.message != null) {
					Toast.makeText(this.adapter.activity.getApplicationContext(),
							this.adapter.request.message, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		default:
			break;
		}
		
	}

}
