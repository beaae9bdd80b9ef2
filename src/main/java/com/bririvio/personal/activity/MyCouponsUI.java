/*
 * Menu screen listing three coupon categories; each row is a clickable layout that opens another
 * screen, and the back button closes this one. The activity itself is the click listener for all
 * four views. setListener registers it after initView has found the views, so initView must run
 * first.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bririvio.personal.R;
import com.bririvio.personal.imove.MyOrderActivity;

public class MyCouponsUI extends Activity implements View.OnClickListener {

	private Button back_btn;

	/**
	 * 所有优惠券
	 */
	private RelativeLayout my_food_coupons_layout;
	/**
	 * 所有抵值券
	 */
	private RelativeLayout my_film_seat_coupons_layout;
	/**
	 * 所有团购券
	 */
	private RelativeLayout my_film_tuan_coupons_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons);
		initView();
		setListener();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);

		my_food_coupons_layout = (RelativeLayout) findViewById(R.id.my_food_coupons_layout);
		my_film_seat_coupons_layout = (RelativeLayout) findViewById(R.id.my_film_seat_coupons_layout);
		my_film_tuan_coupons_layout = (RelativeLayout) findViewById(R.id.my_film_tuan_coupons_layout);
	}

	private void setListener() {
		back_btn.setOnClickListener(this);

		my_food_coupons_layout.setOnClickListener(this);
		my_film_seat_coupons_layout.setOnClickListener(this);
		my_film_tuan_coupons_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (back_btn == v) {
			finish();
		}
		// These are separate if blocks rather than else-if, but at most one can match because v is
		// a single view.
		if (my_food_coupons_layout == v) {
			Intent intent = new Intent(MyCouponsUI.this, CouponsUI.class);
			// Forwards this screen's int extra params, or 0 when it was not supplied, and waits
			// for a result under request code 5.
			intent.putExtra("params", getIntent().getIntExtra("params", 0));
			startActivityForResult(intent, 5);

		}
		if (my_film_seat_coupons_layout == v) {
			// The voucher and group-purchase rows open their order lists without waiting for a
			// result.
			startActivity(new Intent(MyCouponsUI.this, MyOrderActivity.class));

		}
		if (my_film_tuan_coupons_layout == v) {
			startActivity(new Intent(MyCouponsUI.this,
					FilmsGroupPurchaseOderUI.class));
		}

	}
}
