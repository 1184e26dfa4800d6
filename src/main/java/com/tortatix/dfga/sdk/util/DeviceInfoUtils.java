/*
 * Gathers device, telephony, network, storage and locale attributes as strings. getInstance stores
 * an application context in a static field, and nearly every getter reads that field, whether it
 * is static or not. The instance holds no state of its own. getLocale, getWifiSsid and
 * generateDeviceId are instance methods only in form, since they build on the static
 * getCountryCode, getNetworkType and getDeviceUuid. Most getters catch their own exceptions and
 * return a sentinel, mostly "NULL" but also "", "no" or a fixed MAC, so callers must know each
 * method's sentinel. getSimOperator and getCountryCode have no catch at all, and getIpAddress
 * catches only SocketException.
 */
package com.tortatix.dfga.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brimemex.framework.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 设备信息工具类
 */
public final class DeviceInfoUtils {
    /**
     * Set by getInstance and overwritten on every call. Static getters read it, so before the
     * first getInstance the ones that use it return their failure value.
     */
    private static Context context;
    /**
     * Created once, lazily, under getInstance's class-level lock; since it has no fields, every
     * caller gets the same behaviour, differing only by the last context stored.
     */
    private static DeviceInfoUtils instance = null;

    public synchronized static DeviceInfoUtils getInstance(Context c) {
        if (c == null) {
            // A null argument throws before the static context is replaced, so a previously stored
            // context stays in use.
            throw new NullPointerException();
        }
        // The application context is kept rather than c, so the static field holds no short-lived
        // caller context.
        context = c.getApplicationContext();
        if (instance == null) {
            instance = new DeviceInfoUtils();
        }
        return instance;

    }

    /**
     * Language alone without a context, otherwise language-country, e.g. "zh-CN", or "zh-NULL"
     * when the country is empty.
     */
    public String getLocale() {
        final StringBuilder localeBuilder = new StringBuilder();

        // The language comes from the JVM default locale while getCountryCode reads the resource
        // configuration's locale, so the halves can disagree; e.g. a default language "en" with a
        // configuration country "CN" gives "en-CN".
        localeBuilder.append(Locale.getDefault().getLanguage());

        if (context != null) {
            localeBuilder.append("-").append(getCountryCode());
        }

        return localeBuilder.toString();
    }


    /**
     * @Description 获取deviceuuid
     */
    public static String getDeviceUuid() {
        // Any failure yields "NULL".
        String deviceUuid = "NULL";
        try {
            // A null returned by DeviceUtils is passed on as null; only a thrown exception keeps
            // "NULL", so callers can see either value.
            deviceUuid = DeviceUtils.getDeviceUUID(context);
        } catch (Exception e) {
        }
        return deviceUuid;
    }

