/*
 * Collects a receiver, address, postcode and phone for exchanging a product and sends them as one
 * exchange request. onCreate reads the product id from the "produce_id" extra and binds the four
 * edit fields. Submit and back clicks go to listener objects built with this activity. The static
 * requestExchange takes every value it needs, including a handler and a RequestManager, as
 * parameters, and builds and sends the request.
 */
package com.talvator.sideproject.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.RequestManager;
import com.talvator.sideproject.http.manager.RequestCode;
import com.talvator.sideproject.http.manager.exchange.ExchangeRequest;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.face.InbyEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写收货地址
 * 
 */
public class EditDeliveryAddressActivity extends BaseActivity {

	RequestManager requestManager;

	private TextView titleView;

	private ImageView backButton;

	InbyEditText receiverEdit;

	Handler handler = new ExchangeHandler(this);

	InbyEditText addressEdit;

	InbyEditText postcodeEdit;

	InbyEditText phoneEdit;

	private Button submitButton;

	String produceId;

	/**
	 * Sends nothing and only logs when produceId is null or empty. Otherwise the id always goes in
	 * under "id", and each other value is added only when it is non-empty, with the phone stored
	 * under "telnum". For example, receiver "A", an empty address, postcode "100000" and an empty
	 * phone give a map with only id, receiver and postcode.
	 */
	public static void requestExchange(Context context, String produceId,
			Handler handler, RequestManager requestManager, String receiver,
			String address, String postcode, String phone) {

		if (!TextUtils.isEmpty(produceId)) {
			Map parameters = new HashMap();
			parameters.put("id", produceId);

			if (!TextUtils.isEmpty(receiver)) {
				parameters.put("receiver", receiver);
			}

			if (!TextUtils.isEmpty(address)) {
				parameters.put("address", address);
			}
			if (!TextUtils.isEmpty(postcode)) {
				parameters.put("postcode", postcode);
			}
			if (!TextUtils.isEmpty(phone)) {
				parameters.put("telnum", phone);
			}

			ExchangeRequest exchangeRequest = new ExchangeRequest(context,
					handler, parameters);
			// Tagged with the exchange ordinal so the response can be told apart from other
			// request codes.
			exchangeRequest.requestCode = RequestCode.EXCHANGE_PRODUCE_REQUEST_CODE
					.ordinal();
			requestManager.send(exchangeRequest);

		} else {
			Log.e("devlog", "produceId:" + produceId);

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key down event clicks the back button so its listener runs. The event is still
		// passed to super, so the default back handling happens as well.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
				backButton.performClick();
			}

		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = new RequestManager();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves produceId null, which makes requestExchange only log.
			produceId = intent.getStringExtra("produce_id");
		}
		setContentView(R.layout.edit_delivery_address_activity);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("我的收货地址");
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new ExchangeBackListener(this));
		receiverEdit = (InbyEditText) findViewById(R.id.deliver_edittext);
        addressEdit = (InbyEditText) findViewById(R.id.delivery_address_edittext);
        postcodeEdit = (InbyEditText) findViewById(R.id.email_code_edittext);
        phoneEdit = (InbyEditText) findViewById(R.id.phone_number_edittext);
		submitButton = (Button) findViewById(R.id.submit_exchange_btn);
		submitButton.setOnClickListener(new SubmitExchangeListener(this));
	}

}
