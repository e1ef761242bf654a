/*
 * Displays the narrow big media notification template layout as its whole screen on creation, with
 * nothing else configured.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import androidx.media.R;

public class NotificationTemplateBigMediaNarrowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_big_media_narrow);
	}
}
