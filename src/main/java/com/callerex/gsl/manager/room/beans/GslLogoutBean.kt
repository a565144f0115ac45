package com.callerex.gsl.manager.room.beans

/**
 * room/logout 的结果，无字段被读取
 */
class GslLogoutBean
