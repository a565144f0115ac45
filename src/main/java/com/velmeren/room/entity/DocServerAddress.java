/*
 * Gson-mapped pair of document server addresses: a primary under key "ClassDocServerAddr" and a
 * backup under "ClassDocServerAddrBackup", each null when its key is absent.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class DocServerAddress  extends BaseEntity {
    @SerializedName("ClassDocServerAddr")
    private String ClassDocServerAddress;
    @SerializedName("ClassDocServerAddrBackup")
    private String ClassDocServerAddressBackup;

    public String getClassDocServerAddress() {
        return ClassDocServerAddress;
    }

    public void setClassDocServerAddress(String classDocServerAddress) {
        // The parameter differs from the field only in its first letter, so the plain assignment
        // targets the field.
        ClassDocServerAddress = classDocServerAddress;
    }

    public String getClassDocServerAddressBackup() {
        return ClassDocServerAddressBackup;
    }

    public void setClassDocServerAddressBackup(String classDocServerAddressBackup) {
        ClassDocServerAddressBackup = classDocServerAddressBackup;
    }
}
