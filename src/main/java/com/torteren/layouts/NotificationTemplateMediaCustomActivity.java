/*
 * Displays the custom media notification template layout as its whole screen on creation, with
 * nothing else set up.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import androidx.media.R;

public class NotificationTemplateMediaCustomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_media_custom);
	}
}
