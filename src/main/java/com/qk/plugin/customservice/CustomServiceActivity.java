/*
 * Builds a plain-text summary of the customer-service extras the activity was started with and
 * shows it in one TextView, one "key: value" line per entry of KEYS, in that order.
 */
package com.qk.plugin.customservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qk.plugin.customservice.util.ResourceUtils;

/**
 * The chat screen opened by QKCustomService.showCustomService. It shows each value it received,
 * one "key: value" line per QKCustomService key.
 */
public class CustomServiceActivity extends Activity {

	/**
	 * The order of this array is the order of the lines shown; an extra whose key is not listed
	 * here is never displayed.
	 */
	private static final String[] KEYS = { QKCustomService.Uid, QKCustomService.UserName,
			QKCustomService.GameRoleID, QKCustomService.GameRoleName,
			QKCustomService.GameRoleServer, QKCustomService.GameRoleParty,
			QKCustomService.GameRoleBalance, QKCustomService.ChannelCode,
			QKCustomService.ProductCode };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "qk_cs_chat"));
		TextView infoText = (TextView) findViewById(ResourceUtils.getViewId(this, "qk_cs_chat_info"));
		Intent intent = getIntent();
		StringBuilder info = new StringBuilder();
		for (String key : KEYS) {
			// A key absent from the intent yields null, which StringBuilder appends as the text
			// "null"; every line, the last one included, ends with a newline.
			info.append(key).append(": ").append(intent.getStringExtra(key)).append('\n');
		}
		infoText.setText(info);
	}
}
