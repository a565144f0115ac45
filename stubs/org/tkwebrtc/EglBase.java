// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): a GL context holder (no GL runs here).
package org.tkwebrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() { return context; }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
