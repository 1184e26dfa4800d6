/*
 * Simulates the device user and the system in Robolectric tests through static helpers that work
 * on Robolectric shadows. Each helper that sets off app code ends by idling the main looper, so
 * callbacks, clicks and observer notifications have run before the test asserts. answerPermission
 * needs the activity to have requested a permission first, press needs a showing AlertDialog, and
 * started drains the activity's queue of started intents. speak installs the source that
 * AudioRecord reads from, and it stays until another source replaces it.
 */
package com.engine.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The device user's part in tests: answering permission requests, pressing dialog buttons, saving images, speaking. */
public final class DeviceUser {
    private DeviceUser() {
    }

    /**
     * Answers the last permission request the way Android does. rationale is what Android then
     * tells the app: true after a plain refusal, false once "don't ask again" is ticked.
     */
    public static ShadowActivity.PermissionsRequest answerPermission(Activity activity, boolean granted, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Application app = RuntimeEnvironment.getApplication();
        // One result per requested permission, all granted or all denied; the shadow application's
        // permission state is set as well, so later permission checks agree with the delivered
        // answer.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String p = request.requestedPermissions[i];
            if (granted) {
                shadowOf(app).grantPermissions(p);
            } else {
                shadowOf(app).denyPermissions(p);
            }
            // Set per permission, so shouldShowRequestPermissionRationale returns this value for
            // each one afterwards.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The who string and the two extras follow the path Activity uses to route a permission
        // answer through dispatchActivityResult to onRequestPermissionsResult, under the app's own
        // request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Presses a button of the newest showing dialog whose title or message is text. */
    public static void press(String text, int button) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks back from the newest shown dialog, so when several match, the latest is pressed;
        // String.valueOf turns a missing title or message into "null" instead of failing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d instanceof AlertDialog && d.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))
                    || text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))) {
                ((AlertDialog) d).getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** The next activity started that matches the action (a category when the action is null). */
    public static Intent started(Activity activity, String action, String category) {
        // Takes intents off the queue until one matches; skipped intents are gone for later calls,
        // and null means the queue ran out.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action != null ? action.equals(i.getAction()) : i.hasCategory(category)) {
                return i;
            }
        }
        return null;
    }

    /** The system saves an image (path relative to the storage root) in the media store, which tells its observers. */
    public static void savesImage(Activity activity, String path) {
        File file = new File(path);
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        // For "Pictures/Shots/a.png" this stores display name "a.png" and relative path
        // "Pictures/Shots/", so the path needs a directory part.
        image.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, file.getParent() + "/");
        image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // Notifying on the inserted row's URI wakes ContentObservers registered on the media
        // store, and the idle delivers the notification.
        activity.getContentResolver().notifyChange(activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The microphone hears a loud tone in real time: 3200 bytes are 100 ms at 16 kHz. */
    public static void speak() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples, low byte first, and leaves the last byte
                // alone when size is odd; the phase steps 0.2 per sample and the amplitude of
                // 20000 is near the 32767 maximum.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short s = (short) (Math.sin(i / 10.0) * 20000);
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                try {
                    // Blocks as long as the bytes would take to arrive at 32 bytes per
                    // millisecond, so 640 bytes take 20 ms; an interrupt reports zero bytes read.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }
}
