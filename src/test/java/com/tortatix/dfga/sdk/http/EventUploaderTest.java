/*
 * Stores a host-to-IP pair for a host that has no DNS entry, then checks that both
 * EventUploader.uploadEventsTo and HttpRequester.fetchConfig reach that host through the stored
 * IP. They must connect directly rather than through a proxy to get the route's result 0.
 */
package com.tortatix.dfga.sdk.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {

    @Test
    public void hostWithoutDnsIsReachedThroughItsStoredServerIp() throws Exception {
        SdkState.reset();
        Context context = RuntimeEnvironment.getApplication();
        // a host the hosts file does not resolve, answered by this test; a request sent through a proxy
        // names the absolute URL, so only that one gets result 0
        StubServers.route("nodns.upload.example", "/rc", e -> StubServers.reply(e, 200,
                "{\"result\":" + (e.getRequestURI().getHost() == null ? 1 : 0) + "}"));
        // The list is parsed with a TypeToken so Gson builds ServerIpBean elements instead of
        // plain maps; each entry pairs a host with the IP to use for it.
        List<ServerIpBean> ips = new Gson().fromJson("[{\"host\":\"nodns.upload.example\",\"ip\":\"127.0.0.1\"}]",
                new TypeToken<List<ServerIpBean>>() {}.getType());
        PreferencesManager.getInstance(context).setServerIpList(ips);

        // A single empty Event is enough to make the uploader post; a result of 0 shows the
        // request reached the route without an absolute URL in its request line.
        assertEquals(0, new EventUploader(context).uploadEventsTo(null,
                Collections.singletonList(new Event()), "http://nodns.upload.example/rc", true).getResult());
        // fetchConfig returns the reply body as text, so the exact JSON string is compared.
        assertEquals("{\"result\":0}", new HttpRequester().fetchConfig(context,
                new HttpRequest("http://nodns.upload.example/rc", 5000, null), null, false));
    }
}
