/*
 * Shows the notification icon group template layout as its content when created, with no further
 * setup.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import butterknife.R;

public class NotificationTemplateIconGroupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_icon_group);
	}
}
