/*
 * Displays the picker header's title text layout as its content on creation, holding no state of
 * its own.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.spg.common.R;

public class MtrlPickerHeaderTitleTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mtrl_picker_header_title_text);
	}
}
