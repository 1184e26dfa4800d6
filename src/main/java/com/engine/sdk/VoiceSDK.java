/*
 * Bridges a Unity game to the iFlytek recognizer, a native LAME MP3 encoder and an Android
 * MediaPlayer, all owned by one static instance. LoadVoiceRecognizePlugin must run first: it fixes
 * the cache paths, clears old recordings, reports the paths to Unity and builds the recognizer,
 * player and encoder, and Shutdown undoes this. A session starts in StartListening once the record
 * permission is granted. The recognizer saves raw PCM to the path set in InitParam, and
 * recognizerListener, on the last result, encodes that PCM to MP3 and sends the duration plus the
 * text to Unity.
 */
package com.engine.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.brimemex.lhj.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/***
 * 封装讯飞语音识别、录音的MP3编码以及录音文件的播放，结果通过 UnitySendMessage 回传给 Unity
 * */
public class VoiceSDK {
    private static final String TAG="com.engine.sdk.VoiceSDK";
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call made from this class.
     */
    private final String  OBJETNAME="Client";
    private Context mContext=null;
    private SpeechRecognizer m_kSpeechRecognizer=null;
    /**
     * Collects the text of all partial onResult callbacks of one session; StartListening resets it
     * to empty before each new session.
     */
    private String m_strRecogizedResult="";
    private MediaPlayer m_kMediaPlayer=null;
    /**
     * These three paths stay empty until LoadVoiceRecognizePlugin sets them, all inside one audios
     * folder under the app cache directory.
     */
    private String m_strPCMFilePath="";
    private String m_strMP3FilePath="";
    private String m_strAudioPath="";

