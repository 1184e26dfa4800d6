/*
 * Requests missing permissions and handles the results for two request codes. checkPermission asks
 * only for the permissions not yet granted. The host activity must pass its results to
 * onRequestPermissionsResultHandler. For the audio code, a refusal shows a dialog that can open
 * system settings. For the phone-state code, a full grant starts JalnoVel and any refusal opens
 * RuntimePermissionDialogActivity.
 */
package com.engine.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalnoVel.JalnoVel;
import com.brimemex.lhj.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class RuntimePermissionHandler {
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 2;

    /**
     * Returns true when the request code is one of the two handled here, whatever the grant
     * outcome, and false otherwise.
     */
    public static boolean onRequestPermissionsResultHandler(Activity main, int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已授权，无需处理
                } else {
                    // 未授权，提示用户去设置界面开启麦克风权限
                    new AlertDialog.Builder(MainActivity.getInstance()).setTitle("麦克风")
                            .setMessage("请您开启该应用的麦克风权限后才能使用语音功能")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_APPLICATION_SETTINGS opens the system's general
                                    // application settings, not this app's detail page.
                                    MainActivity.getInstance().startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;

            }
            // A single denial opens the notice activity once and skips the JalnoVel start-up.
            // OnCreate runs only when every result is a grant; a cancelled request (empty
            // grantResults) starts neither.
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                boolean allGranted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        // The activity is found through its action string, so the manifest must
                        // declare that action for it.
                        Intent pIntent = new Intent("com.engine.sdk.RuntimePermissionDialogActivity");
                        // Started for a result with MainActivity.EXIT_CODE, so MainActivity sees
                        // that code when the notice activity finishes.
                        MainActivity.getInstance().startActivityForResult(pIntent, MainActivity.EXIT_CODE);
                        break;
                    }
                }
                if (allGranted) {
                	JalnoVel.getInstance().OnCreate(JalnoVel.isDebug);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it asks for
     * just the missing ones and returns false, and the outcome arrives later in
     * onRequestPermissionsResultHandler. A null context or array returns false with no request.
     * context must be an Activity.
     */
    public static boolean checkPermission(Context context, String[] permissions, int requestCode) {
        if (context != null && permissions != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < permissions.length; ++i) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }

            if (list.size() == 0) {
                return true;
            } else {
                String[] p_strings = new String[list.size()];
                list.toArray(p_strings);
                ActivityCompat.requestPermissions((Activity) context, p_strings, requestCode);
            }
        }

        // Also reached after a request has been started, so false means either "pending" or "bad
        // input".
        return false;
    }
}
