/*
 * A full-screen dialog holding one wheel of strings with OK and Cancel buttons. The caller
 * supplies the choices through setData and a ConfirmAction through setConfirmAction or
 * show(action). Pressing OK passes the string at the wheel's current position to the action and
 * then closes the dialog. The constructor sizes the window and looks up the views before wiring
 * listeners, because the listeners use those views.
 */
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
import com.bririvio.food.adapter.MenuWheelDistrictAdapter;

import java.util.ArrayList;

public class MenuWheelViewDialog extends Dialog implements View.OnClickListener {

	private ViewGroup layout_root;
	private WheelView wheelView_view1;
	private Button button_ok;
	private Button button_cancel;

	private ArrayList<String> list = null;
	private MenuWheelDistrictAdapter adapter;

	private ConfirmAction mAction;
	private Activity mContext;
	public MenuWheelViewDialog(Activity context) {
		super(context, R.style.dialog_menu);
		mContext = context;
		setContentView(R.layout.menu_dialog_wheelview);
		setProperty();
		initView();
		initData();
		setListener();
	}

	private void initData() {

	}
	
	private void initView() {
		layout_root = (ViewGroup) findViewById(R.id.layout_root);
		wheelView_view1 = (WheelView) findViewById(R.id.wheelView_view1);
		button_cancel = (Button) findViewById(R.id.wheel_button_cancel);
		button_ok = (Button) findViewById(R.id.wheel_button_ok);
	}

	private void setListener() {
		// A tap on the root layout that no child consumes dismisses the dialog, just as Cancel
		// does.
		layout_root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});

		wheelView_view1.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// With no action or no data set, OK only closes the dialog. setData creates the
				// list and the adapter together, so once data exists the value passed on is the
				// adapter's entry at the wheel position.
				if(mAction != null && list != null) {
					
					String data = null;
					if(adapter != null) data = adapter.getBean(wheelView_view1.getCurrentItem());
					
					mAction.doAction(data);
				}
				
				MenuWheelViewDialog.this.dismiss();
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MenuWheelViewDialog.this.dismiss();
			}
		});
	}

	private void setProperty() {
		Window window = this.getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		// The screen size is read once, in the constructor, and written into the window's layout
		// parameters.
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用  
        // The dialog covers the whole display.
        wl.height = d.getHeight();
        wl.width = d.getWidth();
        window.setAttributes(wl);
	}

	public void onClick(View v) {

	}

	public interface ConfirmAction {
		void doAction(String data);
	}

	public void setConfirmAction(ConfirmAction action) {
		this.mAction = action;
	}

	/**
	 * Builds a new adapter on every call and resets the wheel to the first entry, so an earlier
	 * selection is not kept. The field holds the caller's list itself.
	 */
	public void setData(ArrayList<String> list) {
		this.list = list;
		adapter = new MenuWheelDistrictAdapter(mContext, this.list);
		wheelView_view1.setViewAdapter(adapter);
		wheelView_view1.setCurrentItem(0);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Sets the action before showing, so any earlier action is replaced.
	 */
	public void show(ConfirmAction action) {
		setConfirmAction(action);
		show();
	}
}
