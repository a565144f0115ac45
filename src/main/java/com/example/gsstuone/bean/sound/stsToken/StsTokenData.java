package com.example.gsstuone.bean.sound.stsToken;

/**
 * Holds credentials for one storage session; expiration is kept as the raw string and never parsed
 * here.
 */
public class StsTokenData {

    public String access_key_id;
    public String access_key_secret;
    public String security_token;
    public String expiration;
    public String bucket;
    public String region;
    public String path;
    public String request_id;
    /** OSS endpoint to upload to when the server names one; otherwise the region's aliyuncs.com host. */
    public String endpoint;
}
