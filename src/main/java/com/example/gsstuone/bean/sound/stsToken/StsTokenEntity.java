/*
 * Wraps a server reply: an integer status code, a message text and the STS token data.
 */
package com.example.gsstuone.bean.sound.stsToken;

public class StsTokenEntity {

    public Integer code;
    public String message;
    public StsTokenData data;
}