    static {System.loadLibrary("mp3lame");}
    /**
     * Native encoder entry points: lameInit runs in InitSDK before any lameEncode, lameDestroy
     * runs in Shutdown, and a lameEncode result of -1 counts as failure in onResult.
     */
    public native int lameInit(int quality, int sampleRate);
    public native int lameEncode(String pcmPath, String mp3Path);
    public native void lameDestroy();
    private static VoiceSDK Instance=null;
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // 0 表示创建成功
            if (code!= 0)
            {
                showErrorInfo("Speech CreateRecognizer Created Failed with Error "+code);
            }
        }
    };

    /**
     * Creates the instance on the first call; the context from that call is kept, and any context
     * passed later is ignored.
     */
    public static VoiceSDK getInstance(Context context)
    {
        if (Instance==null)
        {
            Instance=new VoiceSDK(context);
        }
        return Instance;
    }

    private VoiceSDK(Context context) {
        mContext=context;
    }

    /**
     * 加载语音识别插件
     * */
    public void LoadVoiceRecognizePlugin(String appid) {
        // A non-null recognizer marks the plugin as loaded, so repeated calls do nothing; if
        // InitSDK failed, the recognizer stays null and the whole load, including the file
        // cleanup, runs again.
        if (m_kSpeechRecognizer==null)
        {
            String audioPath=mContext.getCacheDir().getAbsolutePath();
            m_strPCMFilePath=audioPath + "/audios/asr.pcm";
            m_strMP3FilePath=audioPath+ "/audios/asr.mp3";
            m_strAudioPath =audioPath +"/audios/";

            File m_strAudioPath_dir=new File(m_strAudioPath);
            if (!m_strAudioPath_dir.exists() ) {
                m_strAudioPath_dir.mkdirs();
            }
            // 清空上次留下的录音文件
            File[] audio_deleting = m_strAudioPath_dir.listFiles();
            // listFiles gives null when the folder cannot be listed; otherwise each direct entry
            // is deleted, and a non-empty subfolder survives because File.delete removes only
            // empty folders.
            if (audio_deleting != null){
                for (int i = 0; i < audio_deleting.length; i++) {
                    audio_deleting[i].delete();
                }
            }

            // Unity gets the MP3 path and the folder that PlayAudio names are relative to before
            // initialisation, so it receives them even when InitSDK fails.
            UnityPlayer.UnitySendMessage(OBJETNAME,"OnMP3FilePathInit",m_strMP3FilePath);
            UnityPlayer.UnitySendMessage(OBJETNAME,"OnAudioDirectoryPathInit",m_strAudioPath);
            //初始化SDK 并设置语音识别方式
            InitSDK(mContext,appid);
            Log.d(TAG,"Load VoiceRecognize Module");
        }
    }

    /*
     * 卸载语音识别插件
     * */
    public void UnLoadVoiceRecognizePlugin() {
        Shutdown();
        Log.d(TAG,"Unload VoiceRecognize Module");
    }

    /*
     *初始化语音识别SDK（SpeechUtility），
     *成功后创建 SpeechRecognizer、设置参数并初始化播放器与MP3编码器
     */
    private void InitSDK(Context context,String appid) {
        // 参数间使用“,”分隔。
        SpeechUtility kSpeechUtility = SpeechUtility.createUtility(context, "appid=" + appid+",net_type=custom, proxy_ip=203.0.113.10, proxy_port=8800");
        // A null utility leaves the recognizer, player and encoder uncreated, and the failure
        // shows only in the log.
        if (kSpeechUtility==null)
        {
            showErrorInfo("SpeechUtility.createUtility failed!");
        }
        else
        {
            // The creation status arrives later through mInitListener, but the parameters are set
            // right away without waiting for it.
            m_kSpeechRecognizer=SpeechRecognizer.createRecognizer(context,mInitListener);
            InitParam();
            m_kMediaPlayer=new MediaPlayer();
            // The encoder is given the same SAMPLE_RATE as the recognizer, so it reads the PCM at
            // the rate it was recorded at.
            lameInit(9, SAMPLE_RATE);
        }
    }

    /**
     * Requires m_kSpeechRecognizer to exist; asr_audio_path ties the recording to onResult, which
     * reads the PCM back from that same path.
     */
    public void InitParam()
    {
        // 清空参数
        m_kSpeechRecognizer.setParameter("params", null);
        //设置听写模式
        m_kSpeechRecognizer.setParameter("domain","iat");
        //设置采样率
        m_kSpeechRecognizer.setParameter("sample_rate", String.valueOf(SAMPLE_RATE));
        //录音保存路径
        m_kSpeechRecognizer.setParameter("asr_audio_path", m_strPCMFilePath);
        /** 设置网络超时时间**/
        m_kSpeechRecognizer.setParameter("timeout", String.valueOf(MAX_NET_TIMEOUT));
        //设置录音最长时间
        m_kSpeechRecognizer.setParameter("speech_timeout", String.valueOf(MAX_LISTENING_TIME));
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        m_kSpeechRecognizer.setParameter("vad_bos", String.valueOf(MAX_QUIET_TIME));
        //结果类型
        m_kSpeechRecognizer.setParameter("result_type", "plain");
    }


    /**
     * The recognizer and player are cleared, so a later LoadVoiceRecognizePlugin builds them again.
     * Without a loaded plugin there is nothing to release.
     */
    private  void Shutdown()
    {
        if (m_kSpeechRecognizer==null) return;
        lameDestroy();
        // The player field is nulled afterwards, so the null checks in StopAudio and PlayAudio see
        // the player as gone.
        m_kMediaPlayer.release();
        m_kSpeechRecognizer.destroy();
        m_kMediaPlayer=null;
        m_kSpeechRecognizer=null;
    }

    /**
     * 请求录音权限，获得权限后开始声音采集
     * @return  权限请求的结果
     * */
    public boolean  StartListening() {
        // The permission request uses three localized strings looked up by name; only the success
        // callback starts a session, and it does so on the UI thread.
        return PermissionManager.getInstance().requestPermission(MainActivity.getInstance(),MY_PERMISSION_RECORD_AUDIO,
                MainActivity.getInstance().getResources().getString(ResourceUtil.getStringId(MainActivity.getInstance(), "recode_audio_request")),
                MainActivity.getInstance().getResources().getString(ResourceUtil.getStringId(MainActivity.getInstance(), "recode_audio_refuse")),
                MainActivity.getInstance().getResources().getString(ResourceUtil.getStringId(MainActivity.getInstance(), "recode_audio_allow")),
                new PermissionCallBack() {
                @Override
                public void success() {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A running session is cancelled and the text buffer cleared before
                            // the new session starts, so the new session begins with empty text.
                            if (m_kSpeechRecognizer.isListening())
                            {
                                m_kSpeechRecognizer.cancel();
                            }
                            m_strRecogizedResult = "";
                            m_kSpeechRecognizer.startListening(recognizerListener);
                            Log.d(TAG,"Start Listening");

                        }
                    });
                }

                    @Override
                    public void fail(boolean isAllNeverAsk) {

                    }
                });
    }

    /*
     *  @return  是否正在录音
     * */
    public boolean IsListening()
    {
        // Returns false before the plugin is loaded and after it is unloaded.
        if (m_kSpeechRecognizer==null) return false;
        return m_kSpeechRecognizer.isListening();
    }

    /**
     * 停止语音采集 并且开始识别
     * */
    public void StopListening()
    {
        // Requires a loaded plugin; the final piece of text then arrives in onResult with isLast
        // set.
        m_kSpeechRecognizer.stopListening();
    }

    /**
     * 取消语音采集  略过识别
    * */

    public void Cancel()
    {
        m_kSpeechRecognizer.cancel();
    }

    /**
     * strFileName is relative to the audio folder, for example asr.mp3 resolves to the cache path
     * plus audios/asr.mp3; volume is applied to both channels.
     */
    public void PlayAudio(String strFileName, final float volume) {
        if (m_kMediaPlayer!=null&&m_kMediaPlayer.isPlaying()) {m_kMediaPlayer.stop();}
        String audioFilePath =m_strAudioPath+strFileName;
        // The listener is replaced on each call so that it captures this call's volume, and
        // playback starts only from onPrepared.
        m_kMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(volume,volume);
                mp.start();
            }
        });
        try{
            // reset puts the player back in its idle state, which setDataSource needs whether the
            // player was stopped, finished or never used.
            m_kMediaPlayer.reset();
            m_kMediaPlayer.setDataSource(audioFilePath);
        }catch (IOException e)
        {
            showErrorInfo("MediaPlayer failed:"+e.getMessage());
            // On a failed path the player stays reset and nothing plays.
            return;
        }
        // Preparation runs asynchronously, so the caller is not blocked while the file is opened.
        m_kMediaPlayer.prepareAsync();
    }

    public void StopAudio()
    {
        if (m_kMediaPlayer!=null&&m_kMediaPlayer.isPlaying()) {m_kMediaPlayer.stop();}
    }

    /**
     * Each callback forwards to the Unity object Client; the method names are what Unity's
     * receiving script must match.
     */
    public RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The volume goes to Unity as a decimal string, for example 7 becomes 7.
            UnityPlayer.UnitySendMessage(OBJETNAME,"OnVolumeChange",String.format("%d",volume));
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "onBeginOfSpeech");
            UnityPlayer.UnitySendMessage(OBJETNAME,"OnBeginOfSpeech","");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "onEndOfSpeech");
            UnityPlayer.UnitySendMessage(OBJETNAME,"OnEndOfSpeech","");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // InitParam asks for plain results, so the pieces are joined directly in the order
            // they arrive.
            m_strRecogizedResult= m_strRecogizedResult +recognizerResult.getResultString();
                if (isLast) {
                    Log.d(TAG, "result:"+m_strRecogizedResult);
                    // Runs once per session, on the last piece: the PCM saved through
                    // asr_audio_path is encoded to the MP3 path that Unity got at load time.
                    int encodeRet = lameEncode(m_strPCMFilePath, m_strMP3FilePath);
                    File pcmFile = new File(m_strPCMFilePath);
                    // Either a -1 from the encoder or a missing PCM file drops the result, and
                    // Unity gets no OnResult for that session.
                    if (-1 == encodeRet || !pcmFile.exists()) {
                        showErrorInfo("MP3 Encode Error");
                    } else {
                        int pcmFileSize;
                        try {
                            FileInputStream fis = new FileInputStream(pcmFile);
                            // available() on a freshly opened local file stream is taken as the
                            // file's size in bytes.
                            pcmFileSize = fis.available();
                            fis.close();
                        } catch (Exception e) {
                            showErrorInfo("MP3 Encode Error");
                            return;
                        }

                        // 16kHz 16位单声道PCM每秒32000字节，换算成时长（秒）
                        float m_fLatestAudioTotalTime = (float) pcmFileSize / 32000.0f;
                        // A 96000-byte PCM file gives 3.0 seconds, so Unity receives 3.0|text; the
                        // 32000 divisor holds only while SAMPLE_RATE stays 16000.
                        m_strRecogizedResult = m_fLatestAudioTotalTime + "|" +m_strRecogizedResult;
                        UnityPlayer.UnitySendMessage(OBJETNAME, "OnResult", m_strRecogizedResult);
                    }
                }
        }

        @Override
        public void onError(SpeechError speechError) {
            // The error code is logged and also sent to Unity as the code, a comma and the
            // description.
            showErrorInfo("iFly SDK Error:"+ speechError.getErrorCode());
            UnityPlayer.UnitySendMessage(OBJETNAME,"OnError",speechError.getErrorCode()+","+ speechError.getPlainDescription(true));
        }

        // Other recognizer events are ignored.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * true requests transient focus on the music stream, asking other players to pause for a
     * while, and false gives the focus back; the result is true only for
     * AUDIOFOCUS_REQUEST_GRANTED and false when there is no context.
     */
    public boolean SetPhoneMusic(boolean bMute)
    {
        boolean result =false;
        if (mContext==null) {
            Log.d(TAG,"SetPhoneMusic context is null.");
        }
        else {
            AudioManager am =(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE); //获取音频服务对象
            //如果静音就请求焦点，要不放弃焦点
            if (bMute) {
                int ret = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                int ret = am.abandonAudioFocus(null);
                if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            }
            Log.d(TAG, "pauseMusic bMute=" + bMute + " result=" + result);
        }
        return result;
    }

    /**
     * Errors are only logged under TAG, and nothing is sent to Unity from here.
     */
    public void showErrorInfo(String mStr2Show)
    {
        Log.d(TAG,mStr2Show);
    }

    /**
     * Request code passed to PermissionManager together with the record-audio request.
     */
    public static final int MY_PERMISSION_RECORD_AUDIO = 1;
    /**
     * Shared by the recognizer parameter and lameInit, and the 32000 bytes-per-second figure in
     * onResult depends on it.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * These limits reach the recognizer as strings in InitParam.
     */
    private static final int MAX_LISTENING_TIME = 10000;
    private static final int MAX_NET_TIMEOUT = 10000;
    private static final int MAX_QUIET_TIME = 10000;
}
