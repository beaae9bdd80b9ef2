/*
 * Builds and sends signed form requests to an index.php endpoint under APIProtocol.HOST_URL.
 * Constructing an instance runs initHeader, which fills static device and app fields that every
 * instance shares. getSign folds these fields, a member id and the current time into one
 * XXTEA-encoded string. Each request method adds that string as _secdata to a name-value list and
 * adds only the non-empty arguments. It then posts the list through a FoodBaseRequest to a URL
 * that getUrl makes from module, controller and action names, and returns the response text.
 */
package com.bririvio.personal.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanbelia.xxtea.BririVioXXTEA;
import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.util.MD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BririVioRequest {

	/**
	 * save header param variable
	 */
	public static int mNetType;
	public static String mDevicetoken = "fsjlkfs";
	/**
	 * These statics are overwritten each time any instance is constructed, so later signatures
	 * from every instance carry the values read through the most recent Context.
	 */
	public static String mDname;
	public static String mDeviceVersion;
	public static String mModel;
	public static final String PLATFORM = "android";
	public static String mDid;
	public static String mAppVersion;
	public static String mAppType = "xxxxx";
	public static String mFrom;
	public static final String APP_SCHME = APIProtocol.HOST_URL;
	public static final String mLanguage = "zh";
	public static final String mAppID = BririVioAppConfig.mAppId;

	/**
	 * Used for package info, the app_name string and the stored member id, so it must stay usable
	 * for as long as the instance sends requests.
	 */
	protected Context mContext;

	private String tag = "BririVioRequest";

	private FoodBaseRequest baseRequest = new FoodBaseRequest();

	public BririVioRequest(Context context) {
		this.mContext = context;
		// Runs here so the static header fields are filled before any request method calls
		// getSign.
		initHeader();
	}

	/**
	 * Reads versionName from the manifest. If the package lookup fails, the stack trace is printed
	 * and null is returned, which getSign then appends as the text "null".
	 */
	private String getVersion() {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info = null;
		String name = null;
		try {
			info = pm.getPackageInfo(mContext.getPackageName(), 0);
			name = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return name;

	}

	/**
	 * Encodes member, device and app fields plus the current time in seconds with BririVioXXTEA. A
	 * null or empty userId is sent as "0". Fields never set by initHeader append as "null".
	 */
	public static String getSign(String userId) {

		// Example: a null or "" userId becomes "0", so the encoded string starts with
		// "_memberid=0&_did=".
		userId = TextUtils.isEmpty(userId) ? "0" : userId;

		StringBuilder sbBuilder = new StringBuilder();
		// The time is in whole seconds, so two signatures made within the same second carry the
		// same _requesttime.
		long time = System.currentTimeMillis() / 1000;
		sbBuilder.append("_memberid=").append(userId);
		sbBuilder.append("&_did=").append(mDid);
		sbBuilder.append("&_dname=").append(mDname);
		sbBuilder.append("&_requesttime=").append(time);
		sbBuilder.append("&_language=").append(mLanguage);
		sbBuilder.append("&_version=").append(mDeviceVersion);
		sbBuilder.append("&_appversion=").append(mAppVersion);
		sbBuilder.append("&_model=").append(mModel);
		sbBuilder.append("&_devicetoken=").append(mDevicetoken);
		sbBuilder.append("&_from=").append(mFrom);
		sbBuilder.append("&_network=").append(mNetType);
		sbBuilder.append("&_systemtype=").append(PLATFORM);
		sbBuilder.append("&_apptype=").append(mAppType);
		sbBuilder.append("&_appid=").append(mAppID);
		BririVioXXTEA xxTEA = new BririVioXXTEA();
		return xxTEA.getEncode(sbBuilder.toString());
	}

	/**
	 * Example: getUrl("comment", "api", "commentlist") gives HOST_URL +
	 * "/index.php?m=comment&c=api&a=commentlist". The three parts are appended as they are, with
	 * no URL encoding.
	 */
	public String getUrl(String m, String c, String a) {
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append(APP_SCHME).append("/index.php?").append("m=")
				.append(m).append("&c=").append(c).append("&a=").append(a);
		return sbBuilder.toString();
	}

	public String getJSON(List<NameValuePair> pairs, String action)
			throws IOException, TimeoutException {
		// Fixes the module to "movie" and the controller to "api", so only the action varies.
		return getJSON(pairs, "movie", "api", action);
	}

	public String getJSON(List<NameValuePair> pairs, String m, String c,
			String a) throws IOException, TimeoutException {

		// A null list is replaced with a new one so that _secdata can still be added.
		if (pairs == null) {
			pairs = new ArrayList<NameValuePair>();
		}

		String secdata = getSign(UserInfoSharedPreferences.getInstance(
				mContext).getMemberId());
		// Adds to the caller's own list, so sending the same list twice leaves two _secdata
		// entries in it.
		pairs.add(new BasicNameValuePair("_secdata", secdata));
		// The stream returned by postConnRequest is decoded as UTF-8 text.
		return baseRequest.inputToString(
				baseRequest.postConnRequest(pairs, getUrl(m, c, a)), "utf-8");
	}

	public void initHeader() {
		mAppVersion = getVersion();
		// _did is the MD5 string of a fixed literal made by getEncryptCode, so it does not depend
		// on the device.
		mDid = getEncryptCode("011472001975695");
		mDname = Build.BRAND;
		// Build.VERSION.SDK is the platform API level as text.
		mDeviceVersion = Build.VERSION.SDK;
		mModel = Build.MODEL;
		mFrom = mContext.getString(R.string.app_name);
		// The network type is read only once, here, so it stays the same in signatures until
		// another instance is constructed.
		mNetType = com.bririvio.personal.protocol.NetworkManager.searchNetworkType(mContext);
	}
	
	/**
	 * Posts to comment/api/commentlist and signs with the stored member id. Any filter argument
	 * that is null or empty is left out of the form rather than sent blank.
	 */
	public String getCommentList(String contentid,String parentid,String userid,String showall,String moduleid,String typeid,String status,
			String start,String limit,String order,String second)
			throws IOException, TimeoutException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		String secdata = getSign(UserInfoSharedPreferences.getInstance(mContext).getMemberId());
		pairs.add(new BasicNameValuePair("_secdata", secdata));

		if (!TextUtils.isEmpty(contentid)) {
			pairs.add(new BasicNameValuePair("contentid", contentid));
		}
		if (!TextUtils.isEmpty(parentid)) {
			pairs.add(new BasicNameValuePair("parentid", parentid));
		}
		if (!TextUtils.isEmpty(userid)) {
			pairs.add(new BasicNameValuePair("userid", userid));
		}
		if (!TextUtils.isEmpty(showall)) {
			pairs.add(new BasicNameValuePair("showall", showall));
		}
		if (!TextUtils.isEmpty(moduleid)) {
			pairs.add(new BasicNameValuePair("moduleid", moduleid));
		}
		if (!TextUtils.isEmpty(typeid)) {
			pairs.add(new BasicNameValuePair("typeid", typeid));
		}
		if (!TextUtils.isEmpty(status)) {
			pairs.add(new BasicNameValuePair("status", status));
		}		
		if (!TextUtils.isEmpty(start)) {
			pairs.add(new BasicNameValuePair("start", start));
		}
		if (!TextUtils.isEmpty(limit)) {
			pairs.add(new BasicNameValuePair("limit", limit));
		}
		if (!TextUtils.isEmpty(order)) {
			pairs.add(new BasicNameValuePair("order", order));
		}
		if (!TextUtils.isEmpty(second)) {
			pairs.add(new BasicNameValuePair("second", second));
		}
		
		return baseRequest.doPost(pairs, getUrl("comment", "api",
				"commentlist"));
	}
	
	public String getCommentListInfo(String appid,String userid,String typeid,
			String start, String limit,String order) throws IOException,
			TimeoutException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Signs with the userid argument instead of the stored member id, and does not send userid
		// as a separate field.
		String secdata = getSign(userid);
		pairs.add(new BasicNameValuePair("_secdata", secdata));


		if (!TextUtils.isEmpty(appid)) {
			pairs.add(new BasicNameValuePair("appid", appid));
		}
		if (!TextUtils.isEmpty(typeid)) {
			pairs.add(new BasicNameValuePair("typeid", typeid));
		}
		if (!TextUtils.isEmpty(start)) {
			pairs.add(new BasicNameValuePair("start", start));
		}
		if (!TextUtils.isEmpty(limit)) {
			pairs.add(new BasicNameValuePair("limit", limit));
		}
		if (!TextUtils.isEmpty(order)) {
			pairs.add(new BasicNameValuePair("order", order));
		}
		// moduleid is always sent as "2"; no argument controls it.
		pairs.add(new BasicNameValuePair("moduleid", "2"));
		 Log.e(tag, getUrl("comment", "api",
				"commentlist"));
		 Log.e(tag, pairs.toString());
		return baseRequest.doPost(pairs,
				getUrl("comment", "api", "commentlist"));
	}
	
	/**
	 * Takes no filters, so the form holds only _secdata, posted to cuisine/api/type.
	 */
	public String getTypeInfo() throws IOException, TimeoutException{
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		String secdata = getSign(UserInfoSharedPreferences.getInstance(mContext).getMemberId());
		pairs.add(new BasicNameValuePair("_secdata", secdata));
		
		return baseRequest.doPost(pairs,getUrl("cuisine", "api",
				"type"));
		
	}
	
	public String getShopDetailInfo(String userid, String shopid)
			throws IOException, TimeoutException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Like getCommentListInfo, this signs with the passed userid rather than the stored member
		// id.
		String secdata = getSign(userid);
		pairs.add(new BasicNameValuePair("_secdata", secdata));

		if (!TextUtils.isEmpty(shopid)) {
			pairs.add(new BasicNameValuePair("shopid", shopid));
		}

		return baseRequest.doPost(pairs,
				getUrl("cuisine", "api", "shop_info"));
	}
	
	public String getEncryptCode(String value) {
		return MD5Util.getMD5Str(value);
	}

}
