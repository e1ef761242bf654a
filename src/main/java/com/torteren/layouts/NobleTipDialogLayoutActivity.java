/*
 * Displays a tip dialog layout as its whole screen on creation; nothing else is set up here.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.nuans.snapp.R;

public class NobleTipDialogLayoutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.noble_tip_dialog_layout);
	}
}
