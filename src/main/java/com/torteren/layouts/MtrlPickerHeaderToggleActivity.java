/*
 * Shows the picker header's toggle layout as the entire screen when created; no views are bound or
 * handled.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.spg.common.R;

public class MtrlPickerHeaderToggleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mtrl_picker_header_toggle);
	}
}
