/*
 * Loads a channel object from a plugin jar and drives it for the game: init, login, payment,
 * logout and player-data reports all go through it, and its callbacks become the game's callbacks.
 * Init has two halves that may finish in either order: a three-second splash and the channel's own
 * init. A result is reported only once both have settled. Most public calls hop onto the game
 * activity's UI thread; init, login, pay and logout also drop a repeat of the same action within
 * two seconds, and check init and login state before reaching the channel. State lives in fields
 * of one eager singleton, several of them static, so loadChannelBase must run before init, and
 * init must succeed before login, pay or logout do anything.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brimemex.framework.utils.Log;
import com.brimemex.jalnovel.analytics.JalnoVelAnalyticsAPI;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelAccount;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelAppInfo;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelOrderInfo;
import com.brimemex.jalnovel.onesdkcore.config.ChannelsReader;
import com.brimemex.jalnovel.onesdkcore.config.ConfigReader;
import com.brimemex.jalnovel.onesdkcore.locale.JalnoVelLocalConfig;
import com.brimemex.jalnovel.onesdkcore.log.manager.LogManager;
import com.brimemex.jalnovel.onesdkcore.net.DownloadParams;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback.ICompleteCallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback.IInitCallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback.ILoginCallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback.ILogoutCallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback.IPayCallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelContext;
import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelChannel;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;
import com.brimemex.jalnovel.onesdkcore.param.BaseLoginParams;
import com.brimemex.jalnovel.onesdkcore.param.BaseOrderParams;
import com.brimemex.jalnovel.onesdkcore.param.DefaultOrderParams;
import com.brimemex.jalnovel.onesdkcore.param.Param;
import com.brimemex.jalnovel.onesdkcore.task.LoginRequest;
import com.brimemex.jalnovel.onesdkcore.task.OrderRequest;
import com.brimemex.jalnovel.onesdkcore.util.LogUtil;
import com.brimemex.jalnovel.onesdkcore.util.OrderInfoFormatter;
import com.brimemex.jalnovel.onesdkcore.util.PluginLoader;
import com.brimemex.jalnovel.onesdkcore.util.ToastUtil;
import com.brimemex.jalnovel.onesdkcore.util.exception.JalnoVelParamException;
import com.brimemex.jalnovel.onesdkcore.util.exception.JalnoVelRuntimeException;
import com.brimemex.jalnovel.push.IPushCallBack;
import com.brimemex.jalnovel.push.JalnoVelPushAPI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Holds all SDK state; the private constructor and the eager instance mean getInstance always
 * returns this one object.
 */
public final class JalnoVelCore {
    /**
     * Keys for checkIntervalMap, one per throttled action, so each action is timed on its own and
     * a recent init does not block a login.
     */
    private enum ActionType {
        INIT,
        LOGIN,
        PAY,
        LOGOUT
    }

    /**
     * Progress of each init half; both start at PROCESS, and init resets them to it on every
     * accepted call.
     */
    private enum InitStatus {
        SUCCESS,
        PROCESS,
        FAIL,
    }

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final JalnoVelCore instance = new JalnoVelCore();
    /**
     * Last call time per action, in milliseconds since the epoch, stored whether the call was
     * accepted or refused; a missing entry means the action was never called.
     */
    private HashMap<ActionType, Long> checkIntervalMap = new HashMap<ActionType, Long>();
    private Log log = Log.getLog("JalnoVelCore");
    /**
     * Every UI-thread hop below posts through this activity, so anything called before init relies
     * on the value captured when the class loaded.
     */
    private static Activity activity = JalnoVelContext.getGameActivity();

    /**
     * Set once by loadChannelBase from the plugin and then kept; most methods dereference it
     * without a null check.
     */
    private static JalnoVelChannelBase channelBase;
    /**
     * Built by updateAppInfo during init; the getters near the end return 0 or an empty string
     * while it is still null.
     */
    private static JalnoVelAppInfo appInfo;
    private static JalnoVelOrderInfo orderInfo;

    /**
     * Built in init from the channel name, channel version and app id, then handed to loadConfig.
     */
    private static String configFileName;
    /**
     * Shared login account; getAccount creates it on demand, and both init and logout reset it to
     * null.
     */
    private static JalnoVelAccount account;
    private String channelName;
    private String channelVersion;

