/*
 * Reads the extras YqwSdk.pay put in its Intent; backing out is the one path here that reports,
 * always with status "1" and an empty sid.
 */
package com.belrania.agent.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrania.agent.aidl.YqwSdk;

/**
 * Shows an order (its desc and account); the player leaving it reports the order unpaid.
 */
public class ChargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView order = new TextView(this);
		// A missing extra shows as the text "null", as string concatenation gives.
		order.setText(getIntent().getStringExtra("desc") + "\n" + getIntent().getStringExtra("account"));
		setContentView(order);
	}

	@Override
	public void onBackPressed() {
		Intent order = getIntent();
		YqwSdk.sdkCallBack.payback(YqwSdk.uid, "1", order.getStringExtra("merchantsOrder"),
				order.getStringExtra("account"), order.getStringExtra("desc"), "");
		super.onBackPressed();
	}
}
