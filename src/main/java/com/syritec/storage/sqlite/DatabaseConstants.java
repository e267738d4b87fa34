/*
 * Names the SQLite database file, its version and the two tables with their columns, which
 * DatabaseManager uses to build its CREATE TABLE statements. Task-node rows point back to a task
 * through the task-id column.
 */
package com.syritec.storage.sqlite;

/**
 *
 * 数据库常量
 *
 */
public class DatabaseConstants {

    /**
     * 数据库表
     */
    public interface Tables {
        /**
         * Table names are spliced directly into SQL text, so they must stay valid SQLite
         * identifiers.
         */
        String _SMS_BULK_TASK = "_sms_bulk_task";
        String _SMS_BULK_TASK_NODE = "_sms_bulk_task_node";
    }

    /**
     * 任务表
     */
    public interface SmsBulkTaskColumns {
        /**
         * Created as INTEGER PRIMARY KEY AUTOINCREMENT; every other task column is created as
         * TEXT, including the interval.
         */
        String _ID = "_id";
        String _TASK_NAME = "_task_name";
        String _GMT_CREATE = "_gmt_create";
        String _TASK_INTERVAL = "_task_interval";
        String _TASK_MOBILES = "_task_mobiles";
        String _TASK_CONTENT = "_task_content";
    }

    /**
     * 短信发送Node表
     */
    public interface SmsBulkNodeColumns {
        String _ID = "_id";
        /**
         * Created as INTEGER, holding a task table _id; the node's time columns are TEXT.
         */
        String _TASK_ID = "_task_id";  // 任务ID
        String _GMT_CREATE = "_gmt_create";  // 创建时间
        String _GMT_WILL_SEND_TIME = "_gmt_will_send_time";  //　即将发送时间
        String _GMT_DELIVERED_TIME = "_gmt_delivered_time";  // 已送达时间
        String _USER_NAME = "_user_name";
        String _SEND_CONTENT = "_send_content";
        String _MOBILE_NO = "_mobile_no";
        String _SEND_STATUS = "_send_status";
    }

    public static final String DATABASE_NAME = "SmsBulk.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing databases
     * instead of onCreate.
     */
    public static final int DATABASE_VERSION = 1;
}
