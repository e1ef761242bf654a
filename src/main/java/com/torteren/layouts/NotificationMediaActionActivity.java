/*
 * Displays a media notification action layout as its whole screen on creation, with no further
 * setup.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import androidx.media.R;

public class NotificationMediaActionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_media_action);
	}
}
