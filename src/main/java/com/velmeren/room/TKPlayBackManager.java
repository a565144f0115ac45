/*
 * Exposes playback-room operations as a lazily created singleton. Each of its methods forwards
 * straight to TKRoomManagerImpl.getInstance(), so the room, user and stream state lives in that
 * shared implementation and not here. A caller gets the facade with getInstance(), calls init,
 * registers observers, joins with joinPlayBackRoom, drives playback with seekPlayback,
 * pausePlayback and resumePlayBack, and ends with leaveRoom or destroy. Integer results pass
 * through unchanged; the documented convention is 0 for success and non-zero for an error.
 */
package com.velmeren.room;

import android.content.Context;

import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;

public class TKPlayBackManager {

    /**
     * These three values are copied from TKRoomManagerImpl once, when this class is initialized;
     * reassigning the source fields later does not change them here.
     */
    public static String AudioSource = TKRoomManagerImpl.audioSource;
    public static String max_reconnect_count = TKRoomManagerImpl.maxReconnectCount;
    public static String hasWhiteboard = TKRoomManagerImpl.hasWhiteboard;

    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance() sees a fully
     * constructed object, which double-checked locking relies on.
     */
    private volatile static TKPlayBackManager instance;

    public boolean isInBackGround() {
        return TKRoomManagerImpl.getInstance().isInBackGround();
    }

    public void setInBackGround(boolean isInBackGround) {
        TKRoomManagerImpl.getInstance().setInBackGround(isInBackGround);
    }

    public boolean isAudioOnlyRoom() {
        return TKRoomManagerImpl.getInstance().isAudioOnlyRoom();
    }

    public boolean isMuteAllStream() {
        return TKRoomManagerImpl.getInstance().isMuteAllStream();
    }

    public void init(Context context, String AppId, HashMap<String, Object> configs) {
        TKRoomManagerImpl.getInstance().init(context, AppId, configs);
    }


    public void setLoggerInfo(int enable, String path) {
        TKRoomManagerImpl.getInstance().setLoggerInfo(enable, path);
    }

