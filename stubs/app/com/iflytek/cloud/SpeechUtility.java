/*
 * Stand-in: the iFlytek speech SDK (MSC) SpeechUtility. It accepts parameters "key=value,..." and
 * is created only when they name an appid; the recognizer needs it first.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechUtility {
    static SpeechUtility utility;
    final HashMap<String, String> params = new HashMap<>();

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        SpeechUtility created = new SpeechUtility();
        for (String pair : params == null ? new String[0] : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                created.params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        String appid = created.params.get("appid");
        if (appid == null || appid.isEmpty() || "null".equals(appid)) {
            return null;
        }
        utility = created;
        return created;
    }
}
