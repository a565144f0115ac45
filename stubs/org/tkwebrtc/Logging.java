// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): log severities.
package org.tkwebrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }
}
