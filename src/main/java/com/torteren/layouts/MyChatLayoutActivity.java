/*
 * Displays a chat layout as its whole screen on creation; it binds no views and keeps no state.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.nuans.snapp.R;

public class MyChatLayoutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_chat_layout);
	}
}
