/*
 * Displays the lines media notification template layout as its whole screen on creation, holding
 * no state.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import androidx.media.R;

public class NotificationTemplateLinesMediaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_lines_media);
	}
}
