/*
 * District entry; the id is stored as an int.
 */
package com.example.gsstuone.bean;

/**
 * 校区所在区县
 */
public class SchoolQuListBean {
    public int id;
    public String name;
    public String code;

    public SchoolQuListBean() {
    }

    public SchoolQuListBean(Object id, String name) {
        // Casting to Number accepts Integer, Long or Double, so 5.0 becomes 5. A null id throws
        // NullPointerException, and a non-number throws ClassCastException.
        this.id = ((Number) id).intValue();
        this.name = name;
    }

    public Object getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
