/*
 * Displays a picker header layout for the fullscreen form as its content, with no state or input
 * handling.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.spg.common.R;

public class MtrlPickerHeaderFullscreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mtrl_picker_header_fullscreen);
	}
}
