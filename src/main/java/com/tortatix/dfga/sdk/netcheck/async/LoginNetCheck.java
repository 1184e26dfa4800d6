/*
 * Runs a login network diagnosis and reports its logs together with one error code. First it
 * fetches the SDK server config, the game id and the game server address on the background thread.
 * Then a chain of tasks and callbacks resolves the SDK domain, pings and traces it, and checks the
 * SDK URL. Next it connects to the game server port, pings the game server against loss and delay
 * limits, and traces it. The step field decides where trace lines are stored and which branch
 * onNetFinished takes. Each failing callback overwrites errorCode, which reportResult sends with
 * the collected logs.
 */
package com.tortatix.dfga.sdk.netcheck.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.api.OpsDownloader;
import com.tortatix.dfga.sdk.netcheck.bean.ApiResponse;
import com.tortatix.dfga.sdk.netcheck.bean.GameConfigBean;
import com.tortatix.dfga.sdk.netcheck.bean.GamePingBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameServerBean;
import com.tortatix.dfga.sdk.netcheck.bean.NetErrorInfo;
import com.tortatix.dfga.sdk.netcheck.bean.SdkCfgBean;
import com.tortatix.dfga.sdk.netcheck.constant.Constants;
import com.tortatix.dfga.sdk.netcheck.ping.DomainIpResolver;
import com.tortatix.dfga.sdk.netcheck.ping.GameServerPingUtils;
import com.tortatix.dfga.sdk.netcheck.ping.PingResultParser;
import com.tortatix.dfga.sdk.netcheck.ping.PingUtils;
import com.tortatix.dfga.sdk.netcheck.tool.TelnetChecker;
import com.tortatix.dfga.sdk.netcheck.tool.TraceRoute;
import com.tortatix.dfga.sdk.netcheck.c.callback.ResultCallback;
import com.tortatix.dfga.sdk.netcheck.tool.callback.TelnetListener;
import com.tortatix.dfga.sdk.netcheck.tool.callback.TraceRouteListener;
import com.tortatix.dfga.sdk.task.SaveNetEventTask;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements both listeners so that the TraceRoute and TelnetChecker singletons call back into
 * this instance. The check cannot finish inside doInBackground, because each stage starts the next
 * stage from a callback, a handler message or a follow-up task.
 */
public final class LoginNetCheck extends BackgroundTask implements TraceRouteListener, TelnetListener {

