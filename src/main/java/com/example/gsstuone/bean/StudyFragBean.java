/*
 * Holds a title, an int type and a class name string, all set by the single constructor and
 * publicly writable afterwards.
 */
package com.example.gsstuone.bean;

public class StudyFragBean {
    public String title;
    public int type;
    public String className;

    public StudyFragBean(String title, int type, String className) {
        this.title = title;
        this.type = type;
        this.className = className;
    }
}
