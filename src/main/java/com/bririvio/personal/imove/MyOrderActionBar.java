/*
 * Custom title bar with four order tabs, a back image and a right image that starts hidden. The
 * constructor inflates its layout into this LinearLayout, casts the hosting Context to
 * OnTabClickListener and routes every click to onClick. A tab click first repaints all four
 * buttons through resetFocus and then reports the tab index to the listener. The back image asks
 * the listener to finish. A click on the right image goes through mHandler, which builds a prompt
 * dialog and queues its dismissal five seconds later.
 */
package com.bririvio.personal.imove;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.personal.R;

public class MyOrderActionBar extends LinearLayout implements View.OnClickListener {

    /**
     * Used for colour lookups, the layout inflater and the dialog builder.
     */
    public Context           context;
    private Button           button1;
    private Button           button2;
	private Button           button3;
	private Button           button4;
    private ImageView        leftButton;
    /**
     * Being static, this is shared by every instance and holds the right image of the most
     * recently constructed bar; being public, code outside this class can reach it.
     */
    public static ImageView  rightButton;
	/**
	 * Holds the last dialog built, so a later DIALOG_DISMISS message can close it.
	 */
	private AlertDialog      mFailAlertDialog;
	
	/**
	 * Tab values 0 to 3 go to onTabClick, and MyOrderActivity uses them directly as TabHost
	 * indices, so their order must match the order in which tabs are added there.
	 */
	private static final int UNEXPENSE_TAB  = 0;
	private static final int UNPAY_TAB 	    = 1;
	private static final int USED_TAB 	    = 2;
	private static final int BAD_TICKET     = 3;
	
	/**
	 * These are message codes for mHandler only, separate from the tab values.
	 */
	private static final int DIALOG_SHOW    = 4;
	private static final int DIALOG_DISMISS = 5;

    private OnTabClickListener mTabClick;
    private boolean          isShow         = false;

