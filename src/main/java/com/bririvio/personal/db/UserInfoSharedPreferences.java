/*
 * Caches the user's profile in two stores. Most fields live in the private preferences file
 * "userinfo", written through one shared editor that commits on every set. The name, key, member
 * id, common id, TALENT_USE_PASSWORD entry, Sina binding and ids, feed count and caller-named
 * columns are rows in the UserDB table. getInstance must first run with a non-null context, since
 * it opens UserDB, loads the preferences and editor, and refreshes mMemberID; this static state is
 * shared by the one eagerly built instance. Getters return a per-field default such as "", "0", 0
 * or false when nothing is stored.
 */
package com.bririvio.personal.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 用户信息缓存对象
 */
public class UserInfoSharedPreferences {

	/**
	 * Name of the preferences file that every preference getter and setter here works on.
	 */
	private static final String SETTING_INFO = "userinfo";

	private static UserDB userDb;
	// 缓存
	private static SharedPreferences saveInfo;
	/**
	 * A single editor is shared by every preference setter; getInstance creates it and
	 * setAutoLogin replaces it. Each setter commits at once and returns commit()'s success flag.
	 */
	private static SharedPreferences.Editor mSaveEditor;

	// 构造函数封闭
	private UserInfoSharedPreferences() {

	}

	/**
	 * Keys prefixed talent_use_ are stored in the UserDB table, not in the preferences file.
	 */
	private final static String NAME = "talent_use_name";
	private static final String AREA = "area";
	private static final String HEADFACE = "headface";
	private static final String NICKNAME = "nickname";
	private static final String ACCOUNT = "account";
	private static final String BIRTHDAY = "birthday";
	private static final String STREET = "street";
	private static final String COMMUNITY = "community";
	
	private final static String KEY = "talent_use_key";
	private final static String COMMON_ID = "talent_use_common_id";
	

	private final static String TALENT_USE_PASSWORD = "talent_use_password";
	
	
	private static final String GENDER = "gender";
	private static final String AUTO_LOGIN = "auto_login";
	private static final String PASSWORD = "password";
	private static final String ADDRESS = "address";
	private static final String INTRODUCE = "introduce";
	private static final String QQ_ACCOUNT = "qq_account";
	private static final String RR_ACCOUNT = "rr_account";
	private static final String RR_UID = "rr_uid";
	private static final String SINA_ACCOUNT = "sina_account";
	private static final String SINA_UID = "sina_uid";
	private static final String QQ_UID = "qq_uid";
	/**
	 * IS_BIND_QQ holds a boolean in the preferences, while IS_BIND_SINA, whose value is the string
	 * is_bind_weibo, is written as a string row in UserDB.
	 */
	private static final String IS_BIND_QQ = "is_bind_qq";
	private static final String IS_BIND_SINA = "is_bind_weibo";

	private static final String IS_SHOP = "is_shop";

	private static final String MEMBERID = "member_id";
	private static final String MEMBERID_DSF = "memberid_dsf";

	private static final String NICK_DSK = "nick_dsf";
	private static final String GENDER_DSF = "gender_dsf";
	private static final String HEADFACE_DSF = "headface_dsf";
	private static final String USERID_DSF = "userid_dsf";
	private static final String PASSWORD_DSF = "password_dsf";
	private static final String NAME_DSF = "name_dsf";
	private static final String ACCOUNTNUM = "accountnum";
	private static final String IS_BIND_RR = "is_bind_rr";
	private static final String TYPE_DSF = "type_dsf";
	private static final String OPENID_DSF = "openid_dsf";
	private static final String LASTLOGINIP_DSF = "lastloginip_dsf";

	private static final String SCHEDULE = "schedule";
	private static final String BROKE_NUM = "broke_num";
	private static final String FEED_NUM="feed_num";

	private static final String CONSUME_NUM = "consume_count";
	private static final String INTEGRAL = "integral";

	private static Context mContext;

