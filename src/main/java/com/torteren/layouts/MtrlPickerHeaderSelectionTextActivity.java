/*
 * Shows the picker header's selection text layout as the entire screen when created, with nothing
 * else configured.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.spg.common.R;

public class MtrlPickerHeaderSelectionTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mtrl_picker_header_selection_text);
	}
}
