/*
 * Runs a hot-update check as a chain of background steps and ends by recording the outcome as a
 * net event. doInBackground fetches the SDK config, maps appId to a gameId, fetches that game's
 * update config and, if it holds a check URL, starts DnsCheckTask on it. When DNS resolves,
 * FileMd5Task downloads the three config files, takes the MD5 of each, records a CheckResult per
 * file and asks the server to compare the list. Each step writes shared fields: resultCode,
 * checkResults, md5List and success. When the network is available, each finishing path starts
 * SaveNetEventTask with those fields.
 */
package com.tortatix.dfga.sdk.netcheck.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.api.OpsDownloader;
import com.tortatix.dfga.sdk.netcheck.constant.Constants;
import com.tortatix.dfga.sdk.netcheck.bean.CheckResult;
import com.tortatix.dfga.sdk.netcheck.bean.ApiResponse;
import com.tortatix.dfga.sdk.netcheck.bean.GameConfigBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameUpdateCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.SdkCfgBean;
import com.tortatix.dfga.sdk.netcheck.c.callback.CheckCallback;
import com.tortatix.dfga.sdk.netcheck.ping.DomainIpResolver;
import com.tortatix.dfga.sdk.netcheck.ping.PingResultParser;
import com.tortatix.dfga.sdk.task.SaveNetEventTask;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;
import com.tortatix.dfga.sdk.util.DnsUtils;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 热更新检测
 */
public final class UpdateCheckTask extends BackgroundTask {

    private final String tag = "UpdateCheckAsyncTask";
    /**
     * MD5 strings of the downloaded config files, in the order FileMd5Task visits them; rebuilt on
     * each FileMd5Task run and sent to gameUpdateCompare.
     */
    private List<String> md5List;

    // config
    private Context     context;
    /**
     * Performs every server request in this class: the config lookups, raw file GETs and the
     * update comparison.
     */
    private OpsDownloader netCheckRepository;
    private SdkCfgBean  sdkCfg;
    private GameUpdateCfgBean gameUpdateCfg;
    private int gameId;
    private int appId;

    /**
     * First holds the SDK config URL, then is overwritten with the game's check URL; the check URL
     * is both resolved by DnsCheckTask and reported in the saved event.
     */
    private String              url;
    /**
     * Starts at 9000000 and is only replaced by the callback methods, so the saved event carries
     * the last failure code set, or the starting value if no failure callback ran.
     */
    private int             resultCode = 9000000;
    /**
     * One entry per file URL that FileMd5Task processed, including the one it stopped on; handed
     * to SaveNetEventTask as the event detail.
     */
    private List<CheckResult> checkResults = new ArrayList<>();
    private int                   taskId;
    private String              taskName;

    private CheckCallback callback;
    /**
     * Cleared at the start of a check; its contents are the value doInBackground returns.
     */
    private final StringBuilder logBuilder = new StringBuilder(256);

    private InetAddress[] remoteAddresses;

    /**
     * Collects resolved IPs or the DNS failure text; it is appended to, never cleared, so repeated
     * DNS runs on one instance accumulate text.
     */
    private StringBuilder domainBuilder = new StringBuilder();
    private boolean     dnsPassed;
    // 解析到的第一个IP
    private String firstIp;

    /**
     * Filled by DnsCheckTask with the three config URLs joined by " , ".
     */
    private StringBuilder updateInfo;
    // 是否运行了
    private boolean running    = false;

