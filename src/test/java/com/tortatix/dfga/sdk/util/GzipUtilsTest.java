/*
 * Round-trips a large string through GzipUtils.gzipCompress and the JDK's GZIPInputStream, and
 * checks that gzipLength equals the compressed size. It also checks the empty and null cases.
 */
package com.tortatix.dfga.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

public class GzipUtilsTest {

    @Test
    public void compressesAcrossSeveralChunksAndRoundTrips() throws Exception {
        StringBuilder sb = new StringBuilder();
        // A fixed seed gives the same text on every run; hex of random ints is appended until
        // there are at least 20000 characters, enough to span several chunks.
        Random random = new Random(7);
        while (sb.length() < 20000) {
            sb.append(Integer.toHexString(random.nextInt()));
        }
        String source = sb.toString();
        byte[] zipped = GzipUtils.gzipCompress(source);
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        // Reads 512 bytes at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // Hex digits are ASCII, so the platform charset used by getBytes gives the same bytes on
        // common defaults.
        assertArrayEquals(source.getBytes(), out.toByteArray());
        assertEquals(zipped.length, GzipUtils.gzipLength(source));
    }

    @Test
    public void emptySourceGivesNothing() {
        // An empty string gives null rather than an empty gzip stream, and gzipLength of null is
        // 0.
        assertNull(GzipUtils.gzipCompress(""));
        assertEquals(0, GzipUtils.gzipLength(null));
    }
}
