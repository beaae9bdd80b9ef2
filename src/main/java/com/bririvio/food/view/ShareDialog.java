/*
 * A full-screen dialog offers three share targets, SMS, Weibo and email, as image buttons. Each
 * button runs the action set for it, if any, and then dismisses the dialog; a tap on the root
 * layout only dismisses. Actions are plain callbacks held in fields, so they can be set or
 * replaced any time before the click.
 */
package com.bririvio.food.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bririvio.food.R;
import com.bririvio.food.bean.DistrictInfo;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Activity mContext;
	private ViewGroup layout_root;
	private ImageView imageView_sms;
	private SmsAction sAction;
	private WeiboAction wAction;
	private EmailAction eAction;
	private ImageView imageView_weibo;
	private ImageView imageView_email;


	/**
	 * setContentView comes first because initView and setListener look up views that exist only
	 * after it.
	 */
	public ShareDialog(Activity context) {
		super(context, R.style.dialog_menu);
		this.mContext = context;
		setContentView(R.layout.dialog_share);
		setProperty();
		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		layout_root = (ViewGroup) findViewById(R.id.layout_root);
		imageView_sms = (ImageView) findViewById(R.id.share_imageView_sms);
		imageView_weibo = (ImageView) findViewById(R.id.share_imageView_weibo);
		imageView_email = (ImageView) findViewById(R.id.share_imageView_email);
	}

	/**
	 * 监听
	 */
	private void setListener() {
		layout_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		imageView_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unset action is skipped, so the button still closes the dialog without
				// sharing.
				if(sAction != null) {
					sAction.doAction();
				}
				dismiss();
			}
		});
		imageView_weibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(wAction != null) {
					wAction.doAction();
				}
				dismiss();
			}
		});
		imageView_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(eAction != null) {
					eAction.doAction();
				}
				dismiss();
			}
		});
	}	

	public void setData(DistrictInfo info) {
		
	}
	/**
	 * 设置弹出框的显示属性
	 */
	private void setProperty() {
		// 设置Window属性
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// The window fills the whole display.
		lp.height = d.getHeight();
		lp.width = d.getWidth();
		window.setAttributes(lp);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Each setter replaces the single stored action for its button; passing null turns that button
	 * into a plain close button.
	 */
	public void setSmsAction(SmsAction action) {
		sAction = action;
	}
	
	/**
	 * Each interface has one no-argument method, so an action gets no data from the dialog and
	 * must capture what it shares itself.
	 */
	public interface SmsAction {
		void doAction();
	}

	public void setWeiboAction(WeiboAction action) {
		wAction = action;
	}
	
	public interface WeiboAction {
		void doAction();
	}
	
	public void setEmailAction(EmailAction action) {
		eAction = action;
	}
	
	public interface EmailAction {
		void doAction();
	}


}
