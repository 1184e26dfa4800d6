/*
 * Forwards events from the show service, through ShowHelper, to Unity. setInfoListener registers a
 * listener on the helper for MainActivity's instance. The listener turns each known event code
 * into a comma-separated string and sends it with UnityPlayer.UnitySendMessage to the Unity object
 * named by OBJETNAME, method OnShowSDKCallBack. The first field tells Unity the kind of message:
 * login, artist, schedule, room, error or info. The login event also keeps the user's uuid in
 * mUUID.
 */
package com.engine.sdk;

import com.brimemex.lhj.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.tortatix.show.sdk.InfoListener;
import com.tortatix.show.sdk.ShowHelper;
import com.tortatix.show.sdk.model.Artist;
import com.tortatix.show.sdk.model.LoginInfo;
import com.tortatix.show.sdk.model.Rooms;

public class ShowSDK {
    private static final String TAG = ShowSDK.class.getName();
    /**
     * Lazily created by getInstance; the class keeps no other static state.
     */
    private static ShowSDK Instance = null;
    /**
     * Name of the Unity GameObject that receives every message sent from here.
     */
    private final String OBJETNAME = "Client";
    private String mGameId = "1235";
    /**
     * Filled from LoginInfo when login succeeds.
     */
    private String mUUID;

    public static ShowSDK getInstance() {
        if (Instance == null) {
            Instance = new ShowSDK();
        }
        return Instance;
    }

    public void InitSDK() {

    }

    //获取房间列表
    public void getRoomList(String account, String nick) {


    }

    //加入房间
    public void doStart(String roomId) {


    }

    //退出
    public void doStop() {


    }

    //发送聊天消息
    public void chat(String content) {

    }

    //发送礼物
    public void sendGift(String playerName, String giftName, String giftId, String giftCount, String plat, String serviceName, String playerMessage, String signS) {


    }

    //其他接口
    public void getSchedule(String account, String nick) {


    }

    public void setInfoListener() {
        // Must run after MainActivity has an instance, since the helper is obtained with it.
        ShowHelper.getInstance(MainActivity.getInstance()).setInfoListener(new InfoListener() {
            @Override
            public void onInfo(int what, Object... obj) {
                // Codes not listed below fall through the switch and nothing is sent to Unity.
                switch (what) {
                    case 1002:{ // 登录成功
                            // Assumes the first extra argument is a LoginInfo; any other type
                            // throws ClassCastException.
                            LoginInfo loginInfo = (LoginInfo) obj[0];
                            mUUID = loginInfo.getUuid();
                            String msg = "登录成功\n" +
                                    loginInfo;
                            // Example: uuid u1 and sid s1 arrive in Unity as "login,u1,s1".
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", String.format("login,%s,%s", loginInfo.getUuid(), loginInfo.getSid()));
                        }
                        break;
                    case 1003: { // 登录失败
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "error,login");
                        }
                        break;
                    case 1005:{ // 获取艺人成功
                            Artist artist = (Artist) obj[0];
                            String msg = "获取艺人成功\n" +
                                    "是否是常住主播：" +
                                    (artist.getData().isResident()) +
                                    "\n" +
                                    artist;
                            // Sends the artist's nick and uuid, for example "artist,name,id".
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", String.format("artist,%s,%s", artist.getData().getNick(), artist.getData().getUuid()));
                        }
                        break;
                    case 1006: { // 获取艺人失败
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "error,artist_fail");
                        }
                        break;
                    // Codes 1008 and 1018 build a local text and send nothing to Unity.
                    case 1008:{ // 请求播放
                            String msg = "请求播放\n" +
                                    (String) obj[0];
                        }
                        break;
                    case 1024:{ // 获取艺人排班成功
                            String msg = "获取艺人排班成功\n" +
                                    (String) obj[0];
                            // The schedule text from the first argument is passed through
                            // unchanged after "schedule,".
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", String.format("schedule,%s", (String) obj[0]));
                        }
                        break;
                    case 1014: { // 消息未发送
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "error,message not send");
                        }
                        break;
                    case 1018:{ // 获取消息成功
                            String msg = "获取消息成功\n" +
                                    (String) obj[0];
                        }
                        break;
                    case 1021:{ // 获取房间列表成功
                            String msg = "获取房间列表成功\n" +
                                    (Rooms) obj[0];

                            Rooms rooms = (Rooms) obj[0];

                            // The room list reaches Unity as whatever Rooms.toString() produces.
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", String.format("room,%s", rooms.toString()));
                        }
                        break;
                    case 1022: { // 获取房间列表失败
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "error,room_fail");
                        }
                        break;
                    case 1017: { // 礼物未发送
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "error,gift not send");
                        }
                        break;
                    case 1009: { // 开始播放
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "info,playstart");
                        }
                        break;
                    case 1010: { // 停止播放
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "info,playstop");
                        }
                        break;

                    // Error strings begin with "error," and status strings with "info,", so Unity
                    // can branch on the first field.
                    case 4006:{ // 艺人下线
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "info,artistoffline");
                        }
                        break;
                    case 4005:{ // 艺人变更
                            UnityPlayer.UnitySendMessage(OBJETNAME, "OnShowSDKCallBack", "info,artistchange");
                        }
                        break;
                }
            }
        });
    }
}
