/*
 * code is an Integer object, so a missing code leaves null.
 */
package com.example.gsstuone.bean.sound.recordretell;

/**
 * Response wrapper around RecordRetellData.
 */
public class RecordRetellEntity {
    public Integer code;
    public String message;
    public RecordRetellData data;
}
