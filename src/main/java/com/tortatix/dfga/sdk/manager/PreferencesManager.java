package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.config.SdkConstants.BatchConstants;
import com.tortatix.dfga.sdk.config.SdkConstants.ErrorCodes;
import com.tortatix.dfga.sdk.config.SdkConstants.TimeConstants;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.util.JsonUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * preference manager.
 *         <p>
 *         Methods to access the shared preferences for the SDK.
 *         This class manages access to the preferences for the client log module,
 *         the monitor module, the task info, the server ip list, the ad monitor id
 *         and the app scan settings.
 */
public class PreferencesManager {

  /**
   * the TAG of the class.
   */
  private static final String TAG = "PreferenceManager";

  /**
   * client log interval time preference.
   */
  private final String PREFERENCE_CLIENT_LOG_INTERVAL_TIME = "preference_interval_time";

  /**
   * client log batch preference.
   */
  private final String PREFERENCE_CLIENT_LOG_PIECE = "preference_piece";

  /**
   * is client log upload stopped preference.
   */
  private final String PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED = "preference_upload_stopped";

  /**
   * monitor log interval time preference.
   */
  private final String PREFERENCE_MONITOR_LOG_INTERVAL_TIME =
      "preference_monitor_interval_time";

  /**
   * monitor log batch preference.
   */
  private final String PREFERENCE_MONITOR_LOG_PIECE =
      "preference_monitor_piece";

  /**
   * is monitor log upload stopped preference.
   */
  private final String PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED =
      "preference_monitor_upload_stopped";

  /**
   * task id preference.
   */
  private final String PREFERENCE_TASK_ID = "preference_task_id";

  /**
   * getAdmonitorId returns the literal string "NULL" when nothing was stored.
   */
  private final String PREFERENCE_ADMONITOR_ID = "preference_ad_monitor_id";

  /**
   * The whole server list is stored as one JSON string. setServerIpList ignores null or empty
   * lists, so those never overwrite a stored list.
   */
  private final String PREFERENCE_SERVER_IP_LIST = "preference_server_ip_list";

  /**
   * Stored as a long. getAppScanInterval returns 0 until it is set.
   */
  private final String PREFERENCE_SCAN_APP_LIST_INTERVAL= "preference_scan_app_list_interval";

  /**
   * Stored as a JSON array of strings, written by setAppScanList.
   */
  private final String PREFERENCE_SCAN_APP_LIST= "preference_scan_app_list";
  /**
   * the mode of the shared preference.
   */
  private static final int MODE = Context.MODE_PRIVATE;

  /**
   * the instance of the SharedPreferences.
   */
  private static SharedPreferences mSharePreference;

  /**
   * the editor of the SharedPreferences.
   */
  private static SharedPreferences.Editor mEditor;

  /**
   * The application context.
   */
  private Context mContext;

  /**
   * the instance object of the class.
   */
  private static PreferencesManager mInstance;

  /**
   * Private constructor.
   *
   * @param context the application context.
   */
  private PreferencesManager(final Context context) {
    // Only the context from the first getInstance call is kept. Every later call gets the same
    // instance, whatever context it passes.
    this.mContext = context;
    // The preferences file is named after TAG ("PreferenceManager"), not after the class. Renaming
    // TAG points every getter at a new, empty file.
    mSharePreference = mContext.getSharedPreferences(TAG, MODE);
    // Every setter reuses this one editor and commits straight after its own puts. Each call's
    // staged values are therefore written by that call.
    mEditor = mSharePreference.edit();
  }

  /**
   * generate a right appId.
   *
   * @return a string of appId.
   */
  private String generateAppId(int tid) {
    // Task values are stored under per-task keys. For example, tid 2 gives "task_app_id_2".
    // Changing a prefix hides every value already stored under the old key.
    return "task_app_id_" + tid;
  }

