/*
 * Collects device attributes and system values into a DeviceInfo and hands it to
 * DeviceInfoUploadTask. It also turns the not-yet-uploaded device record from DBManager into a map
 * keyed by short field codes. Both methods are static and share no state, and the singleton from
 * getInstance holds no fields.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.os.Build;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.task.DeviceInfoUploadTask;
import com.tortatix.dfga.sdk.util.DeviceInfoUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.Calendar;
import java.util.HashMap;

/**
 *         <p>
 *         设备信息管理器
 */
public class DeviceInfoManager {

    private static DeviceInfoManager sInstance = null;

    private DeviceInfoManager(){

    }

    /**
     * Lazily creates the single instance with double-checked locking on the class.
     */
    public static DeviceInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfoManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * With a null context it only logs and returns. Otherwise each value is read once at call
     * time, so the network, IP and Wi-Fi fields reflect the device state at this moment.
     */
    public static void generateDeviceInfoAndSave(Context context) {
        if (null == context) {
            Logger.logErrorMessage("DFGA_TAG",
                    "DfgaSDK generateDeviceInfoAndSave context is null");
            return;
        }

        String deviceId = DeviceInfoUtils.getInstance(context).getDeviceUuid();
        String device_type = DeviceInfoUtils.getManufacturer();
        String device_model = DeviceInfoUtils.getModel();
        String device_sys = DeviceInfoUtils.getOsVersion();
        String device_name = DeviceInfoUtils.getBrand();
        String device_carrier = DeviceInfoUtils.getInstance(context).getOperatorName();
        String mac = DeviceInfoUtils.getMacAddress();
        String ip = DeviceInfoUtils.getIpAddress();
        String net = DeviceInfoUtils.getInstance(context).getNetworkType();
        String osType = DeviceInfoUtils.getInstance(context).getPlatformType();
        String resolution = DeviceInfoUtils.getInstance(context).getScreenResolution();
        String ssid = DeviceInfoUtils.getInstance(context).getWifiSsid();
        String bssid = DeviceInfoUtils.getInstance(context).getWifiBssid();
        String mem = DeviceInfoUtils.getInstance(context).getTotalMemoryMb();
        String disk = DeviceInfoUtils.getInstance(context).getSdCardSizeMb();
        // Device time is the current wall-clock time in epoch milliseconds, as a decimal string.
        String deviceTime = String.valueOf(Calendar.getInstance()
                .getTimeInMillis());
        String country = DeviceInfoUtils.getInstance(context).getCountryCode();
        String simOperatorCode = DeviceInfoUtils.getInstance(context).getSimOperator();
        String language = DeviceInfoUtils.getInstance(context).getLocale();
        // The phone number field takes whatever getNullPlaceholder returns rather than a number
        // read from the device.
        String phoneNumber = DeviceInfoUtils.getInstance(context).getNullPlaceholder();
        // Read straight from Build, not through DeviceInfoUtils.
        String mainBoard = Build.BOARD;

        DeviceInfo deviceInfo = new DeviceInfo();
        // The SDK version is a fixed string written into every record.
        deviceInfo.setSdkVersion("1.4.1");
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setDeviceType(device_type);
        deviceInfo.setDeviceModel(device_model);
        deviceInfo.setDeviceSys(device_sys);
        deviceInfo.setDeviceName(device_name);
        deviceInfo.setDeviceCarrier(device_carrier);
        deviceInfo.setMac(mac);
        // IDFA and vendor id are set to the literal "NULL" on every call.
        deviceInfo.setIdfa("NULL");
        deviceInfo.setVendorId("NULL");
        deviceInfo.setIp(ip);
        deviceInfo.setNet(net);
        deviceInfo.setOsType(osType);
        deviceInfo.setResolution(resolution);
        deviceInfo.setSsid(ssid);
        deviceInfo.setBssid(bssid);
        deviceInfo.setMemory(mem);
        deviceInfo.setDisk(disk);
        deviceInfo.setDeviceTime(deviceTime);
        deviceInfo.setCountry(country);
        deviceInfo.setSimOperatorCode(simOperatorCode);
        deviceInfo.setLanguage(language);
        deviceInfo.setPhoneNumber(phoneNumber);
        deviceInfo.setMainBoard(mainBoard);

        DeviceInfoUploadTask task = new DeviceInfoUploadTask(
                context, deviceInfo);
        // No result of the task is checked here.
        task.execute();
    }

    /**
     * 从数据库获取设备信息并将其转换成Map形式数据
     * @param context
     * @return map 设备信息，无数据时为null
     */
    public static HashMap<String, String> getDeviceInfoMap(Context context) {

        // Returns null for a null context and also when DBManager holds no unuploaded device, so
        // callers must handle null in both cases.
        if (null == context) {
            Logger.logErrorMessage("DFGA_TAG",
                    "getDeviceInfo context is null");
            return null;
        }
        HashMap<String, String> map = null;
        DeviceInfo deviceInfo = DBManager.getInstance(context)
                .getUnUploadDevice();
        if (deviceInfo != null){
            // Only the 18 fields below are mapped; device time, country, SIM operator code,
            // language, phone number and main board stay out of the map.
            map = new HashMap<String, String>();
            map.put("sdk", deviceInfo.getSdkVersion());
            map.put("did", deviceInfo.getDeviceId());
            map.put("dtp", deviceInfo.getDeviceType());
            map.put("dmd", deviceInfo.getDeviceModel());
            map.put("dss", deviceInfo.getDeviceSys());
            map.put("dnm", deviceInfo.getDeviceName());
            map.put("dc", deviceInfo.getDeviceCarrier());
            map.put("mac", deviceInfo.getMac());
            map.put("idfa", deviceInfo.getIdfa());
            map.put("vdid", deviceInfo.getVendorId());
            map.put("ip", deviceInfo.getIp());
            map.put("net", deviceInfo.getNet());
            map.put("os", deviceInfo.getOsType());
            map.put("res", deviceInfo.getResolution());
            map.put("ssid", deviceInfo.getSsid());
            map.put("bsid", deviceInfo.getBssid());
            map.put("mmr", deviceInfo.getMemory());
            map.put("disk", deviceInfo.getDisk());
        }
        return map;
    }

}
