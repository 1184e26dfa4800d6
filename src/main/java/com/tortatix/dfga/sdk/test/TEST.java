/*
 * Global mutable counters; the upload service logs them and zeroes the interval pair after
 * successful uploads.
 */
package com.tortatix.dfga.sdk.test;

public class TEST {
    public static int RC_TOTAL_COUNT = 0;
    public static int RC_INTERVAL_COUNT = 0;
    public static int NET_CORRECT_TOTAL = 0;
    public static int NET_CORRECT_INTERVAL = 0;
}
