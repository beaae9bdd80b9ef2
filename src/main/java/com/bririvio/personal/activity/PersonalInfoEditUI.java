/*
 * Lets the user edit a stored profile (nickname, introduction, gender, birthday, three-level
 * location and avatar), prefilled from UserInfoSharedPreferences and sent through NetworkManager's
 * async POST requests. Network results come back through JSONInterpret callbacks: the activity
 * itself handles the profile save, and the inner classes handle the avatar upload and the area
 * list. Those callbacks hand their UI work to mHandler through message codes. The location buttons
 * stay disabled until the area list in the static ContentCondition.linkage exists, either cached
 * already or fetched at startup. Once it exists, WheelViewDialog is seeded with the stored indexes
 * and reports picks back through doAction. After a successful save, the profile the server returns
 * is written into preferences before the screen closes.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.Linkage;
import com.bririvio.personal.bean.WheelInfo;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.common.ContentCondition;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONParser;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.AsyncImageLoader;
import com.bririvio.personal.util.FileTools;
import com.bririvio.personal.util.MediaTools;
import com.bririvio.personal.widget.WheelViewDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the JSONInterpret for the profile-edit request and as the wheel dialog's
 * ConfirmAction, so save results and location picks both come back to this class.
 */
public class PersonalInfoEditUI extends Activity implements View.OnClickListener, JSONInterpret, 
		WheelViewDialog.ConfirmAction {
	/**
	 * Handler codes: HANDLER_MSG shows the toast text carried in msg.obj, COMMIT_SUCCESS closes
	 * the screen and INIT_LINKAGE seeds the location dialog; the literal codes 11 and 22 show and
	 * dismiss the activity's own progress dialog.
	 */
	static final int HANDLER_MSG = 0;
	static final int COMMIT_SUCCESS = 1;
	static final int INIT_LINKAGE = 2;
	
	private UserInfoSharedPreferences mSPUtil;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * case below runs there.
	 */
	private Handler mHandler =new Handler () {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_SUCCESS:	
				mImm.hideSoftInputFromWindow(mNickEdit.getWindowToken(),0);
				mImm.hideSoftInputFromWindow(mDomainEdit.getWindowToken(),0);
				Toast.makeText(mContext, R.string.msg_save_success, Toast.LENGTH_LONG).show();
				finish();
				break;
			case HANDLER_MSG:
				// isUpdateAvatar is set by a successful avatar upload, so the new server URL is
				// stored and loaded into the image before the result toast appears.
				if (isUpdateAvatar) {
					mSPUtil.setHeadFace(mAvatarUrl);
					mImageLoader.getAvatarImage(mContext,mAvatarUrl, mAvatarImage);
				}
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case INIT_LINKAGE:
				initLinkage();
				break;
			case 11: // show progress dialog
				// The dialog is created once and reused; setCancelable(false) overrides the
				// cancelable flag passed to show, so the user cannot dismiss it while a request
				// runs.
				if(mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext,null, getString(R.string.dlg_process),
							true,true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}
				break;
			case 22: // dismiss progress dialog
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	private Context mContext;
	
	private Button mBackBtn;
	private Button mSaveBtn;
	
	private ImageView mAvatarImage;
	private EditText mNickEdit;
	private EditText mDomainEdit;
	private CheckBox mManCheck;
	private CheckBox mWoManCheck;
	private TextView mAge;
	private TextView mAccount;
	
	private Button mAreaChoose;
	private Button mStreetChoose;
	private Button mCommunityChoose;
	private Calendar mCalendar;
	/**
	 * Birthday in epoch milliseconds; 0 means none is set, and save sends it in seconds.
	 */
	private long mBirthMillis;
	
	private NetworkManager mNetworkManager;
	private AsyncImageLoader mImageLoader;
	private WheelViewDialog mWheelViewDialog;
	/**
	 * These three indexes are what save sends as area, street and community; they start from
	 * preferences and are replaced by doAction.
	 */
	private int mAreaIdx;
	private int mStreetIdx;
	private int mCommunityIdx;
	
	private String mAvatarUrl;
	private ProgressDialog mProgressDialog;
	/**
	 * Cleared by the activity's cancelProgress, and set only by UpdateAvatarJSON on success.
	 */
	private boolean isUpdateAvatar;
	private InputMethodManager mImm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_personal_info_edit);
		
		mContext=this;
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		
		mBackBtn = (Button)findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mSaveBtn = (Button)findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);
		
		mAvatarImage = (ImageView)findViewById(R.id.personal_edit_headface_image);
		mAvatarImage.setOnClickListener(this);
		mNickEdit =(EditText)findViewById(R.id.nickname);
		mDomainEdit = (EditText) findViewById(R.id.domain);
		mManCheck = (CheckBox)findViewById(R.id.gender_man);
		mManCheck.setOnClickListener(this);
		mWoManCheck = (CheckBox)findViewById(R.id.gender_woman);
		mWoManCheck.setOnClickListener(this);
		mAge =(TextView)findViewById(R.id.age);
		mAccount=(TextView)findViewById(R.id.account);
		mAccount.setText(mSPUtil.getAccount());
		mAge.setOnClickListener(this);
		
		mAreaChoose = (Button)findViewById(R.id.area_choose);
		mAreaChoose.setEnabled(false);
		mAreaChoose.setOnClickListener(this);
		mStreetChoose = (Button)findViewById(R.id.street_choose);
		mStreetChoose.setEnabled(false);
		mStreetChoose.setOnClickListener(this);
		mCommunityChoose = (Button)findViewById(R.id.community_choose);
		mCommunityChoose.setEnabled(false);
		mCommunityChoose.setOnClickListener(this);
		
		mNetworkManager = NetworkManager.getInstance(this);
		mImageLoader = AsyncImageLoader.getInstance();
		
		mCalendar = Calendar.getInstance();
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mWheelViewDialog = new WheelViewDialog(this);
		mWheelViewDialog.setConfirmAction(this);
		initData();
	}

	
	/**
	 * The picker opens on mCalendar's date, and only year, month and day are replaced, so the time
	 * of day already in mCalendar stays in mBirthMillis.
	 */
	private void chooseDate() {

		DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mCalendar.set(Calendar.YEAR, year);
				mCalendar.set(Calendar.MONTH, monthOfYear);
				mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				mBirthMillis = mCalendar.getTimeInMillis();
				
				long mCurMill = System.currentTimeMillis();
				// A future date is clamped to now; for example, picking a date next year stores
				// the current time, and the label shows today's date.
				if(mBirthMillis>mCurMill) {					
					mBirthMillis = mCurMill;
				}
				// Formats in the default time zone, e.g. 1990-05-03.
				SimpleDateFormat mSimpleDate = new SimpleDateFormat("yyyy-MM-dd");
				mAge.setText(mSimpleDate.format(new Date(mBirthMillis)));
			}
		}, mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH));
		mDatePicker.show();
	}
	
	/**
	 * Fills the form from preferences; an empty string there means the field has no stored value.
	 */
	private void initData() {
		String mAvatarUrl = mSPUtil.getHeadFace();
		if(!"".equals(mAvatarUrl)) {			
			mImageLoader.getAvatarImage(mContext,mAvatarUrl, mAvatarImage);
		}
		
		String mNickStr = mSPUtil.getNickName();
		if(!"".equals(mNickStr)) {
			mNickEdit.setText(mNickStr);
			mNickEdit.setSelection(mNickStr.length());
		}
		
		int mGender = mSPUtil.getGender();
		if (mGender == 1) {
			mManCheck.setChecked(true);
		} else if (mGender == 2) {
			mWoManCheck.setChecked(true);
		}
		
		long mBirth = mSPUtil.getBirthday();
		if(mBirth != 0) {
			// Preferences hold the birthday in seconds, so 631152000 becomes 631152000000 ms here
			// and in the label below.
			mBirthMillis = mBirth *1000;
			SimpleDateFormat mSimpleDate = new SimpleDateFormat("yyyy-MM-dd");
			mAge.setText(mSimpleDate.format(new Date(mBirth*1000)));
		}
		
		mAreaIdx = mSPUtil.getArea();
		mStreetIdx = mSPUtil.getStreet();
		mCommunityIdx = mSPUtil.getCommunity();
		
		String mDoaminStr = mSPUtil.getIntroduce();
		// An introduction of "0" after trimming is treated like an empty one: the field is cleared
		// and its text turned grey.
		if(!(TextUtils.isEmpty(mDoaminStr)) && !"0".equals(mDoaminStr.trim())) {
			mDomainEdit.setTextColor(Color.BLACK);
			mDomainEdit.setText(mDoaminStr);
		} else {
			mDomainEdit.setTextColor(Color.GRAY);
			mDomainEdit.setText("");
		}
		
		// The area list is fetched only when no earlier screen has cached it; until GetAreaJSON
		// posts INIT_LINKAGE the location buttons stay disabled.
		if(ContentCondition.linkage == null) {
			List <NameValuePair> mParams = new ArrayList<NameValuePair>();
			NameValuePair mLinkageid = new BasicNameValuePair("linkageid","-1");
			mParams.add(mLinkageid);
			mNetworkManager.asyncPostRequest(APIProtocol.GET_AREA_URL, mParams, null, new GetAreaJSON());
		} else {		
			mWheelViewDialog.initData(ContentCondition.linkage, mAreaIdx, mStreetIdx, mCommunityIdx);
			mWheelViewDialog.getData();
			mAreaChoose.setEnabled(true);
			mStreetChoose.setEnabled(true);
			mCommunityChoose.setEnabled(true);
		}
	}
	
	/**
	 * Re-reads the stored indexes, so any location picked before the list arrived is replaced; if
	 * the fetch left the list null, the buttons remain disabled.
	 */
	private void initLinkage(){
		if(ContentCondition.linkage != null){		
			mAreaIdx = mSPUtil.getArea();
			mStreetIdx = mSPUtil.getStreet();
			mCommunityIdx = mSPUtil.getCommunity();
			mWheelViewDialog.initData(ContentCondition.linkage, mAreaIdx, mStreetIdx, mCommunityIdx);
			mWheelViewDialog.getData();
			
			mAreaChoose.setEnabled(true);
			mStreetChoose.setEnabled(true);
			mCommunityChoose.setEnabled(true);
		}
	}
	
	
	/**
	 * Nickname is the only required field. Gender is 1 or 2 from the check boxes and 3 when
	 * neither is checked. The server reply is handled by interpret.
	 */
	private void save() {
		String mNick = mNickEdit.getText().toString().trim();
		String mDomain = mDomainEdit.getText().toString().trim();
		
		if("".equals(mNick)) {
			Toast.makeText(this, R.string.msg_nickname_null, Toast.LENGTH_SHORT).show();
			return;
		}
		int gender = 3;
		
		if(mManCheck.isChecked()) {
			gender = 1;
		} else if (mWoManCheck.isChecked()) {
			gender = 2;
		}
		
		List <NameValuePair> mParams = new ArrayList<NameValuePair>();
		NameValuePair mNickName = new BasicNameValuePair("nick", mNick);
		mParams.add(mNickName);
		NameValuePair mGender = new BasicNameValuePair("gender", ""+gender);
		mParams.add(mGender);
		// Milliseconds to seconds, e.g. 631152000000 becomes "631152000"; an unset birthday sends
		// "0".
		NameValuePair mBirth = new BasicNameValuePair("birthday", ""+(int)(mBirthMillis/1000));
		mParams.add(mBirth);
		NameValuePair mArea = new BasicNameValuePair("area",""+mAreaIdx);
		mParams.add(mArea);
		NameValuePair mStreet = new BasicNameValuePair("street",""+mStreetIdx);
		mParams.add(mStreet);
		NameValuePair mCommunity = new BasicNameValuePair("community",""+mCommunityIdx);
		mParams.add(mCommunity);
		// The three button labels are joined with no separator, e.g. "A", "B", "C" become "ABC".
		String mLocation = mAreaChoose.getText().toString()+mStreetChoose.getText().toString()+mCommunityChoose.getText().toString();
		NameValuePair mLoca =new BasicNameValuePair("location", mLocation);
		mParams.add(mLoca);
		NameValuePair mInto = new BasicNameValuePair("introduce", mDomain);
		mParams.add(mInto);
		
		mNetworkManager.asyncPostRequest(APIProtocol.EDIT_INFO_URL, mParams, null, this);
	}

	@Override
	public void onClick(View v) {
		if(mBackBtn == v) {
			finish();
		} else if(mSaveBtn == v) {
			save();
		} else if(mAge == v){
			// With a birthday set, the picker opens on it; otherwise it opens on mCalendar's
			// current value, which starts as today.
			if(mBirthMillis != 0){
				mCalendar.setTimeInMillis(mBirthMillis);
			}
			chooseDate();
		} else if(mManCheck == v){
			// The two boxes act as a radio pair; clicking a checked box only unchecks it, which
			// leaves gender 3 on save.
			mWoManCheck.setChecked(false);
		} else if(mWoManCheck == v){
			mManCheck.setChecked(false);
		}else if (mAvatarImage == v) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.choose_picture_dlg_title)
			.setItems(R.array.choose_picture,	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// These cases follow the item order of R.array.choose_picture.
						case 0://take a photo with the camera
							MediaTools.chooseCamera(PersonalInfoEditUI.this);
							break;
						case 1://choose from album
							MediaTools.chooseAlbumCrop(PersonalInfoEditUI.this);
							break;
						}
					}
				}).show();
		} else if((mAreaChoose == v) || (mStreetChoose == v) || (mCommunityChoose == v)) {
			// The keyboard is hidden first so it does not cover the wheel dialog.
			mImm.hideSoftInputFromWindow(mNickEdit.getWindowToken(), 0);
			mImm.hideSoftInputFromWindow(mDomainEdit.getWindowToken(), 0);
			mWheelViewDialog.show();
		}
	}
	
	@Override
	public void interpret(String jsonStr) {
		try {
			JSONObject mJson = new JSONObject(jsonStr);
			String mResult =mJson.getString("result");
			Message msg = new Message();
			if("1".equals(mResult)) {
				JSONObject mDataJson = mJson.getJSONObject("data");
				mSPUtil.setNickName(JSONUtils.getString(mDataJson, "nick"));
				mSPUtil.setGender(JSONUtils.getInt(mDataJson, "gender"));
				mSPUtil.setBirthday(JSONUtils.getLong(mDataJson, "birthday"));
				mSPUtil.setHeadFace(JSONUtils.getString(mDataJson,"headface"));
				mSPUtil.setArea(JSONUtils.getInt(mDataJson,"area"));
				mSPUtil.setStreet(JSONUtils.getInt(mDataJson,"street"));
				mSPUtil.setCommunity(JSONUtils.getInt(mDataJson,"community"));
				mSPUtil.setAddress(JSONUtils.getString(mDataJson,"location"));
				// An empty introduction removes the key instead of storing "", so initData later
				// shows the grey empty field.
				if(!TextUtils.isEmpty(JSONUtils.getString(mDataJson,"introduce"))) {					
					mSPUtil.setIntroduce(JSONUtils.getString(mDataJson,"introduce"));
				} else {
					mSPUtil.clearItem("introduce");
				}
				mSPUtil.setSchedule(JSONUtils.getInt(mDataJson,"schedule"));

				msg.what = COMMIT_SUCCESS;
			} else {
				msg.what = HANDLER_MSG;
				msg.obj = this.getString(R.string.msg_save_failed);
			} 
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.obtainMessage(HANDLER_MSG, getString(R.string.msg_save_failed)).sendToTarget();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,final Intent data) {
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled pick does nothing; the
		// early returns below also skip super.onActivityResult.
		if(resultCode != 0){
			Bitmap bitmap;
			switch(requestCode){
			case 1: // camera photo
				// The camera path needs mounted external storage; without it the method returns
				// and nothing is uploaded.
				if(Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)){
					
					String mDir = Environment.getExternalStorageDirectory().getPath()+"/kunshanfood/";
					File mTempDir = new File(mDir);
					if(!mTempDir.exists()){
						mTempDir.mkdirs();
					}
					// The camera's bitmap is read from the "data" extra.
					bitmap = (Bitmap) data.getExtras().get("data");
					if(bitmap != null){
						String mFileStr = mDir+"titlesImages";								
						FileOutputStream fOut = null;
						try {				
							fOut = new FileOutputStream(mFileStr);
							bitmap.compress(Bitmap.CompressFormat.JPEG,100, fOut);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (fOut != null) {
								try {
									fOut.flush();
									fOut.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// The preview is loaded from the JPEG just written, so it shows before the
						// upload finishes; a successful upload later replaces it with the server
						// image.
						Drawable mBitmapDrawable=Drawable.createFromPath(mFileStr);
						mAvatarImage.setBackgroundDrawable(mBitmapDrawable);
						// The same bitmap is written as crop_logo.png in the internal files
						// directory, and that path goes in the file list (the third argument) as
						// "headface", while the parameter list stays empty.
						FileTools.writeBitmap(getFilesDir().getAbsolutePath(), "/crop_logo.png", bitmap);
						List <NameValuePair> mUrl = new ArrayList<NameValuePair>();
						List <NameValuePair> mList = new ArrayList<NameValuePair>();
						NameValuePair mTitle = new BasicNameValuePair("headface",getFilesDir().getAbsolutePath() +  
								"/crop_logo.png");
						mList.add(mTitle);
						mNetworkManager.asyncPostRequest(APIProtocol.UPDATE_AVATAR_URL, mUrl, mList, new UpdateAvatarJSON());
					} else {
						return;
					}
				}else{
					return;
				}
				break;
			case 2: // cropped album picture
				if(data!=null){
					// The album path expects the cropped bitmap as a parcelable "data" extra and
					// uploads it the same way as the camera path.
					bitmap = (Bitmap) data.getParcelableExtra("data");
					if(bitmap != null){
						FileTools.writeBitmap(getFilesDir().getAbsolutePath(), "/crop_logo.png", bitmap);
						List <NameValuePair> mUrl = new ArrayList<NameValuePair>();
						List <NameValuePair> mList = new ArrayList<NameValuePair>();
						NameValuePair mTitle = new BasicNameValuePair("headface",getFilesDir().getAbsolutePath() +
								"/crop_logo.png");
						mList.add(mTitle);
						mNetworkManager.asyncPostRequest(APIProtocol.UPDATE_AVATAR_URL, mUrl, mList, new UpdateAvatarJSON());
					} else {
						return;
					}
				}else{
					return;
				}
				break;
			}
			super.onActivityResult(requestCode,resultCode,data);
		}
	}
	
	/**
	 * Tracks one avatar upload with its own progress dialog. On success it records mAvatarUrl and
	 * isUpdateAvatar before posting HANDLER_MSG, so the handler can store and load the new image.
	 * A JSON error posts nothing, so no toast appears.
	 */
	private class UpdateAvatarJSON implements JSONInterpret {
		private ProgressDialog mPDialog;
		@Override
		public void launchProgress() {
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					// The dialog is built once per callback object and shown again on later
					// launches.
					if(mPDialog == null) {
						mPDialog = ProgressDialog.show(mContext, null, 
								PersonalInfoEditUI.this.getString(R.string.msg_uploading),true,true);
						} else {
							mPDialog.show();
						}
				}
				
			});
		}

		@Override
		public void interpret(String jsonStr) {
			try {
				JSONObject mJson = new JSONObject(jsonStr);
				String mResult = mJson.getString("result");
				Message mMsg=new Message();
				mMsg.what = HANDLER_MSG;
				if("1".equals(mResult)) {
					isUpdateAvatar = true;
					JSONObject mDataJson = mJson.getJSONObject("data");
					mAvatarUrl = mDataJson.getString("headface");
					mMsg.obj=PersonalInfoEditUI.this.getString(R.string.msg_update_avatar_success);
				} else {
					mMsg.obj=PersonalInfoEditUI.this.getString(R.string.msg_update_avatar_failed);
				}
				mHandler.sendMessage(mMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void cancelProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(mPDialog != null && mPDialog.isShowing()){
						// Dismiss is wrapped, unlike GetAreaJSON's, so an exception thrown while
						// dismissing is only printed.
						try {
							mPDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Fetches the area list into the static ContentCondition.linkage, where later screens find it
	 * cached. INIT_LINKAGE is sent whatever the result, because initLinkage itself checks for
	 * null.
	 */
	private class GetAreaJSON implements JSONInterpret {
		private ProgressDialog mPDialog;
		@Override
		public void launchProgress() {
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					if(mPDialog == null) {
						mPDialog = ProgressDialog.show(mContext, null, 
								PersonalInfoEditUI.this.getString(R.string.dlg_loading),true,true);
						} else {
							mPDialog.show();
						}
				}
				
			});
		}
		
		@Override
		public void interpret(String jsonStr) {
			try {
				JSONObject mJson = new JSONObject(jsonStr);
				String mResult = mJson.getString("result");
				if("1".equals(mResult)) {
					JSONObject mDataJson = mJson.getJSONObject("data");
					ArrayList<Linkage> mArea = JSONParser.parserLinkageList(mDataJson.getJSONArray("list"));
					// A null parse result keeps whatever list was cached before.
					if(mArea != null){
						ContentCondition.linkage = mArea;
					}
				}
				mHandler.sendEmptyMessage(INIT_LINKAGE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void cancelProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(mPDialog != null && mPDialog.isShowing()){
						mPDialog.dismiss();
					}
				}
			});
			
		}
	}

	/**
	 * Stores each level's index for save and shows its name on the button; those labels are also
	 * what save joins into "location".
	 */
	@Override
	public void doAction(WheelInfo areaInfo, WheelInfo streetInfo,
			WheelInfo communityInfo) {
		mAreaIdx = areaInfo.getIndex();
		mAreaChoose.setText(areaInfo.getName());
		mStreetIdx = streetInfo.getIndex();
		mStreetChoose.setText(streetInfo.getName());
		mCommunityIdx = communityInfo.getIndex();
		mCommunityChoose.setText(communityInfo.getName());
	}
	
	/**
	 * Progress for the save request goes through handler codes 11 and 22, so the dialog is created
	 * and dismissed on the handler's thread.
	 */
	@Override
	public void launchProgress() {
		mHandler.sendEmptyMessage(11);
	}


	@Override
	public void cancelProgress() {
		// Clearing isUpdateAvatar here means a later HANDLER_MSG from a failed save does not
		// re-apply the avatar URL.
		isUpdateAvatar = false;
		mHandler.sendEmptyMessage(22);
	}

	/**
	 * Encodes the bitmap as a quality-100 JPEG in memory; closing a ByteArrayOutputStream does not
	 * affect toByteArray.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
