/*
 * Receives one GslUser, as from IGslRoomManager.getUser's lookup.
 */
package com.callerex.gsl.manager.room;

import com.callerex.gsl.manager.room.entity.GslUser;

public interface IGslRoomUserGet {
    void onRoomUserGet(GslUser user);
}
