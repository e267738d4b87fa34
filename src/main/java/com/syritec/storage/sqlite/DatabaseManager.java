/*
 * Opens the SMS bulk-task SQLite database through a process-wide helper and wraps insert, update,
 * delete, raw SQL and query calls. Writes can run alone or inside a caller's transaction:
 * onBeginTransaction hands back a database that the caller passes into the write methods, then
 * commits and ends it. Write methods given a null database open the writable database themselves,
 * while queries always use the readable one. The schema is built once, on first creation of the
 * database file.
 */
package com.syritec.storage.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syritec.storage.sqlite.DatabaseConstants.SmsBulkNodeColumns;
import com.syritec.storage.sqlite.DatabaseConstants.SmsBulkTaskColumns;

public class DatabaseManager extends SQLiteOpenHelper {

    private static String CREATE_TABLE = "CREATE TABLE ";
    private static String PRIMARY_KEY = " PRIMARY KEY AUTOINCREMENT"; //主键设置

    private static String LEFT_BRACKET = "(";
    private static String RIGHT_BRACKET = ")";

    private static String SPACE = " ";
    private static String TEXT = "TEXT"; //文本
    private static String INTEGER = "INTEGER"; //数字
    private static String COMMA = ",";

    private static DatabaseManager sSingleton = null;
    private static Context sContext = null;

    /**
     * Only the first non-null context is kept, and later contexts are ignored; the helper is built
     * once and reused until releaseInstance or finalize clears it.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
    	if (sContext == null) {
    		sContext = context;
    	}
        // When no context was ever stored and the one passed is null, sContext stays null and a
        // new helper is built on each such call.
        if (sSingleton == null || sContext == null) {
            sSingleton = new DatabaseManager(sContext);
        }

        return sSingleton;
    }

    public static synchronized void releaseInstance() {
        if (null != sSingleton) {
            sSingleton.close();
            sSingleton = null;
        }
    }

    /**
     * Replaces the stored context without rebuilding an existing helper, so it takes effect only
     * when the next helper is created.
     */
    public static void setContext(Context context) {
    	sContext = context;
    }

    protected DatabaseManager(Context context) {
        super(context, DatabaseConstants.DATABASE_NAME, null, DatabaseConstants.DATABASE_VERSION);
    }

    /**
     * The caller owns the returned transaction and must pass it to onEndTransaction; calling
     * onCommitTransaction first makes the writes stick, otherwise ending it rolls them back.
     */
    public SQLiteDatabase onBeginTransaction() {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        return database;
    }

    /**
     * Marks the transaction successful but does not finish it; onEndTransaction must still follow.
     */
    public void onCommitTransaction(SQLiteDatabase database) {
        if (database != null) {
            database.setTransactionSuccessful();
        }
    }

    public void onEndTransaction(SQLiteDatabase database) {
        if (database != null) {
            database.endTransaction();
        }
    }

    /**
     * 如果存在进行修改,如果不存在则进行插入
     */
    public void doSaveAction(String findExistActionSql, String table, ContentValues updateValues, String updateWhere, String[] updateWhereArgs) {
        doSaveAction(null, findExistActionSql, table, updateValues, updateWhere, updateWhereArgs);
    }

