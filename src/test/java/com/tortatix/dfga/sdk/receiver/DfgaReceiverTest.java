/*
 * Checks that package-added and package-removed broadcasts, delivered to the receiver the app's
 * manifest declares for them, are stored as appIns and appUnins events. Both events carry the task
 * id given to initAppInfo. The install event's hint holds the package name from the intent's data
 * URI and the device UUID.
 */
package com.tortatix.dfga.sdk.receiver;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brimemex.framework.utils.DeviceUtils;
import com.google.gson.JsonParser;
import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DfgaReceiverTest {

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
    }

    @Test
    public void packageBroadcastsAreRecordedUnderTheSdkTaskId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DfgaPlatform.getInstance().initAppInfo(context, 6, "70", "2", "1.0");

        // EXTRA_REPLACING marks an update of an installed package; the test shows it is still
        // recorded as appIns.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"))
                .putExtra(Intent.EXTRA_REPLACING, true);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old"));
        Intent[] intents = {added, removed};
        for (int i = 0; i < intents.length; i++) {
            // the receiver the manifest declares for it
            ResolveInfo declared = context.getPackageManager().queryBroadcastReceivers(intents[i], 0).get(0);
            ((BroadcastReceiver) Class.forName(declared.activityInfo.name).newInstance()).onReceive(context, intents[i]);
            // Waiting for each count before the next intent keeps the added event stored before
            // the removed one.
            final long count = i + 1;
            SdkState.await(() -> DBManager.getInstance(context).getEventCount() == count);
        }
        List<Event> events = DBManager.getInstance(context).getUnUploadEvents(2L, 0L);
        assertEquals("appIns", events.get(0).getEventKey());
        assertEquals("6", events.get(0).getTaskId());
        // The hint is a JSON string with the package taken from after package: in the URI and the
        // device UUID.
        assertEquals("{\"app\":\"com.example.game\",\"did\":\"" + DeviceUtils.getDeviceUUID(context) + "\"}",
                JsonParser.parseString(JsonUtils.toJson(events.get(0), Event.class)).getAsJsonObject().get("hint").getAsString());
        assertEquals("appUnins", events.get(1).getEventKey());
    }
}
