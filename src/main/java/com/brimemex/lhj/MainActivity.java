/*
 * Hosts the Unity game on Android and connects it to JalnoVel, PermissionManager and device
 * services. Every lifecycle callback calls super first and then forwards to
 * JalnoVel.getInstance(). onCreate stores this activity in a static field that later calls reach
 * through getInstance(). Game-side calls arrive through public methods such as SendEvent,
 * OnAddPhoto and the Persist methods, and results go back with UnityPlayer.UnitySendMessage to the
 * "Client" object. Photo selection is a two-step chain, a gallery pick and then a crop, linked
 * through request codes in onActivityResult, while the Persist methods share one JSON file that
 * each rewrites whole.
 */
package com.brimemex.lhj;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import com.engine.sdk.PermissionCallBack;
import com.engine.sdk.PermissionManager;
import com.engine.sdk.ResourceUtil;
import com.engine.sdk.ScreenShotListenManager;
import com.jalnoVel.JalnoVel;
import com.ritai.pwrd.sdk.RITAIPWRDPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity { 


    public static final String TAG = "LHJ" ;
    /**
     * Request codes that onActivityResult uses to tell the gallery pick, the crop step and the
     * exit result apart; each must stay distinct from the others.
     */
    static final int OPENFILE_CODE = 1;    
    static final int CROPFILE_CODE = 2;
    public final static int EXIT_CODE = 3;
    /**
     * Set in onCreate and never cleared, so getInstance returns null until the first onCreate and
     * afterwards returns the most recently created activity.
     */
    private static MainActivity Instance = null;
    String currentPath = null;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the permission request below, which reaches this activity through
        // getInstance().
        Instance = this;

        JalnoVel.getInstance().OnCreate(false);

        // Every screenshot the listener detects is reported to the Unity "Client" object with an
        // empty argument, so the image path is not passed on.
        ScreenShotListenManager manager = ScreenShotListenManager.newInstance(this);
        //监听截图
        manager
            .setListener(new ScreenShotListenManager.OnScreenShotListener() {
                public void onShot(String imagePath) {
                    UnityPlayer.UnitySendMessage("Client","OnSysCaptureScreenshot","");
                }
            });


        // Asks for external storage write access, which the Persist methods and the DCIM crop file
        // depend on; the three prompt texts are looked up by resource name at run time.
        PermissionManager.getInstance().requestPermission(getInstance(), PermissionManager.WRITE_EXTERNAL_STORAGE_REQUEST_CODE
                , getInstance().getResources().getString(ResourceUtil.getStringId(getInstance(), "external_storage_request"))
                , getInstance().getResources().getString(ResourceUtil.getStringId(getInstance(), "external_storage_refuse"))
                , getInstance().getResources().getString(ResourceUtil.getStringId(getInstance(), "external_storage_allow"))
                , new PermissionCallBack() {

                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(boolean showGoto) {
                        //kill process when permission is not allow
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
    }

    public static MainActivity getInstance(){
        return Instance;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        JalnoVel.getInstance().onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JalnoVel.getInstance().onStart();
    }


    @Override
    protected void onPause() {
        super.onPause();
        JalnoVel.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JalnoVel.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        JalnoVel.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        JalnoVel.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            JalnoVel.getInstance().onConfigurationChanged(newConfig);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        JalnoVel.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JalnoVel.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalnoVel.getInstance().onDestroy();
    }

    /**
     * The back key goes to the base activity. For other keys, volume up and down are handled here
     * and report true only while the audio mode is MODE_IN_COMMUNICATION; everything else returns
     * false so the system handles it as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isConsumed = super.onKeyDown(keyCode, event);
        }else {
            checkAndInitVolumeControl();
            if (audioMgr != null && audioMgr.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        addVolume();
                        return isConsumed;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        cutVolume();
                        return isConsumed;
                    default:
                        break;
                }
            }
            isConsumed = false;
        }
        return isConsumed;
    }

    /**
     * Hands a back-button exit to JalnoVel rather than finishing the activity here.
     */
    public void ExitGameOnBackButton() {
        JalnoVel.getInstance().OnKeyDown();
    }

    public void addVolume() {
        checkAndInitVolumeControl();
        // The call stream is stepped with the system volume UI, then music is set to the new call
        // volume scaled by rate, so both streams sit at the same fraction of their maximums.
        audioMgr.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI);
        int callVolume = audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (callVolume * rate),
                AudioManager.FLAG_PLAY_SOUND);
    }

    public void cutVolume() {
        checkAndInitVolumeControl();
        // Mirrors addVolume with ADJUST_LOWER; the music level is recomputed from the call level
        // each time rather than stepped on its own.
        audioMgr
                .adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) (audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * rate),
                AudioManager.FLAG_PLAY_SOUND);
    }

    private AudioManager audioMgr;
    /**
     * Ratio of the music stream maximum to the voice call stream maximum, filled in by
     * checkAndInitVolumeControl; it stays 1.0 until the first volume key or volume call.
     */
    float rate = 1.0f;

    private void checkAndInitVolumeControl() {
        if (audioMgr == null) {
            audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Computed once, together with the audio manager. For example, maximums of 15 for
            // music and 5 for calls give a rate of 3.0, so a call volume of 4 maps to music 12
            // after the int cast; the + 0.0f forces float division, so 15 over 7 gives about 2.14
            // rather than 2.
            rate = (audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 0.0f)
                    / audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPENFILE_CODE) {
            // A cancelled pick or missing data returns early, which also skips the super call and
            // the JalnoVel forwarding at the end.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            Uri originalUri = data.getData();
            // The cropped image goes to one fixed file in the public DCIM folder, so each crop
            // overwrites the previous one.
            Uri imageCropedCacheUri = Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/lhj_cache.jpg");

            // Requests a square crop scaled to 128 by 128 pixels; its result comes back here under
            // CROPFILE_CODE.
            Intent intent = cropImage(originalUri, imageCropedCacheUri, 1, 1, 128, 128);
            startActivityForResult(intent, CROPFILE_CODE);

        } else if (requestCode == CROPFILE_CODE) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            // The crop returns no image data, so Unity receives the same fixed DCIM path that was
            // passed as the output target.
            UnityPlayer.UnitySendMessage("Client","OnSelectFile",Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/lhj_cache.jpg");

        }else if (requestCode == EXIT_CODE) {
            // Closes the activity and still falls through to the forwarding below.
            finish();
        }

        // Reached for every request code except the early returns, so JalnoVel also sees results
        // for requests it started itself.
        super.onActivityResult(requestCode, resultCode, data);
        JalnoVel.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an intent for the camera crop action, which the caller must start for a result. With
     * return-data false, the cropped JPEG is written only to imageCropedCacheUri and is not
     * carried in the result intent.
     */
    public static Intent cropImage(Uri uri, Uri imageCropedCacheUri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        //宽高比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        //剪裁图片的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);

        intent.putExtra("scale", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropedCacheUri);
        intent.putExtra("return-data", false);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }

    /**
     * Callback shape for share results: a code string and a Properties bag of details.
     */
    public interface ShareCallBack {
        void OnShareEvent(String code, Properties info);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JalnoVel.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionManager gets the first chance at the result. The base handler runs only when
        // PermissionManager returns false, and JalnoVel is told in either case.
        if (!PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        JalnoVel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the gallery picker; the chosen image continues into the crop step in onActivityResult
     * under OPENFILE_CODE.
     */
    protected void OnAddPhoto() {
        Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, OPENFILE_CODE);

    }

    /**
     * Reads the identity and token fields directly from JalnoVel, so they hold whatever it last
     * stored there.
     */
    public String GetUserIdentity() {
        return JalnoVel.getInstance().m_userIdentity;
    }

    public String GetAccountToken() {
        return JalnoVel.getInstance().m_accountToken;
    }

    //这个接口我们暂时不用，返回空
    public String GetUniqueId() {
        return "";
    }

    public String GetPlatformInfo() {
        String hardwareAddress = getMacAddress();
        
        // Joins fixed parts and the getMacAddress value with dots; with that method returning
        // "123456789abc", the result is "iwag.1.123456789abc.2".
        String platformInfo = "iwag.1" +"." +hardwareAddress +"." +"2";
        Log.i(TAG, "channelName + channelID + hardwareAddress + 2 +platformInfo");
        return platformInfo;
    }



    public String getMacAddress() {
        return "123456789abc";
    }

    /**
     * Dispatches a game event by name, matched case-insensitively; a name that matches no branch
     * does nothing. The properties object is passed unchanged to the JalnoVel handlers that take
     * it.
     */
    public void SendEvent(String event_id, Properties properties) {

        Log.d(TAG, "JalnoVelEventAnalytics:" + event_id);

       
        if (event_id.equalsIgnoreCase ("EVENT_CREATE_ROLE")) {
            JalnoVel.getInstance().OnCreatRole(properties);
        }
        else if (event_id.equalsIgnoreCase ("EVENT_REQUEST_LOGIN")) {
            JalnoVel.getInstance().OnRequestLogin();
        }
        else if (event_id.equalsIgnoreCase ("EVENT_REQUEST_LOGOUT")) {

            JalnoVel.getInstance().OnRequestLogout();
        }
        else if (event_id.equalsIgnoreCase ("EVENT_REQUEST_PAY")) {
            JalnoVel.getInstance().OnRequestPay(properties);
            //充值
        }
        else if (event_id.equalsIgnoreCase ("EVENT_LEVEL")) {

            JalnoVel.getInstance().OnRoleLvChange(properties);
           //等级
        }
        else if (event_id.equalsIgnoreCase ("EVENT_GAME_LOGIN")) {

            JalnoVel.getInstance().OnLoginGame(properties);
           //登录接口
        }
        else if (event_id.equalsIgnoreCase ("EVENT_VOICE_PERMISSION")) {
            // Requests microphone access on demand; both callbacks are empty, so nothing is
            // reported back to the game from here.
            PermissionManager.getInstance().requestPermission(getInstance(), PermissionManager.RECORD_AUDIO_REQUEST_CODE
                    , getInstance().getResources().getString(ResourceUtil.getStringId(getInstance(), "recode_audio_request"))
                    , getInstance().getResources().getString(ResourceUtil.getStringId(getInstance(), "recode_audio_refuse"))
                    , getInstance().getResources().getString(ResourceUtil.getStringId(getInstance(), "recode_audio_allow"))
                    , new PermissionCallBack() {

                        @Override
                        public void success() {
                            //recode audio is allow
                        }

                        @Override
                        public void fail(boolean showGoto) {
                            //recode audio is not allow
                        }
                    });
        }else if (event_id.equalsIgnoreCase ("EVENT_CLIPBOARD")) {
            // Only a non-empty "key" property is copied; a missing or empty one leaves the
            // clipboard unchanged.
            String cliptext = properties.getProperty("key");
            if(cliptext != null && !cliptext.isEmpty())
            {
                ClipboardManager clipboard =  (ClipboardManager)getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("data", cliptext);
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
            }
        }else if(event_id.equalsIgnoreCase ("EVENT_GIVEHEROO2")){
            // Both gift events send a one-entry map whose key matches the event name passed to
            // RITAIPWRDPlatform.
            HashMap<String, Object> eventVal = new HashMap<>();
            eventVal.put("getgift2", "1");
            RITAIPWRDPlatform.getInstance().event(getInstance(), "getgift2", eventVal);
        }else if(event_id.equalsIgnoreCase ("EVENT_GIVEHEROO7")){
            HashMap<String, Object> eventVal = new HashMap<>();
            eventVal.put("getgift7", "1");
            RITAIPWRDPlatform.getInstance().event(getInstance(), "getgift7", eventVal);
        }

    }
    public void TrackEvent(String event_id, Properties properties) {
    }

	 @SuppressWarnings({ "deprecation", "unchecked" })
	    public String PersistGetString(String key) {  
        String value = "";
        File noviceFile ;
        try {
            File externalFileDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath(),getInstance().getPackageName());
            noviceFile= new File(externalFileDir, "PersistKeyValue");
            if (!noviceFile.exists() ) {
                return ""; 
            }
            
            Long filelength = noviceFile.length();   
            byte[] filecontent = new byte[filelength.intValue()];  
            FileInputStream in = new FileInputStream(noviceFile);  
            in.read(filecontent);  
            in.close();  
            String jsonFromFile = new String(filecontent);
            JSONObject jsonObj = new JSONObject(jsonFromFile);
            value = jsonObj.optString(key);
        }
        catch( Exception e ){  
            value = "";

        }  
        return value;
    } 
    @SuppressWarnings("deprecation")
	public void PersistSetString(String key, String value)
    {
		File noviceFile ;
		try {
			File externalFileDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath(),getInstance().getPackageName());
            if(!externalFileDir.exists()){
                externalFileDir.mkdirs();
            }
            noviceFile= new File(externalFileDir, "PersistKeyValue");
            if (!noviceFile.exists()) {
                noviceFile.createNewFile();
            }
            
            Long filelength = noviceFile.length();   
            JSONObject jsonObj = new JSONObject();
            // A newly created file has length 0, so parsing is skipped and the write starts from
            // an empty object.
            if (filelength > 0)
            {
                byte[] filecontent = new byte[filelength.intValue()];  
	            FileInputStream in = new FileInputStream(noviceFile);  
	            in.read(filecontent);  
	            in.close();  
            String jsonFromFile = new String(filecontent);
			   	   jsonObj = new JSONObject(jsonFromFile);
            }
			// putOpt does nothing when the key or the value is null, so a null value leaves any
			// existing entry unchanged while the file is still rewritten.
			jsonObj.putOpt(key, value);
			
			
			// Append is false, so the file is truncated and afterwards holds only the new JSON
			// text.
			FileOutputStream out = new FileOutputStream(noviceFile,false);  
			out.write(jsonObj.toString().getBytes());
			out.close() ;

		} catch (Exception e) {
		}  
    } 
    @SuppressWarnings("deprecation")
    public void PersistDeleteString(String key) {  
        File noviceFile ;
        try {
            File externalFileDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath(),getInstance().getPackageName());
            noviceFile= new File(externalFileDir, "PersistKeyValue");
            if (!noviceFile.exists() ) {
                return ; 
            }
            
            Long filelength = noviceFile.length();  
            JSONObject jsonObj = new JSONObject();
            if (filelength > 0)
            {
                byte[] filecontent = new byte[filelength.intValue()];  
                FileInputStream in = new FileInputStream(noviceFile);  
                in.read(filecontent);  
                in.close();  
                String jsonFromFile = new String(filecontent);
                       jsonObj = new JSONObject(jsonFromFile);
            }
            else
            {
                return;
            }
            jsonObj.remove(key);
            
            
            FileOutputStream out = new FileOutputStream(noviceFile,false);  
            out.write(jsonObj.toString().getBytes());
            out.close();
        }
        catch( Exception e ){  
        }  
        return ;
    } 
}
