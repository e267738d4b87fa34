/*
 * Checks several library helpers in the Robolectric application context. DatabaseManager is tested
 * for saves, inserts, deletes, queries and transactions on the _sms_bulk_task table.
 * SharedPerferencesUtils is tested for typed values and defaults, and JsonUtils for conversion and
 * bad input. TopViewTouchScrollListener is tested for its direction callbacks and MogoPageAdapter
 * for its item list. Only the database test holds shared state, the DatabaseManager singleton, and
 * it releases that at the end.
 */
package com.syritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pelvinix.uninstall.object.AppInfo;
import com.syritec.common.json.JsonUtils;
import com.syritec.storage.SharedPerferencesUtils;
import com.syritec.storage.sqlite.DatabaseManager;
import com.syritec.ui.adapter.MogoPageAdapter;
import com.syritec.ui.widget.TopViewTouchScrollListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Joins each row's _task_name in _id order with a trailing ';', so rows "a" and "b" give
     * "a;b;" and an empty table gives "". The cursor is closed before returning.
     */
    private static String taskNames(DatabaseManager db) {
        Cursor cursor = db.doQueryAction("SELECT _task_name FROM _sms_bulk_task ORDER BY _id", null);
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            names.append(cursor.getString(0)).append(';');
        }
        cursor.close();
        return names.toString();
    }

    private static ContentValues task(String name) {
        ContentValues values = new ContentValues();
        values.put("_task_name", name);
        return values;
    }

    @Test
    public void databaseSavesQueriesDeletesAndKeepsOnlyCommittedTransactions() {
        // The context is set on the class before getInstance returns the shared manager.
        DatabaseManager.setContext(context);
        DatabaseManager db = DatabaseManager.getInstance(context);
        try {
            String anyTask = "SELECT _id FROM _sms_bulk_task";
            // The first save finds no row by anyTask and adds "first". The second save finds that
            // row and renames it, so the table still holds one row.
            db.doSaveAction(anyTask, "_sms_bulk_task", task("first"), null, null);
            assertEquals("first;", taskNames(db));
            db.doSaveAction(anyTask, "_sms_bulk_task", task("renamed"), null, null);
            assertEquals("renamed;", taskNames(db));

            // A row inserted in a committed transaction stays. A second transaction ended without
            // a commit should roll its row back, which leaves "renamed;committed;".
            SQLiteDatabase transaction = db.onBeginTransaction();
            db.doInsertAction(transaction, "_sms_bulk_task", task("committed"));
            db.onCommitTransaction(transaction);
            db.onEndTransaction(transaction);
            transaction = db.onBeginTransaction();
            db.doInsertAction(transaction, "_sms_bulk_task", task("rolled back"));
            db.onEndTransaction(transaction);
            assertEquals("renamed;committed;", taskNames(db));

            // A null database is passed here, and the test expects the manager to delete through
            // its own connection. The ? placeholder takes "renamed".
            db.doDeleteAction(null, "_sms_bulk_task", "_task_name = ?", new String[] { "renamed" });
            assertEquals("committed;", taskNames(db));
            Cursor nodes = db.doQueryAction("SELECT * FROM _sms_bulk_task_node");
            // This pins the node table's column count: adding or dropping a column there breaks
            // this check.
            assertEquals(9, nodes.getColumnCount());
            nodes.close();
        } finally {
            // Releasing in finally frees the singleton even when an assertion fails, so later
            // tests start fresh.
            DatabaseManager.releaseInstance();
        }
    }

    @Test
    public void preferencesKeepValuesAndGiveDefaults() {
        SharedPerferencesUtils.setStringSharedPerferences(context, "s", "v");
        SharedPerferencesUtils.setIntSharedPerferences(context, "i", 3);
        SharedPerferencesUtils.setLongSharedPerferences(context, "l", 4L);
        SharedPerferencesUtils.setBooleanSharedPerferences(context, "b", true);
        assertEquals("v", SharedPerferencesUtils.getStringSharedPerferences(context, "s", ""));
        assertEquals(3, SharedPerferencesUtils.getIntSharedPerferences(context, "i", 0));
        assertEquals(4L, SharedPerferencesUtils.getLongSharedPerferences(context, "l", 0));
        assertTrue(SharedPerferencesUtils.getBooleanSharedPerferences(context, "b", false));
        // A missing key and a null context both give the caller's default instead of a stored
        // value or an exception.
        assertEquals("d", SharedPerferencesUtils.getStringSharedPerferences(context, "none", "d"));
        assertEquals("d", SharedPerferencesUtils.getStringSharedPerferences(null, "s", "d"));
    }

    @Test
    public void jsonTurnsIntoObjectsPassesStringsAndGivesEmptyOnBadJson() {
        // The unknown field is ignored. A String target returns the input unchanged even when it
        // is not JSON. Bad JSON for an object class returns an empty String rather than null.
        AppInfo appInfo = (AppInfo) JsonUtils.jsonToObject(
                "{\"appName\": \"Maps\", \"fileName\": \"Maps.apk\", \"unknown\": 1}", AppInfo.class);
        assertEquals("Maps", appInfo.appName);
        assertEquals("Maps.apk", appInfo.fileName);
        assertEquals("{not json", JsonUtils.jsonToObject("{not json", String.class));
        assertEquals("", JsonUtils.jsonToObject("{not json", AppInfo.class));
    }

    @Test
    public void scrollDirectionFollowsTheLastMove() {
        final StringBuilder calls = new StringBuilder();
        TopViewTouchScrollListener listener = new TopViewTouchScrollListener();
        listener.setOnScrollDirectListener(new TopViewTouchScrollListener.OnScrollDirectListener() {
            public void scrollUp() {
                calls.append("up;");
            }

            public void scrollDown() {
                calls.append("down;");
            }
        });
        // Trace: the finger goes down at y 100 and moves to 150, and the next scroll reports down.
        // It then moves back to 120, and the scroll reports up. The third scroll, with no move
        // between, adds nothing.
        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 150, 0));
        listener.onScroll(null, 0, 10, 100);
        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 120, 0));
        listener.onScroll(null, 20, 10, 100);
        listener.onScroll(null, 21, 10, 100);
        assertEquals("down;up;", calls.toString());
    }

    @Test
    public void pageAdapterKeepsItsItemsInOrder() {
        // Only the methods PagerAdapter requires are filled in. The item list under test comes
        // from MogoPageAdapter.
        MogoPageAdapter<String> adapter = new MogoPageAdapter<String>(context) {
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            public Object instantiateItem(ViewGroup container, int position) {
                return getItem(position);
            }

            public boolean isViewFromObject(android.view.View view, Object object) {
                return false;
            }
        };
        adapter.addItem("b");
        adapter.addItem(0, "a");
        adapter.addItem("c");
        // The items are [a, b, c] at this point. removeItem(1) removes by position and drops "b",
        // leaving [a, c], so item 1 is "c".
        adapter.removeItem(1);
        assertEquals(2, adapter.getCount());
        assertEquals("c", adapter.getItem(1));
        adapter.clearItems();
        assertEquals(0, adapter.getCount());
    }
}
