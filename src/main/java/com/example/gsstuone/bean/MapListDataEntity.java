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
}
