/*
 * Stores notification messages for members in tab_message of the database that MessageDBHelper
 * creates. getInstance hands out one shared instance, and open must be called before the other
 * methods, because they use mDatabase, which only open sets. Inserts stamp each row with the
 * member id from UserInfoSharedPreferences, and reading and unread counting filter by member.
 * Marking read, deleting by plid and clearing act on rows of any member.
 */
package com.bririvio.personal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.bririvio.personal.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知信数据库
 *
 */
public class MessageDB {
    /**
     * Static and replaced on each getInstance call, so the helper is built with whichever context
     * was passed last before the first open.
     */
    private static Context       mContext  = null;
    private static MessageDB       manager   = null;
    /**
     * Set once by open and reused afterwards; it is null until open runs, so other methods throw
     * if called earlier.
     */
    private SQLiteDatabase       mDatabase = null;
    private static MessageDBHelper mHelper   = null;

    /**
     * tab_message table 列名
     */
    public static final String mPlid             = "plid";
    public static final String mAuthorid         = "authorid";
    public static final String mAppid            = "appid";
    public static final String mType             = "type";
    public static final String mPmtype           = "pmtype";
    public static final String mSubject          = "subject";
    public static final String mMembers          = "members";
    public static final String mDateline         = "dateline";
    public static final String mStatus           = "status";
    public static final String mTs               = "ts";
    public static final String mContentid        = "contentid";
    public static final String mOperate_status   = "operate_status";
    public static final String mMessage          = "message";
    public static final String mIsnew   = "isnew";

    /**
     * 构造函数
     */
    private MessageDB() {
        super();
    }

    /**
     * Double-checked lock: the first caller builds the instance and later callers get the same
     * one. The context is stored on every call, before the check.
     */
    public static MessageDB getInstance(Context context) {
        mContext = context;
        if (manager == null) {
            synchronized (MessageDB.class) {
                if (manager == null) {
                    manager = new MessageDB();
                }
            }
        }
        return manager;
    }