    /**
     * The existence check runs findExistActionSql with no arguments on the readable database, not
     * on db. If it returns at least one row, the values update rows matching updateWhere; with
     * zero rows the same values are inserted.
     */
    public void doSaveAction(SQLiteDatabase db, String findExistActionSql, String table, ContentValues updateValues, String updateWhere, String[] updateWhereArgs) {
        Cursor cursor = doQueryAction(findExistActionSql);
        // The cursor is closed before the write in both branches, so the query's rows are never
        // read, only counted.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            doUpdateAction(db, table, updateValues, updateWhere, updateWhereArgs);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            doInsertAction(db, table, updateValues);
        }
    }

    public long doInsertAction(SQLiteDatabase db, String table, ContentValues contentValues) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return db == null ? getWritableDatabase().insert(table, null, contentValues) : db.insert(table, null, contentValues);
    }

    public void doUpdateAction(SQLiteDatabase db, String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
        if (db == null) {
            getWritableDatabase().update(table, contentValues, whereClause, whereArgs);
        } else {
            db.update(table, contentValues, whereClause, whereArgs);
        }
    }

    public void doDeleteAction(SQLiteDatabase database, String table, String whereClause, String[] whereArgs) {
        if (database == null) {
            getWritableDatabase().delete(table, whereClause, whereArgs);
        } else {
            database.delete(table, whereClause, whereArgs);
        }
    }

    public void doExcuteUpdateSql(SQLiteDatabase database, String sql) {
        if (database == null) {
            getWritableDatabase().execSQL(sql);
        } else {
            database.execSQL(sql);
        }
    }

    public Cursor doQueryAction(String sql) {
        return doQueryAction(sql, null);
    }

    /**
     * The caller must close the returned cursor; selectionArgs fill the ? placeholders in order,
     * and null means none.
     */
    public Cursor doQueryAction(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so editing
        // the schema here does not change databases that already exist.
        onCreateVersion0(db);
    }

    /**
     * Runs when DATABASE_VERSION is raised on an existing database, and changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each statement is built as name, space, type, then a comma, with the last column taking the
     * closing bracket; for example, the task table yields CREATE TABLE _sms_bulk_task(_id INTEGER
     * PRIMARY KEY AUTOINCREMENT,_gmt_create TEXT,...,_task_content TEXT).
     */
    private void onCreateVersion0(SQLiteDatabase db) {

    	// 创建任务表
    	StringBuffer createTaskSql = new StringBuffer();
    	createTaskSql.append(CREATE_TABLE);
    	createTaskSql.append(DatabaseConstants.Tables._SMS_BULK_TASK).append(LEFT_BRACKET);
    	createTaskSql.append(SmsBulkTaskColumns._ID).append(SPACE).append(INTEGER).append(PRIMARY_KEY).append(COMMA);
    	createTaskSql.append(SmsBulkTaskColumns._GMT_CREATE).append(SPACE).append(TEXT).append(COMMA);
        createTaskSql.append(SmsBulkTaskColumns._TASK_NAME).append(SPACE).append(TEXT).append(COMMA);
        createTaskSql.append(SmsBulkTaskColumns._TASK_INTERVAL).append(SPACE).append(TEXT).append(COMMA);
        createTaskSql.append(SmsBulkTaskColumns._TASK_MOBILES).append(SPACE).append(TEXT).append(COMMA);
        // When adding a column after this one, this RIGHT_BRACKET must become a COMMA, and the new
        // last column must end with RIGHT_BRACKET.
        createTaskSql.append(SmsBulkTaskColumns._TASK_CONTENT).append(SPACE).append(TEXT).append(RIGHT_BRACKET);
    	db.execSQL(createTaskSql.toString());

        // 创建任务节点表
        StringBuffer createTaskNodeSql = new StringBuffer();
        createTaskNodeSql.append(CREATE_TABLE);
        createTaskNodeSql.append(DatabaseConstants.Tables._SMS_BULK_TASK_NODE).append(LEFT_BRACKET);
        createTaskNodeSql.append(SmsBulkNodeColumns._ID).append(SPACE).append(INTEGER).append(PRIMARY_KEY).append(COMMA);
        // INTEGER to match the task table's _id, which this node column refers to.
        createTaskNodeSql.append(SmsBulkNodeColumns._TASK_ID).append(SPACE).append(INTEGER).append(COMMA);
        createTaskNodeSql.append(SmsBulkNodeColumns._GMT_CREATE).append(SPACE).append(TEXT).append(COMMA);
        createTaskNodeSql.append(SmsBulkNodeColumns._GMT_WILL_SEND_TIME).append(SPACE).append(TEXT).append(COMMA);
        createTaskNodeSql.append(SmsBulkNodeColumns._GMT_DELIVERED_TIME).append(SPACE).append(TEXT).append(COMMA);
        createTaskNodeSql.append(SmsBulkNodeColumns._USER_NAME).append(SPACE).append(TEXT).append(COMMA);
        createTaskNodeSql.append(SmsBulkNodeColumns._SEND_CONTENT).append(SPACE).append(TEXT).append(COMMA);
        createTaskNodeSql.append(SmsBulkNodeColumns._MOBILE_NO).append(SPACE).append(TEXT).append(COMMA);
        createTaskNodeSql.append(SmsBulkNodeColumns._SEND_STATUS).append(SPACE).append(TEXT).append(RIGHT_BRACKET);
        db.execSQL(createTaskNodeSql.toString());
    }

    @Override
    public void finalize() throws Throwable {
        // Closes any database this helper opened before the shared reference is dropped.
        close();

        // Clears the shared reference only while it still holds this helper, so the next
        // getInstance call builds a new helper.
        if (sSingleton == this) {
            sSingleton = null;
        }

        super.finalize();
    }

	public void clearCache(SQLiteDatabase db) {

	}
}
