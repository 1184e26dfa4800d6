/*
 * Checks that RequestSigner builds its signature by joining the non-null parameter values in key
 * order, appending the app key and hashing the result with HashUtil.hash.
 */
package com.brimemex.jalnovel.onesdkcore.net;

import static org.junit.Assert.assertEquals;

import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.util.HashUtil;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void signsTheValuesInKeyOrderWithTheAppKeyAsMd5() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        // A null value adds nothing, and the keys are taken in sorted order a, b, c, so the joined
        // values are "1" + "2" = "12".
        params.put("c", null);
        params.put("a", "1");
        String sign = new RequestSigner(RuntimeEnvironment.getApplication()).sign(params, true);
        assertEquals(HashUtil.hash("12" + JalnoVelCore.getInstance().getAppKey()), sign);
        // Fixes HashUtil.hash to a known digest of "12", so a change to the hash itself fails here
        // and not only in the signature check above.
        assertEquals("c20ad4d76fe97759aa27a0c99bff6710", HashUtil.hash("12"));
    }
}
