/*
 * Holds a list of user records, each with ids, a name, and integer role, status, mute, audio and
 * video fields; the list starts empty rather than null.
 */
package com.callerex.gsl.manager.room.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息列表的数据模型
 */
public class GslUserInfoBean {

    public List<GslUserInfoInnerBean> users = new ArrayList<>();


    /**
     * This is a non-static inner class, so creating one in code needs an enclosing GslUserInfoBean
     * instance.
     */
    public class GslUserInfoInnerBean{

        public String userId;//用户id
        public String groupId;//组id
        public String subGroupId;//子组id
        public String userName;//用户名

        public int role;//角色
        public int status;//状态
        public int mute;//禁言
        public int enableAudio;//是否启用音频
        public int enableVideo;//是否启用视频
    }


}
