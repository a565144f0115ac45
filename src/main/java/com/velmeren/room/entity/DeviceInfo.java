/*
 * Holds device and session fields as string key/value pairs and serializes them as a form-encoded
 * query string. Each setter stores its value under a fixed lowercase key, and the matching getter
 * reads the same key, so an unset field reads as null. toUrl walks the pairs in the order the
 * setters were first called and skips null values. toString shows the raw map instead.
 */
package com.velmeren.room.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备信息，上报到 ClientAPI/equipment
 */
public class DeviceInfo {
    /**
     * LinkedHashMap keeps first-insertion order, and setting a key again replaces its value
     * without moving it. So toUrl's field order follows the first call of each setter, not the
     * order of declaration.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * Passing null still stores the key with a null value: toUrl then skips it, but toString
     * prints it as appinfo=null.
     */
    public void setAppInfo(String appInfo) { values.put("appinfo", appInfo); }
    public String getAppInfo() { return values.get("appinfo"); }
    public void setSerial(String serial) { values.put("serial", serial); }
    public String getSerial() { return values.get("serial"); }
    public void setCompanyId(String companyId) { values.put("companyid", companyId); }
    public String getCompanyId() { return values.get("companyid"); }
    public void setPeerId(String peerId) { values.put("peerid", peerId); }
    public String getPeerId() { return values.get("peerid"); }
    public void setPeerName(String peerName) { values.put("peername", peerName); }
    public String getPeerName() { return values.get("peername"); }
    public void setPeerRole(String peerRole) { values.put("peerrole", peerRole); }
    public String getPeerRole() { return values.get("peerrole"); }
    public void setIp(String ip) { values.put("ip", ip); }
    public String getIp() { return values.get("ip"); }
    public void setIsp(String isp) { values.put("isp", isp); }
    public String getIsp() { return values.get("isp"); }
    public void setCountry(String country) { values.put("country", country); }
    public String getCountry() { return values.get("country"); }
    public void setCity(String city) { values.put("city", city); }
    public String getCity() { return values.get("city"); }
    public void setRegion(String region) { values.put("region", region); }
    public String getRegion() { return values.get("region"); }
    public void setOsVersion(String osVersion) { values.put("osversion", osVersion); }
    public String getOsVersion() { return values.get("osversion"); }
    public void setDeviceModel(String deviceModel) { values.put("devicemodel", deviceModel); }
    public String getDeviceModel() { return values.get("devicemodel"); }
    public void setSdkVersion(String sdkVersion) { values.put("sdkversion", sdkVersion); }
    public String getSdkVersion() { return values.get("sdkversion"); }
    public void setUiVersion(String uiVersion) { values.put("uiversion", uiVersion); }
    public String getUiVersion() { return values.get("uiversion"); }
    public void setRouteName(String routeName) { values.put("routename", routeName); }
    public String getRouteName() { return values.get("routename"); }
    public void setVideoUsable(String videoUsable) { values.put("videousable", videoUsable); }
    public String getVideoUsable() { return values.get("videousable"); }
    public void setAudioUsable(String audioUsable) { values.put("audiousable", audioUsable); }
    public String getAudioUsable() { return values.get("audiousable"); }
    public void setAudioInput(String audioInput) { values.put("audioinput", audioInput); }
    public String getAudioInput() { return values.get("audioinput"); }
    public void setAudioOutput(String audioOutput) { values.put("audiooutput", audioOutput); }
    public String getAudioOutput() { return values.get("audiooutput"); }
    public void setVideoInput(String videoInput) { values.put("videoinput", videoInput); }
    public String getVideoInput() { return values.get("videoinput"); }

    /** key=value&amp;... ，值经 URL 编码，未设置（null）的项不上送 */
    public String toUrl() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            // The separator is written only before a pair that follows an emitted one, so skipped
            // null entries leave no stray '&'. Example: appinfo "a b" followed by serial null
            // gives "appinfo=a+b".
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // URLEncoder uses form encoding, so a space becomes '+' and '&' or '=' inside a
                // value is escaped, which keeps the pair boundaries intact.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // If encoding throws, the raw, unencoded value is appended instead.
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Unlike toUrl, this includes null-valued keys and leaves the values unencoded.
        return values.toString();
    }
}
