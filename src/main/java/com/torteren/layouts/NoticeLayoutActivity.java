/*
 * Shows a notice layout as its content when created, with no views bound and no state kept.
 */
package com.torteren.layouts;

import android.app.Activity;
import android.os.Bundle;

import com.nuans.snapp.R;

public class NoticeLayoutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notice_layout);
	}
}