    // 线程池任务队列，容量为2
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(2);
    // 创建新线程的工厂
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Numbers the threads this factory creates, starting at 1, so names run "Trace #1", "Trace
        // #2" and so on.
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Trace #"
                    + counter.getAndIncrement());
            // Lowest priority keeps these checks from competing with the host app's own threads.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };


    /**
     * Static, so one executor is shared by all instances; with core and max size 1 and a queue of
     * capacity 2 it runs one job with at most two waiting, and a further submit is rejected by
     * ThreadPoolExecutor's default policy.
     */
    private static ThreadPoolExecutor executor;


    @Override
    protected ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Every address from both DNS attempts is added here; it is never cleared.
     */
    private List<String> ipList = new ArrayList<>();// 用来存放IP的一个列表 里面元素是String

    /**
     * Starts true and is only ever set to false by FileMd5Task; once false, the server comparison
     * is skipped.
     */
    private boolean success = true;

    /* 热更新检测 */
    public UpdateCheckTask(Context context, int taskId, String taskName) {
        // Sets up the fields and the failure callback, and replaces the shared executor; the
        // checks themselves start in doInBackground.
        this.context = context;
        final PreferencesManager mgr = PreferencesManager.getInstance(context);
        Event event = new Event();
        appId = mgr.getAppIdFromSP(taskId);
        event.setAppId(String.valueOf(appId));
        this.taskId = taskId;
        this.taskName = taskName;
        event.setTaskId(String.valueOf(taskId));
        event.setTaskVersion(mgr.getTaskVersionFromSP(taskId));
        // The appId read here from preferences for this taskId is the one later used to look up
        // the gameId.
        event.setType("4");

        // Each failure callback stores its own result code in resultCode, so the last failure
        // reported decides the code that is saved.
        this.callback = new CheckCallback() {

            @Override
            public void onCacheCheck(boolean success) {
                if (!success) {
                    resultCode = 9000013;
                    Logger.logErrorMessage(tag, "更新检测cacheCheck---------------fail");
                } else {
                    Logger.logInfo(tag, "更新检测cacheCheck---------------success");
                }
            }

            @Override
            public void onDnsCheck(boolean success) {

                if (!success) {
                    resultCode = 9000011;
                    Logger.logErrorMessage(tag, "更新检测dnsCheck---------------fail");
                } else {
                    Logger.logInfo(tag, "更新检测dnsCheck---------------success");
                }
            }

            @Override
            public void onDownloadUpdateFile(boolean success) {
                // Sets the code and logs failure whatever the argument is; the only caller passes
                // false, when FileMd5Task produced no server response.
                resultCode = 9000012;
                Logger.logErrorMessage(tag, "更新检测downloadUpdateFile---------------fail");
            }

            @Override
            public void onNetworkDisconnected() {
                Logger.logErrorMessage(tag, "----------------网络已断开！！！！！请重连");
                // This callback is also reached from doInBackground on a worker thread, so the
                // Toast is posted to the main looper, where Android requires it to be shown.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.getApplicationContext(), "网络已断开！！！！！请重连", Toast.LENGTH_LONG).show();
                    }
                });

            }
        };

        // executor; the one a previous task left is shut down
        if (executor != null) {
            // Only one executor exists at a time: creating a task shuts down the one left by the
            // previous task, which stops it taking new jobs while queued ones still finish.
            executor.shutdown();
        }
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, workQueue, threadFactory);

        netCheckRepository = new OpsDownloader();
    }

    /**
     * Three lookups run in sequence and each depends on the one before: taskId gives the SDK
     * config, appId and taskId give gameId, and gameId gives the update config. A missing response
     * or data at any stage logs an error and returns "" with no event saved.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        if (isCancelled()) {
            return null;
        }

        // 获取SDK服务器配置信息 返回bean
        ApiResponse<SdkCfgBean> sdkCfgResponse = netCheckRepository.getSdkCfg(taskId);
        if (sdkCfgResponse != null && sdkCfgResponse.getData() != null) {
            sdkCfg = sdkCfgResponse.getData();
            url = sdkCfg.getUrl();

            // 获取appid对应的ops的gameid
            ApiResponse<GameConfigBean> newCfgGetGameResponse = netCheckRepository.getNewCfgGame(appId, taskId);

            if (null != newCfgGetGameResponse && newCfgGetGameResponse.getData() != null) {
                GameConfigBean gameConfigBean = newCfgGetGameResponse.getData();
                gameId = gameConfigBean.getGameId();

                // 通过ops提供的gameId获取配置信息 返回bean
                ApiResponse<GameUpdateCfgBean> gameUpdateCfg = netCheckRepository.getGameUpdateCfg(gameId);
                if (null != gameUpdateCfg && gameUpdateCfg.getData() != null) {
                    this.gameUpdateCfg = gameUpdateCfg.getData();
                    // The game's check URL replaces the SDK URL; an empty one ends the check here
                    // without an event, before running is set.
                    url = this.gameUpdateCfg.getCheckUrl();
                    // 判断url是否为空
                    if (TextUtils.isEmpty(url)) {
                        return "";
                    }
                    // Set only once a check URL exists, so stopExecutor does nothing for tasks
                    // that ended earlier.
                    running = true;
                    logBuilder.setLength(0);

                    // dns check
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The DNS step runs as its own task, and the rest of the chain continues
                        // from its onPostExecute; this method returns without waiting for it.
                        DnsCheckTask dnsCheckTask = new DnsCheckTask(url);
                        AsyncTaskUtils.execute(dnsCheckTask);
                    } else {
                        if (callback != null) {
                            callback.onNetworkDisconnected();
                        }
                    }
                    return logBuilder.toString();
                } else {
                    Logger.logErrorMessage(tag, "getGameUpdate--------获取更新检测配置失败！！！！");
                    return "";
                }
            } else {
                Logger.logErrorMessage(tag, "newCfgGetGame-------获取appid对应的ops的gameid失败！！！");
                return "";
            }
        } else {
            Logger.logErrorMessage(tag, "getSdkCfg---------获取sdk服务器配置信息失败！！！");
            return "";
        }
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        if (isCancelled()) {
            return;
        }

    }

    @Override
    protected void onCancelled() {
        stopExecutor();
    }

    @Override
    protected void onPostExecute(Object o) {
        if (!isCancelled()) {
            stopExecutor();
        }
    }

    /**
     * Only acts when a check was started; it cancels this task and shuts the shared executor down
     * and nulls it, so the next constructor builds a fresh one.
     */
    private void stopExecutor() {
        if (running) {
            cancel(true);

            // 停掉线程执行这异步队列
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                executor = null;
            }
            running = false;
        }
    }


    /**
     * Resolves the check URL's host, records the addresses, and on success starts FileMd5Task with
     * the three config URLs; on failure it saves the event directly.
     */
    final class DnsCheckTask extends AsyncTask {

        private String targetUrl;

        public DnsCheckTask(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        @Override
        protected Object doInBackground(Object[] object) {
            String ips = "";
            // resolveDomain returns a map whose "useTime" is a millisecond count as a string and
            // whose "remoteInet" is the address array, or null when resolution failed.
            Map<String, Object> resolved = DomainIpResolver.resolveDomain(targetUrl);
            String useTime = (String) resolved.get("useTime");
            StringBuilder hostIpBuilder = new StringBuilder(" (");
            remoteAddresses = (InetAddress[]) resolved.get("remoteInet");
            if (domainBuilder == null) {
                domainBuilder = new StringBuilder();
            }
            // Times above 5000 ms are formatted in whole seconds, others in ms: "7300" gives "
            // (7s)", "120" gives " (120ms)".
            if (Integer.parseInt(useTime) > 5000) {
                hostIpBuilder.append(Integer.parseInt(useTime) / 1000).append("s)");
            } else {
                hostIpBuilder.append(useTime).append("ms)");
            }

            // group ip/domain
            dnsPassed = false;
            if (remoteAddresses != null) {

                int i = 0;
                for (int len = remoteAddresses.length; i < len; ++i) {
                    ipList.add(remoteAddresses[i].getHostAddress());
                    ips += remoteAddresses[i].getHostAddress() + ",";
                }
                String joinedIps = ips.substring(0, ips.length() - 1);
                domainBuilder.append(joinedIps);
                dnsPassed = true;

                // 取第一个IP
                if (joinedIps != null && joinedIps.split(",") != null && joinedIps.split(",").length > 0) {
                    firstIp = joinedIps.split(",")[0];
                }
            } else {
                // A second resolution is tried only when the first returned no addresses and took
                // over 10000 ms; a faster failure is treated as final.
                if (Integer.parseInt(useTime) > 10000) {
                    Map<String, Object> retryResolved = DomainIpResolver.resolveDomain(targetUrl);
                    String retryUseTime = (String) retryResolved.get("useTime");
                    StringBuilder retryHostIpBuilder = new StringBuilder(" (");
                    remoteAddresses = (InetAddress[]) retryResolved.get("remoteInet");
                    if (Integer.parseInt(retryUseTime) > 5000) {
                        retryHostIpBuilder.append(Integer.parseInt(retryUseTime) / 1000).append("s)");
                    } else {
                        retryHostIpBuilder.append(retryUseTime).append("ms)");
                    }

                    // group ip/domain
                    if (remoteAddresses != null) {
                        String joinedIps = "";
                        int i = 0;
                        for (int len = remoteAddresses.length; i < len; ++i) {
                            ipList.add(remoteAddresses[i].getHostAddress());
                            joinedIps += remoteAddresses[i].getHostAddress() + ",";
                        }
                        joinedIps = joinedIps.substring(0, joinedIps.length() - 1);

                        // 取第一个IP
                        if (joinedIps != null && joinedIps.split(",") != null && joinedIps.split(",").length > 0) {
                            firstIp = joinedIps.split(",")[0];
                        }
                        // After a retry only the first address is appended, while the first
                        // attempt appends the whole list.
                        domainBuilder.append(firstIp);
                        dnsPassed = true;
                    } else {
                        domainBuilder.append(Constants.DNS_FAIL_MESSAGE);
                        dnsPassed = false;
                        if (callback != null) {
                            // onDnsCheck(false) is reported here and again in onPostExecute; both
                            // calls set the same code.
                            callback.onDnsCheck(dnsPassed /*success*/);
                        }
                    }

                } else {
                    domainBuilder.append(Constants.DNS_FAIL_MESSAGE);
                    dnsPassed = false;
                    if (callback != null) {
                        callback.onDnsCheck(dnsPassed /*success*/);
                    }
                }
            }
            Logger.logInfo(tag, "dns check parse domain-----------" + domainBuilder.toString());

            return dnsPassed;
        }

        @Override
        protected void onPostExecute(Object o) {
            // DNS counts as passed only if resolution succeeded and the update config is present,
            // since the file URLs come from that config.
            dnsPassed = (null != gameUpdateCfg && (Boolean) o);
            if (dnsPassed) {
                callback.onDnsCheck(dnsPassed /*success*/);
                String cfgXmlUrl = gameUpdateCfg.getCfgXmlUrl();
                String cfgUrl = gameUpdateCfg.getCfgUrl();
                String cfgJsonUrl = gameUpdateCfg.getCfgJsonUrl();
                updateInfo = new StringBuilder();
                updateInfo.append(cfgXmlUrl).append(" , ").append(cfgUrl).append(" , ").append(cfgJsonUrl);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    FileMd5Task getFileMd5Task = new FileMd5Task();
                    // The URLs are passed in the order XML, plain, JSON, which fixes the order of
                    // md5List and checkResults.
                    AsyncTaskUtils.executeWithArgs(getFileMd5Task, new String[]{cfgXmlUrl, cfgUrl, cfgJsonUrl});
                } else {
                    if (callback != null) {
                        callback.onNetworkDisconnected();
                    }
                }
            } else {
                callback.onDnsCheck(dnsPassed /*success*/);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    // A DNS failure skips the file check and saves the event with the DNS failure
                    // code.
                    SaveNetEventTask saveDataTask = new SaveNetEventTask(context, taskId, taskName, url, resultCode, checkResults);
                    AsyncTaskUtils.execute(saveDataTask);
                } else {
                    if (callback != null) {
                        callback.onNetworkDisconnected();
                    }
                }
            }
        }
    }

    /**
     * Downloads each config URL, hashes its body and asks the server to compare the hashes; a null
     * result means no comparison was made.
     */
    final class FileMd5Task extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] object) {

            ApiResponse response = null;
            // With no arguments it returns null, which onPostExecute handles as a download
            // failure.
            if (object == null) {
                return response;
            }

            int length = object.length;
            if (length == 0) {
                success = false;
            } else {
                // Empty URLs are skipped without a result entry, so md5List can hold fewer than
                // three hashes.
                md5List = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    String clienturl = (String) object[i];
                    Logger.logInfo(tag, "GetFileMD5Task begin clienturl --------- " + i + "\t" + clienturl);
                    if (!TextUtils.isEmpty(clienturl)) {
                        // A null or empty body marks the check failed, but the host is still
                        // resolved so the failure entry can carry an IP.
                        byte[] responseCheckBody = netCheckRepository.requestGet(clienturl, null);
                        String targetContent = null;
                        if (responseCheckBody != null) {
                            try {
                                targetContent = new String(responseCheckBody, "UTF8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // Failure is decided after decoding: a null body and an empty body both
                        // count as no content.
                        if (TextUtils.isEmpty(targetContent)) {
                            success = false;
                        }

                        // 获取url的ip
                        String hostIp = resolveIpOfUrl(clienturl);

                        if (TextUtils.equals(hostIp, Constants.DNS_FAIL_MESSAGE)) {
                            success = false;
                        }

                        // When the URL already contains the resolved text, as with a literal IPv4
                        // host, the IP is blanked so the result does not repeat it.
                        if (clienturl.contains(hostIp)) {
                            hostIp = "";
                        }

                        if (!success) {
                            CheckResult updateCheckResult = new CheckResult(clienturl, hostIp, "");
                            checkResults.add(updateCheckResult);
                            // The first failing URL gets a result with an empty MD5, and the loop
                            // stops, so later URLs are neither fetched nor recorded.
                            break;
                        }

                        // 获取每一个URL的文件MD5值 并且存入列表中
                        String responseCheckBodyMd5 = PingResultParser.md5(targetContent);
                        Logger.logInfo("Tester", "url" +i+ "Md5---------" + responseCheckBodyMd5);
                        // Hashes are added only on success, so md5List lines up with the
                        // successful CheckResult entries.
                        md5List.add(responseCheckBodyMd5);

                        CheckResult updateCheckResult = new CheckResult(clienturl, hostIp, responseCheckBodyMd5);
                        checkResults.add(updateCheckResult);
                    }
                }
            }
            // The comparison is sent only when every visited URL succeeded; otherwise the null
            // response leads onPostExecute to the download-failure code.
            if (success) {
                // 请求服务端进行更新对比
                response = netCheckRepository.gameUpdateCompare(gameId, md5List);
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Three outcomes: server code 0 with all downloads good counts as a cache pass, another
         * server code as a cache failure, and no response as a download failure. Each then saves
         * the event if the network is up.
         */
        @Override
        protected void onPostExecute(Object o) {
            ApiResponse response = (ApiResponse) o;
            if (response != null) {
                if (response.getCode() == 0 && success) {
                    callback.onCacheCheck(true);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        SaveNetEventTask saveDataTask = new SaveNetEventTask(context, taskId, taskName, url, resultCode, checkResults);
                        AsyncTaskUtils.execute(saveDataTask);
                    } else {
                        if (callback != null) {
                            callback.onNetworkDisconnected();
                        }
                    }
                } else {
                    callback.onCacheCheck(false);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        SaveNetEventTask saveDataTask = new SaveNetEventTask(context, taskId, taskName, url, resultCode, checkResults);
                        AsyncTaskUtils.execute(saveDataTask);
                    } else {
                        if (callback != null) {
                            callback.onNetworkDisconnected();
                        }
                    }
                }
            } else {
                callback.onDownloadUpdateFile(false);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    SaveNetEventTask saveDataTask = new SaveNetEventTask(context, taskId, taskName, url, resultCode, checkResults);
                    AsyncTaskUtils.execute(saveDataTask);
                } else {
                    if (callback != null) {
                        callback.onNetworkDisconnected();
                    }
                }
            }
        }
    }

    /**
     * 获取网址IP
     */
    private String resolveIpOfUrl(String url) {
        // Returns the host when it is a literal IPv4 address, otherwise the resolved addresses
        // joined by DnsUtils.join, DNS_FAIL_MESSAGE when the host cannot be resolved, or the
        // extracted host for a malformed URL.
        Logger.logInfo(tag, "getIpOfUrl url---------" + url);
        List<String> list = new ArrayList<>();
        // An empty URL skips resolution and returns the join of an empty list.
        if (!TextUtils.isEmpty(url)) {
            try {
                URL parsedUrl = new URL(url);
                Logger.logInfo(tag, "urlURL.getHost()-------" + parsedUrl.getHost());
                if (PingResultParser.isIpv4(parsedUrl.getHost())) {
                    return parsedUrl.getHost();
                }
                // getAllByName throws UnknownHostException instead of returning an empty array,
                // and that exception is what produces the DNS failure text tested by FileMd5Task.
                InetAddress[] array = InetAddress.getAllByName(parsedUrl.getHost());
                Logger.logInfo(tag, "getIpOfUrl array---------" + array.toString());
                if (array != null) {
                    for (InetAddress item : array) {
                        list.add(extractHost(parsedUrl.getProtocol() + "://" + item.getHostAddress()));
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return Constants.DNS_FAIL_MESSAGE;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return extractHost(url);
            }
        }
        Logger.logInfo(tag, "getIpOfUrl list --------" + list.toString());
        Logger.logInfo(tag, "getIpOfUrl list result ---------" + DnsUtils.join(list));
        return DnsUtils.join(list);
    }

    /**
     * Reduces a URL to its host: it keeps the scheme-and-host prefix the pattern matches, then
     * lets java.net.URL parse it. Returns null when the result is not a valid URL.
     */
    private static String extractHost(String url) {
        // 正则表达式
        String reg = "((http|ftp|https)://)(([a-zA-Z0-9._-]+)|([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}))(([a-zA-Z]{2,6})|(:[0-9]{1,4})?)";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(url);
        if (!mat.matches()) {
            String[] parts = url.split(reg);
            if (parts.length > 1) {
                url = url.substring(0, url.length() - parts[1].length());
            } else {
                // With no text after the match, or no match at all, split leaves parts[0]; when
                // nothing matched, that is the whole URL.
                url = parts[0];
            }
        }
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // For the example above this returns "cdn.example.com".
        return parsedUrl != null ? parsedUrl.getHost() : null;
    }
}
