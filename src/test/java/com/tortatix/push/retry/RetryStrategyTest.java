/*
 * Checks the delays that the shared RetryStrategy singleton hands out: the first ten nextDelay
 * calls give 60 000 ms and the next hundred give 600 000 ms. Every call advances that singleton,
 * so the expected numbers hold only if nothing else has drawn a delay from it first.
 */
package com.tortatix.push.retry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryStrategyTest {

    /** Ten retries a minute apart, then every ten minutes, also once all stages are used up. */
    @Test
    public void delaysGrowFromOneToTenMinutesAndStay() {
        for (int i = 0; i < 10; i++) {
            assertEquals(60 * 1000L, RetryStrategy.getInstance().nextDelay());
        }
        for (int i = 0; i < 100; i++) {
            assertEquals(10 * 60 * 1000L, RetryStrategy.getInstance().nextDelay());
        }
    }
}
