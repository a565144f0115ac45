/*
 * Video request data that pairs a token with the ids of the videos to play.
 */
package com.callerex.gaosil.model.media_resource;

public class VideoMediaResource {
    public String token;
    public String[] videoIds;
}
