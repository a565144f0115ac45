// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): the two cameras of the stand-in device (one front, one back); their capturers report open/first frame/closed and deliver blank frames of the asked size.
package org.tkwebrtc;

import android.content.Context;

class PlainCameraEnumerator implements CameraEnumerator {
    static final String FRONT = "Camera 1, Facing front, Orientation 270";
    static final String BACK = "Camera 0, Facing back, Orientation 90";

    @Override
    public String[] getDeviceNames() { return new String[]{BACK, FRONT}; }

    @Override
    public boolean isFrontFacing(String deviceName) { return FRONT.equals(deviceName); }

    @Override
    public boolean isBackFacing(String deviceName) { return BACK.equals(deviceName); }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName, eventsHandler);
    }

    private final class Capturer implements CameraVideoCapturer {
        private String name;
        private final CameraEventsHandler events;
        private CapturerObserver observer;
        private boolean running;

        Capturer(String name, CameraEventsHandler events) {
            this.name = name;
            this.events = events;
        }

        @Override
        public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
            this.observer = observer;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            running = true;
            if (events != null) {
                events.onCameraOpening(name);
            }
            if (observer != null) {
                observer.onCapturerStarted(true);
                // Delivers one blank frame right away on the caller's thread, unlike WebRTC's
                // camera capturers, which keep delivering frames from their camera thread until
                // stopped.
                observer.onFrameCaptured(new VideoFrame(new BlankBuffer(width, height), isFrontFacing(name) ? 270 : 90, System.nanoTime()));
            }
            if (events != null) {
                events.onFirstFrameAvailable();
            }
        }

        @Override
        public void stopCapture() {
            if (!running) {
                return;
            }
            running = false;
            if (observer != null) {
                observer.onCapturerStopped();
            }
            if (events != null) {
                events.onCameraClosed();
            }
        }

        /**
         * Ignores the new format, while WebRTC's camera capturers restart capture with it.
         */
        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() { return false; }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            switchCamera(handler, isFrontFacing(name) ? BACK : FRONT);
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler, String cameraName) {
            // Only renames the device: no camera is reopened and no new frame follows.
            name = cameraName;
            if (handler != null) {
                handler.onCameraSwitchDone(isFrontFacing(name));
            }
        }
    }

    static final class BlankBuffer implements VideoFrame.Buffer {
        private final int width;
        private final int height;

        BlankBuffer(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() { return width; }

        @Override
        public int getHeight() { return height; }

        @Override
        public void retain() {
        }

        @Override
        public void release() {
        }
    }
}
