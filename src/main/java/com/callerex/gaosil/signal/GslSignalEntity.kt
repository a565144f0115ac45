/*
 * Defines a Signal subclass whose SubType object holds the subType strings for linking, muting,
 * live state, courseware, whiteboard and stage messages. The constructor forwards all five
 * arguments unchanged to Signal. It takes non-null strings where Signal accepts nulls, so values
 * built through it always carry a subType and both target flags.
 */
package com.callerex.gaosil.signal

import com.callerex.gaosil.signaling.entity.Signal

class GslSignalEntity(parentType: Int, subType: String, targetGroupFlag: String, targetUserFlag: String, content: String) : Signal(parentType, subType, targetGroupFlag, targetUserFlag, content) {

    /**
     * Matching on these constants compares their string values, not their names. Entries that
     * share a name with Signal.SubType hold the same string, so a subType built from either set
     * matches the other.
     */
    object SubType {
        const val INIT = "INIT"
        const val GET_USER_LIST = "GET_USER_LIST"
        const val GET_LINKING_USER_LIST = "GET_LINKING_USER_LIST"
        const val INVITE_LINK = "INVITE_LINK"
        const val AGREE_INVITE_LINK = "AGREE_INVITE_LINK"
        const val REFUSE_INVITE_LINK = "REFUSE_INVITE_LINK"
        const val APPLY_LINK = "APPLY_LINK"
        const val AGREE_APPLY_LINK = "AGREE_APPLY_LINK"
        const val CANCEL_APPLY_LINK = "CANCEL_APPLY_LINK"
        const val REFUSE_APPLY_LINK = "REFUSE_APPLY_LINK"
        const val BREAK_LINK = "BREAK_LINK"
        const val DISLINK = "DISLINK" //移除连麦
        const val MUTE_LOCAL_AUDIO = "MUTE_LOCAL_AUDIO"
        const val MUTE_LOCAL_VIDEO = "MUTE_LOCAL_VIDEO"
        const val MUTE_CHAT_STATUS = "MUTE_CHAT_STATUS"
        const val GET_MUTE_CHAT_STATUS = "MUTE_CHAT_STATUS"
        const val CHAT_STATUS = "CHAT_STATUS"
        const val BAN_AUDIO = "BAN_AUDIO"
        const val BAN_VIDEO = "BAN_VIDEO"
        const val LIVE_START = "LIVE_START"
        const val LIVE_SUSPEND = "LIVE_SUSPEND"
        const val LIVE_END = "LIVE_END"
        const val CONNECT_FAILED = "CONNECT_FAILED"
        const val SEND_FAILED = "SEND_FAILED"
        const val GET_CURRENT_COURSEWARE_INFO = "GET_CURRENT_COURSEWARE_INFO"
        const val CURRENT_COURSEWARE_INFO = "CURRENT_COURSEWARE_INFO"
        const val GET_COURSEWARE_RESOURCES = "GET_COURSEWARE_RESOURCES"
        const val COURSEWARE_RESOURCES = "COURSEWARE_RESOURCES"
        const val COURSEWARE_WILLCHANGE = "COURSEWARE_WILLCHANGE"
        /**
         * The value ends in CHANGED while the name does not; the page and step entries below
         * follow the same split.
         */
        const val COURSEWARE_CHANGE = "COURSEWARE_CHANGED"
        const val COURSEWARE_PAGE_WILLCHANGE = "COURSEWARE_PAGE_WILLCHANGE"
        const val COURSEWARE_PAGE_CHANGE = "COURSEWARE_PAGE_CHANGED"
        const val COURSEWARE_STEP_WILLCHANGE = "COURSEWARE_STEP_WILLCHANGE"
        const val COURSEWARE_STEP_CHANGE = "COURSEWARE_STEP_CHANGED"
        const val WHITEBOARD_RESOURCES = "WHITEBOARD_RESOURCES"
        /**
         * The value has an underscore between WILL and CHANGE that the name lacks, as does
         * WHITEBOARD_PAGE_WILLCHANGE.
         */
        const val WHITEBOARD_WILLCHANGE = "WHITEBOARD_WILL_CHANGE"
        const val WHITEBOARD_CHANGED = "WHITEBOARD_CHANGED"
        const val WHITEBOARD_PAGE_CHANGED = "WHITEBOARD_PAGE_CHANGED"
        const val WHITEBOARD_CREATE = "WHITEBOARD_CREATE"
        const val WHITEBOARD_PAGE_WILLCHANGE = "WHITEBOARD_PAGE_WILL_CHANGE"
        const val GET_CURRENT_WHITEBOARD_INFO = "GET_CURRENT_WHITEBOARD_INFO"
        const val CURRENT_WHITEBOARD_INFO = "CURRENT_WHITEBOARD_INFO"
        const val WHITEBOARD_PAGE_CREATE = "WHITEBOARD_PAGE_CREATE"
        const val GET_WHITEBOARD_RESOURCES = "GET_WHITEBOARD_RESOURCES"
        const val GET_CURRENT_STAGE_INFO = "GET_CURRENT_STAGE_INFO"
        const val STAGE_INIT_SUCCESS = "STAGE_INIT_SUCCESS"
        const val INIT_STAGE = "INIT_STAGE"
        const val CURRENT_STAGE_INFO = "CURRENT_STAGE_INFO"
    }

}
