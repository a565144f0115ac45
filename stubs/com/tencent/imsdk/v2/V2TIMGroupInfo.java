// Stand-in for Tencent IM's V2TIMGroupInfo.
package com.tencent.imsdk.v2;

import java.util.Map;

public class V2TIMGroupInfo {
    private final String groupID;
    private final Map<String, byte[]> customInfo;

    V2TIMGroupInfo(String groupID, Map<String, byte[]> customInfo) {
        this.groupID = groupID;
        this.customInfo = customInfo;
    }

    public String getGroupID() { return groupID; }

    public Map<String, byte[]> getCustomInfo() { return customInfo; }
}