    /**
     * @return 手机串号
     * @Description 获取手机串号
     */
    public static String getImei() {
        String imei = "NULL";
        try {
            // A null context, or a missing phone-state permission that makes getDeviceId throw a
            // SecurityException, ends in "NULL" through the silent catch.
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, which the TextUtils.isEmpty check below also turns into
            // "NULL".
            imei = telManager.getDeviceId();
            // An empty id, fifteen zeros or "0" count as missing and become "NULL"; other ids are
            // lower-cased.
            if (TextUtils.isEmpty(imei) || imei.equals("000000000000000") || imei.equals("0")) {
                imei = "NULL";
            } else {
                imei = imei.toLowerCase();
            }
            // Logs the normalised value, so a missing id is logged as "NULL"; if an exception was
            // thrown earlier, nothing is logged.
            Logger.logInfo("DeviceUtil", "IMEI :" + imei);
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * @return 获取手机总内存
     * @Description 获取手机总内存
     */
    public static String getTotalMemoryMb() {
        String memory = "NULL";
        try {
            long mem = 0;
            // totalMem is in bytes. Below JELLY_BEAN the second field of the first line of
            // /proc/meminfo is used; if that file can't be opened or read, mem stays 0 and the
            // result is "0", not "NULL".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A null context throws here and the outer catch returns "NULL"; a result of "0"
                // can only arise on the older file-reading path below.
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                mem = info.totalMem;
            } else {
                try {
                    FileReader localFileReader = new FileReader("/proc/meminfo");
                    BufferedReader localBufferedReader = new BufferedReader(localFileReader);
                    // A first line such as "MemTotal:  2048000 kB" splits into three fields, and
                    // field 1 gives 2048000 kB, which ends as "2000". A null line, a missing field
                    // or a non-integer field throws an unchecked exception that the IOException
                    // handlers skip, so the outer catch returns "NULL".
                    int memTotalKb = Integer.valueOf(localBufferedReader.readLine().split("\\s+")[1]).intValue();
                    // meminfo gives kB; totalMem above is in bytes.
                    mem = memTotalKb * 1024L;
                    localBufferedReader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Divides by 1024 twice, e.g. a totalMem of 4294967296 bytes gives "4096".
            mem = mem / 1024 / 1024;
            // Integer division truncates, so 4294967295 bytes becomes "4095", not "4096".
            memory = String.valueOf(mem);
        } catch (Exception e) {
        }
        return memory;
    }

    /**
     * @return 运营商
     * @Description 获取运营商
     */
    public static String getOperatorName() {
        String operator = "NULL";
        try {
            // getSimOperator is queried again for each comparison; a null return makes equals
            // throw, and the catch prints the trace while leaving "NULL", as it does for a null
            // context.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Three codes share the first label; any other code, or a failure, leaves "NULL".
            if (telephonyManager.getSimOperator().equals("46000") || telephonyManager.getSimOperator().equals("46002") || telephonyManager.getSimOperator().equals("46007")) {
                operator = "中国移动"; //CHINA_MOBILE
            } else if (telephonyManager.getSimOperator().equals("46001")) {
                operator = "中国联通"; //CHINA_UNICOM
            } else if (telephonyManager.getSimOperator().equals("46003")) {
                operator = "中国电信"; //CHINA_TELECOM
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operator;
    }

    /**
     * @return 网络类型
     * @Description 获取网络类型
     */
    public static String getNetworkType() {
        // "no" covers both no active network and any type or subtype not matched below; "NULL"
        // comes only from an exception.
        String strNetworkType = "no";
        try {
            // A null context throws here and yields "NULL". Only the active network is classified,
            // so with Wi-Fi and mobile both up, only whichever is active counts.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = "wifi";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    strNetworkType = "no";

                    int networkType = networkInfo.getSubtype();
                    // Roaming matters only for LTE, EVDO_0 and CDMA; UMTS, HSDPA, GPRS and EDGE
                    // are classified as 3G or 2G even while roaming.
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    // While roaming, LTE, EVDO_0 and CDMA fall through and stay "no".
                    if (networkType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                        strNetworkType = "4G";
                    } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                            || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                        strNetworkType = "3G";
                    } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                            || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                            || (networkType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())) {
                        strNetworkType = "2G";
                    }
                }
            }
        } catch (Exception e) {
            strNetworkType = "NULL";
        }
        return strNetworkType;
    }

    /**
     * @return 获取屏幕分辨率
     * @Description 获取屏幕分辨率
     */
    public static String getScreenResolution() {
        // Width x height in pixels, e.g. "1080x1920". Any failure is caught by the inner Throwable
        // handler and leaves the empty string.
        String screenResolution = "";
        try {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                Display display = wm.getDefaultDisplay();

                DisplayMetrics metrics = new DisplayMetrics();
                // The metrics follow the current orientation, so the same screen reads "1920x1080"
                // in landscape, and they can exclude system decorations, giving less than the
                // physical panel size.
                display.getMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                screenResolution = widthPixels + "x" + heightPixels;
            } catch (Throwable thr) {
                // ignore
            }
        } catch (Exception e) {
            screenResolution = "NULL";
        }
        return screenResolution;
    }