	/**
	 * Created when the class loads; getInstance only refreshes the static state around it and
	 * always returns this same object.
	 */
	private static UserInfoSharedPreferences spUtil = new UserInfoSharedPreferences();

	// 当前不同的登陆用户id
	public static String mMemberID = "0";

	/**
	 * Each call replaces the stored context and reloads everything. It opens UserDB (open() reuses
	 * an existing connection), fetches the preferences file and a new editor, then reads the
	 * member id from the database into mMemberID, with "0" when absent. With a null context
	 * nothing is loaded, and the instance is returned with whatever state earlier calls left.
	 */
	public static UserInfoSharedPreferences getInstance(Context context) {
		mContext = context;
		if (mContext != null) {
			// 获取SharedPreferences
			userDb=UserDB.getInstance(context);
			userDb.open();
			saveInfo = mContext.getSharedPreferences(SETTING_INFO,
					Context.MODE_PRIVATE);
			mSaveEditor = saveInfo.edit();
			// This read goes through userDb, so it must come after the open() call above.
			mMemberID = spUtil.getMemberId();
		}
		return spUtil;
	}

	public boolean setSchedule(int value) {
		mSaveEditor.putInt(SCHEDULE, value);
		return mSaveEditor.commit();
	}

	public int getSchedule() {
		return saveInfo.getInt(SCHEDULE, 0);
	}
	
	public boolean setBrokeNum(int value) {
		mSaveEditor.putInt(BROKE_NUM, value);
		return mSaveEditor.commit();
	}

	public int getBrokeNum() {
		// A missing broke count reads as -1, not 0, so a stored 0 and an absent value differ.
		return saveInfo.getInt(BROKE_NUM,-1);
	}

	/**
	 * The caller chooses the UserDB key. The result is true only when setValue returned a positive
	 * number: an updated row count or a new row id.
	 */
	public boolean setFoodTab(String column, String value) {
		return userDb.setValue(column, value) > 0;
	}

	public String getFoodTab(String column) {
		String str = userDb.getValue(column);
		// A key with no row reads as "0".
		return str == null ? "0" : str;
	}

	public String getUUID(String column) {
		String str = userDb.getValue(column);
		return str == null ? "0" : str;
	}

	public boolean setUUID(String column, String value) {
		return userDb.setValue(column, value) > 0;
	}

	public boolean setConsume(int value) {
		mSaveEditor.putInt(CONSUME_NUM, value);
		return mSaveEditor.commit();
	}

	public int getConsume() {
		return saveInfo.getInt(CONSUME_NUM, 0);
	}

	public boolean setIntegral(int value) {
		mSaveEditor.putInt(INTEGRAL, value);
		return mSaveEditor.commit();
	}

	public int getIntegral() {
		return saveInfo.getInt(INTEGRAL, 0);
	}

	/**
	 * A null value is refused before it reaches the database; UserDB would return -1 for it
	 * anyway.
	 */
	public boolean setBindSina(String value) {
		if (value != null) {
			return userDb.setValue(IS_BIND_SINA, value) > 0;
		} else {
			return false;
		}
	}

	public String getBindSina() {
		String str = userDb.getValue(IS_BIND_SINA);
		return str == null ? "" : str;
	}

	public boolean setBindQq(boolean value) {
		mSaveEditor.putBoolean(IS_BIND_QQ, value);
		return mSaveEditor.commit();
	}

	public boolean getBindQq() {
		return saveInfo.getBoolean(IS_BIND_QQ, false);
	}

	public boolean setBindRr(boolean value) {
		mSaveEditor.putBoolean(IS_BIND_RR, value);
		return mSaveEditor.commit();
	}

	public boolean getBindRr() {
		return saveInfo.getBoolean(IS_BIND_RR, false);
	}

	public boolean setQqAccount(String value) {
		mSaveEditor.putString(QQ_ACCOUNT, value);
		return mSaveEditor.commit();
	}

	public String getQqAccount() {
		return saveInfo.getString(QQ_ACCOUNT, "");
	}

