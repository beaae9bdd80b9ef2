package com.bririvio.food.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanbelia.view.wheelview.OnWheelChangedListener;
import com.lanbelia.view.wheelview.WheelView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.WheelDistrictAdapter;
import com.bririvio.food.bean.District;
import com.bririvio.food.bean.DistrictInfo;

import java.util.ArrayList;

/**
 * Full-screen two-wheel district picker: areas on the left, the chosen area's districts on the
 * right, each wheel led by a "不限" row. OK passes both chosen Districts to the ConfirmAction.
 */
public class ShopWheelViewDialog extends Dialog {

	private ViewGroup layout_root;
	private WheelView wheelView_view1;
	private WheelView wheelView_view2;
	private Button button_ok;
	private Button button_cancel;

	private DistrictInfo info = null;
	private WheelDistrictAdapter rootAdapter;
	private WheelDistrictAdapter childAdapter;

	private ConfirmAction mAction;
	private Activity mContext;

	public ShopWheelViewDialog(Activity context) {
		super(context, R.style.dialog_menu);
		mContext = context;
		setContentView(R.layout.dialog_shop_wheelview);
		setProperty();
		initView();
		setListener();
	}

	private void initView() {
		layout_root = (ViewGroup) findViewById(R.id.layout_root);
		wheelView_view1 = (WheelView) findViewById(R.id.wheelView_view1);
		wheelView_view2 = (WheelView) findViewById(R.id.wheelView_view2);
		button_cancel = (Button) findViewById(R.id.wheel_button_cancel);
		button_ok = (Button) findViewById(R.id.wheel_button_ok);
	}

	private void setListener() {
		// Tapping the background outside the controls dismisses like cancel.
		layout_root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});

		// A new area rebuilds the district wheel from that area's children.
		wheelView_view1.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				initChild(newValue);
			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The action runs only after setData has supplied the districts. The dialog
				// closes either way.
				if (mAction != null && info != null) {
					District root = rootAdapter.getBean(wheelView_view1.getCurrentItem());
					District child = childAdapter.getBean(wheelView_view2.getCurrentItem());
					mAction.doAction(root, child);
				}
				ShopWheelViewDialog.this.dismiss();
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ShopWheelViewDialog.this.dismiss();
			}
		});
	}

	/**
	 * Fills the district wheel for the area at this row; row 0 ("不限") has no districts.
	 */
	private void initChild(int rootIndex) {
		ArrayList<District> children = info.getChildDistricts(rootAdapter.getBean(rootIndex));
		childAdapter = new WheelDistrictAdapter(mContext, children);
		wheelView_view2.setViewAdapter(childAdapter);
		wheelView_view2.setCurrentItem(0);
	}

	private void setProperty() {
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// The dialog covers the whole display.
		wl.height = d.getHeight();
		wl.width = d.getWidth();
		window.setAttributes(wl);
	}

	public interface ConfirmAction {
		void doAction(District root, District child);
	}

	public void setConfirmAction(ConfirmAction action) {
		this.mAction = action;
	}

	/**
	 * Replaces both wheels from the districts and resets them to "不限".
	 */
	public void setData(DistrictInfo info) {
		this.info = info;
		rootAdapter = new WheelDistrictAdapter(mContext, info.getRootDistricts());
		wheelView_view1.setViewAdapter(rootAdapter);
		wheelView_view1.setCurrentItem(0);
		initChild(0);
	}

	/**
	 * Replaces any earlier action before showing.
	 */
	public void show(ConfirmAction action) {
		setConfirmAction(action);
		show();
	}
}