    /**
     * 获取连接WIFI的ID
     */
    public String getWifiSsid() {
        String connectedWifiId = "";
        // Returns "" without querying Wi-Fi whenever getNetworkType reports "no", which includes
        // unmatched mobile subtypes.
        if (context == null || TextUtils.equals(getNetworkType(), "no")) {
            return connectedWifiId;
        }
        // A "NULL" from getNetworkType, or a mobile value such as "4G", does not trigger the early
        // return, so Wi-Fi is queried even when the active network is mobile.
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    connectedWifiId = wifiInfo.getSSID();
                    // Strips surrounding quotes, e.g. "\"Home\"" becomes "Home"; a value of two
                    // characters or fewer is left as is.
                    if (connectedWifiId.length() > 2 && connectedWifiId.charAt(0) == '"' && connectedWifiId.charAt(connectedWifiId.length() - 1) == '"') {
                        connectedWifiId = connectedWifiId.substring(1, connectedWifiId.length() - 1);
                    }
                }
            }
            // The unknown-network placeholder, in any case, becomes "NULL"; a null SSID also ends
            // as "NULL" through the catch.
            if (TextUtils.equals("<unknown ssid>", connectedWifiId.toLowerCase())) {
                connectedWifiId = "NULL";
            }
        } catch (Exception e) {
            connectedWifiId = "NULL";
        }
        return connectedWifiId;
    }

    /**
     * 获取连接WIFI的Bssid
     */
    public static String getWifiBssid() {
        // "" when the manager or connection info is missing, "NULL" on an error or a null BSSID.
        String connectedWifiBssid = "NULL";
        try {
            // A null context throws here and the catch yields "NULL".
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    connectedWifiBssid = wifiInfo.getBSSID();
                } else {
                    connectedWifiBssid = "";
                }
            } else {
                connectedWifiBssid = "";
            }
        } catch (Exception e) {
            connectedWifiBssid = "NULL";
        }

        if (null == connectedWifiBssid) {
            connectedWifiBssid = "NULL";
        }

        return connectedWifiBssid;
    }

    /**
     * 获得Mac地址
     *
     * @return wlan0的MAC地址，找不到wlan0或出错时返回02:00:00:00:00:00
     */
    public static String getMacAddress() {
        String macSerial = "";
        try {
            // 先尝试通过常规方式获取MAC地址
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // The method returns at the first interface named wlan0, compared ignoring case, so
            // later interfaces are never examined.
            for (NetworkInterface nif : interfaces) {
                // Only wlan0 is read. If it has no hardware address the result is "", not the
                // fallback below.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (null == macBytes) {
                        return macSerial;
                    }

                    StringBuilder macBuilder = new StringBuilder();
                    // Formatter prints a Byte argument to %X as unsigned, so (byte) -86 becomes
                    // "AA" rather than a sign-extended value.
                    for (byte b : macBytes) {
                        // Upper-case hex per byte with a trailing colon that is removed below,
                        // e.g. "AA:BB:CC:DD:EE:FF".
                        macBuilder.append(String.format("%02X:", b));
                    }

                    // An empty address array leaves the builder empty; without this guard
                    // deleteCharAt(-1) would throw, and the catch would return the fixed fallback
                    // instead of "".
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    macSerial = macBuilder.toString();
                    return macSerial;
                }
            }
            // Returned when no wlan0 interface exists, and also on any error.
            return "02:00:00:00:00:00";
        } catch (Exception e) {
            Logger.logErrorMessage("DeviceUtil", "get mac failed, maybe forget \"android.permission.INTERNET\"? Error:" + e.getMessage());
        }
        return "02:00:00:00:00:00";
    }

    /**
     * @return 平台类型
     */
    public static String getPlatformType() {
        // The same constant for every device.
        return "2";
    }

    /**
     * @return 手机厂商
     * @Description 手机厂商
     */
    public static String getManufacturer() {
        String buildManufacturer = "NULL";
        try {
            buildManufacturer = Build.MANUFACTURER;
            // Null becomes "", unlike getModel and getBrand, which return the field as is.
            if (null == buildManufacturer) {
                buildManufacturer = "";
            }
        } catch (Exception e) {
            buildManufacturer = "NULL";
        }
        return buildManufacturer;
    }

    /**
     * @return 手机型号
     * @Description 手机型号
     */
    public static String getModel() {
        String buildModel = "NULL";
        try {
            buildModel = Build.MODEL;
        } catch (Exception e) {
            buildModel = "NULL";
        }

        return buildModel;
    }

    /**
     * @return 操作系统
     * @Description 操作系统
     */
    public static String getOsVersion() {
        String buildVersionRelease = "NULL";
        try {
            buildVersionRelease = Build.VERSION.RELEASE;
            // Null becomes "", matching getManufacturer.
            if (null == buildVersionRelease) {
                buildVersionRelease = "";
            }

        } catch (Exception e) {
            buildVersionRelease = "NULL";
        }
        return buildVersionRelease;
    }


    /**
     * @return 手机品牌
     */
    public static String getBrand() {
        String buildBrand = "NULL";
        try {
            buildBrand = Build.BRAND;
        } catch (Exception e) {
            buildBrand = "NULL";
        }

        return buildBrand;
    }

    /**
     * @return ip地址
     */
    public static String getIpAddress() {
        String ipAddress = "NULL";
        try {
            String tmpIp = "";
            // Scans wlan0 and eth0; the last non-loopback, non-link-local address seen wins, IPv4
            // or IPv6. No match gives "", and "NULL" comes only from a SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                // Interfaces are matched by exact, case-sensitive display name, unlike
                // getMacAddress, which compares getName ignoring case.
                if (intf.getDisplayName().equals("wlan0") || intf.getDisplayName().equals("eth0")) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Loopback and link-local addresses are skipped, so an interface that
                        // holds only a link-local IPv6 address contributes nothing to tmpIp.
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {

                            tmpIp = inetAddress.getHostAddress();
                        }
                    }
                }
            }
            // Only SocketException is caught; any other exception from the scan propagates to the
            // caller instead of becoming a sentinel.
            ipAddress = tmpIp;
        } catch (SocketException ex) {

        }
        return ipAddress;
    }

    /**
     * @return SdCard总容量
     */
    public static String getSdCardSizeMb() {
        String sdCardSizeMb = "";
        try {
            // Storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY, which fails this equality
            // test and gives "".
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                // The product is taken in long arithmetic, e.g. 4096-byte blocks × 7812500 =
                // 32000000000 bytes gives "30517". Not mounted gives "", an error "NULL".
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long sizeMb = blockSize * blockCount / 1024 / 1024;
                sdCardSizeMb = String.valueOf(sizeMb);
            }
        } catch (Exception e) {
            sdCardSizeMb = "NULL";
        }
        return sdCardSizeMb;
    }

    /**
     * 随机生成设备ID
     *
     * @return 设备ID
     */
    public String generateDeviceId() {
        // The hash input concatenates the UUID, the millisecond clock and a random int as text; a
        // null UUID becomes the text "null", and e.g. "abc" with 12345 and -7 gives "abc12345-7".
        String deviceUUID = "NULL";
        try {
            // The time and random int make repeated calls differ; any failure yields "NULL".
            deviceUUID = CodecUtils.encode(getDeviceUuid() + System.currentTimeMillis() + new Random().nextInt());
        } catch (Exception e) {
        }
        return deviceUUID;
    }


    /**
     * 获取SIM卡运营商代码
     *
     * @return 运营商
     */
    public static String getSimOperator() {
        // An empty or missing code becomes "NULL".
        String simOperatorCode = "";
        if (context != null) {
            // There is no catch here, so a null TelephonyManager or any thrown error reaches the
            // caller. The value is the raw numeric code that getOperatorName compares, e.g.
            // "46001".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simOperatorCode = tm.getSimOperator();
        }

        if (TextUtils.isEmpty(simOperatorCode)) {
            simOperatorCode = "NULL";
        }
        return simOperatorCode;
    }

    /**
     * 获取国家得联码：CN TW
     *
     * @return 返回机器的国家代码 上下文错误，国家代码获取错误
     */
    public static String getCountryCode() {
        // Country from the resource configuration's locale, e.g. "CN"; empty or no context gives
        // "NULL".
        String country = "";
        if (context != null) {
            // Reads Configuration.locale directly and catches nothing, so getLocale also
            // propagates any failure from this lookup.
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        if (TextUtils.isEmpty(country)) {
            country = "NULL";
        }

        return country;
    }

    /**
     * 获取NULL占位符
     *
     * @return 获取NULL占位符
     */
    public static String getNullPlaceholder() {
        // Always returns "NULL".
        String nullPlaceholder = "";
        // This is the same literal the other getters use as their failure marker, so callers can
        // compare results against it.
        if (TextUtils.isEmpty(nullPlaceholder)) {
            nullPlaceholder = "NULL";
        }
        return nullPlaceholder;
    }

}
