/*
 * Groups a poster image string with a list of BannerData items and the int paging values page and
 * count.
 */
package com.example.gsstuone.bean;

import com.example.gsstuone.bean.banner.BannerData;

import java.util.List;

public class BannerDataBean {
    public String poster_image;
    public List<BannerData> list;
    public int page;
    public int count;

}