	public boolean setRrAccount(String value) {
		mSaveEditor.putString(RR_ACCOUNT, value);
		return mSaveEditor.commit();
	}

	public String getRrAccount() {
		return saveInfo.getString(RR_ACCOUNT, "");
	}

	public boolean setRrUid(String value) {
		mSaveEditor.putString(RR_UID, value);
		return mSaveEditor.commit();
	}

	public String getRrUid() {
		return saveInfo.getString(RR_UID, "");
	}

	public boolean setSinaAccount(String value) {
		if (value != null) {
			return userDb.setValue(SINA_ACCOUNT, value) > 0;
		} else {
			return false;
		}
	}

	public String getSinaAccount() {
		String str = userDb.getValue(SINA_ACCOUNT);
		return str == null ? "" : str;
	}

	public boolean setSinaUid(String value) {
		if (value != null) {
			return userDb.setValue(SINA_UID, value) > 0;
		} else {
			return false;
		}
	}

	public String getSinaUid() {
		String str = userDb.getValue(SINA_UID);
		return str == null ? "" : str;
	}

	public boolean setQqUid(String value) {
		mSaveEditor.putString(QQ_UID, value);
		return mSaveEditor.commit();
	}

	public String getQqUid() {
		return saveInfo.getString(QQ_UID, "");
	}

	public boolean setGender(int value) {
		mSaveEditor.putInt(GENDER, value);
		return mSaveEditor.commit();
	}

	/**
	 * Gender is an int here, while GENDER_DSF holds a separate string value.
	 */
	public int getGender() {
		return saveInfo.getInt(GENDER, 0);
	}

	/**
	 * Unlike the Sina setters, this passes null through to UserDB, which yields -1 and so false.
	 */
	public boolean setCommonID(String value) {

		return userDb.setValue(COMMON_ID, value) > 0;
	}

	public String getCommonId() {
		String str = userDb.getValue(COMMON_ID);
		return str == null ? "" : str;
	}

	public boolean setNickName(String value) {
		mSaveEditor.putString(NICKNAME, value);
		return mSaveEditor.commit();
	}

	public String getNickName() {
		return saveInfo.getString(NICKNAME, "");
	}

	/**
	 * Fetches the preferences again from mContext and replaces the shared editor before writing,
	 * so this setter depends on the stored context rather than the cached saveInfo.
	 */
	public boolean setAutoLogin(int value) {
		saveInfo = mContext.getSharedPreferences(SETTING_INFO,
				Context.MODE_PRIVATE);
		mSaveEditor = saveInfo.edit();
		mSaveEditor.putInt(AUTO_LOGIN, value);
		return mSaveEditor.commit();
	}

	/**
	 * Also reloads saveInfo from mContext, and the other getters then use the reloaded object.
	 */
	public int getAutoLogin() {
		saveInfo = mContext.getSharedPreferences(SETTING_INFO,
				Context.MODE_PRIVATE);
		return saveInfo.getInt(AUTO_LOGIN, 0);
	}

	public boolean setPassword(String value) {
		mSaveEditor.putString(PASSWORD, value);
		return mSaveEditor.commit();
	}

	public String getPassword() {
		return saveInfo.getString(PASSWORD, "");
	}

	public boolean setIntroduce(String value) {
		mSaveEditor.putString(INTRODUCE, value);
		return mSaveEditor.commit();
	}

	public String getIntroduce() {
		// A missing introduction reads as "0" rather than the empty string most text fields use.
		return saveInfo.getString(INTRODUCE, "0");
	}

	public boolean setAddress(String value) {
		mSaveEditor.putString(ADDRESS, value);
		return mSaveEditor.commit();
	}

	public String getAddress() {
		return saveInfo.getString(ADDRESS, "");
	}

	public boolean setArea(int value) {
		mSaveEditor.putInt(AREA, value);
		return mSaveEditor.commit();
	}

