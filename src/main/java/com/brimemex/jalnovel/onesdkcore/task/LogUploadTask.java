/*
 * Uploads the newest crash log in the background. doInBackground sorts the crash directory by
 * modification time, reads the newest file and splits text longer than 5000 characters into
 * chunks. onPostExecute then starts one LogRecordTask per chunk, each URL-encoded and tagged with
 * the CRASH level and the file it came from. Only the newest file is read per run, and lastFile
 * carries that file from the background phase to the UI phase.
 */
package com.brimemex.jalnovel.onesdkcore.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.jalnovel.onesdkcore.log.file.LogPaths;
import com.brimemex.jalnovel.onesdkcore.log.manager.LogLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

public class LogUploadTask extends AsyncTask<Void, Void, String[]>
{
    /**
     * Used both to locate the crash directory and for every LogRecordTask started.
     */
    private Context context;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards, so the upload tasks see the value.
     */
    private File lastFile = null;

    public LogUploadTask(Context context) {
        this.context = context;
    }

    /**
     * Expects a non-empty array; both branches return the first element, which after
     * sortByLastModified is the most recently modified file.
     */
    private File selectFirst(File[] files) {
        return (files.length == 1) ? files[0] : files[0];
    }

    /**
     * Each line is re-terminated with "\n", so line endings become LF and non-empty content always
     * ends with one. Returns "" for a directory or on a read error.
     */
    private String readFileContent(File file) {
        // content starts empty, so a directory or an unreadable file yields an empty string, which
        // doInBackground treats as nothing to send.
        String content = "";
        if (file.isDirectory()) {
            Log.d("test", "The File doesn't not exist.");
        } else {
            try {
                // InputStreamReader without a charset decodes with the platform default, which is
                // UTF-8 on Android.
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader reader = new InputStreamReader(instream);
                    BufferedReader bufferReader = new BufferedReader(reader);
                    String line;
                    while ((line = bufferReader.readLine()) != null) {
                        content += line + "\n";
                    }
                    instream.close();
                }
            } catch (FileNotFoundException e) {
                Log.d("test", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("test", e.getMessage());
            }
        }
        return content;
    }

    /**
     * Called once per chunk from onPostExecute; a failure to start one chunk is printed and the
     * remaining chunks still go.
     */
    private void uploadLog(String log) {
        try {
            // The text is URL-encoded as UTF-8 after splitting, so a sent chunk can be longer than
            // 5000 characters. Every chunk carries the same lastFile.
            new LogRecordTask(context, LogLevel.CRASH, URLEncoder.encode(log, "UTF-8"), lastFile).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Splits the content into chunks of eachLen characters each
    private String[] splitContent(String content, long total, int eachLen) {
        // Example: total 12000 gives len 3 and chunks [0,5000), [5000,10000) and [10000,12000);
        // end is clamped to the total length.
        int index = 0,start = 0, end = eachLen;
        // Rounds up: total 10000 with eachLen 5000 gives len 2, and 10001 gives 3, with the last
        // chunk holding one character.
        int len = (int) ((total + eachLen - 1) / eachLen);
        String[] chunks = new String[len];
        for (index = 0; index < len; index++) {
            chunks[index] = content.substring(start, end);
            start = start + eachLen;
            end = (start + eachLen) > total ? (int) total : (start + eachLen);
        }
        return chunks;
    }

    // Newest file first
    private File[] sortByLastModified(File[] files) {
        Comparator<File> comparator = new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Only the sign of the long difference is returned, so large timestamp gaps are
                // never truncated to an int.
                long diff = f2.lastModified() - f1.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }
        };
        // Sorts in place; the returned array is the one passed in.
        Arrays.sort(files, comparator);
        return files;
    }

    /**
     * Runs on the main thread after doInBackground; chunks are started in order, but each runs as
     * its own task.
     */
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        // A null result means there is nothing to upload.
        if (result != null && result.length >= 1) {
            for (String value : result) {
                uploadLog(value);
            }
        }
    }

    /**
     * Runs on a worker thread; a missing directory, an empty directory or an empty newest file all
     * return null.
     */
    protected String[] doInBackground(Void... params) {
        String[] result = null;
        try {
            File dir = LogPaths.getCrashDirectory(context);
            if (dir != null && dir.exists() && !dir.isFile()) {
                // listFiles returns null on an I/O error or when the path is not a directory,
                // hence the null check.
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    File file = selectFirst(sortByLastModified(files));
                    if (file != null) {
                        String content = readFileContent(file);
                        long total = 0;
                        if (!TextUtils.isEmpty(content)) {
                            // lastFile is set only when there is content, so an empty file is
                            // never passed on for deletion.
                            this.lastFile = file;
                            total = content.length();
                            // Exactly 5000 characters still go as one chunk; only longer text is
                            // split.
                            result = total > 5000 ? splitContent(content, total, 5000) : new String[]{content};
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while locating, sorting or reading is printed and leaves result null,
            // so nothing is uploaded.
            e.printStackTrace();
        }
        return result;
    }
}
