/*
 * Drives VoiceSDK through loading, recording, MP3 encoding and playback, with DeviceUser.speak
 * feeding a tone to AudioRecord, and reads results from the Unity messages UnityMessages collects.
 * Recording runs in real time, so record() sleeps between start and stop and idles the main looper
 * after each one so that callbacks posted there have run. LoadVoiceRecognizePlugin must come
 * before recording.
 */
package com.engine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;

import com.brimemex.lhj.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class VoiceSDKTest {
    @Rule
    public UnityMessages unity = new UnityMessages();
    private VoiceSDK voice;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        voice = VoiceSDK.getInstance(activity);
        DeviceUser.speak();
    }

    private String record() throws Exception {
        // IsListening must agree with StartListening's result once the looper has run.
        assertTrue(voice.StartListening());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voice.IsListening());
        // At 32 bytes per millisecond, 350 ms is about 11200 bytes, above the 9600-byte floor
        // checked later.
        Thread.sleep(350);
        voice.StopListening();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(voice.IsListening());
        List<String> messages = unity.all();
        // The result is taken from the last message, so it must be the final one sent after
        // stopping.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void recordingIsEncodedToMp3AndReportedWithItsLength() throws Exception {
        final MediaPlayer[] player = new MediaPlayer[1];
        // Keeps the MediaPlayer that PlayAudio creates so its state can be checked.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        voice.LoadVoiceRecognizePlugin("5a1b");
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath() + "/audios/";
        assertTrue(unity.all().contains("Client.OnMP3FilePathInit " + dir + "asr.mp3"));
        assertTrue(unity.all().contains("Client.OnAudioDirectoryPathInit " + dir));

        String result = record();
        long pcm = new File(dir + "asr.pcm").length();
        // The length is PCM bytes over 32000 per second, so 9600 bytes give "Client.OnResult
        // 0.3|".
        assertEquals("Client.OnResult " + (pcm / 32000.0f) + "|", result);
        assertTrue(pcm >= 9600);
        // the recording whose length was read is closed again
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(new File(dir + "asr.pcm").getCanonicalPath(), fd.getCanonicalPath());
        }
        assertTrue(unity.all().contains("Client.OnBeginOfSpeech "));
        assertTrue(unity.all().contains("Client.OnEndOfSpeech "));
        // The tone is loud, so at least one volume report is a positive number.
        assertTrue(unity.all().stream().anyMatch(m -> m.matches("Client\\.OnVolumeChange [1-9][0-9]*")));
        byte[] mp3 = Files.readAllBytes(new File(dir + "asr.mp3").toPath());
        // An MP3 frame starts with 11 set sync bits: 0xFF, then the top three bits of the next
        // byte.
        assertTrue(mp3.length > 100 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);

        // ShadowMediaPlayer plays only sources it has info for: 500 ms long, with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "asr.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
        voice.PlayAudio("asr.mp3", 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPlaying());
        voice.StopAudio();
        assertFalse(player[0].isPlaying());
        assertTrue(voice.SetPhoneMusic(true));
        voice.UnLoadVoiceRecognizePlugin();
    }

    @Test
    public void unloadedPluginLoadsAgainAndRecords() throws Exception {
        voice.LoadVoiceRecognizePlugin("5a1b");
        voice.UnLoadVoiceRecognizePlugin();
        assertFalse(voice.IsListening());
        int before = unity.all().size();
        voice.LoadVoiceRecognizePlugin("5a1b");
        // Loading again sends its start-up messages again.
        assertTrue(unity.all().size() > before);
        assertTrue(record().startsWith("Client.OnResult "));
        voice.Cancel();
        voice.UnLoadVoiceRecognizePlugin();
    }
}
