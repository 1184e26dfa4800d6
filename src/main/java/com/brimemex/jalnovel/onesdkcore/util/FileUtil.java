/*
 * Deletes a file if it exists; null is ignored and the delete result is discarded.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
