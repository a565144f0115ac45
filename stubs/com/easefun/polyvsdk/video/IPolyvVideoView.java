// Stand-in for the Polyv SDK's video view interface, handed to a media controller.
package com.easefun.polyvsdk.video;

public interface IPolyvVideoView {
}
