/*
 * Stores feed messages in table tab_feed through MessageDBHelper, and limits reads to the member
 * id held in UserInfoSharedPreferences. The single instance keeps the context from the first
 * getInstance call. Every method builds a fresh helper from that context, opens the database into
 * the shared mHelper and mDatabase fields, runs one operation and closes both, so nothing stays
 * open between calls.
 */
package com.bririvio.personal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bririvio.personal.bean.FeedBean;

import java.util.ArrayList;
import java.util.List;

public class FeedMessageDB {
	

	private static FeedMessageDB manager;
	private static MessageDBHelper mHelper;
	private SQLiteDatabase mDatabase;
	private static Context mContext;
	/**
	 * Column names of tab_feed, shared by the writes in addAll and the reads in getAll.
	 */
	public static String mPmid="pmid";
	public static String mPlid="plid";
	public static String mAuthorid="authorid";
	public static String mMessage="message";
	public static String mDelstatus="delstatus";
	public static String mContact="contact";
	public static String mDateline="dateline";
	public static String mIsnew="isnew";
    public static FeedMessageDB getInstance(Context context){
    	if(manager==null){
    		synchronized (FeedMessageDB.class) {
				if(manager==null){
					manager=new FeedMessageDB();
					// Later calls return the same instance and ignore their context, so the first
					// context is used for every helper.
					mContext=context;
				}
			}
    	}
    	return manager;
    }
	public boolean addAll(List<FeedBean> list){
		//实例化DBHelper
		mHelper = new MessageDBHelper(mContext);
		//打开数据库
		mDatabase = mHelper.getWritableDatabase();
		// Only the last insert decides the result, so earlier failed inserts are not reported. An
		// empty list returns false because id stays -1.
		long id=-1;
		//检查数据库是否打开
		if(mDatabase.isOpen()){
		    for(FeedBean bean:list){
		    	ContentValues values = new ContentValues();
		    	// Each row is tagged with the member id current at insert time, which the memberid
		    	// filters in getAll and getNewsNum compare against.
		    	values.put("memberid", UserInfoSharedPreferences.mMemberID);
		    	values.put(mPlid, bean.getPlid());
		    	values.put(mPmid, bean.getPmid());
		    	values.put(mAuthorid, bean.getAuthorid());
		    	values.put(mMessage, bean.getMessage());
		    	values.put(mDelstatus, bean.getDelstatus());
		    	values.put(mContact, bean.getContact());
		    	values.put(mDateline, bean.getDateline());
		    	values.put(mIsnew, bean.getIsnew());
		    	Log.i("test", "Isnew="+bean.getIsnew());
		    
		    	id = mDatabase.insert("tab_feed", null, values);
		    }
			//关闭数据库
			mDatabase.close();
		}
		mHelper.close();
		//添加成功为真
		if (id != -1) 
			return true;
		else 
			return false;
	}
	
	/**
	 * 清空数据
	 */
	public void clear(){
		//实例化
		mHelper = new MessageDBHelper(mContext);
		//打开数据库
		mDatabase = mHelper.getWritableDatabase();
		//检查数据库
		if (mDatabase.isOpen()) {
			//删除表格
			String sql = "DROP TABLE IF EXISTS tab_feed";
			// Dropping and rebuilding the table empties it for all members, not only the current
			// one.
			mDatabase.execSQL(sql);
			//重新建表格
			mHelper.createFeedMessageTab(mDatabase);
			//关闭数据库
			mDatabase.close();
		}
		mHelper.close();
	}
	/**
	 * 获取所有的内容
	 * list<FeedBean>
	 */
	public List<FeedBean> getAll(){
		//实例化
		mHelper = new MessageDBHelper(mContext);
		//打开数据库
		mDatabase = mHelper.getReadableDatabase();
		//创建list
		List<FeedBean> list = new ArrayList<FeedBean>();
		//检查数据库
		if (mDatabase.isOpen()) {
			//获取cursor
			Cursor cursor = mDatabase.query("tab_feed", null, "memberid = ?", new String[]{UserInfoSharedPreferences.mMemberID},null,null,null);
			// Each row becomes a new FeedBean, with columns looked up by name, so column order in
			// the table does not matter.
			while(cursor.moveToNext()){
			    //实例化bean
				FeedBean bean = new FeedBean();
				//对应数据库的key，添加到bean
				bean.setPmid(cursor.getLong(cursor.getColumnIndex(mPmid)));
				bean.setPlid(cursor.getLong(cursor.getColumnIndex(mPlid)));
				bean.setAuthorid(cursor.getLong(cursor.getColumnIndex(mAuthorid)));
				bean.setMessage(cursor.getString(cursor.getColumnIndex(mMessage)));
				bean.setDelstatus(cursor.getInt(cursor.getColumnIndex(mDelstatus)));
				bean.setContact(cursor.getString(cursor.getColumnIndex(mContact)));
				bean.setDateline(cursor.getLong(cursor.getColumnIndex(mDateline)));
				bean.setIsnew(cursor.getInt(cursor.getColumnIndex(mIsnew)));
				Log.i("test", "Isnew="+bean.getIsnew());
				list.add(bean);
			}
			cursor.close();
			mDatabase.close();
		}
		mHelper.close();
		return list;
	} 
	
	/**
	 * 获取新消息记录的数量
	 * @return int
	 */
	public int getNewsNum(){
		//实例化
		mHelper = new MessageDBHelper(mContext);
		//打开数据库
		mDatabase = mHelper.getReadableDatabase();
		// -1 means the database did not open, which keeps it apart from 0, the count when no row
		// for the member has isnew equal to 1.
		int haveNew = -1;
		//检查数据库
		if (mDatabase.isOpen()) {
			//获取cursor
			Cursor cursor = mDatabase.query("tab_feed", null, mIsnew+" = ? AND memberid = ?", new String[]{"1",UserInfoSharedPreferences.mMemberID}, null, null,null);
			//获取数量
			haveNew = cursor.getCount();
			cursor.close();
			mDatabase.close();
		}
		mHelper.close();
		Log.i("test", "haveNew="+haveNew);
		Log.i("test", "haveNew="+haveNew);
		Log.i("test", "UserInfoSharedPreferences.mMemberID="+UserInfoSharedPreferences.mMemberID
				);
		return haveNew;
	}
	
	public void setFeedHasRead(FeedBean bean){
		//实例化
		mHelper = new MessageDBHelper(mContext);
		//打开数据库
		mDatabase = mHelper.getWritableDatabase();
		//检查数据库
		if (bean != null && mDatabase.isOpen()) {
			// A null bean skips the update entirely. Rows are matched by plid alone with no
			// memberid filter, so all rows sharing that plid get isnew 0.
			ContentValues mActiveValues=new ContentValues();
			mActiveValues.put(mIsnew, 0);
			mDatabase.update("tab_feed", mActiveValues, mPlid+" = ?", new String[]{String.valueOf(bean.getPlid())});
			//关闭数据库
			mDatabase.close();
		}
		mHelper.close();
		
	}
	
}
