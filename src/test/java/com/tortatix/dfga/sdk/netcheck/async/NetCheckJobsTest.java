/*
 * Runs LoginNetCheck and UpdateCheckTask end to end against NetCheckOpsServer and DfgaCollector,
 * after initAppInfo has created the device record. A check that passes is stored locally as a
 * NetCorrect event, which storedEvent reads back. A check that fails is uploaded at once and
 * deleted, so sentHint reads it from what the collector received and checks the error code in it.
 * Tests change the ops server's settings (RTT limit, game server address, file list) to reach each
 * failure path; the offline case checks that nothing is stored.
 */
package com.tortatix.dfga.sdk.netcheck.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.netcheck.ping.PingResultParser;
import com.tortatix.dfga.sdk.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.DfgaCollector;
import stubserver.NetCheckOpsServer;

@RunWith(RobolectricTestRunner.class)
public class NetCheckJobsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
        // The ops server keeps static settings that tests change, so they are reset before each
        // test.
        NetCheckOpsServer.reset();
        context = RuntimeEnvironment.getApplication();
        DfgaPlatform.getInstance().initAppInfo(context, 4, "12", "1", "3.1");
        // initAppInfo works in the background; waiting for the device row keeps checks from
        // starting before it is there.
        SdkState.await(() -> DBManager.getInstance(context).getUnUploadDevice() != null);
    }

    private Event storedEvent() throws Exception {
        // Each check stores one event, so a count of 1 marks the check as finished.
        SdkState.await(() -> DBManager.getInstance(context).getEventCount() == 1);
        return DBManager.getInstance(context).getUnUploadEvents(1L, 0L).get(0);
    }

    /** The event as it is uploaded (its @Expose fields), hintJson parsed. */
    private static JsonObject hintOf(Event event) {
        // hintJson is itself a JSON string inside the serialized event, so it is parsed a second
        // time.
        JsonObject json = JsonParser.parseString(JsonUtils.toJson(event, Event.class)).getAsJsonObject();
        return JsonParser.parseString(json.get("hintJson").getAsString()).getAsJsonObject();
    }

    /** A failure is sent at once and then deleted; its hint is what the collector got. */
    private JsonObject sentHint(String nec) throws Exception {
        SdkState.await(() -> DfgaCollector.received().size() == 1);
        JsonObject event = DfgaCollector.received().get(0).event;
        // netw is also a JSON string; its nec field holds the code the check reported, for example
        // 9000006 when the game ping exceeds its limit.
        assertEquals(nec, JsonParser.parseString(event.get("netw").getAsString()).getAsJsonObject().get("nec").getAsString());
        return JsonParser.parseString(event.get("hintJson").getAsString()).getAsJsonObject();
    }

    @Test
    public void loginCheckRunsEveryStepAndStoresSuccess() throws Exception {
        new LoginNetCheck(context, 4, "lhj", "key12").execute();

        Event event = storedEvent();
        assertEquals("NetCorrect", event.getEventKey());
        assertEquals("3", event.getType());
        JsonObject hint = hintOf(event);
        assertEquals("key12", hint.get("bizKey").getAsString());
        JsonObject info = hint.getAsJsonObject("netErrorInfo");
        assertEquals("SDK服务器可用", info.get("urlCheck").getAsString());
        assertTrue(info.get("dnsResult").getAsString().startsWith("127.0.0.1 ("));
        // sdkPing holds raw ping output, so the loss is read with the same parser the checks use.
        assertEquals(0, PingResultParser.parseLossPercent(info.get("sdkPing").getAsString()));
        assertTrue(info.get("sdkTrace").getAsString().startsWith("1  127.0.0.1  "));
        // The telnet text is host:port, the success words, the average time in ms and successes
        // out of attempts, here 3 of 3.
        assertTrue(info.get("telnet").getAsString().matches("127\\.0\\.0\\.1:\\d+连接成功 平均\\d+ms \\(3/3\\)"));
        assertTrue(info.get("gamePing").getAsString().contains("5 packets transmitted, 5 received"));
        assertTrue(info.get("gameTrace").getAsString().startsWith("1  127.0.0.1  "));
    }

    @Test
    public void gamePingOverItsLimitStopsBeforeTheGameTrace() throws Exception {
        // With a limit of 0, any measured RTT exceeds it, so the game ping counts as a failure
        // even with no packet loss.
        NetCheckOpsServer.maxRttLimit = 0;
        new LoginNetCheck(context, 4, "lhj", "key12").execute();

        JsonObject info = sentHint("9000006").getAsJsonObject("netErrorInfo");
        assertTrue(info.get("gamePing").getAsString().contains("0% packet loss"));
        // The game trace is missing or empty, showing the check stopped right after the ping.
        assertFalse(info.has("gameTrace") && !info.get("gameTrace").getAsString().isEmpty());
    }

    @Test
    public void loginCheckWithNoGameServerOrNoPortReportsTelnetFailure() throws Exception {
        // an unknown game code gets no server list; the others list an address without a port, or none
        String[][] cases = {{"other", null},
                {NetCheckOpsServer.GAME_CODE, "127.0.0.1"}, {NetCheckOpsServer.GAME_CODE, ""}};
        // Each case is a game code and the address the server lists for it; all three must end in
        // telnet failure code 9000005.
        for (String[] c : cases) {
            // Clearing between cases lets sentHint see only this case's upload.
            DfgaCollector.clear();
            NetCheckOpsServer.gameServerAddress = c[1];
            new LoginNetCheck(context, 4, c[0], "key12").execute();
            sentHint("9000005");
        }
    }

    @Test
    public void updateCheckHashesTheThreeFilesAndServerAgrees() throws Exception {
        new UpdateCheckTask(context, 4, "hotfix").execute();

        Event event = storedEvent();
        assertEquals("NetCorrect", event.getEventKey());
        assertEquals("4", event.getType());
        JsonObject hint = hintOf(event);
        assertEquals("hotfix", hint.get("bizKey").getAsString());
        JsonArray results = hint.getAsJsonArray("netErrorList");
        // One result per downloaded file; the third entry is cfg.json, fetched from 127.0.0.1.
        assertEquals(3, results.size());
        JsonObject json = results.get(2).getAsJsonObject();
        assertEquals("http://ops.upload.example/files/cfg.json", json.get("url").getAsString());
        assertEquals("127.0.0.1", json.get("ip").getAsString());
        // The hash covers the file bytes exactly, trailing newline included.
        assertEquals(PingResultParser.md5("{\"version\":3}\n"), json.get("md5").getAsString());
    }

    @Test
    public void missingFileStopsTheListAndIsReportedAsDownloadFailure() throws Exception {
        // With game.cfg gone, the second download fails, the list stops after two entries, and the
        // failing entry has an empty md5.
        NetCheckOpsServer.FILES.remove("game.cfg");
        new UpdateCheckTask(context, 4, "hotfix").execute();

        JsonArray results = sentHint("9000012").getAsJsonArray("netErrorList");
        assertEquals(2, results.size());
        assertEquals("", results.get(1).getAsJsonObject().get("md5").getAsString());
    }

    @Test
    public void updateCheckOfflineShowsToastAndStoresNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the check see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        new UpdateCheckTask(context, 4, "hotfix").execute();

        SdkState.await(() -> "网络已断开！！！！！请重连".equals(ShadowToast.getTextOfLatestToast()));
        // The pause gives any late background save time to run, so an event stored after the toast
        // would still fail the count below.
        Thread.sleep(300);
        assertEquals(0, DBManager.getInstance(context).getEventCount());
    }
}