	public int getArea() {
		return saveInfo.getInt(AREA, 0);
	}

	public boolean setStreet(int value) {
		mSaveEditor.putInt(STREET, value);
		return mSaveEditor.commit();
	}

	public int getStreet() {
		return saveInfo.getInt(STREET, 0);
	}

	public boolean setCommunity(int value) {
		mSaveEditor.putInt(COMMUNITY, value);
		return mSaveEditor.commit();
	}

	public int getCommunity() {
		return saveInfo.getInt(COMMUNITY, 0);
	}

	// 不同登陆用户名称
	public boolean setName(String value) {
		return userDb.setValue(NAME, value) > 0;
	}

	// 不同登陆用户名称
	public String getName() {
		String str = userDb.getValue(NAME);
		return str == null ? "" : str;
	}

	// 不同登陆用户秘钥
	public boolean setKey(String value) {
		return userDb.setValue(KEY, value) > 0;
	}

	// 不同登陆用户密钥
	public String getKey() {
		String str = userDb.getValue(KEY);
		return str == null ? "" : str;
	}

	public boolean setAccount(String value) {
		mSaveEditor.putString(ACCOUNT, value);
		return mSaveEditor.commit();
	}

	public String getAccount() {
		return saveInfo.getString(ACCOUNT, "");
	}

	/**
	 * The birthday is stored as a long and reads as 0 when unset.
	 */
	public boolean setBirthday(long value) {
		mSaveEditor.putLong(BIRTHDAY, value);
		return mSaveEditor.commit();
	}

	public long getBirthday() {
		return saveInfo.getLong(BIRTHDAY, 0);
	}

	public boolean setHeadFace(String value) {
		mSaveEditor.putString(HEADFACE, value);
		return mSaveEditor.commit();
	}

	public String getHeadFace() {
		return saveInfo.getString(HEADFACE, "");
	}

	/**
	 * 清除指定的缓存项
	 */
	public boolean clearItem(String key) {
		// Removes the key from the preferences file only; keys held in UserDB are untouched.
		mSaveEditor.remove(key);

		return mSaveEditor.commit();
	}
	/**
	 * 清除所有数据
	 */
	public boolean clearAllItem(){
		// Empties both stores: UserDB drops and recreates its table, then every preference entry
		// is cleared and committed. The return value reflects only the commit.
		userDb.clear();
		mSaveEditor.clear();

		return mSaveEditor.commit();
	}

	public String getString(String key) {
		return saveInfo.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return saveInfo.getString(key, defValue);
	}

	public boolean setString(String key, String value) {

		// The key is removed first when present, and the put follows in the same commit, which
		// leaves the key holding value.
		if (saveInfo.contains(key)) {
			mSaveEditor.remove(key);
		}
		mSaveEditor.putString(key, value);
		return mSaveEditor.commit();
	}

	/**
	 * Stored in UserDB under talent_use_password, separate from the PASSWORD preference that
	 * getPassword reads.
	 */
	public boolean setTalentUsePasword(String value) {
		return userDb.setValue(TALENT_USE_PASSWORD, value) > 0;
	}

	public String getTalentUsePassword() {
		String str = userDb.getValue(TALENT_USE_PASSWORD);
		return str == null ? "" : str;
	}

	public boolean setMemberId(String value) {
		// mMemberID changes even when the database write that follows fails, and it is not set
		// back.
		mMemberID = value;
		// 更新完mMemberID再setValue

		return userDb.setValue(MEMBERID, value) > 0;
	}

	public String getMemberId() {
		String str = userDb.getValue(MEMBERID);
		// A missing member id reads as "0", the same value mMemberID starts with.
		return str == null ? "0" : str;
	}

	public boolean setAccountNum(String value) {
		mSaveEditor.putString(ACCOUNTNUM, value);
		return mSaveEditor.commit();
	}

	public String getAccountNum() {
		return saveInfo.getString(ACCOUNTNUM, "");
	}

