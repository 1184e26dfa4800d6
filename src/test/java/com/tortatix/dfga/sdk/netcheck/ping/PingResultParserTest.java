/*
 * Feeds PingResultParser fixed text from ping and from a connect log and checks what it extracts.
 * The inputs cover iputils and busybox formats, partial loss, all timeouts, TTL-exceeded hop
 * lines, reply times and summed connect results. Only parsing is involved, so plain JUnit runs it
 * without Robolectric.
 */
package com.tortatix.dfga.sdk.netcheck.ping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PingResultParserTest {

    /**
     * Three packets sent and two replies, with a fractional loss figure and an rtt line that has
     * four values.
     */
    private static final String PARTIAL_LOSS = "PING 10.0.0.9 (10.0.0.9) 56(84) bytes of data.\n"
            + "64 bytes from 10.0.0.9: icmp_seq=1 ttl=57 time=12.3 ms\n"
            + "64 bytes from 10.0.0.9: icmp_seq=3 ttl=57 time=30.1 ms\n\n"
            + "--- 10.0.0.9 ping statistics ---\n"
            + "3 packets transmitted, 2 received, +1 errors, 33.3333% packet loss, time 2003ms\n"
            + "rtt min/avg/max/mdev = 12.300/21.200/30.100/8.900 ms\n";

    /**
     * No replies, so there is no reply line and no rtt line.
     */
    private static final String ALL_TIMEOUT = "PING 10.0.0.9 (10.0.0.9) 56(84) bytes of data.\n\n"
            + "--- 10.0.0.9 ping statistics ---\n"
            + "4 packets transmitted, 0 received, 100% packet loss, time 3061ms\n";

    @Test
    public void lossIsRoundedAndRttReadFromIputilsAndBusybox() {
        // Loss is rounded to the nearest whole percent, not truncated: 33.3333 gives 33 and
        // 66.6667 gives 67.
        assertEquals(33, PingResultParser.parseLossPercent(PARTIAL_LOSS));
        assertEquals(67, PingResultParser.parseLossPercent("3 packets transmitted, 1 received, 66.6667% packet loss"));
        // min, avg and max are taken from the rtt line and mdev is dropped.
        assertArrayEquals(new double[]{12.3, 21.2, 30.1}, PingResultParser.parseRttStats(PARTIAL_LOSS), 1e-9);
        // Busybox output says round-trip and gives only three values, which are read the same way.
        assertArrayEquals(new double[]{0.1, 0.2, 0.4}, PingResultParser.parseRttStats(
                "2 packets transmitted, 2 packets received, 0% packet loss\nround-trip min/avg/max = 0.1/0.2/0.4 ms"), 1e-9);
    }

    @Test
    public void allTimeoutsGiveFullLossAndZeroRtt() {
        assertEquals(100, PingResultParser.parseLossPercent(ALL_TIMEOUT));
        // With no rtt line, all three values come back as zero.
        assertArrayEquals(new double[]{0, 0, 0}, PingResultParser.parseRttStats(ALL_TIMEOUT), 0);
        assertNull(PingResultParser.parseReplyTime(ALL_TIMEOUT));
    }

    @Test
    public void hopIsTakenFromEachFormOfTtlExceededLine() {
        // Three line forms: a bare IP, an IP followed by a colon, and a host name with its IP in
        // parentheses, from which only the IP is taken.
        assertEquals("10.0.0.1", PingResultParser.parseTtlExceededHop("From 10.0.0.1 icmp_seq=1 Time to live exceeded"));
        assertEquals("10.0.0.2", PingResultParser.parseTtlExceededHop("From 10.0.0.2: icmp_seq=1 Time to live exceeded"));
        assertEquals("192.168.1.1", PingResultParser.parseTtlExceededHop(
                "PING x\nFrom _gateway (192.168.1.1) icmp_seq=1 Time to live exceeded\n"));
        // Only TTL-exceeded lines yield a hop; an unreachable line gives null.
        assertNull(PingResultParser.parseTtlExceededHop("From 10.0.0.1 icmp_seq=1 Destination Host Unreachable"));
        // The reply time comes from the first reply line, the number after time=.
        assertEquals("12.3", PingResultParser.parseReplyTime(PARTIAL_LOSS));
        // A time<1 reply is reported as 1.
        assertEquals("1", PingResultParser.parseReplyTime("64 bytes from 10.0.0.9: icmp_seq=1 ttl=64 time<1 ms"));
    }

    @Test
    public void connectLogIsSummedOrCountsAsAllFailed() {
        // Two attempts succeed in 20 and 30 ms, so the average is 25; the timeout counts only in
        // the closing 2/3.
        String log = "connect 10.0.0.9:7000 ok 20ms\nconnect 10.0.0.9:7000 timeout\nconnect 10.0.0.9:7000 ok 30ms\n2/3";
        assertFalse(PingResultParser.isAllTimeout(log));
        assertEquals("10.0.0.9:7000连接成功 平均25ms (2/3)", PingResultParser.parseConnectResult(log));
        String failed = "connect 10.0.0.9:7000 timeout\nconnect 10.0.0.9:7000 fail Connection refused\n0/2";
        // No attempt succeeded, whether by timeout or refusal, so the log counts as all timed out
        // and the result is empty.
        assertTrue(PingResultParser.isAllTimeout(failed));
        assertEquals("", PingResultParser.parseConnectResult(failed));
    }
}