  /**
   * generate a right channelId.
   *
   * @return a string of channelId.
   */
  private String generateChannelId(int tid) {
    return "task_channel_id_" + tid;
  }

  /**
   * generate a right taskVersion.
   *
   * @return a string of taskVersion.
   */
  private String generateVersion(int tid) {
    return "task_task_version_" + tid;
  }

  /**
   * get the instance object of the PreferencesManager.
   *
   * @param context the application context
   *
   * @return preference manager
   */
  public static PreferencesManager getInstance(final Context context) {
    if (mInstance == null) {
      synchronized (PreferencesManager.class) {
        if (mInstance == null) {
          mInstance = new PreferencesManager(context);
        }
      }
    }
    return mInstance;
  }

  /**
   * Reads "" when nothing was stored. getServerIpBean checks the parsed list for null and
   * emptiness before using it.
   */
  private List<ServerIpBean> getServerIpList() {
    String serverListJson = mSharePreference.getString(PREFERENCE_SERVER_IP_LIST, "");
    return JsonUtils.fromJson(serverListJson, new TypeToken<List<ServerIpBean>>(){});
  }

  /**
   * Callers get the string "NULL", not null, when no id was saved.
   */
  public String getAdmonitorId() {
    return mSharePreference.getString(PREFERENCE_ADMONITOR_ID, "NULL");
  }

  /**
   * get app id;
   *
   * @return the appId in preference
   */
  public synchronized int getAppIdFromSP(int tid) {
    // Returns 0 when the task was never saved. InitInfoCache treats an aid of 0 or less as "not
    // initialized" and throws.
    return mSharePreference.getInt(generateAppId(tid), 0);
  }

  public long getAppScanInterval(){
    return mSharePreference.getLong(PREFERENCE_SCAN_APP_LIST_INTERVAL, 0);
  }

  /**
   * Returns an empty list when nothing is stored. The JSON is parsed only when the stored string
   * is non-empty.
   */
  public List<String> getAppScanList(){
    List<String> list = new ArrayList<String>();
    String json = mSharePreference.getString(PREFERENCE_SCAN_APP_LIST, "");
    if(!TextUtils.isEmpty(json)){
      list = JsonUtils.fromJson(json, new TypeToken<List<String> >(){});
    }
    return list;
  }

  /**
   * get channel id;
   *
   * @return the channelId in preference
   */
  public synchronized int getChannelIdFromSP(int tid) {
    return mSharePreference.getInt(generateChannelId(tid), 0);
  }

  /**
   * get the interval time of the client log module in preference.
   *
   * @return the interval time of the client log in preference
   */
  public synchronized int getClientLogIntervalTime() {
    return mSharePreference.getInt(PREFERENCE_CLIENT_LOG_INTERVAL_TIME,
        TimeConstants.DEFAULT_INTERVAL);
  }

  /**
   * get the piece size of the client log module in preference.
   *
   * @return the piece size of the client log in preference
   */
  public synchronized int getClientLogUpdatePiece() {
    // The stored piece size is already multiplied by 5 in setClientLogUpdatePiece, so it is
    // returned unchanged.
    return mSharePreference.getInt(PREFERENCE_CLIENT_LOG_PIECE,
        BatchConstants.DEFAULT_BATCH);
  }

  /**
   * get the initInfo.
   *
   * @return the initInfo in preference
   */
  public synchronized InitInfo getInitInfo(int tid) {
    // tid comes from the argument, not from the stored task id. Missing keys give aid 0, channel 0
    // and version "".
    InitInfo initInfo = new InitInfo();
    initInfo.setTid(tid);
    initInfo.setAid(getAppIdFromSP(tid));
    initInfo.setChannelId(getChannelIdFromSP(tid));
    initInfo.setTaskVersion(getTaskVersionFromSP(tid));

    return initInfo;
  }