    /**
     * Set by the SDK login success callback and cleared by init, logout and forceLogout; pay and
     * logout refuse to run while it is false.
     */
    private boolean loggedIn;
    private IOneSDKAPICallback.IInitCallback initCallback;
    private IOneSDKAPICallback.ILoginCallback loginCallback;
    private IOneSDKAPICallback.ILogoutCallback logoutCallback;
    private IOneSDKAPICallback.IPayCallback payCallback;
    private ConfigReader configReader;

    /**
     * These two halves are what notifyInitResult combines into one result.
     */
    private InitStatus splashState = InitStatus.PROCESS;
    private InitStatus channelState = InitStatus.PROCESS;

    /**
     * Passed to onInitFailed: either the channel's own failure message or the fixed text set when
     * startInit throws.
     */
    private String initFailMsg;

    private JalnoVelCore() {
    }

    /**
     * Runs the init steps in order on the UI thread. The first exception from any step marks the
     * channel half failed and reports failure through notifyInitResult. Otherwise the outcome is
     * left to the splash timer and the channel callback.
     */
    private void startInit() {
        try {
            // Refuses a zero or negative app id or channel id, or an empty key, before any state
            // is built; the catch below turns this into onInitFailed.
            if (mAppId <= 0 || TextUtils.isEmpty(mAppKey) || mChannelId <= 0) {
                throw new JalnoVelRuntimeException(
                        "mAppId <= 0 || TextUtils.isEmpty(mAppKey) || mChannelId <= 0");
            }
            // appInfo is filled before the config is read, and the net mode is set before
            // initOnePush, which reads it to decide whether push starts.
            updateAppInfo();
            loadConfig(mAppKey, channelVersion, configFileName, channelBase.getConfigReader());
            DownloadParams.setNetMode(channelBase.initJalnoVelDevEnv().getNetMode());
            // Does not wait for the user: the permission dialog, the splash and the channel init
            // all go ahead regardless of the answer.
            requestStoragePermission();
            // The splash goes up before the channel starts, so its three-second timer and the
            // channel's init run side by side.
            showSplash();
            initChannel();
            initOnePush();
            JalnoVelAnalyticsAPI.getInstance(activity).getJalnoVelAnalytics().logStartSDK();
        } catch (Exception exception) {
            exception.printStackTrace();
            channelState = InitStatus.FAIL;
            initFailMsg = "initFail";
            notifyInitResult();
        }
    }

