/*
 * Shows a notification action tombstone layout as its content when created, holding no state and
 * handling no input.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import butterknife.R;

public class NotificationActionTombstoneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_action_tombstone);
	}
}
