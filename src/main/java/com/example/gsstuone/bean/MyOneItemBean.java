/*
 * Stores an int icon, a title string and an int sign in public fields.
 */
package com.example.gsstuone.bean;

/**
 * 描述：我的一个item
 */
public class MyOneItemBean {
    public int icon;
    public String title;
    public int sign;

    /**
     * Leaves sign at its default of 0, so an object built here can't be told apart from one built
     * with an explicit sign of 0.
     */
    public MyOneItemBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public MyOneItemBean(int icon, String title, int sign) {
        this.icon = icon;
        this.title = title;
        this.sign = sign;
    }
}