    /**
     * Implemented by the activity that hosts the bar; MyOrderActivity implements it.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
        void toFinsih();
    }

    public MyOrderActionBar(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // The cast throws ClassCastException unless the inflating Context implements
        // OnTabClickListener, so the bar only works inside such an activity.
        this.mTabClick = ((OnTabClickListener) paramContext);
        this.context = paramContext;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to the bar, which is why the
        // findViewById calls below find them.
        inflater.inflate(R.layout.layout_my_order_action_bar, this);

        leftButton = ((ImageView) findViewById(R.id.layout_merge_head_left_iv));
        rightButton = ((ImageView) findViewById(R.id.layout_merge_head_right_iv));
        // Nothing in this class makes the right image visible again.
        rightButton.setVisibility(View.GONE);
        button1 = ((Button) findViewById(R.id.unexpense_btn));
        button2 = ((Button) findViewById(R.id.unpay_btn));
        button3 = ((Button) findViewById(R.id.used_btn));
        button4 = ((Button) findViewById(R.id.bad_ticket_btn));
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
	public void onClick(View paramView) {
		// The first five branches match views by identity. The right image is matched by its
		// resource id, which finds the same view.
		if (this.button1 == paramView) {
			resetFocus(UNEXPENSE_TAB);
			this.mTabClick.onTabClick(UNEXPENSE_TAB);
		} else if (this.button2 == paramView) {
			resetFocus(UNPAY_TAB);
			this.mTabClick.onTabClick(UNPAY_TAB);
		} else if (this.button3 == paramView) {
			resetFocus(USED_TAB);
			this.mTabClick.onTabClick(USED_TAB);
		} else if (this.button4 == paramView) {
			resetFocus(BAD_TICKET);
			this.mTabClick.onTabClick(BAD_TICKET);
		} else if (this.leftButton == paramView) {
			this.mTabClick.toFinsih();
		} else if (paramView.getId() == R.id.layout_merge_head_right_iv) {
			// The dialog is not built here; the message is handled on a later pass of the
			// handler's looper, after this click returns.
			mHandler.sendEmptyMessage(DIALOG_SHOW);
		}
	}
    
	/**
	 * Styles exactly one button as active: white text, the coupon_button background and the
	 * selected state. The other three get gray text, no background and are deselected. For
	 * example, tab 2 highlights button3 only. Values outside 0 to 3 fall to default and change
	 * nothing.
	 */
	private void resetFocus(int tab) {
		switch (tab) {
		default:
			break;
		case UNEXPENSE_TAB:
			this.button1.setTextColor(this.context.getResources().getColor(
					R.color.color_white));
			this.button2.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button3.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button4.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button1.setBackgroundResource(R.drawable.coupon_button);
			// A resource id of 0 removes the background rather than loading one.
			this.button2.setBackgroundResource(0);
			this.button3.setBackgroundResource(0);
			this.button4.setBackgroundResource(0);
			this.button1.setSelected(true);
			this.button2.setSelected(false);
			this.button3.setSelected(false);
			this.button4.setSelected(false);
			break;
		case UNPAY_TAB:
			this.button1.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button2.setTextColor(this.context.getResources().getColor(
					R.color.color_white));
			this.button3.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button4.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button1.setBackgroundResource(0);
			this.button2.setBackgroundResource(R.drawable.coupon_button);
			this.button3.setBackgroundResource(0);
			this.button4.setBackgroundResource(0);
			this.button1.setSelected(false);
			this.button2.setSelected(true);
			this.button3.setSelected(false);
			this.button4.setSelected(false);
			break;
		case USED_TAB:
			this.button1.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button2.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button3.setTextColor(this.context.getResources().getColor(
					R.color.color_white));
			this.button4.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button1.setBackgroundResource(0);
			this.button2.setBackgroundResource(0);
			this.button3.setBackgroundResource(R.drawable.coupon_button);
			this.button4.setBackgroundResource(0);
			this.button1.setSelected(false);
			this.button2.setSelected(false);
			this.button3.setSelected(true);
			this.button4.setSelected(false);
			break;
		case BAD_TICKET:
			this.button1.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button2.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button3.setTextColor(this.context.getResources().getColor(
					R.color.color_gray));
			this.button4.setTextColor(this.context.getResources().getColor(
					R.color.color_white));
			this.button1.setBackgroundResource(0);
			this.button2.setBackgroundResource(0);
			this.button3.setBackgroundResource(0);
			this.button4.setBackgroundResource(R.drawable.coupon_button);
			this.button1.setSelected(false);
			this.button2.setSelected(false);
			this.button3.setSelected(false);
			this.button4.setSelected(true);
			break;
		}
	}
    

	/**
	 * The no-argument Handler is bound to the Looper of the thread that constructs the bar.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIALOG_SHOW:
				// A new dialog is built on each click and replaces the field.
				mFailAlertDialog = new AlertDialog.Builder(context).create();
				mFailAlertDialog.setCancelable(true);
				mFailAlertDialog.setCanceledOnTouchOutside(true);
				mFailAlertDialog.show();

				Window window = mFailAlertDialog.getWindow();
				// The custom layout is set after show(), so it replaces the content the dialog
				// installs when shown; dlg_text must exist in dlg_login.
				window.setContentView(R.layout.dlg_login);
				TextView text = (TextView) window
						.findViewById(R.id.dlg_text);
				text.setText(context.getString(R.string.msg_delete_film_prompt));
				// Clearing pending dismissals restarts the five-second timer for the newest
				// dialog. For example, clicks at 0 s and 3 s lead to one dismissal at 8 s.
				mHandler.removeMessages(DIALOG_DISMISS);
				mHandler.sendEmptyMessageDelayed(DIALOG_DISMISS, 5000L);
				break;
				
			case DIALOG_DISMISS:
				// The user may already have closed the dialog with the back key or by touching
				// outside it, so dismiss only a dialog that is still showing.
				if(mFailAlertDialog != null && mFailAlertDialog.isShowing()) {
					mFailAlertDialog.dismiss();
				}		
				break;

			default:
				break;
			}
		}
	};
}
