/*
 * Compresses a string's default-charset bytes with GZIP into an in-memory ChunkedByteStream,
 * returning either the compressed bytes or just their count. Both methods run the same steps and
 * swallow I/O errors after printing them.
 */
package com.tortatix.dfga.sdk.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩相关的工具方法
 */
public final class GzipUtils {

    /**
     * 压缩字符串，内容用平台默认编码转换为字节
     *
     * @param source 源字符串
     * @return 压缩后的字节内容
     */
    public static byte[] gzipCompress(String source) {
        byte[] result = null;
        if (!TextUtils.isEmpty(source)) {
            ChunkedByteStream bos = null;
            GZIPOutputStream gzOut = null;
            try {
                bos = new ChunkedByteStream();
                gzOut = new GZIPOutputStream(bos);
                // getBytes() uses the platform default charset, so the output can differ between
                // devices with different defaults.
                gzOut.write(source.getBytes());
                gzOut.flush();
                // The GZIP trailer and remaining deflate data are written on close, so the bytes
                // must be read only after this call.
                gzOut.close();
                byte[] compressed = bos.toByteArray();

                // ChunkedByteStream's close does nothing and flush is inherited, so these calls
                // change no state.
                bos.flush();
                bos.close();

                result = compressed;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null for a null or empty source, and also after an IOException.
        return result;
    }

    /**
     * 源字符串压缩后的长度
     *
     * @param source 源字符串
     * @return 压缩后的长度
     */
    public static int gzipLength(String source) {
        // The whole string is compressed just to measure it, so this costs as much as
        // gzipCompress.
        int result = 0;
        if (!TextUtils.isEmpty(source)) {
            ChunkedByteStream bos = null;
            GZIPOutputStream gzOut = null;
            try {
                bos = new ChunkedByteStream();
                gzOut = new GZIPOutputStream(bos);
                gzOut.write(source.getBytes());
                gzOut.flush();
                gzOut.close();
                byte[] compressed = bos.toByteArray();
                int length = compressed.length;

                bos.flush();
                bos.close();

                result = length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero means an empty source or a failed compression; callers cannot tell the two apart.
        return result;
    }
}
