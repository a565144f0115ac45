/*
 * Holds the version and upgrade details that the home screen receives, as mutable String fields
 * with plain getters and setters. Nothing is parsed or validated here, so flags stay text and
 * callers compare them as strings.
 */
package com.example.gsstuone.bean.updata;

/**
 * 首页获取到的版本信息类
 */

public class HomeUpData {
    /**
     * type : 是否需要升级  0否   1是
     * is_force : 是否强制更新
     * is_bx : 是否必须升级
     */
    private String app_version;
    /**
     * Kept as the raw string; no date parsing or format check happens in this class.
     */
    private String update_time;
    private String content;
    private String type;
    /**
     * Both flags are Strings rather than booleans, so a missing value is null and is not read as
     * false.
     */
    private String is_force;
    private String is_bx;
    /**
     * Stored exactly as set and returned unchanged; null until setDownload_url is called.
     */
    private String download_url;

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_bx(String is_bx) {
        this.is_bx = is_bx;
    }

    public String getIs_bx() {
        return is_bx;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
