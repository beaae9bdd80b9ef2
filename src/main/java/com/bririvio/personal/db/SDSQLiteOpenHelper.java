package com.bririvio.personal.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 演示：如何使指定路径下保存SQLite Database
 * 
 *
 */
public abstract class SDSQLiteOpenHelper {
    private static final String TAG = SDSQLiteOpenHelper.class.getSimpleName();
 
    private final String mName;
    private final String mFilePath;
    private final int mNewVersion;
    private final SQLiteDatabase.CursorFactory mFactory;

    private SQLiteDatabase mDatabase = null;
    private boolean mIsInitializing = false;

    public SDSQLiteOpenHelper(String filePath, String name, SQLiteDatabase.CursorFactory factory,int version) {
 
        if (version < 1)
            throw new IllegalArgumentException("Version must be >= 1, was "+version);
 
        mName = name;
        mFactory = factory;
        mNewVersion = version;
		mFilePath=filePath;
    }
    
    public abstract void onCreate(SQLiteDatabase db);
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion);
    
    /**
     * 返回指定路径下名为name的数据库文件，外部存储已挂载时先创建所在目录
     * @param name
     * @return
     */
    public File getDatabasePath(String name){
    	
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            File dir = new File(mFilePath);
            if (!dir.exists()) {
                dir.mkdirs(); // 递归创建不存在的目录
            }
        }
        
        File f=new File(mFilePath+name);
        return f;
    }
    
    /**
     * Open a database for reading. Tries {@link #getWritableDatabase()} first;
     * if that fails, the database file is opened read-only.
     * 
     * Subsequent calls will return the same database object while it is open.
     * 
     * @return a readable database object
     * @throws SQLiteException if the database cannot be opened at all, or its
     *         version differs from the requested one
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase; // The database is already open for business
        }
 
        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }
 
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (mName == null)
                throw e; // Can't open a temp database read-only!
            Log.e(TAG, "Couldn't open " + mName + " for writing (will try read-only):",e);
        }
 
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            String path = getDatabasePath(mName).getPath();
            db = SQLiteDatabase.openDatabase(path, mFactory,SQLiteDatabase.OPEN_READONLY);
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version "+db.getVersion()+" to "+mNewVersion+": "+path);
            }
 
            onOpen(db);
            Log.w(TAG, "Opened "+mName+" in read-only mode");
            mDatabase = db;
            return mDatabase;
        } finally {
            mIsInitializing = false;
            if (db != null && db != mDatabase)
                db.close();
        }
    }
 
    public void onOpen(SQLiteDatabase db) {}
 
    /**
     * Create and/or open a database that will be used for reading and writing.
     * The first time this is called, the database will be opened and 
     * <code>onCreate(db)</code>,<code>onUpgrade(db)</code> and
     * <code>onOpen(db)</code> 
     * will be called.
     * 
     * Once opened successfully, the database is cached, so you can call this 
     * method every time you need to write to the database. (Make sure to call 
     * Close() when you no longer need the database.)Errors such as bad permissions
     * or a full disk may cause this method to fail, but future attempts may succeed 
     * if the problem is fixed.
     * 
     * Database upgrade may take a long time, you should not call this method from 
     * the application main thread, including from content provider 
     * <code>ContentProvider.onCreate()</code>.
     * 
     * @return a read/write database object valid until <code>SQLiteDatabase.close()</code> is called
     * @throws SQLiteException if the database cannot be opened for writing
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase; // The database is already open for business
        }
 
        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
 
        boolean success = false;
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            if (mName == null) {
                db = SQLiteDatabase.create(null);
            } else {
 
                db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(mName).getPath(),mFactory);
            }
            int version = db.getVersion();
            if (version != mNewVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, mNewVersion);
                    }
                    db.setVersion(mNewVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            mIsInitializing = false;
            if (success) {
                if (mDatabase != null) {
                    try { mDatabase.close(); } catch (Exception e) { }
                }
                mDatabase = db;
            } else {
                if (db != null)
                    db.close();
            }
        }
    }
 
    public synchronized void close() {
        if (mIsInitializing)
            throw new IllegalStateException("Closed during initialization");
 
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