  /**
   * get monitor log interval time preference.
   *
   * @return the interval time in preference
   */
  public synchronized int getMonitorLogIntervalTime() {
    return mSharePreference.getInt(PREFERENCE_MONITOR_LOG_INTERVAL_TIME,
        TimeConstants.DEFAULT_INTERVAL);
  }

  /**
   * get monitor log piece size preference.
   *
   * @return the piece size in preference
   */
  public synchronized int getMonitorLogUpdatePiece() {
    return mSharePreference.getInt(PREFERENCE_MONITOR_LOG_PIECE,
        BatchConstants.DEFAULT_BATCH);
  }


  /**
   * Matches on host only: scheme, port and path are ignored, and both hosts are trimmed. A
   * malformed url, an empty list or no match returns null.
   */
  public ServerIpBean getServerIpBean(String url){
    List<ServerIpBean> serverIpBeanList = getServerIpList();

    URL parsedUrl = null;
    try{
      parsedUrl = new URL(url);
    }catch (MalformedURLException e){
      e.printStackTrace();
    }
    if(parsedUrl != null){
      String host = parsedUrl.getHost();
      if(serverIpBeanList != null && serverIpBeanList.size() > 0) {
        for (ServerIpBean ipObj : serverIpBeanList) {
          if (TextUtils.equals(ipObj.getHost().trim(), host.trim())) {
            return ipObj;
          }
        }
      }
    }
    return null;
  }

  public synchronized String getTaskVersionFromSP(int tid) {
    return mSharePreference.getString(generateVersion(tid), "");
  }


  /**
   * get the taskId in preference.
   *
   * @return the taskId in preference
   */
  public synchronized int getTid() {
    // Returns the tid from the last putInitInfo, or 0 if none. With several tasks, only the most
    // recent one is remembered.
    return mSharePreference.getInt(PREFERENCE_TASK_ID, 0);
  }

  /**
   * return whether the client log's uploading is stopped or not.
   *
   * @return the client log upload stopped flag in preference
   */
  public synchronized boolean isClientLogUploadStopped() {
    return mSharePreference.getBoolean(PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED,
        false);
  }

  /**
   * return whether the monitor log's uploading is stopped or not.
   *
   * @return the monitor log upload stopped flag in preference
   */
  public synchronized boolean isMonitorLogUploadStopped() {
    return mSharePreference.getBoolean(PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED,
        false);
  }

  /**
   * put the initInfo into the sp.
   *
   * @param initInfo the initInfo need to put into the sp
   */
  public synchronized void putInitInfo(InitInfo initInfo) {
    // The current task id and that task's three values go out in one commit, so they are written
    // together.
    mEditor.putInt(PREFERENCE_TASK_ID, initInfo.getTid());
    mEditor.putInt(generateAppId(initInfo.getTid()), initInfo.getAid());
    mEditor.putInt(generateChannelId(initInfo.getTid()), initInfo.getChannelId());
    mEditor.putString(generateVersion(initInfo.getTid()), initInfo.getTaskVersion());
    mEditor.commit();
  }

  public void setAdmonitorId(String admonitorId){
    mEditor.putString(PREFERENCE_ADMONITOR_ID, admonitorId).commit();
  }
  public void setAppScanInterval(long interval){
    mEditor.putLong(PREFERENCE_SCAN_APP_LIST_INTERVAL, interval).commit();
  }

  /**
   * Returns false and writes nothing when list is null. An empty list is still written; otherwise
   * the result is commit's outcome.
   */
  public boolean setAppScanList(List<String> list){
    boolean result = false;
    if(list != null){
      result = mEditor.putString(PREFERENCE_SCAN_APP_LIST, JsonUtils.listToJson(list)).commit();
    }else{
      Logger.logInfo(TAG, "setAppScanList list ------- is empty!!!!");
    }
    return result;
  }

