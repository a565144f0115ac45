/*
 * Holds shared constants: storage folder paths, a crop request code and intent extra keys, plus
 * one mutable flag.
 */
package com.example.gsstuone.activity.photo

/**
 * @Description   静态变量
 */
object WebCons {
    /**
     * A process-wide mutable flag that stays false until some code sets it.
     */
    var isRefreshList = false

    const val DOWN_DIR = "/callerex/download"
    const val Camera_DIR = "/callerex/Camera"
    const val TEMP_DIR = "/callerex/cache"
    const val LOCALPATH = "/callerex/"
    const val RequestCode_Croper = 10001
    const val EXTR_ORDER_ITEM_COUNT = "extr_order_item_count"
    const val EXTR_COURSE_ID = "extr_course_id"
    const val EXTR_MAIN_FIR = "extr_main_fir"
    const val EXTR_PAGE_TYPE = "extr_page_type" //页面类型
    const val EXTR_CARD_ID = "extr_card_id"
    const val GOTO_MAIN = "goto_main"
    const val WEB_CALL_NUMBER = "web_call_number"
}
