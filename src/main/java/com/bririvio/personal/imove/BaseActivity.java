package com.bririvio.personal.imove;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the movie-centre screens. Subclasses call setContentView before super.onCreate, which
 * then runs findViewById(), initData() and setListener() in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		initData();
		setListener();
	}

	/**
	 * Looks up the layout's views.
	 */
	public abstract void findViewById();

	/**
	 * Fills the views; some subclasses also look up views here that setListener needs.
	 */
	public abstract void initData();

	public abstract void setListener();
}
