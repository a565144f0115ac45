/*
 * Groups the int paging values page and count with a list of HotDataBean entries.
 */
package com.example.gsstuone.bean;

import java.util.List;

public class HotData {
    public int page;
    public int count;
    public List<HotDataBean> list;

}
