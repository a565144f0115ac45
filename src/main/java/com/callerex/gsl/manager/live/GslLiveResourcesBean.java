/*
 * Read-only model of the live/getResources and live/getGroupResources results: the RTC platform of
 * the live, a list of join credentials and a screenshot rate. The nested beans mirror the JSON
 * nesting. live holds the platform string, and liveSolution holds the list of ResourcesBean. Each
 * getter returns its field exactly as filled, with no defaults added. Unset objects and strings
 * stay null, and unset numbers read 0.
 */
package com.callerex.gsl.manager.live;

import java.util.List;

/**
 * live/getResources、live/getGroupResources 的结果：RTC 平台与入会资源
 */
public class GslLiveResourcesBean {

    /**
     * Null when the response had no live object.
     */
    private LiveBean live;
    private LiveSolutionBean liveSolution;
    private int screenshotRate;

    public LiveBean getLive() {
        return live;
    }

    public LiveSolutionBean getLiveSolution() {
        return liveSolution;
    }

    public int getScreenshotRate() {
        return screenshotRate;
    }

    public static class LiveBean {
        /**
         * rtc_tencent、rtc_huawei、rtc_talk，其余为声网
         */
        private String platform;

        public String getPlatform() {
            return platform;
        }
    }

    public static class LiveSolutionBean {
        /**
         * May be null or empty, so check it before taking an entry.
         */
        private List<ResourcesBean> resources;

        public List<ResourcesBean> getResources() {
            return resources;
        }

        /**
         * One set of join credentials, covering the ids, tokens, signatures, server addresses,
         * port and role that the engines read.
         */
        public static class ResourcesBean {
            private String userSig;
            private String userId;
            private String sdkAppId;
            private String roomId;
            private String uid;
            private String token;
            private String sdkServerAdd;
            private long expire;
            private String password;
            private String nickname;
            private String serial;
            private String server;
            private String clientEntryUrl;
            private String entryUrl;
            /**
             * Reads 0 when the response omitted it.
             */
            private int port;
            private int userRole;
            private String userToken;
            private String talkDomain;

            public String getUserSig() {
                return userSig;
            }

            public String getUserId() {
                return userId;
            }

            public String getSdkAppId() {
                return sdkAppId;
            }

            public String getRoomId() {
                return roomId;
            }

            public String getUid() {
                return uid;
            }

            public String getToken() {
                return token;
            }

            public String getSdkServerAdd() {
                return sdkServerAdd;
            }

            public long getExpire() {
                return expire;
            }

            public String getPassword() {
                return password;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSerial() {
                return serial;
            }

            public String getServer() {
                return server;
            }

            public String getClientEntryUrl() {
                return clientEntryUrl;
            }

            public String getEntryUrl() {
                return entryUrl;
            }

            public int getPort() {
                return port;
            }

            public int getUserRole() {
                return userRole;
            }

            public String getUserToken() {
                return userToken;
            }

            public String getTalkDomain() {
                return talkDomain;
            }
        }
    }
}