    /**
     * 开启数据库
     * 
     * @return
     */
    public MessageDB open() {
        // The helper and the database are each created at most once, so repeated open calls return
        // the same connection.
        if (mHelper == null) {
            mHelper = new MessageDBHelper(mContext);
        }
        if (mDatabase == null) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * 插入多个message
     * 
     * @param mes
     * @return
     */
    public boolean addAll(List<MessageBean> mes) {
        // Starts at -1, so an empty or null list, or a closed database, returns false.
        long result = -1;
        if (mes != null && mes.size() > 0 && mDatabase.isOpen()) {
            ContentValues values;
            for (MessageBean m : mes) {
                values = new ContentValues();

                // memberid is not taken from MessageBean; it ties each row to the current member
                // so getAll can filter by it.
                values.put("memberid", UserInfoSharedPreferences.mMemberID);
                values.put("plid", m.getPlid());
                values.put("authorid", m.getAuthorid());
                values.put("appid", m.getAppid());
                values.put("type", m.getType());
                values.put("pmtype", m.getPmtype());
                values.put("subject", m.getSubject());
                values.put("members", m.getMembers());
                values.put("dateline", m.getDateline());
                values.put("status", m.getStatus());
                values.put("ts", m.getTs());
                values.put("contentid", m.getContentid());
                values.put("operate_status", m.getOperate_status());
                values.put("message", m.getMessage());
                values.put("isnew", m.getIsnew());

                // result keeps only this insert's outcome, so the method returns true when the
                // last row went in, whatever happened to earlier rows.
                result = mDatabase.insert(MessageDBHelper.tabMessage, null,values);
            }
        }
        return result == -1 ? false : true;
    }

    public List<MessageBean> getAll(){
        List<MessageBean> mes = new ArrayList<MessageBean>();
        if (mDatabase.isOpen()) {
            // Reads every column for the current member, in whatever order SQLite returns them,
            // since no orderBy is given.
            Cursor cursor = mDatabase.query(MessageDBHelper.tabMessage, null, "memberid = ?", new String[]{UserInfoSharedPreferences.mMemberID}, null, null, null);
            while(cursor.moveToNext())
            {
                MessageBean m = new MessageBean();
                // The cursor getters convert to the bean's types, so REAL columns such as plid,
                // authorid and dateline come back as long.
                m.setAppid(cursor.getLong(cursor.getColumnIndex("appid")));
                m.setAuthorid(cursor.getLong(cursor.getColumnIndex("authorid")));
                m.setContentid(cursor.getLong(cursor.getColumnIndex("contentid")));
                m.setDateline(cursor.getLong(cursor.getColumnIndex("dateline")));
                m.setIsnew(cursor.getInt(cursor.getColumnIndex("isnew")));
                m.setMembers(cursor.getInt(cursor.getColumnIndex("members")));
                m.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                m.setOperate_status(cursor.getString(cursor.getColumnIndex("operate_status")));
                m.setPlid(cursor.getLong(cursor.getColumnIndex("plid")));
                m.setPmtype(cursor.getInt(cursor.getColumnIndex("pmtype")));
                m.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                m.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                m.setTs(cursor.getInt(cursor.getColumnIndex("ts")));
                m.setType(cursor.getInt(cursor.getColumnIndex("type")));
                mes.add(m);
            }
             cursor.close();
        }

        return mes;
    }



    /**
     * 是否有未读的私信
     */
    public int isHaveNew(){
        // Stays -1 only if the count row cannot be read; otherwise the count, 0 or more, is
        // returned.
        int result = -1;
        Log.i("db", "UserInfoSharedPreferences.getInstance(mContext).getMemberId()="+UserInfoSharedPreferences.getInstance(mContext).getMemberId());
        // Counts rows whose isnew is '1' for the member from getMemberId(). The text '1' compares
        // equal to the stored 1 because SQLite applies the column's INTEGER affinity to it.
        String sql = "select count" + "(" + "_id" + ")" + " from " + MessageDBHelper.tabMessage + " where " + "isnew"
                + " = '1' and "+MessageDBHelper.mMemberid+" = ?";
        Cursor c = mDatabase.rawQuery(sql, new String[] { String.valueOf(UserInfoSharedPreferences.getInstance(mContext).getMemberId()) });
        if (c.getCount() != 0) {
            if (c.moveToFirst() && !c.isAfterLast()) {
                result = c.getInt(0);
            }
        }
        c.close();
        Log.i("db", "isHaveNew="+result);
        return result;
    }


    /**
     * Sets isnew to 0 on every row sharing this message's plid, for any member; a null message or
     * a closed database does nothing.
     */
    public void setMessageHasRead(MessageBean m){
        if (m != null && mDatabase.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(mIsnew, 0);
            mDatabase.update(MessageDBHelper.tabMessage, values, MessageDB.mPlid + " = ?", new String[] { String.valueOf(m.getPlid()) });

        }
    }

    /**
     * 删除对应plid的消息
     *
     * @param plid
     * @return
     */
    public boolean deleItemMessage(String plid) {
        // Stays -1 when plid is empty or the database is closed; true requires at least one
        // deleted row.
        int result = -1;
        if (!TextUtils.isEmpty(plid) && mDatabase.isOpen()) {
            result = mDatabase.delete(MessageDBHelper.tabMessage, MessageDB.mPlid + " = ?", new String[] { plid });
        }
        return result <= 0 ? false : true;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Drops and recreates tab_message, which removes the messages of every member, not only
        // the current one; tab_feed is left as is.
        if (mDatabase.isOpen()) {
            // 删除表
            mDatabase.execSQL("DROP TABLE IF EXISTS "+MessageDBHelper.tabMessage);
            // 重新创建表
            mHelper.createMessageTab(mDatabase);
        }
    }
}
