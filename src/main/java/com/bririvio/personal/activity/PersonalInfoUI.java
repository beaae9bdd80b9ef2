/*
 * Shows the user's profile (avatar, account, nickname, gender, age, address and introduction) read
 * from UserInfoSharedPreferences, and opens PersonalInfoEditUI from the edit button. onCreate
 * binds the views and listeners, and initData fills them on every onResume. initData runs again
 * when the edit screen returns RESULT_OK. That reply also sets isChange, so leaving by the back
 * key or back button reports RESULT_OK to the caller; otherwise no result is set.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.util.AsyncImageLoader;

/**
 * 个人信息界面
 */
public class PersonalInfoUI extends Activity implements View.OnClickListener
{
	private Context mContext;
	private Button mBackBtn;
	private ImageView mIVHeadface;
	private TextView mTxtAcountNum;
	private TextView mTxtNickName;
	private TextView mTxtGender;
	private TextView mTxtAge;
	private TextView mTxtAddress;
	private TextView mTxtDomain;
	private Button mEditBtn;
	/** 用户信息是否已修改 */
	private boolean isChange;

	/** 异步加载工具 */
	private AsyncImageLoader mImageLoader;
	/** 用户信息的SharedPreferences操作工具 */
	private UserInfoSharedPreferences mSPUtil;

	/** 跳转个人信息编辑界面的请求码 */
	private static final short TO_EDTET = 0x21;
	private static final int EDIT = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_personal_info);

		mContext = this;
		mImageLoader = AsyncImageLoader.getInstance();
		mSPUtil = UserInfoSharedPreferences.getInstance(this);

		initView();
		setListener();
	}

	/**
	 * Returns true for the back key so the framework does not run its own back handling after
	 * backAction has already finished the activity; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backAction();
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * initData runs before super, so the views are refilled from preferences each time the screen
	 * becomes visible, including the first time after onCreate.
	 */
	@Override
	protected void onResume()
	{
		initData();
		super.onResume();
	}

	/**
	 * 初始化用户信息
	 */
	private void initData()
	{
		// 用户头像
		String imageURL = mSPUtil.getHeadFace();
		// The avatar is requested only when a URL is stored; otherwise the layout's default image
		// stays.
		if (!"".equals(imageURL))
		{
			mImageLoader.getAvatarImage(mContext, imageURL, mIVHeadface);
		}

		// 账户
		String account = mSPUtil.getAccount();
		// An empty account leaves the layout's own text, unlike the fields below, which fall back
		// to the unknown string.
		if (!"".equals(account))
		{
			mTxtAcountNum.setText(account);
		}

		// 昵称
		String nickName = mSPUtil.getNickName();
		if (!"".equals(nickName))
		{
			mTxtNickName.setText(nickName);
		}
		else
		{
			mTxtNickName.setText(R.string.msg_unkown);
		}

		// 性别
		int gender = mSPUtil.getGender();
		// Gender codes: 1 shows man, 2 shows woman, and any other value, including 0, shows
		// unknown.
		if (gender == 1)
		{
			mTxtGender.setText(R.string.txt_man);
		}
		else if (gender == 2)
		{
			mTxtGender.setText(R.string.txt_woman);
		}
		else
		{
			mTxtGender.setText(R.string.msg_unkown);
		}

		// 年龄
		long birthday = mSPUtil.getBirthday();
		if (birthday != 0L)
		{
			// The stored birthday is in seconds, so it is scaled to milliseconds. The elapsed time
			// becomes whole days, which are divided by 365 with truncation; for example 7,400 days
			// elapsed gives 20.
			int birthdayTemp = (int) ((System.currentTimeMillis() - birthday * 1000L)
					/ (1000 * 60 * 60 * 24) / 365);
			mTxtAge.setText(birthdayTemp + "");
		}
		else
		{
			mTxtAge.setText(R.string.msg_unkown);
		}

		// 常住地址
		String address = mSPUtil.getAddress();
		if (!"".equals(address))
		{
			mTxtAddress.setText(address);
		}
		else
		{
			mTxtAddress.setText(R.string.msg_unkown);
		}
		// 简介
		String introduce=mSPUtil.getIntroduce();
		// An introduction that is empty, or is "0" after trimming, counts as unset and shows the
		// gray placeholder.
		if(!TextUtils.isEmpty(introduce)&&!"0".equals(introduce.trim())){
			mTxtDomain.setTextColor(Color.BLACK);
			mTxtDomain.setText(introduce);
		}else{
			mTxtDomain.setTextColor(Color.GRAY);
			mTxtDomain.setText(R.string.txt_domain_null);
		}
		
	}

	/**
	 * 初始化布局
	 */
	private void initView()
	{
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mEditBtn = (Button) findViewById(R.id.edit_btn);
		mTxtAcountNum = (TextView) findViewById(R.id.account_number);
		mTxtNickName = (TextView) findViewById(R.id.nickname);
		mTxtGender = (TextView) findViewById(R.id.gender);
		mTxtAge = (TextView) findViewById(R.id.age);
		mTxtAddress = (TextView) findViewById(R.id.address);
		mTxtDomain = (TextView) findViewById(R.id.domain);
		mIVHeadface = (ImageView) findViewById(R.id.headface_image);
	}

	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		mBackBtn.setOnClickListener(this);
		mEditBtn.setOnClickListener(this);
	}

	/**
	 * 关闭界面
	 */
	private void backAction()
	{
		// RESULT_OK is set only after an edit came back saved, so the caller can tell whether
		// profile data changed.
		if (isChange)
		{
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Only a RESULT_OK reply to the edit request reloads the fields and marks the change;
		// cancelled or unrelated results change nothing.
		switch (resultCode)
		{
		case RESULT_OK:
			switch (requestCode)
			{
			case TO_EDTET:
				initData();
				isChange = true;
				break;

			default:
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		if (mBackBtn == v)
		{
			backAction();
		}
		else if (mEditBtn == v)
		{
			// 跳转个人信息编辑界面
			Intent acitvityDetail = new Intent(PersonalInfoUI.this,
					PersonalInfoEditUI.class);
			// TO_EDTET is the request code matched in onActivityResult.
			startActivityForResult(acitvityDetail, TO_EDTET);
		}
	}

}
