/*
 * Displays the picker's text date input layout as its content on creation, with no input handling
 * added.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.spg.common.R;

public class MtrlPickerTextInputDateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mtrl_picker_text_input_date);
	}
}
