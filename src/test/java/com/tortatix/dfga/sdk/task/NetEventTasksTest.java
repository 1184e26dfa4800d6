/*
 * Exercises the tasks that record network results. SaveNetCorrectTask stores a NetCorrect event
 * with the resolved IPs. NetFailUploadTask sends a NetError at once to /rcwarn, reaching the
 * second collector host when the first refuses. SaveNetEventTask sends failing net checks to
 * /events and deletes them, while passing ones stay stored. Each test waits on DBManager's count
 * or DfgaCollector's records because the tasks finish in the background.
 */
package com.tortatix.dfga.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.netcheck.bean.CheckResult;
import com.tortatix.dfga.sdk.netcheck.bean.NetErrorInfo;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;
import com.tortatix.dfga.sdk.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.DfgaCollector;

@RunWith(RobolectricTestRunner.class)
public class NetEventTasksTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
        context = RuntimeEnvironment.getApplication();
        DfgaPlatform.getInstance().initAppInfo(context, 4, "12", "1", "3.1");
        SdkState.await(() -> DBManager.getInstance(context).getUnUploadDevice() != null);
    }

    @Test
    public void netCorrectIsStoredWithResolvedIps() throws Exception {
        AsyncTaskUtils.execute(new SaveNetCorrectTask(context, 4, "http://log1.upload.example/a", "200", 35,
                Collections.singletonMap("k", "v")));

        SdkState.await(() -> DBManager.getInstance(context).getEventCount() == 1);
        Event event = DBManager.getInstance(context).getUnUploadEvents(1L, 0L).get(0);
        assertEquals("NetCorrect", event.getEventKey());
        // This task stores type 2, unlike the login and update checks, which store types 3 and 4.
        assertEquals("2", event.getType());
        // netw is a JSON string inside the event JSON, so it is parsed twice; ipl is likewise a
        // string holding a JSON array.
        JsonObject netw = JsonParser.parseString(JsonParser.parseString(JsonUtils.toJson(event, Event.class))
                .getAsJsonObject().get("netw").getAsString()).getAsJsonObject();
        assertEquals(35, netw.get("ndl").getAsInt());
        assertEquals("[\"127.0.0.1\"]", netw.get("ipl").getAsString());
    }

    @Test
    public void netFailIsSentAtOnceToBackupWhenPrimaryRefuses() throws Exception {
        // With the first host refused, the event can only be accepted by the second host.
        DfgaCollector.refusedHost = "log1.upload.example";
        new NetFailUploadTask(context, 4, "http://log2.upload.example/x", "500", "-1", "lb", "3", null).execute();

        SdkState.await(() -> DfgaCollector.received().size() == 1);
        DfgaCollector.Received got = DfgaCollector.received().get(0);
        assertEquals("log2.upload.example", got.host);
        assertEquals("/rcwarn", got.path);
        assertEquals("NetError", got.event.get("eventKey").getAsString());
        // After the accepted send nothing stays stored.
        assertEquals(0, DBManager.getInstance(context).getEventCount());
    }

    @Test
    public void netCheckErrorIsSentAndDeletedWhileCorrectStaysStored() throws Exception {
        NetErrorInfo info = new NetErrorInfo();
        info.setTelnet("refused");
        // Code 9000005 is a failure, so the event is sent at once and then deleted; the wait needs
        // both conditions because the delete comes after the send.
        AsyncTaskUtils.execute(new SaveNetEventTask(context, 4, "login", "http://sdk.example", 9000005, info));
        SdkState.await(() -> DfgaCollector.received().size() == 1
                && DBManager.getInstance(context).getEventCount() == 0);
        DfgaCollector.Received got = DfgaCollector.received().get(0);
        assertEquals("/events", got.path);
        assertEquals("3", got.event.get("type").getAsString());
        // Only telnet was set, so the hint holds just that field besides bizKey; unset fields are
        // left out.
        assertEquals("{\"bizKey\":\"login\",\"netErrorInfo\":{\"telnet\":\"refused\"}}", got.event.get("hintJson").getAsString());

        // 9000000 with a list of check results is a success, so it is stored as type 4 and not
        // sent, and the collector still has one record.
        AsyncTaskUtils.execute(new SaveNetEventTask(context, 4, "update", "http://cdn.example", 9000000,
                Collections.singletonList(new CheckResult("http://cdn.example/a", "10.0.0.1", "ab"))));
        SdkState.await(() -> DBManager.getInstance(context).getEventCount() == 1);
        assertEquals("4", DBManager.getInstance(context).getUnUploadEvents(1L, 0L).get(0).getType());
        assertEquals(1, DfgaCollector.received().size());
    }
}
