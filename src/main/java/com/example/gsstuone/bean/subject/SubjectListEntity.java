/*
 * Pairs a subject id with a subject name, each behind its own getter and setter.
 */
package com.example.gsstuone.bean.subject;

public class SubjectListEntity {

    /**
     * Typed as Object, so it can hold a number, a string or null; callers must check the type
     * before casting.
     */
    private Object id;
    private String subject_name;

    public void setId(Object id) {
        this.id = id;
    }

    public Object getId() {
        return id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

}
