/*
 * Shows the narrow custom big media notification template layout as its content when created,
 * holding no state.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import androidx.media.R;

public class NotificationTemplateBigMediaNarrowCustomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification_template_big_media_narrow_custom);
	}
}
