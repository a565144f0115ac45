/*
 * Holds the class-wide mute flag carried by a chat status signal.
 */
package com.callerex.gsl.gslsaascore.signal.bean

class ChatStatusSignalBean {
    //[课堂全体禁言]为true时，禁止所有学生发言
    var status: Boolean = false
}
