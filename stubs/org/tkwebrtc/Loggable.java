// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): receiver of engine log lines.
package org.tkwebrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
