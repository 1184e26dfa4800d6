/*
 * Device description that is both an ORMLite row and the JSON sent with events. Persisted fields
 * carry @DatabaseField, and every field except id carries @Expose. @SerializedName gives the short
 * JSON key; without it the field name is used. admonitor and packageName are JSON-only, so objects
 * read back from the table have them null until they are set.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备信息实体：保存在 deviceinfo 表中，随每批事件一起上传
 */
@DatabaseTable(tableName = "deviceinfo")
public class DeviceInfo {

    /**
     * Generated by the database on insert and not exposed, so it stays out of JSON built from
     * exposed fields only.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Written under the key sdk in JSON, while the column keeps ORMLite's default name,
     * sdkVersion.
     */
    @Expose @SerializedName("sdk") @DatabaseField
    private String sdkVersion;
    @Expose @SerializedName("did") @DatabaseField
    private String deviceId;
    @Expose @SerializedName("dtp") @DatabaseField
    private String deviceType;
    @Expose @SerializedName("dmd") @DatabaseField
    private String deviceModel;
    @Expose @SerializedName("dss") @DatabaseField
    private String deviceSys;
    @Expose @SerializedName("dnm") @DatabaseField
    private String deviceName;
    @Expose @SerializedName("dc") @DatabaseField
    private String deviceCarrier;
    @Expose @DatabaseField
    private String mac;
    @Expose @DatabaseField
    private String idfa;
    @Expose @SerializedName("vdid") @DatabaseField
    private String vendorId;
    @Expose @DatabaseField
    private String ip;
    @Expose @DatabaseField
    private String net;
    @Expose @SerializedName("os") @DatabaseField
    private String osType;
    @Expose @SerializedName("res") @DatabaseField
    private String resolution;
    @Expose @DatabaseField
    private String ssid;
    @Expose @SerializedName("bsid") @DatabaseField
    private String bssid;
    /**
     * Like every column here it is a String, so any number is kept as text.
     */
    @Expose @SerializedName("mmr") @DatabaseField
    private String memory;
    @Expose @DatabaseField
    private String disk;
    @Expose @DatabaseField
    private String deviceTime;
    @Expose @DatabaseField
    private String country;
    @Expose @DatabaseField
    private String simOperatorCode;
    @Expose @DatabaseField
    private String language;
    @Expose @DatabaseField
    private String phoneNumber;
    @Expose @DatabaseField
    private String mainBoard;
    /** 不保存，读取时按当前状态设置 */
    @Expose
    private String admonitor;
    /**
     * Like admonitor it is exposed but is not a column, so it never reaches the deviceinfo table.
     */
    @Expose
    private String packageName;

    /**
     * The no-arg constructor lets ORMLite build objects from query rows and Gson build them from
     * JSON.
     */
    public DeviceInfo() {
    }

    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceSys() { return deviceSys; }
    public void setDeviceSys(String deviceSys) { this.deviceSys = deviceSys; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceCarrier() { return deviceCarrier; }
    public void setDeviceCarrier(String deviceCarrier) { this.deviceCarrier = deviceCarrier; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getIdfa() { return idfa; }
    public void setIdfa(String idfa) { this.idfa = idfa; }
    public String getVendorId() { return vendorId; }
    public void setVendorId(String vendorId) { this.vendorId = vendorId; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getNet() { return net; }
    public void setNet(String net) { this.net = net; }
    public String getOsType() { return osType; }
    public void setOsType(String osType) { this.osType = osType; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getBssid() { return bssid; }
    public void setBssid(String bssid) { this.bssid = bssid; }
    public String getMemory() { return memory; }
    public void setMemory(String memory) { this.memory = memory; }
    public String getDisk() { return disk; }
    public void setDisk(String disk) { this.disk = disk; }
    /**
     * Fields from deviceTime on have no getters; their values leave the object only by reflection,
     * as ORMLite and Gson read it.
     */
    public void setDeviceTime(String deviceTime) { this.deviceTime = deviceTime; }
    public void setCountry(String country) { this.country = country; }
    public void setSimOperatorCode(String simOperatorCode) { this.simOperatorCode = simOperatorCode; }
    public void setLanguage(String language) { this.language = language; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public void setMainBoard(String mainBoard) { this.mainBoard = mainBoard; }
    public void setAdmonitor(String admonitor) { this.admonitor = admonitor; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
}
