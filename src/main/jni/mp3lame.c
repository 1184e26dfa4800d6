/*
 * VoiceSDK 的 MP3 编码：把录音得到的 16 位单声道 PCM 文件用 LAME 编码成 MP3 文件
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

#define PCM_SAMPLES 8192
#define MP3_BYTES (PCM_SAMPLES * 5 / 4 + 7200)

static lame_global_flags *gf = NULL;
static int g_quality;
static int g_sample_rate;

static lame_global_flags *new_encoder(void) {
    lame_global_flags *flags = lame_init();
    if (flags == NULL) {
        return NULL;
    }
    lame_set_num_channels(flags, 1);
    lame_set_mode(flags, MONO);
    lame_set_in_samplerate(flags, g_sample_rate);
    lame_set_out_samplerate(flags, g_sample_rate);
    lame_set_quality(flags, g_quality);
    if (lame_init_params(flags) < 0) {
        lame_close(flags);
        return NULL;
    }
    return flags;
}

JNIEXPORT jint JNICALL Java_com_engine_sdk_VoiceSDK_lameInit(JNIEnv *env, jobject thiz, jint quality, jint sampleRate) {
    if (gf != NULL) {
        lame_close(gf);
    }
    g_quality = quality;
    g_sample_rate = sampleRate;
    gf = new_encoder();
    return gf == NULL ? -1 : 0;
}

/* 返回写出的 MP3 字节数，出错时返回 -1 */
JNIEXPORT jint JNICALL Java_com_engine_sdk_VoiceSDK_lameEncode(JNIEnv *env, jobject thiz, jstring pcmPath, jstring mp3Path) {
    static short pcm[PCM_SAMPLES];
    static unsigned char mp3[MP3_BYTES];
    int total = 0;
    int n;
    FILE *in;
    FILE *out;
    const char *pcm_name;
    const char *mp3_name;

    if (gf == NULL) {
        return -1;
    }
    pcm_name = (*env)->GetStringUTFChars(env, pcmPath, NULL);
    mp3_name = (*env)->GetStringUTFChars(env, mp3Path, NULL);
    in = fopen(pcm_name, "rb");
    out = in == NULL ? NULL : fopen(mp3_name, "wb");
    (*env)->ReleaseStringUTFChars(env, pcmPath, pcm_name);
    (*env)->ReleaseStringUTFChars(env, mp3Path, mp3_name);
    if (out == NULL) {
        if (in != NULL) {
            fclose(in);
        }
        return -1;
    }
    while ((n = (int) fread(pcm, sizeof(short), PCM_SAMPLES, in)) > 0 && total >= 0) {
        int bytes = lame_encode_buffer(gf, pcm, NULL, n, mp3, MP3_BYTES);
        if (bytes < 0 || fwrite(mp3, 1, bytes, out) != (size_t) bytes) {
            total = -1;
        } else {
            total += bytes;
        }
    }
    if (total >= 0) {
        n = lame_encode_flush(gf, mp3, MP3_BYTES);
        if (n < 0 || fwrite(mp3, 1, n, out) != (size_t) n) {
            total = -1;
        } else {
            total += n;
        }
    }
    fclose(in);
    if (fclose(out) != 0) {
        total = -1;
    }
    /* 一次编码结束后编码器已冲刷，换一个新的供下次使用 */
    lame_close(gf);
    gf = new_encoder();
    return total;
}

JNIEXPORT void JNICALL Java_com_engine_sdk_VoiceSDK_lameDestroy(JNIEnv *env, jobject thiz) {
    if (gf != NULL) {
        lame_close(gf);
        gf = NULL;
    }
}