  /**
   * set the interval time of the client log module in preference.
   *
   * @param intervalTime the interval time need to put into sp
   */
  public synchronized void setClientLogIntervalTime(final int intervalTime) {
    // Values equal to ERROR_UNKNOWN or ERROR_TIMEOUT are stored without the range check. Any other
    // value outside MINUTE_SECONDS..HOUR_SECONDS is dropped silently and the previous value stays.
    if ((intervalTime != ErrorCodes.ERROR_UNKNOWN
            && intervalTime != ErrorCodes.ERROR_TIMEOUT)
        && (intervalTime > TimeConstants.HOUR_SECONDS
        || intervalTime < TimeConstants.MINUTE_SECONDS)) {
      return;
    }
    mEditor.putInt(PREFERENCE_CLIENT_LOG_INTERVAL_TIME, intervalTime).commit();
  }

  /**
   * set the piece size of the client log module in preference.
   *
   * @param updatePiece the piece size need to put into the sp
   */
  public synchronized void setClientLogUpdatePiece(final int updatePiece) {
    // The incoming size is in units of 5; for example, 20 becomes 100. If the product falls
    // outside MIN_BATCH..MAX_BATCH, the call is ignored.
    int updatePieceActual = updatePiece * 5;
    if (updatePieceActual > BatchConstants.MAX_BATCH ||
        updatePieceActual < BatchConstants.MIN_BATCH) {
      return;
    }
    mEditor.putInt(PREFERENCE_CLIENT_LOG_PIECE,
        updatePieceActual).commit();
  }

  /**
   * set whether the client log's uploading is stopped or not in preference.
   *
   * @param stopped the client log upload stopped flag need to put into the sp
   */
  public synchronized void setClientLogUploadStopped(final boolean stopped) {
    mEditor.putBoolean(PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED, stopped)
        .commit();
  }

  /**
   * set monitor log interval time in preference.
   *
   * @param intervalTime the monitor log interval time need to put into the sp
   */
  public synchronized void setMonitorLogIntervalTime(final int intervalTime) {
    // Same rule as setClientLogIntervalTime: error codes pass, other out-of-range values are
    // dropped.
    if ((intervalTime != ErrorCodes.ERROR_UNKNOWN
            && intervalTime != ErrorCodes.ERROR_TIMEOUT)
        && (intervalTime > TimeConstants.HOUR_SECONDS
        || intervalTime < TimeConstants.MINUTE_SECONDS)) {
      return;
    }
    mEditor.putInt(PREFERENCE_MONITOR_LOG_INTERVAL_TIME, intervalTime).commit();
  }

  /**
   * set monitor log piece size in preference.
   *
   * @param updatePiece the piece size need to put into sp
   */
  public synchronized void setMonitorLogUpdatePiece(final int updatePiece) {
    // Same ×5 scaling and bounds as setClientLogUpdatePiece.
    int updatePieceActual = updatePiece * 5;
    if (updatePieceActual > BatchConstants.MAX_BATCH ||
        updatePieceActual < BatchConstants.MIN_BATCH) {
      return;
    }
    mEditor.putInt(PREFERENCE_MONITOR_LOG_PIECE,
        updatePieceActual).commit();
  }

  /**
   * set whether the monitor log's uploading is stopped or not in preference.
   *
   * @param stopped the monitor log upload stopped flag need to put into
   *                the preference
   */
  public synchronized void setMonitorLogUploadStopped(final boolean stopped) {
    mEditor.putBoolean(PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED,
        stopped).commit();
  }

  /**
   * Returns false for a null or empty list and leaves the stored list untouched. Otherwise it
   * returns commit's result.
   */
  public boolean setServerIpList(List<ServerIpBean> list){
    if(list != null && list.size() > 0) {
      String serverIpListJson = JsonUtils.toJson(list, new TypeToken<List<ServerIpBean>>() {
      }.getType());
      return mEditor.putString(PREFERENCE_SERVER_IP_LIST, serverIpListJson).commit();
    }
    return false;
  }
}
