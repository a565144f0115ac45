/*
 * Holds two compile-time string constants in a companion object for shared use.
 */
package com.callerex.gsl.gsl_saas_common.utils

class GslCommonConstant {
    companion object {
        const val POLYV_AES_KEY = "YOUR_POLYV_AES_KEY"
        const val POLYV_IV = "YOUR_POLYV_IV"
    }
}
