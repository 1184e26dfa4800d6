/*
 * Feeds ShowHelper service events in directly once ShowSDK has registered its listener, and checks
 * in order the Unity messages ShowSDK sends for them. Only OnShowSDKCallBack lines are compared,
 * so other Unity traffic from MainActivity's startup does not disturb the result.
 */
package com.engine.sdk;

import static org.junit.Assert.assertEquals;

import com.brimemex.lhj.MainActivity;
import com.tortatix.show.sdk.ShowHelper;
import com.tortatix.show.sdk.model.Artist;
import com.tortatix.show.sdk.model.LoginInfo;
import com.tortatix.show.sdk.model.Rooms;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ShowSDKTest {
    @Rule
    public UnityMessages unity = new UnityMessages();

    @Test
    public void showServiceEventsReachUnity() throws Exception {
        StubServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShowSDK.getInstance().setInfoListener();
        ShowHelper show = ShowHelper.getInstance(activity);
        show.onServiceEvent(1002, new LoginInfo("u-1", "s-9"));
        show.onServiceEvent(1005, new Artist(new Artist.Data("Mia", "a-7", true)));
        show.onServiceEvent(1021, new Rooms(new JSONArray().put("room-1")));
        show.onServiceEvent(1008, "play");
        show.onServiceEvent(4006);
        // Five events give four messages, so one of the last two sends nothing to this callback;
        // the room list is passed on as JSON array text.
        assertEquals(Arrays.asList("Client.OnShowSDKCallBack login,u-1,s-9", "Client.OnShowSDKCallBack artist,Mia,a-7",
                "Client.OnShowSDKCallBack room,[\"room-1\"]", "Client.OnShowSDKCallBack info,artistoffline"),
                unity.all().stream().filter(m -> m.contains("OnShowSDKCallBack")).collect(Collectors.toList()));
    }
}
