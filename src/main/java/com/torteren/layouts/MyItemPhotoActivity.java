/*
 * Shows a photo item layout as its entire content when created, with no state or input handling.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.nuans.snapp.R;

public class MyItemPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_item_photo);
	}
}