	public String getMemberid_dsf() {
		return saveInfo.getString(MEMBERID_DSF, "");
	}

	public boolean setMemberid_dsf(String memberid_dsf) {
		mSaveEditor.putString(MEMBERID_DSF, memberid_dsf);
		return mSaveEditor.commit();
	}

	public String getNick_dsf() {
		return saveInfo.getString(NICK_DSK, "");
	}

	public boolean setNick_dsf(String nick_dsf) {
		mSaveEditor.putString(NICK_DSK, nick_dsf);
		return mSaveEditor.commit();
	}

	public String getGender_dsf() {
		return saveInfo.getString(GENDER_DSF, "");
	}

	public boolean setGender_dsf(String gender_dsf) {

		mSaveEditor.putString(GENDER_DSF, gender_dsf);
		return mSaveEditor.commit();
	}

	public String getHEADFACE_DSF() {
		return saveInfo.getString(HEADFACE_DSF, "");
	}

	public boolean setHeadface_dsf(String headface_dsf) {

		mSaveEditor.putString(HEADFACE_DSF, headface_dsf);
		return mSaveEditor.commit();
	}

	public String getUserid_dsf() {
		return saveInfo.getString(USERID_DSF, "");
	}

	public boolean setUserid_dsf(String userid_dsf) {

		mSaveEditor.putString(USERID_DSF, userid_dsf);
		return mSaveEditor.commit();
	}

	public String getPassword_dsf() {
		return saveInfo.getString(PASSWORD_DSF, "");
	}

	public boolean setPassword_dsf(String password_dsf) {
		mSaveEditor.putString(PASSWORD_DSF, password_dsf);
		return mSaveEditor.commit();
	}

	public String getName_dsf() {
		return saveInfo.getString(NAME_DSF, "");
	}

	public boolean setName_dsf(String name_dsf) {
		mSaveEditor.putString(NAME_DSF, name_dsf);
		return mSaveEditor.commit();
	}

	public String getType_dsf() {
		return saveInfo.getString(TYPE_DSF, "");
	}

	public boolean setType_dsf(String type_dsf) {
		mSaveEditor.putString(TYPE_DSF, type_dsf);
		return mSaveEditor.commit();
	}

	public boolean isContainKey(String key) {

		return saveInfo.contains(key);
	}

	public boolean setFeedNum(String value) {
		// The feed count goes to UserDB as text, unlike the integer counters kept in the
		// preferences.
		return userDb.setValue(FEED_NUM, value) > 0;
	}

	public String getFeedNum() {
		String str = userDb.getValue(FEED_NUM);
		return str == null ? "0" : str;
	}

	public boolean setOpenid_dsf(String openid_dsf) {

		mSaveEditor.putString(OPENID_DSF, openid_dsf);
		return mSaveEditor.commit();
	}

	public String getOpenid_dsf() {
		return saveInfo.getString(OPENID_DSF, "");
	}

	public boolean setLastloginip_dsf(String lastloginip_dsf) {

		mSaveEditor.putString(LASTLOGINIP_DSF, lastloginip_dsf);
		return mSaveEditor.commit();
	}

	public String getLastloginip_dsf() {
		return saveInfo.getString(LASTLOGINIP_DSF, "");
	}

	public boolean setIs_shop(String value) {
		mSaveEditor.putString(IS_SHOP, value);
		return mSaveEditor.commit();
	}

	public String getIs_shop() {
		// Reads through a fresh getSharedPreferences call instead of saveInfo; both name the same
		// file.
		return mContext.getSharedPreferences(SETTING_INFO,
				Context.MODE_PRIVATE).getString(IS_SHOP, "");
	}

	/**
	 * The cast is unchecked: entries written by the int, long and boolean setters come back as
	 * boxed numbers and booleans, so a value read as String can throw ClassCastException.
	 */
	public HashMap<String, String> getAll() {
		HashMap<String, String> all = (HashMap<String, String>) saveInfo
				.getAll();
		return all;
	}

}
