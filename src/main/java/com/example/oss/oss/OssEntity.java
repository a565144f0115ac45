/*
 * Holds the upload-token reply: code, message and data. DataBean carries the temporary key pair,
 * security token, endpoint and bucket that UpDataPhotoOss passes to the OSS client, plus dir and
 * host, from which it builds the object key and the file's public address. All fields are read
 * through getters only.
 */
package com.example.oss.oss;

/**
 * /common/getUploadToken 的返回：上传到 OSS 所需的临时凭证和位置
 */
public class OssEntity {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String endpoint;
        private String bucket;
        // 对象名前缀
        private String dir;
        // 上传后文件的访问地址前缀
        private String host;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getBucket() {
            return bucket;
        }

        public String getDir() {
            return dir;
        }

        public String getHost() {
            return host;
        }
    }
}