    /**
     * A single-thread pool that getExecutor returns. It keeps one core thread and one maximum
     * thread, with a 10-second keep-alive.
     */
    private static ThreadPoolExecutor threadPool;
    /**
     * Bounded to two entries. With one worker busy and two tasks queued, the executor's default
     * AbortPolicy rejects the next submission with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(2);
    /**
     * A static factory, so its counter is shared by every pool built from it. Thread names keep
     * counting up across instances, for example "Trace #1" and then "Trace #2".
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Trace #" + this.count.getAndIncrement());
            // Threads run at minimum priority so the diagnosis yields to other work in the app.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };
    private ResultCallback callback;
    private Context context;
    /**
     * 9000000 is the no-failure code, which the success callbacks in onNetFinished also pass. Any
     * failure callback replaces it, so the last failure to arrive is the one reported.
     */
    private int errorCode = 9000000;
    private int gameId;
    private String gameCode;
    private StringBuilder gameLog;
    private String gameServerIp;
    private String gameServerPort;
    /**
     * Ping limits fetched by GamePingTask. While this is null, handleMessage falls back to 20
     * percent loss, 150 ms average and 200 ms maximum.
     */
    private GamePingBean checkCfg;
    /**
     * Set to the first server in the query result, or to an empty bean when the list is empty. It
     * stays null when the query returns nothing, and checkSdkUrl then treats the address as empty.
     */
    private GameServerBean gameServer;
    private StringBuilder dnsLog;
    private String dnsIp;
    private InetAddress[] remoteAddrs;
    private String sdkDomain;
    private StringBuilder pingLog;
    private String pingResult = "";
    private String pingResultGame = "";
    private SdkCfgBean sdkCfg;
    private final int urlStateUnchecked = 0;
    private final int urlStateAvailable = 1;
    private final int urlStateUnavailable = 2;
    // 0: not checked, 1: url reachable, 2: url not reachable
    private int urlState = urlStateUnchecked;
    /**
     * Meaningful only once urlState is no longer 0. reportResult reads it only in that case.
     */
    private boolean urlAvailable;
    private StringBuilder telnetLog = new StringBuilder();
    private String telnetResult = "";
    private TraceRoute traceRoute;
    private TelnetChecker telnetChecker;
    /**
     * Collects every verbose trace line, every telnet line and any other non-empty handler
     * message. doInBackground clears it before the chain starts.
     */
    private final StringBuilder outputLog = new StringBuilder(256);
    private final StringBuilder traceLog = new StringBuilder(256);
    private int taskId;
    private int appId;
    private String appKey;
    private final int stepPingSdk = 1;
    private final int stepPingGame = 2;
    /**
     * Starts at 0. It becomes 1 once the SDK ping returns text and 2 once the game ping passes its
     * limits. Trace lines seen at step 0 are not stored in pingLog or gameLog.
     */
    private int step;
    private final String logTag = "LoginCheckAsyncTask";
    /**
     * Set only after all configs are fetched and the SDK domain is non-empty. stopChecks does
     * nothing while this is false.
     */
    private boolean running;
    /**
     * Copied into the TraceRoute singleton on each trace. When false, trace lines go only to the
     * step logs.
     */
    private boolean verbose = true;
    private int packetLoss;
    private double minRtt;
    private double avgRtt;
    private double maxRtt;
    /**
     * Every resolved SDK address is appended here and the list is never cleared.
     */
    private List<String> ipList;
    private OpsDownloader helper;
    // Receives the ping results and error codes of the check steps
    private Handler uiHandler = new Handler() {
        // Dispatches on message.what. 0 carries the SDK ping text, 9000007 carries game ping text
        // to evaluate, and 9000006 is a game ping failure. 9000002 and 9000003 are DNS failures
        // and 9000008 is a failed game trace. Any other message with non-empty text is appended to
        // outputLog. The handler runs on the looper of the thread that built this instance.
        @Override
        public final void handleMessage(Message message) {
            if (message != null && message.obj != null && message.what == 0) {
                LoginNetCheck.this.pingResult = message.obj.toString();
                Logger.logInfo(LoginNetCheck.this.logTag, "step2 ping SDK服务器------------" + LoginNetCheck.this.pingResult);
                // An empty SDK ping text ends the chain at this point without calling
                // reportResult.
                if (!TextUtils.isEmpty(LoginNetCheck.this.pingResult)) {
                    LoginNetCheck.this.step = LoginNetCheck.this.stepPingSdk;
                    LoginNetCheck.this.startTraceRoute(LoginNetCheck.this.sdkDomain);
                }
            } else if (message != null && message.what == 9000002) {
                // The message passed here is the DNS log text, not the domain, unlike the 9000003
                // branch below.
                LoginNetCheck.this.callback.onDnsCheck(false, 9000002, LoginNetCheck.this.dnsLog.toString(), LoginNetCheck.this.dnsIp);
                LoginNetCheck.this.reportResult();
            } else if (message != null && message.obj != null && message.what == 9000007) {
                LoginNetCheck.this.pingResultGame = message.obj.toString();
                LoginNetCheck.this.packetLoss = PingResultParser.parseLossPercent(LoginNetCheck.this.pingResultGame);
                double[] rttStats = PingResultParser.parseRttStats(LoginNetCheck.this.pingResultGame);
                LoginNetCheck.this.minRtt = rttStats[0];
                LoginNetCheck.this.avgRtt = rttStats[1];
                LoginNetCheck.this.maxRtt = rttStats[2];
                GamePingBean pingCfg = LoginNetCheck.this.checkCfg;
                // Example with the defaults: loss 10, average 120 and maximum 180 all pass. An
                // average of 160 fails the check and records 9000006.
                int lossLimit = 20;
                int avgRttLimit = 150;
                int maxRttLimit = 200;
                if (pingCfg != null) {
                    lossLimit = pingCfg.getLossLimit();
                    avgRttLimit = pingCfg.getAvgRttLimit();
                    maxRttLimit = pingCfg.getMaxRttLimit();
                }
                // All three limits are inclusive, so loss of exactly 20 with the defaults still
                // passes. Only a full pass moves on to the game server trace. Any miss reports the
                // failure immediately.
                if (LoginNetCheck.this.packetLoss <= lossLimit && LoginNetCheck.this.avgRtt <= avgRttLimit
                        && LoginNetCheck.this.maxRtt <= maxRttLimit) {
                    LoginNetCheck.this.step = LoginNetCheck.this.stepPingGame;
                    Logger.logInfo(LoginNetCheck.this.logTag, "step7 begin GameServerIp-------" + LoginNetCheck.this.gameServerIp);
                    LoginNetCheck.this.startTraceRoute(LoginNetCheck.this.gameServerIp);
                } else {
                    if (LoginNetCheck.this.callback != null) {
                        LoginNetCheck.this.callback.onDelayCheck(false, 9000006, LoginNetCheck.this.gameServerIp);
                    }
                    LoginNetCheck.this.reportResult();
                }
            } else if (message != null && message.obj != null && message.what == 9000006) {
                LoginNetCheck.this.pingResultGame = message.obj.toString();
                if (LoginNetCheck.this.callback != null) {
                    LoginNetCheck.this.callback.onDelayCheck(false, 9000006, LoginNetCheck.this.gameServerIp);
                }
                LoginNetCheck.this.reportResult();
            } else if (message != null && message.what == 9000003) {
                if (LoginNetCheck.this.callback != null) {
                    LoginNetCheck.this.callback.onDnsCheck(false, 9000003, LoginNetCheck.this.sdkDomain, LoginNetCheck.this.dnsIp);
                }
                LoginNetCheck.this.reportResult();
            } else if (message != null && message.what == 9000008) {
                if (LoginNetCheck.this.callback != null) {
                    LoginNetCheck.this.callback.onDelayCheck(false, 9000008, LoginNetCheck.this.gameServerIp);
                }
                LoginNetCheck.this.reportResult();
            } else if (message != null && message.obj != null && !TextUtils.isEmpty(message.obj.toString())) {
                LoginNetCheck.this.outputLog.append(message.obj.toString());
            }
        }
    };

