// Stand-in for Tencent IM's V2TIMGroupInfoResult.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    private final V2TIMGroupInfo info;

    V2TIMGroupInfoResult(V2TIMGroupInfo info) {
        this.info = info;
    }

    /**
     * Fixed at 0, unlike the SDK's per-group error code.
     */
    public int getResultCode() { return 0; }

    public V2TIMGroupInfo getGroupInfo() { return info; }
}
