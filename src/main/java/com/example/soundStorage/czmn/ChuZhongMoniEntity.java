/*
 * Wraps a ChuZhongMoniData payload with an integer code and a message string.
 */
package com.example.soundStorage.czmn;

public class ChuZhongMoniEntity {
    public Integer code;
    public String message;
    public ChuZhongMoniData data;
}
