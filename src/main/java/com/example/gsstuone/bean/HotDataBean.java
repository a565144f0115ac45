/*
 * Six public fields describe one entry: two int ids and four strings, with no methods or
 * validation. The type id and type name are stored independently.
 */
package com.example.gsstuone.bean;

public class HotDataBean {

    /**
     * 热搜ID
     */
    public int id;

    /**
     * 热搜关键词
     */
    public String keyword;

    /**
     * 热搜标题
     */
    public String title;

    /**
     * 信息类型ID
     */
    public int information_type_id;

    /**
     * 信息类型
     */
    public String information_type_name;

    /**
     * 信息链接
     */
    public String information_url;

}
