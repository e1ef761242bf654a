/*
 * Displays one layout resource as its content on creation, with no fields, state or input handling
 * of its own.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.nuans.snapp.R;

public class ActivityLayout49Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nuansu_com_torteren_asnkjlb37_activity_aciioxb49);
	}
}
