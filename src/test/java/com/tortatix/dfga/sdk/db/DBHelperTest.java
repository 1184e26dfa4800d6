/*
 * Builds a version-1 database file by hand, with the old event and deviceinfo tables and a few
 * rows, and then opens it through DBManager so that the helper's upgrade runs. The test checks
 * that the old rows survive with their values. It checks that a column the old table lacked is
 * absent from a serialized event, and that new events can still be added afterwards.
 */
package com.tortatix.dfga.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void upgradeFromVersionOneKeepsRows() throws Exception {
        SdkState.reset();
        Context context = RuntimeEnvironment.getApplication();
        // A fresh Robolectric app may not have a databases directory yet, and getDatabasePath("x")
        // is used only to reach that directory and create it.
        context.getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("dfga_sdk_db1.db"), null);
        v1.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId VARCHAR, eventKey VARCHAR, token VARCHAR)");
        v1.execSQL("CREATE TABLE deviceinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, deviceId VARCHAR)");
        v1.execSQL("INSERT INTO event (taskId, eventKey, token) VALUES ('2', 'old1', 't1'), ('2', 'old2', 't2')");
        v1.execSQL("INSERT INTO deviceinfo (deviceId) VALUES ('dev-1')");
        // setVersion writes the SQLite user_version, which SQLiteOpenHelper compares with its own
        // version on open to decide whether to call onUpgrade; the file is closed so DBManager
        // opens it afresh.
        v1.setVersion(1);
        v1.close();

        // This first DBManager access opens the file and triggers the upgrade; a limit of 10 from
        // offset 0 returns both old rows.
        List<Event> events = DBManager.getInstance(context).getUnUploadEvents(10L, 0L);

        assertEquals(2, events.size());
        assertEquals("old1", events.get(0).getEventKey());
        // The second row keeps its token 't2', while hint, which is not a column of the version-1
        // table, is absent from the JSON.
        JsonObject row = JsonParser.parseString(JsonUtils.toJson(events.get(1), Event.class)).getAsJsonObject();
        assertEquals("t2", row.get("token").getAsString());
        assertFalse(row.has("hint"));
        assertEquals("dev-1", DBManager.getInstance(context).getUnUploadDevice().getDeviceId());
        Event added = new Event();
        added.setEventKey("new");
        DBManager.getInstance(context).saveEvent(added);
        // The two migrated rows plus the new one give 3, so the upgraded table still accepts
        // inserts.
        assertEquals(3, DBManager.getInstance(context).getEventCount());
    }
}
