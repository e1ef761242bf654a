/*
 * Shows the chronometer part of the notification template as its content when created, holding no
 * state.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import butterknife.R;

public class NotificationTemplatePartChronometerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_part_chronometer);
	}
}
