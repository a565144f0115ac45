/*
 * Holds the last scene as a nullable string that stays null until it is assigned.
 */
package com.callerex.gsl.manager.room.beans

class GslSceneBaseBean {
    var lastScene: String? = null
}
