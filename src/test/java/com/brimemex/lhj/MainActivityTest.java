/*
 * Drives MainActivity through Robolectric, with the stub servers running and a UnityMessages rule
 * that records every message sent to Unity. Helpers launch the activity and idle the main looper,
 * look strings up by resource name, press dialog buttons by the dialog's message text, and answer
 * the pending permission request through DeviceUser. The cases cover the storage and microphone
 * permission dialogs, lifecycle and key forwarding, voice-call volume keys, photo pick and crop,
 * screenshot detection, the clipboard, and a key-value store kept in external storage.
 */
package com.brimemex.lhj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.engine.sdk.DeviceUser;
import com.engine.sdk.ResourceUtil;
import com.engine.sdk.UnityMessages;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * unity.all() lists the recorded messages as "Object.Method argument" strings, e.g.
     * "Client.OnSelectFile " + path.
     */
    @Rule
    public UnityMessages unity = new UnityMessages();
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume. Idling afterwards lets
        // anything posted during launch, such as the first dialog, appear before a test presses
        // it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String text(String name) {
        return activity.getString(ResourceUtil.getStringId(activity, name));
    }

    private void press(String message, int button) {
        // Dialogs are found by their message, so the text passed in must come from the same string
        // resource the activity shows, which text() ensures.
        DeviceUser.press(message, button);
    }

    private ShadowActivity.PermissionsRequest answer(boolean granted, boolean rationale) {
        // Answers the latest permission request and returns it so callers can check its code and
        // permissions. The tests show that a refusal with rationale leads to the refuse dialog,
        // and one without rationale leads to the allow dialog.
        return DeviceUser.answerPermission(activity, granted, rationale);
    }

    @Test
    public void storageGrantedAtLaunchKeepsTheGame() {
        launch();
        press(text("external_storage_request"), DialogInterface.BUTTON_POSITIVE);
        // an interrupted request answers with empty arrays and is offered again
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        press(text("external_storage_refuse"), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = answer(true, false);
        // Storage is requested under code 0. The microphone uses code 1.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Null means no home intent was started, so the game kept running.
        assertNull(DeviceUser.started(activity, null, Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storageRefusedForGoodSendsTheUserHomeAtEveryLaunch() {
        launch();
        press(text("external_storage_request"), DialogInterface.BUTTON_POSITIVE);
        // A refusal with rationale brings up the refuse dialog, whose button asks again.
        answer(false, true);
        press(text("external_storage_refuse"), DialogInterface.BUTTON_POSITIVE);
        // A refusal without rationale is treated as final, and the allow dialog's button then
        // sends the user home.
        assertEquals(0, answer(false, false).requestCode);
        press(text("external_storage_allow"), DialogInterface.BUTTON_POSITIVE);
        assertNotNull(DeviceUser.started(activity, null, Intent.CATEGORY_HOME));

        // A second launch goes straight to the allow dialog, with no new request, and again ends
        // on the home screen.
        launch();
        press(text("external_storage_allow"), DialogInterface.BUTTON_POSITIVE);
        assertNotNull(DeviceUser.started(activity, null, Intent.CATEGORY_HOME));
    }

    @Test
    public void refusedMicrophoneIsAskedAgainUnderItsOwnCode() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        // The microphone is asked for only when Unity sends this event. Storage is pre-granted so
        // no storage dialog gets in the way.
        activity.SendEvent("EVENT_VOICE_PERMISSION", new Properties());
        press(text("recode_audio_request"), DialogInterface.BUTTON_POSITIVE);
        answer(false, true);
        press(text("recode_audio_refuse"), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest again = answer(false, false);
        assertEquals(1, again.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, again.requestedPermissions);
        press(text("recode_audio_allow"), DialogInterface.BUTTON_POSITIVE);
        // "never ask again" is kept for the microphone, so the next request goes to the settings text
        activity.SendEvent("EVENT_VOICE_PERMISSION", new Properties());
        press(text("recode_audio_allow"), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void lifecycleAndNewIntentsPassThroughToThePlayerAndTheSdk() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Creating the activity registers it as UnityPlayer.currentActivity.
        assertEquals(controller.get(), UnityPlayer.currentActivity);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gd://gift/7"));
        controller.newIntent(link);
        assertEquals(link, controller.get().getIntent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        controller.pause().stop().restart().start().resume();
        // Back is consumed while the activity is resumed, and is not consumed once it is paused.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        controller.pause();
        assertFalse(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        controller.stop().destroy();
    }

    @Test
    public void volumeKeysStepTheVoiceCallOnlyDuringVoiceChat() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        // Outside communication mode the volume key is left to the system: it is not consumed and
        // the voice-call volume stays at 2.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // In communication mode each key press steps the voice-call volume by one, from 2 to 3
        // here.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        float rate = (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Music is set to the same share of its range, truncated. For example, maxima of 15 and 5
        // give a rate of 3, so voice 3 gives music 9.
        assertEquals((int) (3 * rate), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    @Test
    public void pickedPhotoIsCroppedAndItsPathSentToUnity() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        // OnAddPhoto starts a pick. The pick's result starts a crop, and the crop's output file is
        // what Unity receives.
        activity.OnAddPhoto();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        assertEquals(128, crop.intent.getIntExtra("outputX", 0));
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/lhj_cache.jpg";
        // The crop writes to a fixed file, lhj_cache.jpg, in the public DCIM folder, passed as a
        // file URI.
        assertEquals(Uri.parse("file://" + path), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A cancelled crop sends nothing. Only RESULT_OK reports the path, even when its result
        // intent is empty.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertFalse(unity.all().contains("Client.OnSelectFile " + path));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(unity.all().contains("Client.OnSelectFile " + path));
    }

    @Test
    public void eachNewShotImageReachesUnityOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        // A new image under DCIM/Camera is not reported. One under Pictures/Screenshots produces
        // OnSysCaptureScreenshot with an empty argument.
        DeviceUser.savesImage(activity, "DCIM/Camera/IMG_1.jpg");
        assertEquals(0, unity.all().size());
        DeviceUser.savesImage(activity, "Pictures/Screenshots/Screenshot_1.png");
        assertEquals(Arrays.asList("Client.OnSysCaptureScreenshot "), unity.all());
        // another change of the media store that adds no image reports nothing again
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1, so the same screenshot is never reported twice.
        assertEquals(1, unity.all().size());
    }

    @Test
    public void queriesClipboardAndPersistentStore() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        assertEquals("iwag.1.123456789abc.2", activity.GetPlatformInfo());
        assertEquals("", activity.GetUniqueId());

        Properties clip = new Properties();
        clip.setProperty("key", "邀請碼 A1");
        // EVENT_CLIPBOARD copies the event's "key" property to the primary clip unchanged,
        // including non-ASCII text.
        activity.SendEvent("EVENT_CLIPBOARD", clip);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀請碼 A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A key that was never stored reads as an empty string, not null.
        assertEquals("", activity.PersistGetString("guide"));
        activity.PersistSetString("guide", "3");
        activity.PersistSetString("server", "s1");
        activity.PersistSetString("guide", "4");
        // After the overwrite and the delete, only guide=4 remains, both when read back and in the
        // file.
        activity.PersistDeleteString("server");
        assertEquals("4", activity.PersistGetString("guide"));
        assertEquals("", activity.PersistGetString("server"));
        // The store is a file named PersistKeyValue, inside a folder named after the package at
        // the external storage root. It holds one JSON object in UTF-8.
        File store = new File(new File(Environment.getExternalStorageDirectory(), activity.getPackageName()), "PersistKeyValue");
        assertEquals("{\"guide\":\"4\"}", new String(java.nio.file.Files.readAllBytes(store.toPath()), "UTF-8"));
    }
}
