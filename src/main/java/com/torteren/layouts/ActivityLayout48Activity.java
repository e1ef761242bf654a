/*
 * Shows a single layout resource as its whole screen when created; it keeps no state and handles
 * no input.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.nuans.snapp.R;

public class ActivityLayout48Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nuansu_com_torteren_asnkjlb37_activity_aqcalwb48);
	}
}
