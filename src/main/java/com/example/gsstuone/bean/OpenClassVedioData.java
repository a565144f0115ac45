/*
 * Wraps a single public list of OpenClassVedioList entries, which is null until assigned.
 */
package com.example.gsstuone.bean;

import java.util.List;

public class OpenClassVedioData {

    public List<OpenClassVedioList> list;

}
