/*
 * Pairs an int status with a pdf_url string in public fields, with no behaviour.
 */
package com.example.gsstuone.bean;

public class DownPdfUrlBean {
    public int status;
    public String pdf_url;
}
