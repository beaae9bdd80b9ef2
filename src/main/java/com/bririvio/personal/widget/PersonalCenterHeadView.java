package com.bririvio.personal.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.activity.ModifyPwdUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.util.AsyncImageLoader;
import com.bririvio.personal.util.PublicUtil;

/**
 * Header with avatar, name and buttons to change password, log out or close. The view's context
 * has to be an Activity, since onClick casts it.
 */
public class PersonalCenterHeadView extends RelativeLayout implements View.OnClickListener{
	
	private AsyncImageLoader mImageLoader;
	protected UserInfoSharedPreferences mSPUtil;
	
	private CircularImage imageView;
	private Button mModifyPwdBtn;
	private Button mLogoutBtn;
	private Button mCloseBtn;
	private TextView mUserName;
	/**
	 * Request code for ModifyPwdUI; the host Activity gets the result back under this code.
	 */
	protected static final short MODIFY = 0x09;
	
	public PersonalCenterHeadView(Context context) {
		super(context);
		initData(context);
	}
	
	public PersonalCenterHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public PersonalCenterHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}
	
	private void findView(Context context){
		imageView = (CircularImage) findViewById(R.id.cover_user_photo);
		// The default avatar is shown before initView decides on the stored one.
		imageView.setImageBitmap(PublicUtil.readBitMap(context, R.drawable.unlogin_default_avatar));
		
		mUserName = (TextView) findViewById(R.id.center_account);
		
		mModifyPwdBtn = (Button) findViewById(R.id.modify_password);
		mLogoutBtn = (Button) findViewById(R.id.logout_btn);
		mCloseBtn = (Button) findViewById(R.id.close_btn);
	}
	
	private void initData(Context context) {
		mImageLoader = AsyncImageLoader.getInstance();
		mSPUtil = UserInfoSharedPreferences.getInstance(context);
        // Inflate first, since findView looks up children of this layout; initView comes last
        // because it fills imageView and mUserName.
        View.inflate(context, R.layout.view_center_head, this);
        
        findView(context);
        setListener();
        initView();
	}
	
	private void setListener() {
		mLogoutBtn.setOnClickListener(this);
		mModifyPwdBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
	}
	
	/**
	 * Public, so it can be called again to refresh the header from stored user data.
	 */
	public void initView() {
		String headFace = mSPUtil.getHeadFace();
		 // Only an exact empty string selects the default avatar.
		 if(!"".equals(headFace)){
			 mImageLoader.getAvatarImage(getContext(), headFace, imageView);
		 }else{
			 imageView.setImageBitmap(PublicUtil.readBitMap(getContext(), R.drawable.unlogin_default_avatar));
		 }
		 
		 if(!TextUtils.isEmpty(mSPUtil.getNickName())){
			 mUserName.setText(mSPUtil.getNickName());
		 }else{
			 String account = mSPUtil.getAccount();
			 String[] accounts = account.split("@");
			 mUserName.setText(accounts[0]);
		 }
		 
		 
	}
	
	@Override
	public void onClick(View view) {
		if (mModifyPwdBtn == view) {
				Intent intent = new Intent(getContext(), ModifyPwdUI.class);
				intent.putExtra("APPID", BririVioAppConfig.mAppId);
				((Activity)getContext()).startActivityForResult(intent, MODIFY);
		}else if (mLogoutBtn == view) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.msg_logout_title);
			builder.setMessage(R.string.msg_logout_content);
			builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The member id and all stored user data are cleared before finishing with
					// RESULT_OK, so the caller can tell a logout took place.
					BririVioAppConfig.mMemberID = null;
					mSPUtil.clearAllItem();
					
					((Activity)getContext()).setResult(Activity.RESULT_OK);
					((Activity)getContext()).finish();
				}
			});
			builder.setNeutralButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mCloseBtn == view) {
			((Activity)getContext()).finish();
		}
	}
}