    /**
     * Throws when a singleton is already set, so a second construction fails while one is live;
     * after destroy() sets instance to null, construction succeeds again.
     */
    private TKPlayBackManager() {
        if (instance != null)
            throw new RuntimeException("instance is exist!");
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static TKPlayBackManager getInstance() {
        if (instance == null) {
            synchronized (TKPlayBackManager.class) {
                if (instance == null) {
                    instance = new TKPlayBackManager();
                }
            }
        }
        return instance;
    }

    public void registerRoomObserver(TKPlayBackManagerObserver mObserver) {
        TKRoomManagerImpl.getInstance().registerRoomObserver(mObserver);
    }

    public void registerMediaFrameObserver(TKMediaFrameObserver mObserver) {
        TKRoomManagerImpl.getInstance().registerMediaFrameObserver(mObserver);
    }

    public void switchService(final String serverUrl) {
        TKRoomManagerImpl.getInstance().switchService(serverUrl);
    }

    /**
     * @return 0 on success, non-zero on error
     */
    @Deprecated
    public int joinPlayBackRoom(final String roomId, int role, final String nickname,
                                Map<String, Object> roomParams, Map<String, Object> customerPlaybackJsonUrl) {
        return TKRoomManagerImpl.getInstance().joinPlayBackRoom(roomId, role, nickname, roomParams, customerPlaybackJsonUrl);
    }

    /**
     * Same as the Map-based variant but takes a typed RoomParams and passes null for the custom
     * playback JSON URL map.
     */
    public int joinPlayBackRoom(final String roomId, int role, final String nickname,
                                RoomParams roomParams) {
        return TKRoomManagerImpl.getInstance().joinPlayBackRoom(roomId, role, nickname, roomParams, null);
    }

    /**
     * @return 0 on success, non-zero on error
     */
    public int leaveRoom() {
        return this.leaveRoom(false);
    }


    private int leaveRoom(boolean isClearPlayBackRoom) {
        return TKRoomManagerImpl.getInstance().leaveRoom();
    }

    @Deprecated
    public final JSONObject getRoomProperties() {
        return TKRoomManagerImpl.getInstance().getRoomProperties();
    }

    public final RoomUser getMySelf() {
        return TKRoomManagerImpl.getInstance().getMySelf();
    }

    public final RoomUser getUser(String id) {
        return TKRoomManagerImpl.getInstance().getUser(id);
    }

    public final Map<String, RoomUser> getUsers() {
        return TKRoomManagerImpl.getInstance().getUsers();
    }


    /**
     * @param scalingType RTC renderer common scaling type
     */
    public int playVideo(final String peerId, final Object mView, RendererCommon.ScalingType scalingType) {
        return TKRoomManagerImpl.getInstance().playVideo(peerId, mView, scalingType);
    }

    /**
     * @param scalingType RTC renderer common scaling type
     */
    public int playVideo(final String peerId, final Object mView, RendererCommon.ScalingType scalingType, final String mediaFileID) {
        // Adds mediaFileID to the forwarded call; unPlayVideo(peerId, fileId) is the two-argument
        // stop call that takes a file id in the same way.
        return TKRoomManagerImpl.getInstance().playVideo(peerId, mView, scalingType, mediaFileID);
    }

    public int unPlayVideo(final String userId) {
        return TKRoomManagerImpl.getInstance().unPlayVideo(userId);
    }

    public int unPlayVideo(final String peerId, final String fileId) {
        return TKRoomManagerImpl.getInstance().unPlayVideo(peerId, fileId);
    }

    public int playMedia(final String mediaFileID, final Object mView) {
        return TKRoomManagerImpl.getInstance().playMedia(mediaFileID, mView);
    }

    public int playScreen(final String userId, final Object mView) {
        return TKRoomManagerImpl.getInstance().playScreen(userId, mView);

    }

    public int playFile(final String userId, final Object mView) {
        return TKRoomManagerImpl.getInstance().playFile(userId, mView);

    }

    public int unPlayScreen(final String peerId) {

        return TKRoomManagerImpl.getInstance().unPlayScreen(peerId);
    }

    public int unPlayFile(final String userId) {
        return TKRoomManagerImpl.getInstance().unPlayFile(userId);

    }

    public int unPlayMedia(final String mediaFileID) {
        return TKRoomManagerImpl.getInstance().unPlayMedia(mediaFileID);
    }

    public int playAudio(final String peerId) {
        return TKRoomManagerImpl.getInstance().playAudio(peerId);
    }

    public int unPlayAudio(final String peerId) {
        return TKRoomManagerImpl.getInstance().unPlayAudio(peerId);
    }

    public int useLoudSpeaker(boolean enable) {
        return TKRoomManagerImpl.getInstance().useLoudSpeaker(enable);
    }

    public String getVersion() {
        return TKRoomManagerImpl.getInstance().getVersion();

    }


    /**
     * Unlike playMedia(String, Object), this overload takes only an on/off flag and returns no
     * result code.
     */
    public void playMedia(boolean enable) {
        TKRoomManagerImpl.getInstance().playMedia(enable);
    }


    /**
     * ftime is forwarded unchanged; its unit and valid range are decided by the implementation.
     */
    public void seekPlayback(final long ftime) {
        TKRoomManagerImpl.getInstance().seekPlayback(ftime);
    }


    public void pausePlayback() {
        TKRoomManagerImpl.getInstance().pausePlayback();
    }

    public void resumePlayBack() {
        TKRoomManagerImpl.getInstance().resumePlayBack();
    }

    /**
     * Returns nothing, so a caller cannot read the fetched room JSON from this call itself.
     */
    public void getPlayBackRoomJson(String roomId) {
        TKRoomManagerImpl.getInstance().getPlayBackRoomJson(roomId);
    }

    public int removeUserProperty(String id, String key, String[] args) {
        return TKRoomManagerImpl.getInstance().removeUserProperty(id, key, args);
    }

    /**
     * Every method calls TKRoomManagerImpl.getInstance() afresh, so a facade reference kept after
     * destroy() forwards to whatever instance that call returns next.
     */
    public void destroy() {
        TKRoomManagerImpl.getInstance().destroy();

        // Clearing the reference lets the next getInstance() build a new facade and lets the
        // constructor guard pass.
        instance = null;
    }

}
