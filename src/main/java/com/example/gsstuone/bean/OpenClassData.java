/*
 * Groups the int paging values page and count with a list of OpenClassListData entries.
 */
package com.example.gsstuone.bean;

import java.util.List;

public class OpenClassData {

    public int page;

    public int count;

    public List<OpenClassListData> list;
}
