/*
 * Tests RuntimePermissionHandler against a built MainActivity. A refused READ_PHONE_STATE under
 * request code 2 leads through RuntimePermissionDialogActivity, started for result with code 3, to
 * the game finishing. A refused RECORD_AUDIO under code 1 offers the app settings instead. Storage
 * is granted before the activity is built, so its startup needs no answer for it.
 */
package com.engine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.brimemex.lhj.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionHandlerTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void deniedPhoneStateShowsNoticeAndTheGameCloses() {
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        assertFalse(RuntimePermissionHandler.checkPermission(activity, phone, 2));
        // checkPermission made the request itself, under the code it was given.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // true means the handler took care of this request code.
        assertTrue(RuntimePermissionHandler.onRequestPermissionsResultHandler(activity, 2, phone,
                new int[]{PackageManager.PERMISSION_DENIED}));
        ShadowActivity.IntentForResult notice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, notice.requestCode);

        // Robolectric does not launch started activities, so the notice activity is built by hand
        // from the same intent.
        Activity dialogActivity = Robolectric.buildActivity(RuntimePermissionDialogActivity.class, new Intent(notice.intent)).setup().get();
        DeviceUser.press("游戏需要授权后才能够启动", DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogActivity.isFinishing());

        // A cancelled result from the notice makes MainActivity finish.
        shadowOf(activity).receiveResult(notice.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedMicrophoneOffersTheSettings() {
        assertTrue(RuntimePermissionHandler.onRequestPermissionsResultHandler(activity, 1,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED}));
        DeviceUser.press("麦克风", DialogInterface.BUTTON_POSITIVE);
        assertNotNull(DeviceUser.started(activity, Settings.ACTION_APPLICATION_SETTINGS, null));
        // A request code the handler does not know, here 5 with empty arrays, is reported as not
        // handled.
        assertFalse(RuntimePermissionHandler.onRequestPermissionsResultHandler(activity, 5, new String[0], new int[0]));
    }
}
