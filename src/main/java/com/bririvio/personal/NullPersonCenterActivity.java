/*
 * Personal center screen with no behaviour of its own: it sets its layout before super.onCreate,
 * as the base class requires, and leaves every hook empty.
 */
package com.bririvio.personal;

import android.os.Bundle;
import android.view.View;

public class NullPersonCenterActivity extends BaseCenterActivity{

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setLayou(R.layout.layout_null_person_center);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void findViewById() {
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onLoginSuccess() {
		
	}

}