    /**
     * Starts the log manager at once when the device is below API 23 or both storage permissions
     * are already granted. Otherwise it shows an explanation dialog whose button requests both.
     * Nothing happens at all when the channel turns the crash handler off.
     */
    private void requestStoragePermission() {
        if (!channelBase.closeCrashHandler()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                initLogManager();
            } else if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initLogManager();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                alertDialog.setMessage(JalnoVelLocalConfig.getInstance().CORE_APPLY_ACCESS_EXTERNAL_STORAGE);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        JalnoVelLocalConfig.getInstance().CORE_UNDERSTAND,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The grant result is delivered to the activity, so the log
                                    // manager starts later only if the game forwards it to
                                    // onRequestPermissionsResult with this same request code.
                                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x010001);
                                }
                            }
                        });
                alertDialog.show();
            }
        }
    }

    /**
     * Reached from requestStoragePermission and from onRequestPermissionsResult; both paths
     * require both storage permissions, or a device below API 23.
     */
    private void initLogManager() {
        LogManager.getInstance().init(activity);
        LogManager.getInstance().registerActivity(activity);
    }

    /**
     * Starts push only in the MAINLAND_ONLINE net mode, with a listener that only logs. Any
     * exception is printed and swallowed here, so a push problem never reaches startInit's catch.
     */
    private void initOnePush() {
        try {
            if (DownloadParams.getNetMode().equals(DownloadParams.NetMode.MAINLAND_ONLINE)) {
                log.d("initOnePush()");
                JalnoVelPushAPI api = JalnoVelPushAPI.getInstance(activity);
                api.setListener(new IPushCallBack() {
                    @Override
                    public void onPushReceived(String msg) {
                        log.d("onPushReceived: " + msg);
                    }

                    @Override
                    public void openFail(int code, String msg) {
                        log.d("openPush openFail code: " + code + "  msg" + msg);
                    }

                    @Override
                    public void openSucceed(String msg) {
                        log.d("openPush openSuccess:" + msg);
                    }
                });
                api.openPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one appInfo object across repeated init calls, copying in the current ids and the
     * channel's scheme versions; synchronized on the singleton.
     */
    private synchronized void updateAppInfo() {
        if (appInfo == null) {
            appInfo = new JalnoVelAppInfo();
        }

        appInfo.setAppId(mAppId);
        appInfo.setAppKey(mAppKey);
        appInfo.setChannelId(mChannelId);
        appInfo.setLoginSchemeVersion(channelBase.getLoginSchemeVersion());
        appInfo.setPaySchemeVersion(channelBase.getPaySchemeVersion());
    }

    /**
     * Picks the splash image from assets by screen orientation, shows it full screen in a dialog,
     * and closes it after 3000 ms. Any failure here, such as an image that cannot be opened, goes
     * to the catch path. That path marks the splash done without showing anything.
     */
    private void showSplash() {
        try {
            Configuration configuration = activity.getResources().getConfiguration();
            String fileName = null;
            switch (configuration.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    fileName = "common_flash_portrait.png";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    fileName = "common_flash_landscape.png";
                    break;
            }
            InputStream splash = activity.getAssets().open(fileName);
            BitmapDrawable backgroundPng = new BitmapDrawable(activity.getResources(),
                    BitmapFactory.decodeStream(splash));
            splash.close();
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout showView = new LinearLayout(activity);
            // setBackground exists from API 16; older devices fall back to the deprecated setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                showView.setBackground(backgroundPng);
            } else {
                showView.setBackgroundDrawable(backgroundPng);
            }
            dialog.setContentView(showView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Not cancelable, so the back key cannot close the splash before the timer does.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();
            // splash stays for 3 seconds before the SDK side of init counts as finished
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the Timer after its single run lets its background thread end.
                    timer.cancel();
                    // TimerTask runs on the Timer's own thread, so the dismissal and the state
                    // change are posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // When the channel has already failed, splashState stays PROCESS,
                            // because that failure has already been reported.
                            if (channelState != InitStatus.FAIL) {
                                onSplashFinished();
                            }
                        }
                    });
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed splash still counts as finished, so init is not left waiting on an image.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSplashFinished();
                }
            });
        }
    }

    /**
     * Marks the splash half done; together with a channel SUCCESS this makes notifyInitResult
     * report success.
     */
    private void onSplashFinished() {
        splashState = InitStatus.SUCCESS;
        notifyInitResult();
    }

    /**
     * Fires once both halves of init have settled: the splash sets splashState and the channel sets
     * channelState. Success needs both to be SUCCESS; failure needs either to be FAIL; while
     * either is still PROCESS nothing is reported. The callback always runs on the UI thread.
     */
    private synchronized void notifyInitResult() {
        // Posted even when already on the UI thread, so both states are read when the post runs
        // rather than when this method is entered.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: the channel succeeds at 1 s while splashState is still PROCESS, so
                // nothing fires; at 3 s the splash sets SUCCESS and onInitSucceed runs.
                if (splashState == InitStatus.SUCCESS && channelState == InitStatus.SUCCESS) {
                    initCallback.onInitSucceed();
                } else if (splashState == InitStatus.FAIL || channelState == InitStatus.FAIL) {
                    initCallback.onInitFailed(initFailMsg);
                }
            }
        });
    }

    /**
     * Resets channelState first so a result from an earlier attempt cannot count. The channel may
     * answer from any thread, because notifyInitResult posts to the UI thread.
     */
    private void initChannel() {
        channelState = InitStatus.PROCESS;
        // Each answer from the channel updates channelState and asks notifyInitResult to weigh
        // both halves again.
        channelBase.onInitImpl(new IChannelInit() {
            @Override
            public void onChannelInitFail(String message) {
                channelState = InitStatus.FAIL;
                initFailMsg = message;
                notifyInitResult();
            }

            @Override
            public void onChannelInitSucceed() {
                channelState = InitStatus.SUCCESS;
                notifyInitResult();
            }
        });
    }

    /**
     * Gate for pay, login, logout and forceLogout: shows a not-initialized toast and returns false
     * unless both halves succeeded.
     */
    private boolean checkInit() {
        if (splashState != InitStatus.SUCCESS || channelState != InitStatus.SUCCESS) {
            LogUtil.d("JalnoVelCore", "checkInit false");
            ToastUtil.makeToast(activity, JalnoVelLocalConfig.getInstance().CORE_NO_INIT);
            return false;
        }
        return true;
    }

    private void showFloatView() {
        channelBase.showFloatViewImpl();
    }

    /**
     * Shows a not-logged-in toast when the flag is false; the flag itself is returned either way.
     */
    private boolean checkLogin() {
        if (!loggedIn) {
            LogUtil.d("JalnoVelCore", "checkLogin false");
            ToastUtil.makeToast(activity, JalnoVelLocalConfig.getInstance().CORE_NO_LOGIN);
        }
        return loggedIn;
    }

    private void dismissFloatView() {
        channelBase.dismissFloatViewImpl();
    }

    public static JalnoVelCore getInstance() {
        return instance;
    }

    /**
     * Runs on the UI thread after pay's checks; bad input throws instead of reaching payCallback.
     * Payment has two steps: OrderRequest first obtains an order, and only when that succeeds does
     * the channel's own payment start through onPayImpl. An order failure and every channel result
     * reach payCallback, with analytics events for start, finish and cancel.
     */
    private void doPay(final JalnoVelOrderParams orderParams) {
        if (appInfo == null) {
            throw new JalnoVelParamException("appInfo is null");
        }

        if (account == null) {
            throw new JalnoVelParamException("account is null");
        }

        if (orderParams == null) {
            throw new JalnoVelParamException("orderParams is null");
        }

        // validate may throw; it runs before the channel sees the params.
        orderParams.validate();

        // The channel may supply its own params; a null return falls back to DefaultOrderParams
        // built from the game's order.
        BaseOrderParams tempParams = channelBase.onPayInit(orderParams);
        final BaseOrderParams baseOrderParams;
        if (tempParams == null) {
            baseOrderParams = new DefaultOrderParams(orderParams);
        } else {
            baseOrderParams = tempParams;
        }

        LogUtil.d("JalnoVelCore", "JalnoVelOrderParams:" + OrderInfoFormatter.formatOrderParams(orderParams));

        // Receives the results of both steps; mOrderId stays null until the order succeeds, so an
        // order failure reports a null id to onPayFailed.
        final ChannelPay channelPay = new ChannelPay() {
            private String mOrderId;

            @Override
            void setOrderId(String orderId) {
                mOrderId = orderId;
            }

            @Override
            public void onJalnoVelPayOrderFailed(final int errorCode, final String msg) {
                // Already on the UI thread: the OrderRequest callback below posts before calling
                // this.
                LogUtil.d("JalnoVelCore", "onJalnoVelPayOrderFailed errorCode :" + errorCode + "	msg :" + msg);
                ToastUtil.makeToastJalnoVel(activity, JalnoVelLocalConfig.getInstance().CORE_ORDER, -30);
                payCallback.onPayFailed(mOrderId, "onJalnoVelPayOrderFail：msg = " + msg + "	errorCode = " + errorCode);
            }

            @Override
            public void onJalnoVelPayOrderSucceed() {
                LogUtil.d("JalnoVelCore", "onJalnoVelPayOrderSucceed");
            }

            @Override
            public void onCommonChannelPayFail(final int errorCode, final String msg) {
                // Channel results may arrive on another thread, so each one is posted before
                // touching the toast or the game callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JalnoVelCore", "onCommonChannelPayFail errorCode :" + errorCode + "	msg :" + msg);
                        ToastUtil.makeToastCommonChannel(activity, channelBase.getChannelName(), JalnoVelLocalConfig.getInstance().CORE_PAY_ERROR, -50);
                        payCallback.onPayFailed(mOrderId, "onCommonChannelPayFail：msg = " + msg + "	errorCode = " + errorCode);
                    }
                });
            }

            @Override
            public void onCommonChannelPayCancelled() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JalnoVelCore", "onCommonChannelPayCancelled");
                        payCallback.onPayCancelled(mOrderId);
                        HashMap<String, String> payCancelMap = new HashMap();
                        payCancelMap.put("orderId", mOrderId);
                        JalnoVelAnalyticsAPI.getInstance(activity).getJalnoVelAnalytics().logEvent("cancelPayment", payCancelMap);
                    }
                });
            }

            @Override
            public void onCommonChannelPaySucceed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JalnoVelCore", "onCommonChannelPaySucceed");
                        payCallback.onPaySucceed(mOrderId);
                        HashMap<String, String> payFinishMap = new HashMap();
                        payFinishMap.put("orderId", mOrderId);
                        JalnoVelAnalyticsAPI.getInstance(activity).getJalnoVelAnalytics().logEvent("finishPayment", payFinishMap);
                    }
                });

            }

            @Override
            public void onCommonChannelPayUnknow(final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("JalnoVelCore", "onCommonChannelPayUnknow msg :" + msg);
                        payCallback.onPayUnkown(mOrderId, msg);
                    }
                });
            }
        };

        // Order results may arrive off the UI thread; failure is posted before reaching
        // channelPay, while the success log runs on the calling thread.
        final OrderRequest orderRequest = new OrderRequest(activity, baseOrderParams, new IJalnoVelChannelPay() {
            @Override
            public void onJalnoVelPayOrderFailed(final int errorCode, final String msg) {
                LogUtil.d("JalnoVelCore", "onJalnoVelPayOrderFailed errorCode :" + errorCode + "	msg :" + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        channelPay.onJalnoVelPayOrderFailed(errorCode, msg);
                    }
                });
            }

            @Override
            public void onJalnoVelPayOrderSucceed(final String extraOne, final String orderId) {
                LogUtil.d("JalnoVelCore", "onJalnoVelPayOrderSucceed orderId :" + orderId + "	extraOne :" + extraOne);
                channelPay.onJalnoVelPayOrderSucceed();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The order id is stored before onPayImpl so that every later channel
                        // result carries it to the game.
                        channelPay.setOrderId(orderId);
                        channelBase.onPayImpl(orderParams, extraOne, channelPay);
                        HashMap<String, String> payBeginMap = new HashMap();
                        payBeginMap.put("orderId", orderId);
                        JalnoVelAnalyticsAPI.getInstance(activity).getJalnoVelAnalytics().logEvent("startPayment", payBeginMap);
                    }
                });
            }
        });

        orderRequest.start();
    }


    /**
     * Keeps the reader for the get*Config methods and gives it the key and channel version before
     * naming the file; a JSONException propagates to startInit's catch.
     */
    private void loadConfig(String appKey, String channelVersion, String configFileName, ConfigReader configReader) throws JSONException {
        this.configReader = configReader;
        configReader.setBasic(appKey, channelVersion);
        configReader.readConfigFileName(configFileName);
    }

    // rejects a repeated action of the same type within 2 seconds
    private boolean checkInterval(ActionType actionType) {
        long currentTime = System.currentTimeMillis();
        // A missing entry counts as time 0, so the first call of each type always passes.
        Long oldTime = this.checkIntervalMap.get(actionType) == null ? 0L : this.checkIntervalMap.get(actionType);
        // The gap must be strictly more than 2000 ms, so a repeat at exactly 2000 ms is refused.
        boolean result = (currentTime - oldTime) > 2000;
        // The time is stored even when refused, so each rejected tap restarts the window. Calls at
        // t, t+1500 and t+3000 ms give pass, refuse, refuse, because the last gap is only 1500 ms.
        this.checkIntervalMap.put(actionType, currentTime);
        LogUtil.d("JalnoVelCore", "checkInterval result = " + result);
        return result;
    }

    /**
     * Set by init; startInit refuses a zero or negative id or an empty key.
     */
    private int mAppId;
    private String mAppKey;
    private int mChannelId;

    /**
     * Does nothing once channelBase is set, so the plugin jar is loaded and instantiated at most
     * once while the class stays loaded.
     */
    public static void loadChannelBase() {
        if (channelBase == null) {
            PluginLoader.getInstance().loadPlugin(JalnoVelContext.getGameActivity(), "common.jar");
            PluginLoader.getInstance().initPlugin();
            channelBase = PluginLoader.getInstance().createInstance(JalnoVelChannelBase.class);
        }
    }

    /**
     * Requires loadChannelBase() to have run first, since the posted block reads the channel id,
     * name and version from channelBase. Also refreshes the static activity, which otherwise holds
     * whatever JalnoVelContext returned when this class was loaded.
     */
    public final void init(final int appId, final String appKey, final IInitCallback initCallback, final ILoginCallback loginCallback, final ILogoutCallback logoutCallback) {


        // The assignment refreshes the static activity and tests it in one step.
        if ((activity = JalnoVelContext.getGameActivity()) == null) {
            throw new JalnoVelRuntimeException("GameActivity is null");
        }

        // Checked up front because the init, login and logout paths later call these callbacks
        // without null checks.
        if (initCallback == null || loginCallback == null || logoutCallback == null) {
            throw new JalnoVelRuntimeException("IInitCallBack || ILoginCallBack || ILogoutCallBack is null");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second init within two seconds is dropped silently; no callback fires for it.
                if (checkInterval(ActionType.INIT)) {
                    // Each accepted init starts from a clean slate: both halves pending, logged
                    // out and no account.
                    splashState = InitStatus.PROCESS;
                    channelState = InitStatus.PROCESS;
                    loggedIn = false;
                    account = null;
                    mAppId = appId;
                    mAppKey = appKey;

                    mChannelId = channelBase.getChannelId();
                    channelName = channelBase.getChannelName();
                    channelVersion = channelBase.getChannelVersion();
                    // Example: channel name abc, version 1.0 and app id 100 give
                    // Android_abc_v1.0_100.config.
                    configFileName = "Android_" + channelName + "_v" + channelVersion + "_" + String.valueOf(appId) + ".config";
                    log.d("channelId = " + mChannelId + "  channelName = " + channelName + "  channelVersion = " + channelVersion);
                    log.d("configFileName = " + configFileName);
                    // Stored before startInit because a failure inside it calls initCallback
                    // straight away.
                    JalnoVelCore.this.initCallback = initCallback;
                    JalnoVelCore.this.loginCallback = loginCallback;
                    JalnoVelCore.this.logoutCallback = logoutCallback;
                    startInit();
                }
            }
        });
    }


    /**
     * Acts only on the storage request code. Both permissions must be granted in this one result
     * for the log manager to start; a denial leaves it off and shows nothing.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults, ICompleteCallback cb) {
        if (requestCode == 0x010001) {
            boolean hasWriteStoragePermission = false;
            boolean hasReadPermission = false;
            // Walks the two parallel arrays by index, pairing each permission name with its grant
            // result.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasWriteStoragePermission = true;
                }
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasReadPermission = true;
                }
            }
            if (hasWriteStoragePermission && hasReadPermission) {
                initLogManager();
            }
        }
    }

    /**
     * Posts through the static activity but hands LoginRequest the activity parameter, which
     * shadows the field inside the runnable; no interval, init or login check is made.
     */
    public void startLogin(final Activity activity, final BaseLoginParams baseLoginParams, final IJalnoVelChannelLogin jalnovelChannelLogin) {
        JalnoVelCore.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginRequest loginRequest = new LoginRequest(activity, baseLoginParams, jalnovelChannelLogin);
                loginRequest.start();
            }
        });
    }

    /**
     * Replaces the callback set by init; later login results go to the new one.
     */
    public void setLoginCallback(ILoginCallback iLoginCallback) {
        loginCallback = iLoginCallback;
    }

    public void setLogoutCallback(ILogoutCallback iLogoutCallback) {
        logoutCallback = iLogoutCallback;
    }

    /**
     * payCallback is replaced before the checks, so even a refused call changes where a running
     * payment's results go. The checks stop at the first false, so a throttled call shows no
     * toast.
     */
    public void pay(final JalnoVelOrderParams orderParams, final IPayCallback jalnovelPayListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback = jalnovelPayListener;
                if (checkInterval(ActionType.PAY) && checkInit() && checkLogin()) {
                    doPay(orderParams);
                }
            }
        });
    }

    /**
     * Passes the role data straight to the channel on the UI thread; unlike pay, no init or login
     * check is made.
     */
    public void submitCreateRole(final JalnoVelUserInfo userInfo, final ICompleteCallback jalnovelCompleteListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JalnoVelCore", "JalnoVelUserInfo:" + OrderInfoFormatter.formatUserInfo(userInfo));
                channelBase.submitCreateRoleUserinfo(userInfo, jalnovelCompleteListener);
            }
        });
    }

    /**
     * Called from logout's channel callback; it posts so onLogoutFailed runs on the UI thread.
     */
    public void notifyLogoutFailed(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JalnoVelCore", "onChannelLogoutFail msg :" + msg);
                logoutCallback.onLogoutFailed(msg);
            }
        });
    }

    /**
     * When the function is supported, it answers through the first listener only, so at least one
     * listener must be passed in that case.
     */
    public void callFunction(String functionType, String funName, Class[] argClass, JalnoVelParam param, IJalnoVelListener... args) {
        if (isSupportFunction(functionType, funName)) {
            args[0].onJalnoVelListenerCallBack(0, funName + " run");
            LogUtil.d("JalnoVelCore", "jalnovelIsSupportFunction :" + funName + ": true");
        } else {
            LogUtil.d("JalnoVelCore", "jalnovelIsSupportFunction :" + funName + ": false");
        }
    }

    public void setDebug(boolean debug) {
        Log.setDebug(debug);
    }

    /**
     * Returns false for every function type and name.
     */
    public boolean isSupportFunction(String functionType, String functionName) {
        return false;
    }

    public void submitEnterServer(final JalnoVelUserInfo userInfo, final ICompleteCallback jalnovelCompleteListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JalnoVelCore", "JalnoVelUserInfo:" + OrderInfoFormatter.formatUserInfo(userInfo));
                channelBase.submitEnterServerUserinfo(userInfo, jalnovelCompleteListener);
            }
        });
    }

    /**
     * Unlike callFunction, both the support check and the call are left to the channel, with every
     * argument passed through.
     */
    public void commonCallFunction(String functionType, String functionName, Class[] argClass, JalnoVelParam param, IJalnoVelListener... args) {
        if (channelBase.commonIsSupportFunction(functionType, functionName)) {
            LogUtil.d("JalnoVelCore", "jalnovelCommonCallFunction :" + functionName + ": true");
            channelBase.commonCallFunction(functionType, functionName, argClass, param, args);
        } else {
            LogUtil.d("JalnoVelCore", "jalnovelCommonCallFunction :" + functionName + ": false");
        }
    }

    public boolean commonIsSupportFunction(String functionType, String functionName) {
        return channelBase.commonIsSupportFunction(functionType, functionName);
    }

    /**
     * configReader is set by loadConfig during startInit, so these getters need init to have got
     * that far.
     */
    public HashMap<String, Param> getInitConfig() {
        return configReader.getInitConfig();
    }

    public void submitLevelUp(final JalnoVelUserInfo userInfo, final ICompleteCallback jalnovelCompleteListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JalnoVelCore", "JalnoVelUserInfo:" + OrderInfoFormatter.formatUserInfo(userInfo));
                channelBase.submitLevelUpUserinfo(userInfo, jalnovelCompleteListener);
            }
        });
    }

    public HashMap<String, Param> getLoginConfig() {
        return configReader.getLoginConfig();
    }

    public void submitExitServer(final JalnoVelUserInfo userInfo, final ICompleteCallback jalnovelCompleteListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JalnoVelCore", "JalnoVelUserInfo:" + OrderInfoFormatter.formatUserInfo(userInfo));
                channelBase.submitExitServerUserinfo(userInfo, jalnovelCompleteListener);
            }
        });
    }

    public HashMap<String, Param> getPayConfig() {
        return configReader.getPayConfig();
    }

    /**
     * Checks init but not the current login state, so calling it while logged in goes to the
     * channel again.
     */
    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkInterval(ActionType.LOGIN) && checkInit()) {
                    // There are two success callbacks: the channel's own only logs, and the
                    // session counts as logged in only on onJalnoVelLoginSucceed.
                    channelBase.onLoginImpl(new IChannelLogin() {
                        @Override
                        public void onCommonChannelLoginSucceed() {
                            LogUtil.d("JalnoVelCore", "onCommonChannelLoginSucceed");
                        }

                        @Override
                        public void onCommonChannelLoginFail(final int errorCode, final String msg) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d("JalnoVelCore", "onCommonChannelLoginFail errorCode :" + errorCode + "	msg :" + msg);
                                    ToastUtil.makeToastCommonChannel(activity, getChannelName(), JalnoVelLocalConfig.getInstance().CORE_LOGIN, -40);
                                    loginCallback.onLoginFailed("CommonChannelLoginFail：msg = " + msg + "	errorCode = " + errorCode);
                                }
                            });
                        }

                        @Override
                        public void onCommonChannelLoginCancelled() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d("JalnoVelCore", "onCommonChannelLoginCancelled");
                                    loginCallback.onLoginCancelled();
                                }
                            });
                        }

                        @Override
                        public void onJalnoVelLoginSucceed() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d("JalnoVelCore", "onJalnoVelLoginSucceed");
                                    // Reads user id and token from the shared account, which
                                    // getAccount creates empty if none is held.
                                    JalnoVelAnalyticsAPI.getInstance(activity).getJalnoVelAnalytics().logLoginSDK(getAccount().getUserId());
                                    loggedIn = true;
                                    loginCallback.onLoginSucceed(getAccount().getUserId(), getAccount().getToken());
                                    // The float view is shown only after the game has received the
                                    // login result.
                                    showFloatView();
                                }
                            });
                        }

                        @Override
                        public void onJalnoVelLoginFail(final int errorCode, final String msg) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d("JalnoVelCore", "onJalnoVelLoginFail errorCode :" + errorCode + "	msg :" + msg);
                                    ToastUtil.makeToastJalnoVel(activity, JalnoVelLocalConfig.getInstance().CORE_LOGIN, -40);
                                    loginCallback.onLoginFailed("JalnoVelChannelLoginFail：msg = " + msg + "	errorCode = " + errorCode);
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three checks must pass; a throttled or refused logout reports nothing
                // through logoutCallback.
                if (checkInterval(ActionType.LOGOUT) && checkInit() && checkLogin()) {
                    channelBase.onLogoutImpl(new IChannelLogout() {
                        @Override
                        public void onChannelLogoutFail(String msg) {
                            // notifyLogoutFailed already posts to the UI thread, so no extra hop
                            // is needed here.
                            notifyLogoutFailed(msg);
                        }

                        @Override
                        public void onChannelLogoutSucceed() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The user id is logged before account is cleared; calling
                                    // getAccount afterwards would create a fresh empty one.
                                    JalnoVelAnalyticsAPI.getInstance(activity).getJalnoVelAnalytics().logLogoutSDK(getAccount().getUserId());
                                    loggedIn = false;
                                    account = null;
                                    logoutCallback.onLogoutSucceed();
                                    dismissFloatView();
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    /**
     * Runs its checks on the calling thread, with no interval throttle and no channel call. Only
     * the flag and the float view change; the account object is kept.
     */
    public void forceLogout() {
        if (checkInit() && checkLogin()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loggedIn = false;
                    logoutCallback.onLogoutSucceed();
                    dismissFloatView();
                }
            });
        }
    }

    public void destroyFloatView() {
        channelBase.destroyFloatViewImpl();
    }

    /**
     * Same test as checkInit, but without the toast.
     */
    public boolean isInitialized() {
        boolean result = false;
        if (splashState == InitStatus.SUCCESS && channelState == InitStatus.SUCCESS) {
            result = true;
        } else {
            LogUtil.d("JalnoVelCore", "checkInit false");
        }
        return result;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isDebug() {
        return Log.isDebug();
    }

    /**
     * Like getToken, creates an empty account when none is held.
     */
    public String getUserId() {
        return getAccount().getUserId();
    }

    public String getToken() {
        return getAccount().getToken();
    }

    public int getChannelBaseId() {
        return channelBase.getChannelId();
    }

    public String getChannelName() {
        return channelBase.getChannelName();
    }

    /**
     * Never returns null: a missing account is replaced by a new empty one.
     */
    public JalnoVelAccount getAccount() {
        if (account == null) {
            synchronized (JalnoVelCore.class) {
                account = new JalnoVelAccount();
            }
        }
        return account;
    }

    public String getUniqueId() {
        return JalnoVelPushAPI.getInstance(activity).getUniqueId();
    }

    /**
     * Starts from a channel whose names all equal the plugin's channel name. For channel ids of
     * 100 or less, a matching ChannelsReader entry replaces it whole. Before init getChannelId
     * returns 0, so the lookup runs with id 0.
     */
    public JalnoVelChannel getChannel() {
        JalnoVelChannel channel = new JalnoVelChannel();
        channel.setBiName(getChannelName());
        channel.setChannelName(getChannelName());
        channel.setChannelDesc(getChannelName());
        if (getChannelId() <= 100) {
            JalnoVelChannel listedChannel = new ChannelsReader(activity).getChannel(getChannelId());
            if (listedChannel != null) {
                channel = listedChannel;
            }
        }
        return channel;
    }

    /**
     * These appInfo getters return an empty string or 0 until init has built appInfo.
     */
    public String getLoginSchemeVersion() {
        return appInfo == null ? "" : appInfo.getLoginSchemeVersion();
    }

    public int getAppId() {
        return appInfo == null ? 0 : appInfo.getAppId();
    }

    public String getAppKey() {
        return appInfo == null ? "" : appInfo.getAppKey();
    }

    public int getChannelId() {
        return appInfo == null ? 0 : appInfo.getChannelId();
    }

    public String getPaySchemeVersion() {
        return appInfo == null ? "" : appInfo.getPaySchemeVersion();
    }

    /**
     * Double-checked creation under the class lock, so only the first caller creates the shared
     * order info.
     */
    public JalnoVelOrderInfo getOrderInfo() {
        if (orderInfo == null) {
            synchronized (JalnoVelCore.class) {
                if (orderInfo == null) {
                    orderInfo = new JalnoVelOrderInfo();
                }
            }
        }
        return orderInfo;
    }

    /**
     * Null until loadChannelBase has run.
     */
    public JalnoVelChannelBase getChannelBase() {
        return channelBase;
    }
}
