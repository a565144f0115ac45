/*
 * Carries one address record as fifteen private String fields, each behind a getter and setter
 * that store or return the value unchanged. Ids, names, the IsDefault flag and both timestamps are
 * all kept as text, so any numeric, boolean or date use requires the caller to parse them. The
 * class is Serializable and declares no serialVersionUID, so the runtime derives one from the
 * class structure. Adding, removing or renaming a field therefore makes earlier serialized forms
 * unreadable.
 */
package com.example.gsstuone.bean;

import java.io.Serializable;

public class AddressListEntity implements Serializable {
    private String id;

    private String StuCode;

    /**
     * Mobile and ReceiverMobile are separate fields; setting one never changes the other.
     */
    private String Mobile;

    /**
     * Each place level keeps an id and a name side by side; nothing here keeps the pair
     * consistent, so a caller that changes ProvinceId must also set ProvinceName itself.
     */
    private String ProvinceId;

    private String ProvinceName;

    private String CityId;

    private String CityName;

    private String DistrictId;

    private String DistrictName;

    private String ReceiverMobile;

    private String ReceiverName;

    private String ReceiverAddress;

    /**
     * IsDefault is a String rather than a boolean, so callers compare text, and it stays null
     * until the setter runs.
     */
    private String IsDefault;

    /**
     * CreateTime and EditTime are stored as given, with no formatting or ordering check between
     * them.
     */
    private String CreateTime;

    private String EditTime;

    /**
     * Setters do no validation, so null or empty values are stored as is.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setStuCode(String StuCode) {
        this.StuCode = StuCode;
    }

    public String getStuCode() {
        return this.StuCode;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public void setProvinceId(String ProvinceId) {
        this.ProvinceId = ProvinceId;
    }

    public String getProvinceId() {
        return this.ProvinceId;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getProvinceName() {
        return this.ProvinceName;
    }

    public void setCityId(String CityId) {
        this.CityId = CityId;
    }

    public String getCityId() {
        return this.CityId;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCityName() {
        return this.CityName;
    }

    public void setDistrictId(String DistrictId) {
        this.DistrictId = DistrictId;
    }

    public String getDistrictId() {
        return this.DistrictId;
    }

    public void setDistrictName(String DistrictName) {
        this.DistrictName = DistrictName;
    }

    public String getDistrictName() {
        return this.DistrictName;
    }

    public void setReceiverMobile(String ReceiverMobile) {
        this.ReceiverMobile = ReceiverMobile;
    }

    public String getReceiverMobile() {
        return this.ReceiverMobile;
    }

    public void setReceiverName(String ReceiverName) {
        this.ReceiverName = ReceiverName;
    }

    public String getReceiverName() {
        return this.ReceiverName;
    }

    public void setReceiverAddress(String ReceiverAddress) {
        this.ReceiverAddress = ReceiverAddress;
    }

    public String getReceiverAddress() {
        return this.ReceiverAddress;
    }

    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getIsDefault() {
        return this.IsDefault;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public String getEditTime() {
        return this.EditTime;
    }
}
