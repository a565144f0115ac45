/*
 * Campus record with public fields for parsing and getters for code and name. The distance text
 * arrives ready-made in diff_distance_desc rather than being computed here.
 */
package com.example.gsstuone.bean;

/**
 * 校区
 */
public class MapListDataEntity {
    public int id;
    public String code;
    public String name;
    public String address;
    public String phone;
    public double lat;
    public double lng;
    public String diff_distance_desc;

    public MapListDataEntity() {
    }

    /** 校区编码与名称（选择校区弹框的右列） */
    public MapListDataEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
