package com.callerex.gsl.common

/**
 * 统一错误的封装
 *
 * @property code error code, or unknown exception code(default -1).
 * @property message error message or description.
 * @property cause origin cause.
 */
open class GslException constructor(
    val code: Int = UNKNOWN,
    message: String?,
    cause: Throwable?
) : Exception(message ?: "", cause) {

    constructor() : this(UNKNOWN)
    constructor(code: Int) : this(code, null, null)
    constructor(cause: Throwable) : this(UNKNOWN, null, cause)
    constructor(message: String) : this(UNKNOWN, message, null)
    /**
     * A code-plus-cause error keeps an empty message.
     */
    constructor(code: Int = UNKNOWN, cause: Throwable) : this(code, null, cause)
    constructor(code: Int = UNKNOWN, message: String) : this(code, message, null)

    companion object {
        const val UNKNOWN = -1
    }

    override fun toString(): String {
        // Message is never null here, because the constructor turns a null message into "", so a
        // missing message prints as an empty string.
        return message ?: super.toString()
    }

}
