/*
 * Holds the negative integer codes that stage code passes as errCode to onStageError.
 */
package com.callerex.gaosil.stage.base

/**
 *  舞台错误信息
 */
class GslStageErrorCode {

    companion object {
        //信令参数出错
        const val ERROR_SIGNAL_PARAMS = -2001

        //信令调用失败
        const val ERROR_SIGNAL_FAIL = -2002

        //信令还未链接成功
        const val ERROR_SIGNAL_UNCONNECTED = -2003

    }
}
