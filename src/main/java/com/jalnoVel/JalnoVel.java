/*
 * Connects game requests to the SDK reached through JalnoVelManagerAPI.INSTANCE.getOneSDKAPI(),
 * using one shared JalnoVel instance. Game code passes Properties bags, and the
 * GetPropertyOrDefault overloads replace missing or empty keys with defaults. The results become
 * JalnoVelOrderParams for payment, or JalnoVelUserInfo (built by getUserInfo) for role reports.
 * Login, logout and role reports are posted to MainActivity's UI thread, while payment runs on the
 * caller's thread and picks one of two payment paths by build flavor. The remaining methods pass
 * activity lifecycle events on to the SDK with empty completion callbacks, so OnCreate must have
 * bound the SDK before any of them runs.
 */
package com.jalnoVel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.brimemex.lhj.MainActivity;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelManagerAPI;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;
import com.ritai.pwrd.sdk.RITAIPWRDPlatform;
import com.ritai.pwrd.sdk.util.RiTaiPwrdCallBack;
import tw.com.solnerex.gd.BuildConfig;

import java.util.HashMap;
import java.util.Properties;

public class JalnoVel {
    private static JalnoVel Instance = null;
    public static boolean isDebug = false;
    public String m_userIdentity = null;
    public String m_accountToken = null;


