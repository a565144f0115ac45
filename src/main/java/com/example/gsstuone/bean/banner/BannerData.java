/*
 * Banner item: position picks its carousel, image_url holds its picture and link_url its target.
 */
package com.example.gsstuone.bean.banner;

/**
 * 首页轮播图 position 1 为顶部轮播，其它为第二轮播
 */
public class BannerData {
    public int id;
    public String title;
    public String image_url;
    public String link_url;
    public int position;

    public String getTitle() {
        return title;
    }
}
