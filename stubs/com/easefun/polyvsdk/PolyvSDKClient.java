// Stand-in for the Polyv SDK client: holds the account config the video view needs for vid playback.
package com.easefun.polyvsdk;

import android.content.Context;
import android.text.TextUtils;

public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private String config;
    private String aeskey;
    private String iv;
    private Context context;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void setConfig(String config, String aeskey, String iv) {
        this.config = config;
        this.aeskey = aeskey;
        this.iv = iv;
    }

    /** A config without its AES key and IV leaves the client unconfigured for vid playback. */
    public void setConfig(String config) {
        setConfig(config, null, null);
    }

    /** The account ids and tokens: a vid still needs the config, key and IV. */
    public void settingsWithUserid(String userid, String secretkey, String readtoken, String writetoken) {
    }

    public void initSetting(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void enableHttpDns(boolean enable) {
    }

    /** A vid can only be played with an account config, an AES key and an IV set. */
    public boolean isConfigured() {
        return !TextUtils.isEmpty(config) && !TextUtils.isEmpty(aeskey) && !TextUtils.isEmpty(iv);
    }
}