    public JalnoVel(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static JalnoVel getInstance(){
        if(Instance == null){
            Instance = new JalnoVel();
        }
        return Instance;
    }

    public static final int MY_PERMISSION_OnLaunch = 2;

    public void ShareToWeChat(String title,String content,String imgurl,String shareurl,int type){

    }

    public void OnRequestLogin(){
        // Posting with runOnUiThread makes OnRequestLogin return at once; the SDK login call
        // itself runs later on MainActivity's UI thread.
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelLogin();
            }
        });
    }

    /**
     * Returns defaultValue when the key is absent or maps to an empty string, otherwise the raw
     * value untrimmed: a missing key with default "-1" yields "-1", and " " is returned as " ".
     */
    private String GetPropertyOrDefault(Properties prop,String key,String defaultValue){
        String value = prop.getProperty(key);
        if(value == null || value.equalsIgnoreCase(""))
            value = defaultValue;
        return value;
    }

    /**
     * Applies the same absent-or-empty rule, then parses with Integer.parseInt, which does not
     * trim: "600" gives 600, while "abc" or " 5" throws NumberFormatException to the caller.
     */
    private int GetPropertyOrDefault(Properties prop,String key,int defaultValue){
        String value = prop.getProperty(key);
        if(value == null || value.equalsIgnoreCase(""))
            return defaultValue;
        return Integer.parseInt(value);
    }

    /**
     * Copies each pay property into JalnoVelOrderParams, using a default where the key is missing,
     * and logs most of the values after they are set; the method itself runs on the calling
     * thread.
     */
    public void OnRequestPay(Properties propPay){
        final JalnoVelOrderParams orderParams = new JalnoVelOrderParams();
        orderParams.setOrderNum(GetPropertyOrDefault(propPay, "orderSerial", "-1"));
        Log.v("LHJ", "GAME ORDER ID :" + orderParams.getOrderNum());

        // productPrice and gameServerId go through the int overload, so a non-numeric value stops
        // the whole payment with a NumberFormatException before any SDK call.
        orderParams.setPrice(GetPropertyOrDefault(propPay, "productPrice", -1));
        Log.v("LHJ", "PRICE :" + orderParams.getPrice());
        orderParams.setServerId(GetPropertyOrDefault(propPay, "gameServerId", -1));
        Log.v("LHJ", "gameServerId :" + orderParams.getServerId());

        // exchangeRate falls back to 10 and productCount to 1; neither value is logged.
        orderParams.setExchangeRate(GetPropertyOrDefault(propPay, "exchangeRate", 10));
        orderParams.setProductId(GetPropertyOrDefault(propPay, "productId", "-1"));
        Log.v("LHJ", "productId :" + orderParams.getProductId());

        orderParams.setProductCount(GetPropertyOrDefault(propPay, "productCount", 1));
        Log.v("LHJ", "productCount :" + orderParams.getProductCount());

        orderParams.setProductName(GetPropertyOrDefault(propPay, "productName", "-1"));
        Log.v("LHJ", "productName :" + orderParams.getProductName());
        orderParams.setProductDesc(GetPropertyOrDefault(propPay, "productDesc", "-1"));
        Log.v("LHJ", "productDesc :" + orderParams.getProductDesc());
        orderParams.setExt(GetPropertyOrDefault(propPay, "extInfo", "-1"));
        orderParams.setBalance(GetPropertyOrDefault(propPay, "balance", "0"));
        Log.v("LHJ", "balance :" + orderParams.getBalance());
        orderParams.setVip(GetPropertyOrDefault(propPay, "vipLv", "0"));
        Log.v("LHJ", "vipLv :" + orderParams.getVip());
        orderParams.setLv(GetPropertyOrDefault(propPay, "roleLv", "0"));
        Log.v("LHJ", "roleLv :" + orderParams.getLv());
        orderParams.setPartyName(GetPropertyOrDefault(propPay, "partyName", "0"));
        Log.v("LHJ", "partyName :" + orderParams.getPartyName());
        orderParams.setRoleName(GetPropertyOrDefault(propPay, "roleName", "-1"));
        Log.v("LHJ", "roleName :" + orderParams.getRoleName());
        orderParams.setRoleId(GetPropertyOrDefault(propPay, "roleId", "-1"));
        Log.v("LHJ", "roleId :" + orderParams.getRoleId());
        orderParams.setServerName(GetPropertyOrDefault(propPay, "gameServerName", "-1"));
        Log.v("LHJ", "gameServerName :" + orderParams.getServerName());

        // company and currencyName are set without logging; their defaults apply only when the
        // game omits these keys.
        orderParams.setCompany(GetPropertyOrDefault(propPay, "company", "pwrd"));
        orderParams.setCurrencyName(GetPropertyOrDefault(propPay, "currencyName", "元"));
        // Only the "solnerexGoogle" build flavor sends the full order to jalnovelPay with
        // LHJPayCallBack; every other flavor goes through the RITAIPWRDPlatform branch below.
        if(BuildConfig.FLAVOR.equals("solnerexGoogle")) {
            JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelPay(orderParams, new LHJPayCallBack());
        }else {
            // The callback for the other flavors only logs success, error or cancel and takes no
            // further action.
            RiTaiPwrdCallBack.RiTaiPwrdPayCallBack pCallBack = new RiTaiPwrdCallBack.RiTaiPwrdPayCallBack() {
                @Override
                public void paySuccess() {
                    Log.i("tag", "pay Success");
                }

                @Override
                public void parError() {
                    Log.i("tag", "par Error");
                }

                @Override
                public void payCancel() {
                    Log.e("tag", "payCancel");
                }
            };
            // This branch passes only the order number, the product id and the price divided by
            // 100 using integer division: 600 gives "6", 650 also gives "6", and the default -1
            // gives "0".
            RITAIPWRDPlatform.getInstance().payOrderForm(MainActivity.getInstance(), orderParams.getOrderNum(), orderParams.getProductId(), ((Integer)(orderParams.getPrice()/100)).toString(),pCallBack);
        }
    }

    public void OnRequestLogout(){
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelLogout();
            }
        });
    }

    /**
     * Fires a "Create_role" event and submits role info only when roleName is present and not
     * "-1"; the "-1" check matches the string overload's default, so a missing name is also
     * skipped.
     */
    public void OnCreatRole(final Properties prop){
        Log.d("LHJ","SubmitUserInfoOnCreatRole:" + prop.toString());
        if(GetPropertyOrDefault(prop, "roleName", "-1").equals("-1") == false){
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The event and the submit both run inside the posted Runnable, and prop is
                    // final so getUserInfo can read it there.
                    HashMap<String, Object> eventVal = new HashMap<String, Object>();
                    eventVal.put("Create_role", "1");
                    RITAIPWRDPlatform.getInstance().event(MainActivity.getInstance(), "Create_role", eventVal);
                    JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelSubmitCreateRoleUserinfo(getUserInfo(prop), new IOneSDKAPICallback.ICompleteCallback() {
                        @Override
                        public void onComplete() {
                            Log.d("LHJ","SubmitUserInfo at CreatRole");
                        }
                    });
                }
            });
        }
    }

    /**
     * Unlike OnCreatRole this has no roleName guard, so an empty bag is still submitted, with the
     * getUserInfo defaults.
     */
    public void OnLoginGame(final Properties prop){
        Log.d("LHJ","SubmitUserInfoOnLoginGame:" + prop.toString());
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelSubmitEnterServerUserinfo(getUserInfo(prop), new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        Log.d("LHJ","SubmitUserInfo at LoginGame");
                    }
                });
            }
        });
    }

    public void OnRoleLvChange(final Properties prop){
        Log.d("LHJ","SubmitUserInfoOnRoleLvChange:" + prop.toString());
        // The level is read on the calling thread before posting; its default "-1" matches no
        // branch below, so only the level-up submit happens.
        final String roleLevel = GetPropertyOrDefault(prop, "roleLv", "-1");
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Matching is exact string equality, so "04" or " 4" fires no event. At most one
                // of the five level events fires per call, and only at levels 4, 7, 20, 30 and 40.
                if(roleLevel.equals("4")){
                    HashMap<String, Object> eventVal = new HashMap<String, Object>();
                    eventVal.put("Level04", "1");
                    RITAIPWRDPlatform.getInstance().event(MainActivity.getInstance(), "Level04", eventVal);
                }else if(roleLevel.equals("7")) {
                    HashMap<String, Object> eventVal = new HashMap<String, Object>();
                    eventVal.put("Level07", "1");
                    RITAIPWRDPlatform.getInstance().event(MainActivity.getInstance(), "Level07", eventVal);
                }else if(roleLevel.equals("20")) {
                    HashMap<String, Object> eventVal = new HashMap<String, Object>();
                    eventVal.put("Level20", "1");
                    RITAIPWRDPlatform.getInstance().event(MainActivity.getInstance(), "Level20", eventVal);
                }else if(roleLevel.equals("30")) {
                    HashMap<String, Object> eventVal = new HashMap<String, Object>();
                    eventVal.put("Level30", "1");
                    RITAIPWRDPlatform.getInstance().event(MainActivity.getInstance(), "Level30", eventVal);
                }else if(roleLevel.equals("40")) {
                        HashMap<String, Object> eventVal = new HashMap<String, Object>();
                        eventVal.put("Level40", "1");
                        RITAIPWRDPlatform.getInstance().event(MainActivity.getInstance(), "Level40", eventVal);
                }
                // The level-up info is submitted on every call, after any milestone event,
                // whatever the level.
                JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelSubmitLevelUpUserinfo(getUserInfo(prop), new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        Log.d("LHJ","SubmitUserInfo at RoleLvChange");
                    }
                });
            }
        });

    }

    /**
     * Builds the role snapshot used by all three submit methods. Its defaults differ from
     * OnRequestPay: balance and partyName fall back to "-1" here rather than "0".
     */
    private JalnoVelUserInfo getUserInfo(Properties prop) {
        JalnoVelUserInfo userInfo = new JalnoVelUserInfo();
        userInfo.setRoleId(GetPropertyOrDefault(prop, "roleId", "-1"));
        Log.i("LHJ","roleId :"+ userInfo.getRoleId());
        String roleName = GetPropertyOrDefault(prop, "roleName", "-1");
        Log.i("LHJ","set roleName :"+roleName);
        userInfo.setRoleName(roleName);
        Log.i("LHJ","roleName :"+ userInfo.getRoleName());
        userInfo.setLv(GetPropertyOrDefault(prop, "roleLv", "0"));
        Log.i("LHJ","roleLv :"+ userInfo.getLv());
        // gameServerId is parsed as an int and defaults to 0 here, while OnRequestPay uses -1 for
        // the same key; a non-numeric value throws inside the posted Runnable.
        userInfo.setZoneId(GetPropertyOrDefault(prop, "gameServerId", 0));
        Log.i("LHJ","gameServerId :"+ userInfo.getZoneId());
        userInfo.setZoneName(GetPropertyOrDefault(prop, "gameServerName", "-1"));
        Log.i("LHJ","serverName :"+ userInfo.getZoneName());
        userInfo.setPartyName(GetPropertyOrDefault(prop, "partyName", "-1"));
        Log.i("LHJ","partyName :"+ userInfo.getPartyName());
        userInfo.setBalance(GetPropertyOrDefault(prop, "balance", "-1"));
        Log.i("LHJ","balance :"+ userInfo.getBalance());
        userInfo.setVip(GetPropertyOrDefault(prop, "vipLv", "0"));
        Log.i("LHJ","vipLv :"+ userInfo.getVip());
        userInfo.setRoleCreateTime(GetPropertyOrDefault(prop, "createTime", "-1"));
        Log.i("LHJ","createTime :"+ userInfo.getRoleCreateTime());
        return userInfo;
    }

    /**
     * Must run before any other method of this class, because they all call getOneSDKAPI(). The
     * API is bound to the activity first, then the debug flag is set so it is in place before
     * jalnovelInit registers the init, login and logout callbacks.
     */
    public void OnCreate(boolean bDebug){
        int COMMON_APPID = 1011;
        String COMMON_APPKEY = "YOUR_JALNOVEL_APP_KEY";
        JalnoVelManagerAPI.INSTANCE.initOneSDKAPI(MainActivity.getInstance());
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelSetDebug(bDebug);
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelInit(COMMON_APPID, COMMON_APPKEY, new LHJInitCallBack(),new LHJLoginCallBack(),new LHJLogoutCallBack());
    }

    /**
     * Each of the following forwarders calls the matching SDK hook with an empty
     * ICompleteCallback, so none of them reacts when the SDK reports completion.
     */
    public void onAttachedToWindow(){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onAttachedToWindow(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Always builds a fresh back-key ACTION_DOWN event, whatever key the activity actually saw,
     * and returns the SDK's boolean; LHJExitCallBack is passed for the SDK's exit handling.
     */
    public boolean OnKeyDown(){
        return JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), new LHJExitCallBack());
    }

    /**
     * Calls the SDK's onStart hook and ignores its completion.
     */
    public void onStart(){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onStart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the SDK's onPause hook; any pause work is left to the SDK.
     */
    public void onPause(){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onPause(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the SDK's onResume hook with the same empty callback.
     */
    public void onResume(){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onResume(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes the activity's outState Bundle so the SDK can write its own entries into it.
     */
    public void onSaveInstanceState(Bundle outState){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onSaveInstanceState(outState, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hands the saved Bundle back to the SDK, pairing with onSaveInstanceState above.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onRestoreInstanceState(savedInstanceState, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Passes the new Configuration unchanged to the SDK.
     */
    public void onConfigurationChanged(Configuration newConfig){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onConfigurationChanged(newConfig, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the SDK's onRestart hook; nothing in this class changes on restart.
     */
    public void onRestart(){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onRestart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the SDK's onStop hook and ignores its completion.
     */
    public void onStop(){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onStop(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the SDK's onDestroy hook; the shared JalnoVel instance and its fields are left as they
     * are.
     */
    public void onDestroy(){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Passes requestCode, resultCode and data through unchanged, so the SDK can tell which results
     * belong to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onActivityResult(requestCode, resultCode, data, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Passes the new Intent to the SDK untouched.
     */
    public void onNewIntent(Intent intent) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onNewIntent(intent, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Passes permission results through unchanged, including requests this class started, such as
     * any using MY_PERMISSION_OnLaunch.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onRequestPermissionsResult(requestCode, permissions, grantResults, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }
}
