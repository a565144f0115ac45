/*
 * Read-only result of room/getRoomInfo: the current room, its parent room when it is a sub-room,
 * and a stream type code. Both rooms use RoomBean. Its private fields are read through getters,
 * while enableVideo, enableAudio, porn and startTime are public fields read directly.
 */
package com.callerex.gsl.manager.room.beans;

/**
 * room/getRoomInfo 的结果：当前房间，以及子房间时的父房间
 */
public class GslRoomInfoBean {

    private RoomBean room;
    /**
     * Null when the response carries no parent room.
     */
    private RoomBean parentRoom;
    private int streamType;

    public RoomBean getRoom() {
        return room;
    }

    public RoomBean getParentRoom() {
        return parentRoom;
    }

    public int getStreamType() {
        return streamType;
    }

    public static class RoomBean {
        private int id;
        private String name;
        private int status;
        private int mode;
        private int parentRoomId;
        private String version;
        /**
         * The version and both estimated times are kept as strings and are not parsed here.
         */
        private String estimatedStartTime;
        private String estimatedEndTime;
        private int mute;
        public int enableVideo;
        public int enableAudio;
        public boolean porn;
        public long startTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getMode() {
            return mode;
        }

        public int getParentRoomId() {
            return parentRoomId;
        }

        public String getVersion() {
            return version;
        }

        public String getEstimatedStartTime() {
            return estimatedStartTime;
        }

        public String getEstimatedEndTime() {
            return estimatedEndTime;
        }

        public int getMute() {
            return mute;
        }
    }
}
