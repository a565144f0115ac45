/*
 * Holds an int image id and four strings, filled by one of three constructors or later through
 * setters. No method validates input, so null strings are stored as given.
 */
package com.example.gsstuone.bean;

/**
 * 首页介绍实体
 *
 */
public class HomeJieshaoEntity {

    /**
     * imgId is a primitive int, so it reads as 0 when the no-argument constructor is used.
     */
    private int imgId;

    /**
     * The field and its accessors are spelled titile; renaming one without the others breaks
     * callers of getTitile and setTitile.
     */
    private String titile;

    private String jieshao;

    private String url;

    private String htmltitle;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getJieshao() {
        return jieshao;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }


    public String getHtmltitle() {
        return htmltitle;
    }

    public void setHtmltitle(String htmltitle) {
        this.htmltitle = htmltitle;
    }

    public HomeJieshaoEntity(int imgId, String titile, String jieshao, String url, String htmltitle) {
        super();
        this.imgId = imgId;
        this.titile = titile;
        this.jieshao = jieshao;
        this.url = url;
        this.htmltitle = htmltitle;
    }

    /**
     * Leaves htmltitle null, so getHtmltitle returns null unless setHtmltitle is called
     * afterwards.
     */
    public HomeJieshaoEntity(int imgId, String titile, String jieshao, String url) {
        this.imgId = imgId;
        this.titile = titile;
        this.jieshao = jieshao;
        this.url = url;
    }

    /**
     * Leaves imgId at 0 and every string null.
     */
    public HomeJieshaoEntity() {
        super();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
