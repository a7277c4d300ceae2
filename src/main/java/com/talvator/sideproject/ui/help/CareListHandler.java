/*
 * Applies results posted to the main thread to a HelpCareListActivity, whose fields it reads and
 * changes directly. A message whose what is 151 reports a page fetch. On arg1 0 it appends
 * listManager.careList to items; otherwise it shows an error text and listManager's message. It
 * then sets the empty and footer views from the item count. A message whose what is 135 reports a
 * follow request: on arg1 0 it marks the user with activity.followUserId as a fan, and other codes
 * toast followManager's message.
 */
package com.talvator.sideproject.ui.help;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.model.HelpUser;

class CareListHandler extends Handler {

	final HelpCareListActivity activity;

	CareListHandler(HelpCareListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 151:

			// The page counter advances for every result code here, not only on success.
			activity.page++;

			activity.loadingDialog.dismiss();

			// isLoading is set true first and is cleared below only when a successful page holds
			// fewer than 20 entries; e.g. a page of 20 leaves it true, a page of 7 clears it.
			activity.isLoading = true;

			// When the footer is showing, its spinner is replaced by the text view that the error
			// cases below fill in.
			if (activity.footView.getVisibility() == View.VISIBLE) {
				activity.loadingBar.setVisibility(View.GONE);
				activity.noDataView.setVisibility(View.VISIBLE);
			}

			switch (msg.arg1) {

			case 0:

				if (activity.listManager.careList != null) {

					activity.items.addAll(activity.listManager.careList);
					activity.adapter.notifyDataSetChanged();

					// A page shorter than 20 entries is taken as the last one.
					if (activity.listManager.careList.size() < 20) {

						activity.isLoading = false;

					}

				}

				break;

			case 1:

				activity.noDataView.setText("获取失败，重新加载");

				if (activity.listManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.listManager.message, Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 2:
				activity.noDataView.setText("获取失败，重新加载");

				if (activity.listManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.listManager.message, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 3:
				activity.noDataView.setText("网络异常");

				if (activity.listManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.listManager.message, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 4:
				activity.noDataView.setText("获取失败，重新加载");

				if (activity.listManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.listManager.message, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			default:
				break;

			}

			// The footer appears only once the list holds at least one full page of 20; e.g. 19
			// items hide it and 20 show it.
			if (activity.items == null || activity.items.size() <= 0) {

				activity.emptyView.setVisibility(View.VISIBLE);

			} else {

				activity.emptyView.setVisibility(View.GONE);

				if (activity.items.size() >= 20) {

					activity.footView.setVisibility(View.VISIBLE);

				} else {

					activity.footView.setVisibility(View.GONE);
				}

			}

			break;
		case 135:

			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}

			switch (msg.arg1) {
			case 1:

				if (activity.followManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.followManager.message, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 2:
				if (activity.followManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.followManager.message, Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 3:

				if (activity.followManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.followManager.message, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 4:

				if (activity.followManager.message != null) {

					Toast.makeText(activity.getApplicationContext(),
							activity.followManager.message, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 0:
				// A position of -1 is skipped, so the list is left unchanged.
				int position = activity.findPositionById(activity.followUserId);

				if (position != -1) { // 成功的时候进行跟新
					((HelpUser) activity.items.get(position)).isFans = "1";
					activity.adapter.notifyDataSetChanged();

				}

				break;

			default:

				break;
			}

			break;

		default:
			break;

		}
	}

}
