/*
 * Shows the custom big media notification template layout as its content when created, with no
 * input handling.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import androidx.media.R;

public class NotificationTemplateBigMediaCustomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_big_media_custom);
	}
}
