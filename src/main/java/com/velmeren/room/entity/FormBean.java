/*
 * Gson-mapped wrapper for the single key "formversion", kept as a string and null when the key is
 * absent.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class FormBean extends BaseEntity {
    @SerializedName("formversion")
    private String formVersion;

    public String getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(String formVersion) {
        this.formVersion = formVersion;
    }
}
