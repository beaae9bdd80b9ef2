/*
 * Creates the news_box.db schema: tab_message, with columns named by MessageDB constants, and
 * tab_feed, with columns named by FeedMessageDB constants. Both builders use CREATE TABLE IF NOT
 * EXISTS, so MessageDB.clear can call createMessageTab again after dropping the table.
 */
package com.bririvio.personal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDBHelper extends SQLiteOpenHelper{
    private static final String   DATABASE_NAME    = "news_box.db";
    private static final int      DATABASE_VERSION = 1;
    /**
     * Each type fragment ends in ", ", so appending a name plus its fragment also writes the
     * separator. The last column uses a plain " INTEGER" so that ")" follows without a trailing
     * comma.
     */
    private static final String   TEXT             = " TEXT, ";
    private static final String   INTEGER          = " INTEGER, ";
    private static final String   REAL             = " REAL, ";
    public static final String    tabMessage       = "tab_message";
    public static final String    tabFeed = "tab_feed";
    public static final String mMemberid = "memberid";

    public MessageDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMessageTab(db);
        createFeedMessageTab(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 创建通知信数据表
     * */
    public void createMessageTab(SQLiteDatabase db) {
        StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS ");
        createSql.append(tabMessage);
        createSql.append("(");
        // The built statement reads CREATE TABLE IF NOT EXISTS tab_message(_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, memberid REAL, plid REAL, and so on up to isnew INTEGER).
        createSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        createSql.append(mMemberid).append(REAL);
        createSql.append(MessageDB.mPlid).append(REAL);
        createSql.append(MessageDB.mAuthorid).append(REAL);
        createSql.append(MessageDB.mAppid).append(INTEGER);
        createSql.append(MessageDB.mType).append(INTEGER);
        createSql.append(MessageDB.mPmtype).append(INTEGER);
        createSql.append(MessageDB.mSubject).append(TEXT);
        createSql.append(MessageDB.mMembers).append(INTEGER);
        createSql.append(MessageDB.mDateline).append(REAL);
        createSql.append(MessageDB.mStatus).append(INTEGER);
        createSql.append(MessageDB.mTs).append(INTEGER);
        createSql.append(MessageDB.mContentid).append(REAL);
        createSql.append(MessageDB.mOperate_status).append(TEXT);
        createSql.append(MessageDB.mMessage).append(TEXT);
        createSql.append(MessageDB.mIsnew).append(" INTEGER");
        createSql.append(")");
        db.execSQL(createSql.toString());
    }

    public void createFeedMessageTab(SQLiteDatabase db){
        // replaceAll swaps placeholders ?1 to ?8 for column names. The names are regex replacement
        // text, so a name containing $ or \ would be read as a group reference or an escape.
        String feedTab = "CREATE TABLE IF NOT EXISTS tab_feed(_id INTEGER PRIMARY KEY AUTOINCREMENT, memberid REAL, ?1 REAL, ?2 REAL, ?3 REAL, ?4 TEXT, ?5 INTEGER, ?6 TEXT, ?7 REAL, ?8 INTEGER)";
        String n = feedTab.replaceAll("\\?1", FeedMessageDB.mPmid).replaceAll("\\?2", FeedMessageDB.mPlid).replaceAll("\\?3", FeedMessageDB.mAuthorid).replaceAll("\\?4", FeedMessageDB.mMessage).replaceAll("\\?5", FeedMessageDB.mDelstatus).replaceAll("\\?6", FeedMessageDB.mContact).replaceAll("\\?7", FeedMessageDB.mDateline).replaceAll("\\?8", FeedMessageDB.mIsnew);
        db.execSQL(n);
    }
}
