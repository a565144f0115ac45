/*
 * Holds the group and subgroup info, each as a nested GroupInfoBean, and both stay null until
 * assigned.
 */
package com.callerex.gsl.manager.room.beans

class GslGroupInfoBean {
    var group: GroupInfoBean? = null
    var subGroup: GroupInfoBean? = null

    /**
     * Audio and video limits are integers here, while IGslGroupInfo exposes audio and video as
     * Boolean flags.
     */
    class GroupInfoBean {
        /**
         * 音轨上限
         */
        var enableAudio: Int = 0

        /**
         * 视轨上限
         */
        var enableVideo: Int = 0

        /**
         * cy直播间ID。根据直播模式的不同，groupId也有不同的意义（大组，小组，讨论组）
         */
        var groupId: String? = null

        /**
         * cc直播间ID。（学生端进入的房间号）
         */
        var roomId: Int = 0
    }
}
