/*
 * Exercises failure paths of the core under Robolectric against the stub servers: a bad init,
 * invalid and refused payments, and a refused login. Each case gets a fresh SDK through
 * OneSDKAPITest.freshSdk and records callbacks in that class's shared heard list. The stub
 * server's app keys are static, so a case that removes the key for app 1011 restores it in a
 * finally block for later cases. Pauses of 2100 ms step past the two-second interval that
 * throttles repeated calls of one action.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.INIT;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.LOGIN;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.LOGOUT;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.PAY;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.awaitHeard;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.heard;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.freshSdk;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.initAndLogin;
import static com.brimemex.jalnovel.onesdkcore.jalnovel.OneSDKAPITest.order;
import static com.tortatix.dfga.sdk.SdkState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPI;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.util.exception.JalnoVelParamException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.OneSdkServer;

@RunWith(RobolectricTestRunner.class)
public class JalnoVelCoreTest {

    IOneSDKAPI api;

    @Before
    public void setUp() throws Exception {
        api = freshSdk(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void initFailsWithoutConfigAndCallsWaitForInitAndTheTwoSecondInterval() throws Exception {
        // App 1012 with this key fails synchronously, so the failure is already heard without
        // waiting.
        api.jalnovelInit(1012, "key", INIT, LOGIN, LOGOUT);
        assertEquals("[initFailed initFail]", heard.toString());
        api.jalnovelLogin();
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The SDK is not initialized", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        // The second, immediate init adds no callback: heard settles at two entries, and the 300
        // ms pause shows that none arrives late.
        api.jalnovelInit(1011, "YOUR_JALNOVEL_APP_KEY", INIT, LOGIN, LOGOUT);
        api.jalnovelInit(1011, "YOUR_JALNOVEL_APP_KEY", INIT, LOGIN, LOGOUT);
        await(() -> heard.size() == 2);
        Thread.sleep(300);
        assertEquals("[initFailed initFail, init]", heard.toString());
    }

    @Test
    public void payRejectsInvalidParamsAndReportsAFailedOrderOnce() throws Exception {
        initAndLogin(api);
        JalnoVelOrderParams noProduct = order();
        noProduct.setProductId("");
        // The catch also traps the "no exception" AssertionError, which then fails the instanceof
        // check, so a missing exception still fails the test.
        try {
            api.jalnovelPay(noProduct, PAY);
            throw new AssertionError("no exception");
        } catch (Throwable expected) {
            assertTrue(expected instanceof JalnoVelParamException);
        }
        String key = OneSdkServer.APP_KEYS.remove("1011");
        try {
            Thread.sleep(2100);
            api.jalnovelPay(order(), PAY);
            // Without the key, order creation fails, so the failure carries a null order id and
            // shows exactly one toast.
            awaitHeard("payFailed");
        } finally {
            OneSdkServer.APP_KEYS.put("1011", key);
        }
        assertEquals("payFailed null", heard.get(heard.size() - 1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Order creation failed(-30)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusedByTheServerReachesTheFailureCallback() throws Exception {
        String key = OneSdkServer.APP_KEYS.remove("1011");
        try {
            api.jalnovelInit(1011, "YOUR_JALNOVEL_APP_KEY", INIT, LOGIN, LOGOUT);
            awaitHeard("init");
            api.jalnovelLogin();
            awaitHeard("loginFailed");
        } finally {
            OneSdkServer.APP_KEYS.put("1011", key);
        }
        // Entry 0 is the init, so entry 1 holds the login failure message from the server.
        assertTrue(heard.get(1).contains("unknown app 1011"));
        assertEquals("Login failed(-40)", ShadowToast.getTextOfLatestToast());
    }
}
