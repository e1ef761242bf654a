/*
 * Displays a notification action layout as its whole screen on creation, with nothing else
 * configured.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import butterknife.R;

public class NotificationActionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_action);
	}
}
