/*
 * Bundles an int status with code and md5 strings in public fields.
 */
package com.example.gsstuone.bean;

public class DownPdfTypeBean {
    public int status;
    public String code;
    public String md5;
}
