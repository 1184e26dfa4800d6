/*
 * Stand-in: the iFlytek speech SDK (MSC) SpeechRecognizer. It records 16-bit mono PCM with
 * AudioRecord at "sample_rate" into "asr_audio_path", reports the volume while recording and stops
 * at stopListening or after "speech_timeout" ms of audio. It has no recognition service, so the
 * text of its single result is empty. Callbacks run on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class SpeechRecognizer {
    /** iFlytek's code for a recorder that could not be opened. */
    private static final int ERROR_AUDIO_RECORD = 20006;
    private final HashMap<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stop;
    private volatile boolean cancelled;
    private volatile Thread recorder;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = SpeechUtility.utility == null ? null : new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(recognizer == null ? 21001 : 0);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        if (isListening()) {
            return 0;
        }
        final int rate = number("sample_rate", 16000);
        final long maxBytes = (long) rate * 2 * number("speech_timeout", 60000) / 1000;
        final String path = params.get("asr_audio_path");
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), rate / 5);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            post(listener, new SpeechError(ERROR_AUDIO_RECORD, "录音失败"));
            return ERROR_AUDIO_RECORD;
        }
        stop = false;
        cancelled = false;
        final byte[] buffer = new byte[rate / 5];
        recorder = new Thread(new Runnable() {
            @Override
            public void run() {
                record.startRecording();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBeginOfSpeech();
                    }
                });
                long total = 0;
                try (OutputStream out = path == null ? null : new FileOutputStream(mkParent(path))) {
                    while (!stop && total < maxBytes) {
                        int n = record.read(buffer, 0, (int) Math.min(buffer.length, maxBytes - total));
                        if (n <= 0) {
                            break;
                        }
                        if (out != null) {
                            out.write(buffer, 0, n);
                        }
                        total += n;
                        final int volume = volume(buffer, n);
                        final byte[] data = java.util.Arrays.copyOf(buffer, n);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) {
                                    listener.onVolumeChanged(volume, data);
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    post(listener, new SpeechError(ERROR_AUDIO_RECORD, String.valueOf(e.getMessage())));
                    cancelled = true;
                } finally {
                    record.stop();
                    record.release();
                }
                if (!cancelled) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndOfSpeech();
                            listener.onResult(new RecognizerResult(""), true);
                        }
                    });
                }
            }
        }, "SpeechRecognizer");
        recorder.start();
        return 0;
    }

    public boolean isListening() {
        Thread t = recorder;
        return t != null && t.isAlive() && !stop;
    }

    public void stopListening() {
        stop = true;
        join();
    }

    public void cancel() {
        cancelled = true;
        stop = true;
        join();
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private void join() {
        Thread t = recorder;
        if (t != null) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void post(final RecognizerListener listener, final SpeechError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private int number(String key, int defaultValue) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static File mkParent(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return file;
    }

    /** Loudness of little-endian 16-bit samples on iFlytek's scale 0..30. */
    private static int volume(byte[] pcm, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples * 2; i += 2) {
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        return (int) Math.min(30, Math.round(rms * 30 / 32768));
    }
}
