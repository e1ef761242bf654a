/*
 * Displays the custom big notification template layout as its whole screen on creation, with no
 * views bound.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import butterknife.R;

public class NotificationTemplateCustomBigActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_custom_big);
	}
}