    /**
     * Must be built on a thread that has a Looper, because the uiHandler field initializer creates
     * a Handler bound to the current thread. appId is read from preferences for the given taskId
     * and is later used to fetch the game config.
     */
    public LoginNetCheck(Context context, int taskId, String gameCode, String appKey) {
        this.context = context;
        this.appKey = appKey;
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        Event event = new Event();
        this.appId = preferences.getAppIdFromSP(taskId);
        event.setAppId(String.valueOf(this.appId));
        this.taskId = taskId;
        event.setTaskId(String.valueOf(taskId));
        event.setTaskVersion(preferences.getTaskVersionFromSP(taskId));
        event.setType("3");
        this.gameCode = gameCode;
        // A failure stores its code in errorCode, which reportResult sends. onUrlCheck failures use
        // 9000004, onTelnetCheck failures use 9000005, and a success never changes the code.
        this.callback = new ResultCallback() {
            @Override
            public final void onDelayCheck(boolean success, int code, String message) {
                if (success) {
                    Logger.logInfo(LoginNetCheck.this.logTag, "登录检测delayCheck---------------success");
                    return;
                }
                LoginNetCheck.this.errorCode = code;
                Logger.logErrorMessage(LoginNetCheck.this.logTag, "登录检测delayCheck---------------fail " + message);
            }

            @Override
            public final void onUrlCheck(boolean success, String message) {
                if (success) {
                    Logger.logInfo(LoginNetCheck.this.logTag, "登录检测urlCheck---------------success");
                    return;
                }
                LoginNetCheck.this.errorCode = 9000004;
                Logger.logErrorMessage(LoginNetCheck.this.logTag, "登录检测urlCheck---------------fail" + message);
            }

            @Override
            public final void onTelnetCheck(boolean success, String message) {
                if (success) {
                    Logger.logInfo(LoginNetCheck.this.logTag, "登录检测telnetCheck---------------success");
                    return;
                }
                LoginNetCheck.this.errorCode = 9000005;
                Logger.logErrorMessage(LoginNetCheck.this.logTag, "登录检测telnetCheck---------------fail" + message);
            }

            // Only shows a message. It leaves errorCode unchanged and sends no report.
            @Override
            public final void onNetworkDisconnected() {
                Logger.logErrorMessage(LoginNetCheck.this.logTag, "----------------网络已断开！！！！！请重连");
                // The toast has to be shown on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginNetCheck.this.context.getApplicationContext(), "网络已断开！！！！！请重连", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public final void onDnsCheck(boolean success, int code, String message, String ip) {
                if (success) {
                    Logger.logInfo(LoginNetCheck.this.logTag, "登录检测dnsCheck---------------success");
                    return;
                }
                LoginNetCheck.this.errorCode = code;
                Logger.logErrorMessage(LoginNetCheck.this.logTag, "登录检测dnsCheck-------------nec:\t" + code);
                Logger.logErrorMessage(LoginNetCheck.this.logTag, "登录检测dnsCheck---------------fail:\t" + message + "\t" + ip);
            }
        };
        // Kept false until doInBackground reaches the point where the diagnosis chain really
        // starts.
        this.running = false;
        this.ipList = new ArrayList<>();
        // The pool is static, so every new instance replaces it for all instances (shutting the
        // old one down), while they share the same two-slot workQueue. stopChecks shuts it down
        // and nulls it, so getExecutor returns null until another instance is built.
        if (threadPool != null) {
            threadPool.shutdown();
        }
        // A single worker, so tasks given to this executor run one at a time in submission order.
        threadPool = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, workQueue, threadFactory);
        if (this.helper == null) {
            this.helper = new OpsDownloader();
        }
    }

    /**
     * The end of the trace arrives through onNetFinished. Without a network only
     * onNetworkDisconnected runs, and nothing is reported.
     */
    private void startTraceRoute(String domain) {
        Logger.logInfo(this.logTag, "traceRoute domain------------" + domain);
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            // The domain travels as the single task argument, which TraceRouteTask reads from
            // params[0].
            AsyncTaskUtils.executeWithArgs(new TraceRouteTask(), new String[]{domain});
        } else if (this.callback != null) {
            this.callback.onNetworkDisconnected();
        }
    }

    /**
     * Runs on the SdkUrlCheckTask thread because requestPost blocks. The URL counts as available
     * when a response exists, its body is non-empty, and the body is not exactly "401". For
     * example, "401" means unavailable and "{}" means available. If the URL is available, it
     * extracts the game server host and port and starts the telnet step. Otherwise it records
     * 9000004 and reports.
     */
    private void checkSdkUrl(String url) {
        if (this.helper != null) {
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                byte[] response = this.helper.requestPost(url, null);
                String body;
                boolean available;
                // The body is decoded with the platform default charset before it is compared.
                if (response != null && !TextUtils.isEmpty(body = new String(response))
                        && !TextUtils.equals(body, Integer.toString(401))) {
                    available = true;
                } else {
                    available = false;
                }
                Logger.logInfo("NetOpsDownloader", "checkUrl result -------- " + available);
                this.urlAvailable = available;
                this.urlState = this.urlAvailable ? this.urlStateAvailable : this.urlStateUnavailable;
            } else if (this.callback != null) {
                this.callback.onNetworkDisconnected();
                return;
            }
            if (this.urlAvailable) {
                Logger.logErrorMessage(this.logTag, "step4 SdkCheck检查访问路径---->服务器可用");
                if (this.sdkCfg != null && !TextUtils.isEmpty(this.sdkCfg.getDomain())) {
                    if (this.callback != null) {
                        this.callback.onUrlCheck(true, url);
                    }
                    // Null when the game server query returned nothing, which leads to the telnet
                    // failure branch below.
                    String address = this.gameServer != null ? this.gameServer.getAddress() : null;
                    if (!TextUtils.isEmpty(address)) {
                        // Example: "host-a:8000,host-b:9000" gives host "host-a" and port "8000".
                        // Only the first entry of a comma-separated list is used.
                        if (address.contains(",")) {
                            String firstAddress = address.split(",")[0];
                            // A first entry without a colon leaves the host and port unset, so the
                            // port check below fails.
                            if (firstAddress.contains(":")) {
                                this.gameServerIp = firstAddress.split(":")[0];
                                this.gameServerPort = firstAddress.split(":")[1];
                            }
                        } else if (address.contains(":")) {
                            this.gameServerIp = address.split(":")[0];
                            this.gameServerPort = address.split(":")[1];
                        }
                        String host = this.gameServerIp;
                        String port = this.gameServerPort;
                        // The port is parsed as an int here; an address without a port fails
                        // the telnet step like an invalid port.
                        if (port != null && PingResultParser.isValidPort(Integer.parseInt(port))) {
                            // Configures the shared TelnetChecker singleton for one port. Its
                            // output returns through onTelnetLine and onTelnetFinished.
                            this.telnetChecker = TelnetChecker.getInstance();
                            InetAddress hostAddress;
                            try {
                                hostAddress = InetAddress.getByName(host);
                            } catch (UnknownHostException e) {
                                Logger.logErrorMessage(this.logTag, "--------" + e.getMessage());
                                // When resolution fails, connect is still called, with a null
                                // address.
                                hostAddress = null;
                            }
                            List<String> ports = new ArrayList<>();
                            ports.add(port);
                            this.telnetChecker.ports = ports;
                            this.telnetChecker.setListener(this);
                            this.telnetChecker.connect(hostAddress, port);
                        } else {
                            this.callback.onTelnetCheck(false, host);
                            reportResult();
                        }
                    } else {
                        // No game server address: the telnet step fails and is reported.
                        this.callback.onTelnetCheck(false, address);
                        reportResult();
                    }
                } else {
                    Logger.logErrorMessage(this.logTag, "step4 SdkCheck检查访问路径---->不能访问游戏服务器，url为空");
                    if (this.callback != null) {
                        this.callback.onUrlCheck(false, url);
                    }
                    reportResult();
                }
            } else {
                Logger.logErrorMessage(this.logTag, "服务器不可用！！");
                if (this.callback != null) {
                    this.callback.onUrlCheck(false, url);
                }
                reportResult();
            }
        }
    }

    /**
     * Acts only after doInBackground set running. It releases the telnet singleton and drops the
     * trace reference without stopping the trace. It then shuts down and nulls the shared static
     * pool, which also affects any other instance until a new one is constructed.
     */
    private void stopChecks() {
        if (this.running) {
            if (this.telnetChecker != null) {
                TelnetChecker.release();
                this.telnetChecker = null;
            }
            if (this.traceRoute != null) {
                this.traceRoute = null;
            }
            cancel(true);
            if (threadPool != null && !threadPool.isShutdown()) {
                threadPool.shutdown();
                threadPool = null;
            }
            this.running = false;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (isCancelled()) {
            return null;
        }
        ApiResponse sdkCfgResponse = this.helper.getSdkCfg(this.taskId);
        if (sdkCfgResponse == null || sdkCfgResponse.getData() == null) {
            Logger.logErrorMessage(this.logTag, "getSdkCfg---------获取sdk服务器配置信息失败！！！");
            return "";
        }
        this.sdkCfg = (SdkCfgBean) sdkCfgResponse.getData();
        this.sdkDomain = this.sdkCfg.getDomain();
        ApiResponse gameCfgResponse = this.helper.getNewCfgGame(this.appId, this.taskId);
        if (gameCfgResponse == null || gameCfgResponse.getData() == null) {
            Logger.logErrorMessage(this.logTag, "newCfgGetGame-------获取appid对应的ops的gameid失败！！！");
            return "";
        }
        this.gameId = ((GameConfigBean) gameCfgResponse.getData()).getGameId();
        ApiResponse gameServerResponse = this.helper.queryGameServer(this.gameCode, this.gameId, Constants.GAME_SERVER_QUERY);
        // A missing response leaves gameServer null rather than empty. checkSdkUrl and the log
        // line below handle that case.
        if (gameServerResponse != null && gameServerResponse.getData() != null) {
            List list = (List) gameServerResponse.getData();
            if (list.size() > 0) {
                this.gameServer = (GameServerBean) list.get(0);
            } else {
                this.gameServer = new GameServerBean();
            }
        }
        Logger.logInfo(this.logTag, "mSelectGameServer---------" + this.gameServer);
        StringBuilder sb = new StringBuilder("step1 startDnsCheck mSDKDomain----------");
        sb.append(this.sdkDomain);
        Logger.logInfo(this.logTag, sb.toString());
        if (TextUtils.isEmpty(this.sdkDomain)) {
            return "";
        }
        this.running = true;
        this.outputLog.setLength(0);
        // Without a network it returns here, without a disconnect notice and without a report.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return this.outputLog.toString();
        }
        AsyncTaskUtils.execute(new DomainParseTask());
        return this.outputLog.toString();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!isCancelled()) {
            stopChecks();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        if (isCancelled()) {
        }
    }

    @Override
    protected final void onCancelled() {
        stopChecks();
    }

    @Override
    public final void onNetFinished() {
        if (!TextUtils.isEmpty(this.gameServerIp) && this.step == this.stepPingGame) {
            if (this.callback != null) {
                this.callback.onDelayCheck(true, 9000000, this.gameServerIp);
            }
            reportResult();
        } else if (this.sdkCfg == null || TextUtils.isEmpty(this.sdkCfg.getCheckUrl()) || this.step != this.stepPingSdk) {
            if (this.step == this.stepPingGame) {
                // Failures go through uiHandler, so their callback and report run on the handler's
                // thread.
                this.uiHandler.sendEmptyMessage(9000008);
            } else {
                this.uiHandler.sendEmptyMessage(9000003);
            }
        } else {
            if (this.callback != null) {
                this.callback.onDnsCheck(true, 9000000, this.sdkCfg.getDomain(), this.dnsIp);
            }
            AsyncTaskUtils.execute(new SdkUrlCheckTask());
        }
    }

    @Override
    public final void onTelnetLine(String line) {
        this.outputLog.append(line);
        this.telnetLog.append(line);
        publishProgress(new String[]{line});
    }

    @Override
    public final void onTelnetFinished(String result) {
        this.telnetLog.append(result);
        Logger.logInfo(this.logTag, "onNetTelnetFinished --------- " + this.telnetLog.toString());
        if (TextUtils.isEmpty(PingResultParser.trimBuilder(this.telnetLog))
                || PingResultParser.isAllTimeout(PingResultParser.trimBuilder(this.telnetLog))
                || this.telnetLog.toString().contains(Constants.DNS_FAIL_MESSAGE)) {
            Logger.logInfo(this.logTag, "telnet game server ------ fail");
            this.telnetResult = this.gameServer.getAddress() + "连接失败";
            if (this.callback != null) {
                this.callback.onTelnetCheck(false, this.gameServerIp);
            }
            reportResult();
            return;
        }
        // Keeps the parsed connection summary, or the raw telnet log when parsing yields nothing.
        this.telnetResult = PingResultParser.parseConnectResult(PingResultParser.trimBuilder(this.telnetLog));
        if (TextUtils.isEmpty(this.telnetResult)) {
            this.telnetResult = this.telnetLog.toString();
        }
        if (this.callback != null) {
            this.callback.onTelnetCheck(true, this.gameServerIp);
        }
        // Parses the address again only to reset the game server host. The port is not needed for
        // the ping.
        String address = this.gameServer.getAddress();
        if (!TextUtils.isEmpty(address)) {
            if (address.contains(",")) {
                String firstAddress = address.split(",")[0];
                if (firstAddress.contains(":")) {
                    this.gameServerIp = firstAddress.split(":")[0];
                }
            } else if (address.contains(":")) {
                this.gameServerIp = address.split(":")[0];
            }
            // The game id is passed as the single Integer argument that GamePingTask reads from
            // params[0].
            AsyncTaskUtils.executeWithArgs(new GamePingTask(), new Integer[]{Integer.valueOf(this.gameId)});
        }
    }

    @Override
    public final void onPingLine(String line) {
        if (!TextUtils.isEmpty(line)) {
            if (this.traceRoute != null && this.traceRoute.verbose) {
                if (line.contains("ms") || line.contains("***")) {
                    line = line + "\n";
                }
                this.outputLog.append(line);
                this.traceLog.append(line);
                publishProgress(new String[]{line});
                if (this.step == this.stepPingSdk) {
                    if (this.pingLog == null) {
                        this.pingLog = new StringBuilder();
                    }
                    this.pingLog.append(line);
                } else if (this.step == this.stepPingGame) {
                    if (this.gameLog == null) {
                        this.gameLog = new StringBuilder();
                    }
                    this.gameLog.append(line);
                }
            } else if (this.step == this.stepPingSdk) {
                if (this.pingLog == null) {
                    this.pingLog = new StringBuilder();
                }
                this.pingLog.append(line);
            } else if (this.step == this.stepPingGame) {
                if (this.gameLog == null) {
                    this.gameLog = new StringBuilder();
                }
                this.gameLog.append(line);
            }
        }
    }

    /**
     * Sends nothing without a network and only calls onNetworkDisconnected. urlState 0 means the
     * URL step was never reached, so the URL field is left empty instead of reporting it as
     * unavailable.
     */
    private void reportResult() {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            NetErrorInfo netErrorInfo = new NetErrorInfo();
            // Both the server name in the URL field and the domain passed to SaveNetEventTask come
            // from sdkCfg, which is null if the SDK config request failed.
            String serverName = this.sdkCfg != null ? this.sdkCfg.getName() : "";
            if (this.urlState == this.urlStateUnchecked) {
                netErrorInfo.setUrlCheck("");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(serverName);
                sb.append(this.urlAvailable ? "可用" : "不可用");
                netErrorInfo.setUrlCheck(PingResultParser.nullToEmpty(sb.toString()));
            }
            netErrorInfo.setDnsResult(PingResultParser.trimBuilder(this.dnsLog));
            netErrorInfo.setSdkPing(PingResultParser.nullToEmpty(this.pingResult));
            netErrorInfo.setSdkTrace(PingResultParser.trimBuilder(this.pingLog));
            netErrorInfo.setGamePing(PingResultParser.nullToEmpty(this.pingResultGame));
            netErrorInfo.setTelnet(PingResultParser.nullToEmpty(this.telnetResult));
            netErrorInfo.setGameTrace(PingResultParser.trimBuilder(this.gameLog));
            Logger.logInfo(this.logTag, "dcAdd result------------" + netErrorInfo);
            // Saves the event with the current errorCode, so the code reflects the last failure
            // recorded before this call.
            AsyncTaskUtils.execute(new SaveNetEventTask(this.context, this.taskId, this.appKey, this.sdkDomain, this.errorCode, netErrorInfo));
        } else if (this.callback != null) {
            this.callback.onNetworkDisconnected();
        }
    }

    @Override
    protected final ThreadPoolExecutor getExecutor() {
        return threadPool;
    }

    /**
     * Resolves the SDK domain, writes the addresses and lookup time to dnsLog, and pings the first
     * address. A failed lookup records 9000001 and reports directly from this background thread.
     */
    final class DomainParseTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            String domain = LoginNetCheck.this.sdkDomain;
            Map resolved = DomainIpResolver.resolveDomain(domain);
            String useTime = (String) resolved.get("useTime");
            LoginNetCheck.this.remoteAddrs = (InetAddress[]) resolved.get("remoteInet");
            if (LoginNetCheck.this.dnsLog == null) {
                LoginNetCheck.this.dnsLog = new StringBuilder();
            }
            String timeText;
            // Times above 5000 ms are shown in whole seconds using integer division. For example,
            // "6200" gives " (6s)", while "5000" gives " (5000ms)".
            if (Integer.parseInt(useTime) > 5000) {
                timeText = " (" + (Integer.parseInt(useTime) / 1000) + "s)";
            } else {
                timeText = " (" + useTime + "ms)";
            }
            if (LoginNetCheck.this.remoteAddrs != null) {
                String ips = "";
                for (InetAddress inetAddress : LoginNetCheck.this.remoteAddrs) {
                    LoginNetCheck.this.ipList.add(inetAddress.getHostAddress());
                    ips = ips + inetAddress.getHostAddress() + ",";
                }
                // Drops the trailing comma. For example, "a,b," becomes "a,b", and the first entry
                // "a" becomes dnsIp.
                String joinedIps = ips.substring(0, ips.length() - 1);
                if (joinedIps != null && joinedIps.split(",") != null && joinedIps.split(",").length > 0) {
                    LoginNetCheck.this.dnsIp = joinedIps.split(",")[0];
                }
                Logger.logInfo(LoginNetCheck.this.logTag, "sdk dns 成功：" + LoginNetCheck.this.dnsIp);
                LoginNetCheck.this.dnsLog.append(joinedIps + timeText);
                String ip = LoginNetCheck.this.dnsIp;
                if (NetworkUtils.isNetworkAvailable(LoginNetCheck.this.context)) {
                    Logger.logInfo(LoginNetCheck.this.logTag, "step2 pingSDK------------" + ip);
                    // The SDK ping's text is handled by the what 0 branch of uiHandler, which sets
                    // step 1 and starts the trace.
                    new PingUtils().startPing(LoginNetCheck.this.uiHandler, ip, 1);
                } else {
                    LoginNetCheck.this.callback.onNetworkDisconnected();
                }
            } else {
                LoginNetCheck.this.dnsLog.append(Constants.DNS_FAIL_MESSAGE);
                if (LoginNetCheck.this.callback != null) {
                    LoginNetCheck.this.callback.onDnsCheck(false, 9000001, domain, LoginNetCheck.this.dnsIp);
                }
                LoginNetCheck.this.reportResult();
            }
            Logger.logInfo(LoginNetCheck.this.logTag, "step1 parseDomain result------------" + LoginNetCheck.this.dnsLog.toString());
            return null;
        }
    }

    /**
     * Moves checkSdkUrl off the callback thread because it performs a blocking POST. It checks
     * again that a check URL exists, since checkSdkUrl does not.
     */
    final class SdkUrlCheckTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            if (LoginNetCheck.this.sdkCfg != null && !TextUtils.isEmpty(LoginNetCheck.this.sdkCfg.getCheckUrl())) {
                LoginNetCheck.this.checkSdkUrl(LoginNetCheck.this.sdkCfg.getCheckUrl());
            }
            return null;
        }
    }

    /**
     * Fetches the game server ping limits in the background. onPostExecute stores them in checkCfg
     * and starts the game server ping, whose outcome returns to uiHandler as 9000007 or 9000006. A
     * missing response records 9000006 and reports, but only when callback is set.
     */
    private final class GamePingTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            if (params == null || params.length <= 0) {
                return null;
            }
            int gameId = ((Integer) params[0]).intValue();
            if (!NetworkUtils.isNetworkAvailable(LoginNetCheck.this.context)) {
                if (LoginNetCheck.this.callback != null) {
                    LoginNetCheck.this.callback.onNetworkDisconnected();
                }
                return null;
            }
            return LoginNetCheck.this.helper.getGamePing(gameId);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            ApiResponse apiResponse = (ApiResponse) obj;
            if (apiResponse == null || apiResponse.getData() == null) {
                if (LoginNetCheck.this.callback != null) {
                    LoginNetCheck.this.callback.onDelayCheck(false, 9000006, LoginNetCheck.this.gameServerIp);
                    LoginNetCheck.this.reportResult();
                }
                return;
            }
            Logger.logErrorMessage(LoginNetCheck.this.logTag, "GamePingTask------->" + apiResponse.toString());
            LoginNetCheck.this.checkCfg = (GamePingBean) apiResponse.getData();
            new GameServerPingUtils().startGameServerPing(LoginNetCheck.this.uiHandler, LoginNetCheck.this.gameServerIp, LoginNetCheck.this.checkCfg);
        }
    }

    /**
     * Points the shared TraceRoute singleton at this instance and copies the verbose flag before
     * starting. Lines then arrive through onPingLine, and the end of the trace arrives through
     * onNetFinished.
     */
    private final class TraceRouteTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            if (params != null && params.length > 0) {
                String domain = (String) params[0];
                LoginNetCheck.this.traceRoute = TraceRoute.INSTANCE;
                LoginNetCheck.this.traceRoute.setListener(LoginNetCheck.this);
                LoginNetCheck.this.traceRoute.verbose = LoginNetCheck.this.verbose;
                LoginNetCheck.this.traceRoute.startTrace(domain);
            }
            return null;
        }
    }
}
